/*
 * Idle and starting state of the home-change machine. Only a comAndroidLauncher event has an
 * effect here: it moves to StateHomeChanging and so starts its timeout. A finish request arriving
 * while idle is ignored, and entry and exit do nothing.
 */
package jp.co.velralio.advop.stateinfo.app.display.homechange.state;

import android.util.Log;

/**
 * 現在の状態はHome画面アプリ切り替え要求を待ち受けている状態
 *
 */
public class StateWaiting implements State {
	private static final String TAG = "StateInfo:" + HomeChangeStateManager.STATE
									+ StateWaiting.class.getSimpleName();
	
	private static StateWaiting instance = null;
	public static StateWaiting getInstance() {
		if (instance == null) { instance = new StateWaiting(); }
		return instance;
	}
	private StateWaiting() {	}
	
	
	///////////////////////////////////////////////////////////////
	public String getStateName() { return StateWaiting.class.getSimpleName(); }
	
	
	///////////////////////////////////////////////////////////////
	// 入った際の処理
	public void entry(HomeChangeStateManager stateManager) {
	}
	
	// 出た処理
	public void exit(HomeChangeStateManager stateManager) {
		
	}
	
	///////////////////////////////////////////////////////////////
	
	// Home画面が切り替わった場合
	public void comAndroidLauncher(HomeChangeStateManager stateManager) {
		Log.d(TAG, "comAndroidLauncher");
		// setState runs StateHomeChanging.entry, which starts the timer that can bring the machine
		// back here.
		stateManager.setState(StateHomeChanging.getInstance());

	}
	
	// 完了の報告を受け取った
	public void finishChangeCtlHomeRequest(HomeChangeStateManager stateManager) {

	}

}
