/*
 * Models the period after a launcher event while a home change is in progress. Entering starts a
 * timer that falls back to StateWaiting if no finish request arrives in time. A finish request
 * returns to StateWaiting at once and notifies the manager's listeners, while the timeout path
 * notifies nobody.
 */
package jp.co.velralio.advop.stateinfo.app.display.homechange.state;

import android.util.Log;

import jp.co.velralio.advop.stateinfo.common.UtilTimer;

/**
 * 実際にHome画面アプリ切り替え要求があった状態
 *
 */
public class StateHomeChanging implements State {
	private static final String TAG = "StateInfo:" + HomeChangeStateManager.STATE
									+ StateHomeChanging.class.getSimpleName();
	
	private static StateHomeChanging instance = null;
	public static StateHomeChanging getInstance() {
		if (instance == null) { instance = new StateHomeChanging(); }
		return instance;
	}
	private StateHomeChanging() {	}
	

	
	///////////////////////////////////////////////////////////////
	// ホームアプリ切り替え待ちタイマー
	private UtilTimer homeChangingTimer = null;
	
	///////////////////////////////////////////////////////////////
	public String getStateName() { return StateHomeChanging.class.getSimpleName(); }
	
	
	///////////////////////////////////////////////////////////////
	// 入った際の処理
	public void entry(final HomeChangeStateManager stateManager) {
		// A new timer is made on each entry; when it fires, setState runs this state's exit, which
		// stops that same timer.
		homeChangingTimer = new UtilTimer(new Runnable() {
			@Override
			public void run() {
				// タイムアウトが来たら、待ち受け状態にする
				stateManager.setState(StateWaiting.getInstance());
			}
		}, 10000L, "homeChangingTimer");
		homeChangingTimer.start();

	}
	
	
	
	// タイマーを消す
	public void exit(HomeChangeStateManager stateManager) {
		if (homeChangingTimer != null) { homeChangingTimer.stop(); }
	}
	
	
	public void comAndroidLauncher(HomeChangeStateManager stateManager) {
		// もし既にreqStartChangeCtlHomeが発行された後に
		// 何らかの事由でcom.android.launcherがイベントとして来た場合、
		// 何もしない
		
	}
	
	// 待ち受け要求を受け取った場合
	public void finishChangeCtlHomeRequest(HomeChangeStateManager stateManager) {
		Log.d(TAG, "finishChangeCtlHomeRequest");
		stateManager.setState(StateWaiting.getInstance());
		
		// Listeners are told only after the switch to StateWaiting has finished its exit and
		// entry, so the timer is already stopped.
		stateManager.getHomeChangeStateActionListener().update();
	}
}
