/*
 * Singleton that decides whether status-monitor key input is allowed. enable() returns true only
 * when none of its five flags is set. Setters change each flag under one shared lock. Two flags
 * clear themselves after a delay: the app-switch flag through a daemon Timer after 5 seconds, and
 * the logout flag through a UtilTimer whose task calls setLogoutIn(false) after 10 seconds.
 * Setting either flag to false stops its timer.
 */
package jp.co.velralio.advop.stateinfo.app;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.velralio.advop.stateinfo.common.UtilTimer;

/**
 * ステータスモニタキー入力禁止管理クラス
 *
 */
public class StatusMonitorKey {
	static private final String TAG = "StateInfo:" + StatusMonitorKey.class.getSimpleName();

	private static volatile StatusMonitorKey instance = null;// シングルトン化用のインスタンス

	private static final Object lock = new Object();

	// チータサービスログイン状態
	private boolean mIsCheetahServiceLogin = false;
	// ユーザー前ダイアログ表示状態
	private boolean mIsDialogPrevOpeShown = false;
	// ユーザーコード強制クリア状態
	private boolean weeklyClearCodeState = false;
	// 状態監視アプリ切り替え中状態
	private boolean changingApplication = false;
	// ログアウトイベント受信中
	private boolean logoutIn = false;

	// 状態監視アプリ切り替えキャンセルタイマー
	private ChangingAppCancelTimer changingAppCancelTimer = new ChangingAppCancelTimer();

	// ログアウトイベント受信タイマー
	private UtilTimer logoutWatchingTimer = new UtilTimer(new Runnable() {
		@Override
		public void run() {
			setLogoutIn(false);
		}
	}, 10 * 1000L, "");

	/**
	 * running records whether a countdown is pending. The task clears changingApplication only
	 * while running is true, so a stop() that lands before the task runs keeps the value the
	 * caller set.
	 */
	private class ChangingAppCancelTimer {

		// 状態監視アプリ切り替えOKまでのタイムアウト時間 5秒
		private static final int TIMEOUT = 5000;

		private Timer timer;

		private boolean running = false;

		public void start() {
			synchronized(lock) {
				running = true;

				// A pending timer is cancelled and replaced, so another start() restarts the full
				// 5000 ms from that call.
				if (timer != null) {
					timer.cancel();
				}
				// The true argument makes the Timer thread a daemon, so it does not keep the
				// process alive.
				timer = new Timer(true);
				timer.schedule(new ChangingAppCancelTimerTask(), TIMEOUT);
			}
		}

		public void stop() {
			synchronized(lock) {
				running = false;

				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
		}

		private class ChangingAppCancelTimerTask extends TimerTask {
			@Override
			public void run() {
				Log.d(TAG, "run ChangingAppCancelTimerTask");
				// Takes the outer class's lock, so checking running and clearing
				// changingApplication cannot interleave with setChangingApplication.
				synchronized(lock) {
					if (running) {
						changingApplication = false;
						running = false;
					}
				}
			}
		}
	};


	// コンストラクタ
	private StatusMonitorKey() {
	}

	/**
	 * インスタンス取得
	 *
	 * @return StatusMonitorKey
	 */
	public static StatusMonitorKey getInstance() {
		if(instance == null) {
			instance = new StatusMonitorKey();
		}
		return instance;
	}

	/**
	 * チータサービスログイン状態を設定します
	 * @param isCheetahServiceLogin
	 */
	public void setmIsCheetahServiceLogin(boolean isCheetahServiceLogin) {
		synchronized(lock) {
			this.mIsCheetahServiceLogin = isCheetahServiceLogin;
		}
	}

	/**
	 * 状態監視ダイアログ表示状態をセットします
	 * @param isDialogPrevOpeShown
	 */
	public void setmIsDialogPrevOpeShown(boolean isDialogPrevOpeShown) {
		synchronized(lock) {
			this.mIsDialogPrevOpeShown = isDialogPrevOpeShown;
		}
	}

	/**
	 * ユーザーコード強制クリア中状態を設定します
	 * @param weeklyClearCodeState
	 */
	public void setWeeklyClearCodeState(boolean weeklyClearCodeState) {
		synchronized(lock) {
			this.weeklyClearCodeState = weeklyClearCodeState;
		}
	}

	/**
	 * ログアウトイベントの受信中を設定します
	 *
	 * trueの場合は10秒後に自動的に解除されます
	 *
	 * @param logoutIn
	 */
	public void setLogoutIn(boolean logoutIn) {
		// Only the flag is set under the lock. The timer's task calls this method while holding the
		// timer's own lock, so starting or stopping the timer under this lock could deadlock.
		synchronized(lock) {
			this.logoutIn = logoutIn;
		}

		if (logoutIn) {
			logoutWatchingTimer.start();
		} else {
			logoutWatchingTimer.stop();
		}
	}

	/**
	 * アプリ切り替え中状態を設定します
	 *
	 * trueの場合は5秒後に自動的に解除されます
	 *
	 * @param changingApplication
	 */
	public void setChangingApplication(boolean changingApplication) {
		synchronized(lock) {
			this.changingApplication = changingApplication;

			// The timer is started or stopped while the lock is held. Because the timer task takes
			// the same lock, it waits until this setter has finished.
			if (changingApplication) {
				changingAppCancelTimer.start();
			} else {
				changingAppCancelTimer.stop();
			}
		}
	}

	/**
	 * 状態監視アプリキー入力許可フラグを返します
	 * @return
	 * true:許可 false:禁止
	 */
	public boolean enable() {
		// Flags are checked in a fixed order and only the first one set is logged. Key input is
		// allowed only when all five are false.
		boolean keyEnable = false;
		synchronized(lock) {
			if (mIsCheetahServiceLogin) {
				Log.d(TAG, "mIsCheetahServiceLogin = " + mIsCheetahServiceLogin);
			} else if (mIsDialogPrevOpeShown) {
				Log.d(TAG, "mIsDialogPrevOpeShown = " + mIsDialogPrevOpeShown);
			} else if (weeklyClearCodeState) {
				Log.d(TAG, "weeklyClearCodeState = " + weeklyClearCodeState);
			} else if (changingApplication) {
				Log.d(TAG, "changingApplication = " + changingApplication);
			} else if (logoutIn) {
				Log.d(TAG, "logoutIn = " + logoutIn);
			} else {
				keyEnable = true;
			}
		}

		return keyEnable;
	}
}
