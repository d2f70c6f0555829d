/*
 * Shows a waiting tab in either the normal layout or the maintenance layout, and asks the launcher
 * to disable function keys while it is shown. Key presses and requested tabs are reported through
 * mCatsClient on background threads. A result of 2 is stored, sends a controller-state broadcast
 * and posts a handler message. CatsRequestTask, started by display every second, then repeats the
 * same request while the stored result is 1 or 2 and the window is shown. A one-shot timer asks
 * the handler to remove the window after 30 s.
 */
package jp.co.velralio.advop.stateinfo.app.waiting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.velralio.advop.cats.resources.NotifyTouchStatusMonitorKey;
import jp.co.velralio.advop.cats.resources.StatusMonitorTabDisplay;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.ParentWindow;
import jp.co.velralio.advop.stateinfo.app.Tab;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;
import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;

/**
 * 動作待ちを管理するクラス.
 */
public class WaitingWindow extends ParentWindow {

	private static final String TAG = "StateInfo:" + WaitingWindow.class.getSimpleName();

	/**
	 * Period in milliseconds between CatsRequestTask runs.
	 */
	private static final int CATS_REQUEST_THREAD_TIMER_POLLING = 1000; // 1s

	/**
	 * Delay in milliseconds before WaitTimeoutTask fires; it fires once only.
	 */
	private static final int WAITING_TIMEOUT_THREAD_TIMER_DELAY = 30000; // 30s

	Timer catsRequestThreadTimer;

	Timer waitTimeoutThreadTimer;

	/**
	 * Holds -1 when there is nothing to repeat; only 1 or 2 keep CatsRequestTask sending requests.
	 * Writes happen under resultLock.
	 */
	private int keyReceivedResult = -1;

	private final Object resultLock = new Object();

	/**
	 * Raised on each remove(); a result is stored only if this value is unchanged since its
	 * request began.
	 */
	private int removeGeneration = 0;

	Timer timer;

	@Override
	protected String TAG() {
		return TAG;
	};

	/**
	 * WaitingWindowクラスのコンストラクター.
	 * @param context コンテキスト
	 */
	public WaitingWindow(Context context) {
		super(context, Tab.WAITING);
	}

	@Override
	public void display() {
		// The early return keeps a second call from inflating again, restarting the timers or
		// sending a second function-key request.
		if (isDisplayed) {
			return;
		}

		Buzzer.onBuzzer(Buzzer.KEY_CLICK);

		/*
		 * ＜レイアウトの作成＞ ・アプリ共通部レイアウト
		 */
		mRoot = (ViewGroup) layout_inflater.inflate(R.layout.state_common, null);

		//タブがUPされたときのタブを切替
		setTabListener();

		/*
		 * ＜表示するUIの指定と設定(プログレスバー等)＞ ・タブ
		 */
		mRoot.addView(layout_inflater.inflate(R.layout.tab_waiting, null));

		/* ＜共通部処理＞ */
		super.display();

		/* ＜画面表示後の初期設定＞ */
		prepareDisplay(true, 0);

	}

	/**
	 * Waiting(メンテナンス時).
	 */
	public void displayMaintenanceWaiting( ) {

		if (isDisplayed) {
			return;
		}

		Buzzer.onBuzzer(Buzzer.KEY_CLICK);

		/*
		 * ＜レイアウトの作成＞ ・アプリ共通部レイアウト
		 */
		mRoot = (ViewGroup) layout_inflater.inflate(R.layout.maintenance, null);
		/*
		 * ＜表示するUIの指定と設定(プログレスバー等)＞ ・タブ
		 */
		mRoot.addView(layout_inflater.inflate(R.layout.tab_waiting, null));

		//メンテナンス時の立入制限の場合に表示解除できないようにする。
		mRoot.findViewById(R.id.bt_maintenance_exit).setVisibility(View.INVISIBLE);
		// Hiding the exit button and the sv_maintenance view leaves no on-screen way to close the
		// maintenance screen; setTabListener is also not called here.
		mRoot.findViewById(R.id.sv_maintenance).setVisibility(View.INVISIBLE);

		/* ＜共通部処理＞ */
		super.display();

		// With false, polling calls notifySpecifiedTabToScs with tabKind 3; 3 is neither 0 nor 2,
		// so each poll sends a request.
		prepareDisplay(false, 3);
	}

	/**
	 * prepareDisplay.
	 * @param isNormalWindow 通常画面かメンテナンス画面か
	 * @param tabKind タブ種別
	 */
	private void prepareDisplay(boolean isNormalWindow, int tabKind) {

		/* Function側にファンクションキーの無効化をリクエストする */
		sendRequestInvalidateFunctionKey(true);

		/* cats要求用スレッドタイマー作成/起動 */
		CatsRequestTask catsRequestTask = new CatsRequestTask(isNormalWindow, tabKind);
		// Cancels the earlier timer so that only one polling task runs. A cancelled Timer cannot
		// be scheduled again, which is why a new one is created.
		if (catsRequestThreadTimer != null) {
			catsRequestThreadTimer.cancel();
		}
		catsRequestThreadTimer = new Timer();
		// The first run happens at once (delay 0), then every 1000 ms. Fixed-rate scheduling runs
		// delayed executions in quick succession to catch up.
		catsRequestThreadTimer.scheduleAtFixedRate(catsRequestTask, 0,
				CATS_REQUEST_THREAD_TIMER_POLLING);

		/* タイマーセット */
		WaitTimeoutTask waitTimeoutTask = new WaitTimeoutTask();
		if (waitTimeoutThreadTimer != null) {
			waitTimeoutThreadTimer.cancel();
		}
		waitTimeoutThreadTimer = new Timer();
		// Fires once, 30000 ms after prepareDisplay.
		waitTimeoutThreadTimer.schedule(waitTimeoutTask, WAITING_TIMEOUT_THREAD_TIMER_DELAY);
	}

	@Override
	public void remove() {
		// Function keys are re-enabled only if the window was shown, which mirrors the disable
		// sent from prepareDisplay.
		if (isDisplayed) {
			super.remove();
			sendRequestInvalidateFunctionKey(false);
		}

		// The bump and the reset happen together. Example: a thread captures generation 3,
		// remove() moves it to 4 and sets -1, and that thread's later store of 2 with generation 3
		// is dropped, so polling does not restart.
		synchronized (resultLock) {
			removeGeneration++;
			keyReceivedResult = -1;
		}

		/* スレッドタイマーキャンセル */
		if (catsRequestThreadTimer != null) {
			catsRequestThreadTimer.cancel();
		}

		/* スレッドタイマーキャンセル */
		if (waitTimeoutThreadTimer != null) {
			waitTimeoutThreadTimer.cancel();
		}
	}

	/**
	 * ダイレクトMB（ホーム画面）ハードキーが押下されたことをCATSを通じてSCSへ伝える.
	 */
	public void onReceiveKeyPressed() {

		/* Catsを通じてSCS側にカスタムアプリでqueuingが発生した事を伝える */
		new Thread(new Runnable() {

			@Override
			public void run() {

				// The generation is read before the blocking CATS call, so a remove() during that
				// call causes the result to be discarded.
				int generation = currentGeneration();
				int result = notifyKeyPressedToScs();
				Log.i(TAG, "resultFirst = " + result);
				// 1 rejects the key, 0 does nothing, and -1 (an IOException) matches no branch
				// here, so nothing happens. Only 2 is stored, which is what lets CatsRequestTask
				// start repeating.
				if (result == 1) {

					/* キューングされなかったことを通知 */
					DispTransContext.getInstance(context).rejectStatusMonitorKey();

				} else if (result == 0) {
					// 何もしない
				} else if (result == 2) {// キューイングされた

					/* キューングされたことを通知 */
					DispTransContext.getInstance(context).retryStatusMonitorKey();

					storeKeyReceivedResult(result, generation);
					/* システムコントローラー状態要求信号を送信 */
					requestCtlState();
					mServicedHandler.sendEmptyMessage(ParamDefinition.CALLBACK_READY_WAITING_DISPLAY);
					Log.d(TAG, "onReceiveKeyPressed: CALLBACK_READY_WAITING_DISPLAY");
				}

			}
		}).start();
	}

	/**
	 * システムコントローラーから指定されたタブでキューイングされた発生した事を伝える.
	 * @param tabKind タブ種別
	 */
	public void onReceiveDispSpecifiedTab(final int tabKind) {
		Log.i(TAG, "onReceiveDispSpecifiedTab : tabKind = " + tabKind);

		/* Catsを通じてSCS側にカスタムアプリでqueuingが発生した事を伝える */
		new Thread(new Runnable() {

			@Override
			public void run() {

				int generation = currentGeneration();
				int result = notifySpecifiedTabToScs(tabKind);
				Log.i(TAG, "resultFirst = " + result);
				// Unlike onReceiveKeyPressed, -1 counts as a rejection here. This includes tabKind
				// 0 or 2, which send nothing: for example, tabKind 2 returns -1, so
				// rejectStatusMonitorKey is called.
				if (result == 1 || result == -1) {

					/* キューングされなかったことを通知 */
					DispTransContext.getInstance(context).rejectStatusMonitorKey();

				} else if (result == 0) {
					// 何もしない
				} else if (result == 2) {// キューイングされた
					/* キューングされたことを通知 */
					DispTransContext.getInstance(context).retryStatusMonitorKey();

					storeKeyReceivedResult(result, generation);
					/* システムコントローラー状態要求信号を送信 */
					requestCtlState();
					mServicedHandler.sendEmptyMessage(ParamDefinition.CALLBACK_DISP_MAINTENANCE_WAITING);
				}

			}
		}).start();
	}

	private int currentGeneration() {
		synchronized (resultLock) {
			return removeGeneration;
		}
	}

	/**
	 * Ignores the result if remove() has run since the caller captured its generation.
	 */
	private void storeKeyReceivedResult(int result, int generation) {
		synchronized (resultLock) {
			if (generation == removeGeneration) {
				keyReceivedResult = result;
			}
		}
	}

	/**
	 * システムコントローラー状態要求信号を送信する.
	 */
	private void requestCtlState() {
		Intent intent = new Intent("jp.co.velralio.advop.monitorservice.CONTROLLER_STATE_REQUEST");

		intent.putExtra("REQUEST_APPLI_NAME", context.getPackageName());

		Log.d(TAG, "packageName = " + context.getPackageName());

		intent.putExtra("STATE", 1);
		// An ordered broadcast with a final receiver and an initial code of 0; the receiver only
		// logs FAIL_REASON when the final code is RESULT_OK.
		context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int result = getResultCode();
				Log.d(TAG, "requestCtlState : result = " + result);
				switch (result) {
				case Activity.RESULT_OK:
					Bundle bundle = getResultExtras(false);
					int failReason = bundle.getInt("FAIL_REASON");
					Log.d(TAG, "requestCtlState : FAIL_REASON = " + failReason);
					break;
				default:
					// 何もしない
					break;
				}
			}
		}, null, 0, null, null);
		Log.i(TAG, "requestCtlState : sendOrderedBroadcast");
	}

	/**
	 * ダイレクトMB（ホーム画面）ハードキーが押下されたことをCATSを通じてSCSへ伝える.
	 * @return CATSの応答結果、失敗時は「-1」を返す
	 */
	private int notifyKeyPressedToScs() {
		// Stays -1 if the call throws IOException; this value stops polling and is never stored by
		// onReceiveKeyPressed.
		int result = -1;
		try {
			NotifyTouchStatusMonitorKey notifyTouchStatusMonitorKey = mCatsClient
					.putNotifyTouchStatusMonitorKey();
			result = notifyTouchStatusMonitorKey.result;
			Log.d(TAG, "notifyTouchStatusMonitorKey : result = " + result);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 指定タブをCATSを通じてSCSへ伝える.
	 * @param tabKind タブ種別
	 * @return CATSの応答結果、失敗時または送信しない場合は「-1」を返す
	 */
	private int notifySpecifiedTabToScs(int tabKind) {
		Log.i(TAG, "notifySpecifiedTabToScs : tabKind = " + tabKind);
		int result = -1;
		// Tab kinds 0 and 2 skip the request entirely and return -1.
		if (tabKind != 0 &&
				tabKind != 2) {
			try {
				StatusMonitorTabDisplay statusMonitorTabDisplay = mCatsClient
						.putStatusMonitorTabDisplay(
								1, tabKind);
				result = statusMonitorTabDisplay.result;
				Log.i(TAG, "statusMonitorTabDisplay : result = " + result);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * sendRequestInvalidateFunctionKey.
	 * @param isInvalidated 有効/無効フラグ
	 */
	private void sendRequestInvalidateFunctionKey(boolean isInvalidated) {
		Log.d(TAG, "sendRequestInvalidateFunctionKey : isInvalidated = " + isInvalidated);
		Intent intent = new Intent();
		intent.setAction("com.android.launcher.action.REQUEST_INVALIDATE_FUNCTION_KEY");
		intent.putExtra("invalidation", isInvalidated);
		// Uses a fixed package string rather than context.getPackageName(), unlike
		// requestCtlState.
		intent.putExtra("package", "jp.co.velralio.advop.stateinfo");
		context.sendBroadcast(intent);
	}


	/**
	* 表示から30秒経過した場合の処理.
	*/
	private class WaitTimeoutTask extends TimerTask {
		@Override
		public void run() {
			// A window that has already been removed gets no removal message; remove() also
			// cancels this timer.
			if (isDisplayed) {
				mServicedHandler.sendEmptyMessage(ParamDefinition.CALLBACK_REMOVE_WAITING);
				Log.d(TAG, "requestRemove sent CALLBACK_REMOVE_WAITING");
			}
		}
	}

	/**
	 * CatsRequestTask.
	 */
	private class CatsRequestTask extends TimerTask {

		private int tabKind = -1;

		private boolean isNormalWindow;

		/**
		 * CatsRequestTaskコンストラクタ.
		 * @param isNormalWindow 通常画面かメンテナンス画面か
		 * @param tabKind タブ種別
		 */
		public CatsRequestTask(boolean isNormalWindow, int tabKind) {
			this.isNormalWindow = isNormalWindow;
			this.tabKind = tabKind;
		}

		@Override
		public void run() {
			Log.d(TAG, "CatsRequestThread start. isNormalWindow = "
					+ isNormalWindow + ", tabKind = " + tabKind);
			// 前回の結果がキューイング中または1の間、表示中であれば再度CATSリクエストする
			if ((keyReceivedResult == 2
					|| keyReceivedResult == 1) && isDisplayed) {
				int generation = currentGeneration();
				int result;
				if (isNormalWindow) {
					result = notifyKeyPressedToScs();
				} else {
					result = notifySpecifiedTabToScs(tabKind);
				}
				// Stored through the generation check, so a remove() during the call discards the
				// result.
				storeKeyReceivedResult(result, generation);
				Log.i(TAG, "keyReceivedResult = " + keyReceivedResult);
			}
			Log.d(TAG, "Exit while loop. keyReceivedResult = " + keyReceivedResult);
		}
	}

}
