/*
 * Idle state of the display-transition machine, from which the status monitor can be opened. Entry
 * turns the back key off and calls removeEnableBackKey, enables the system button and stop key,
 * disables the state-info app button and reports the closed window to ModeManagement. The status
 * monitor key leads to OpenTransState and a window-open event leads to OpenState. A
 * finish-activity event asks the context to finish its activity, the back key sounds a reject
 * buzzer, latest-application updates are forwarded and the other events are ignored.
 */
package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.os.Bundle;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.app.BackKey;
import jp.co.velralio.advop.stateinfo.app.modetrans.ModeManagement;
import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;

/**
 * 画面オープンができる状態にある。
 *
 */
public class CloseState implements State {
	private static final String TAG = "StateInfo:State:" + CloseState.class.getSimpleName();

	/**
	 * インスタンス
	 */
	private static CloseState instance = null;

	/**
	 * インスタンスを取得する
	 * @return インスタンス
	 */
	public static CloseState getInstance() {
		if (instance == null) {
			instance = new CloseState();
		}
		return instance;
	}
	
	/**
	 * コンストラクタ
	 */
	private CloseState() {
		// do nothing.
	}

	@Override
	public String getStateName() {
		return CloseState.class.getSimpleName();
	}

	@Override
	public void entry(DispTransContext context) {
		DispTransContext.debugLog(TAG, "entry");
		
		BackKey.getInstance(context.getContext()).setEnabled(false);
		BackKey.getInstance(context.getContext()).removeEnableBackKey();
		// システムキーのボタンを有効化
		context.enableSystemButton();
		
		// 自身の情報を無効化
		context.disableStateInfoAppButton();
		
		// stopKeyEventを有効にする
		context.enableStopKey();
		
		context.setCanChangeDispFromSystemReset(true);
		
		// ModeTransへステータスモニタが閉じられた事を通知する
		ModeManagement.getInstance(context.getContext()).receiveWindowClosed();
	}

	@Override
	public void exit(DispTransContext context) {
		// exit only logs, so the key and button settings made in entry stay until the next state's
		// entry changes them.
		DispTransContext.debugLog(TAG, "exit");
		
		// nop
	}
	

	@Override
	public void pushedStatusMonitorKey(DispTransContext context) {
		// Only the status monitor key goes through OpenTransState; a window-open event skips it
		// and goes straight to OpenState.
		Log.d(TAG, "pushedStatusMonitorKey");

		// ステータスモニタキーが押下された
		context.setState(OpenTransState.getInstance());
	}

	/**
	 * ステータスモニタキー拒否通知。
	 * なにもしない。
	 * @param context 親からの参照
	 */
	public void rejectStatusMonitorKey(DispTransContext context) {
		// Do nothing.
	}

	/**
	 * ステータスモニタキー再実行通知。
	 * なにもしない。
	 * @param context 親からの参照
	 */
	public void retryStatusMonitorKey(DispTransContext context) {
		// Do nothing.
	}

	@Override
	public void receivedWindowOpen(DispTransContext context, String tabKindStr) {
		// The tab kind is stored before setState so it is already set when OpenState is entered.
		Log.d(TAG, "receivedWindowOpen");
		
		// 受け取ったイメージが入ったタブとの情報を渡して、openの状態へ遷移する
		context.setTabKind(tabKindStr);
		
		context.setState(OpenState.getInstance());
	}
	

	/**
	 * Already closed, so further close requests and closed reports are ignored.
	 */
	@Override
	public void receivedWindowClose(DispTransContext context) {
		// nop
	}
	
	public void receiveMachineErrorWindowOpen(DispTransContext context, int stopErrorNum) {
		
	}
	
	public void receiveMachineErrorWindowClose(DispTransContext context, int stopErrorNum) {
		
	}

	@Override
	public void closedWindow(DispTransContext context) {
		// nop
	}

	public void closedMachineErrorWindow(DispTransContext context) {
		
	}

	/**
	 * Error buttons, home actions, forced transition, logout results, tabs, dialogs, resets and
	 * the auto-close timeout below all have no effect in this state.
	 */
	@Override
	public void pushedLegacyAppliErrorButton(DispTransContext context) {
		// nop
	}

	@Override
	public void pushedCheetahAppliErrorButton(DispTransContext context) {
		// nop
	}

	@Override
	public void pushedMachineErrorButton(DispTransContext context, String errorMsgTabKind) {
		// nop
	}

	@Override
	public void actionHomeDisplay_home(DispTransContext context) {
		// nop
	}

	@Override
	public void actionHomeDisplay_functionKey(DispTransContext context) {
		// nop
	}


	@Override
	public void forceTransition(DispTransContext context) {
		// nop
	}

	@Override
	public void logoutSuccess(DispTransContext context) {
		// nop
	}

	@Override
	public void opOwnerReqEndSuccess(DispTransContext context) {
		// nop
	}

	@Override
	public void opOwnerReqEndFali(DispTransContext context) {
		// nop
	}

	@Override
	public void pushedTab(DispTransContext context, String tabKind) {
		
	}

	@Override
	public void finishedTabTrans(DispTransContext context, String tabKind) {
		
	}

	@Override
	public void openDialog(DispTransContext context) {
		
	}

	@Override
	public void closeDialog(DispTransContext context) {
		
	}

	@Override
	public void legacyAppLaunched(DispTransContext context) {
		
	}

	@Override
	public void readyToDisplayLegacyAppErrorWindow(DispTransContext context) {
		
	}

	@Override
	public void displaySP(DispTransContext context) {
		
	}

	@Override
	public void systemReset(DispTransContext context) {
		
	}

	@Override
	public void systemResetFix(DispTransContext context) {
		
	}

	@Override
	public void timeUpAutoCloseTimer(DispTransContext context) {
		
	}

	@Override
	public void receiveBackKeyPressed(DispTransContext context) {
		// The back key is rejected with a buzzer; entry has also switched the BackKey off.
		Buzzer.onBuzzer(Buzzer.KEY_REJECT);
	}

	@Override
	public void notifyLogoutStart(DispTransContext context) {
		// ログアウトは発生しないので何もしない
	}

	@Override
	public void logoutFailure(DispTransContext context) {
		// ログアウトは発生しないので何もしない
	}

	@Override
	public void finishActiviy(DispTransContext context) {
		// Of the states shown, only this one reacts to finishActiviy; AutoCloseTransState and
		// CheetahAppErrorTransState ignore it.
		Log.d(TAG, "finishActiviy");
		
		// Openしているウインドウを閉じるように指示
		context.action(ParamDefinition.DISPTRANS_ACTION_FINISH_ACTIVITY);
	}
	
	@Override
	public void statusMonitorResetInfo(DispTransContext context) {
		// Do nothing
	}
	
	public void updateLatestApplication(DispTransContext context, Bundle bundle) {
		// The bundle is forwarded unchanged for latest-application display, as in the other
		// states.
		Log.d(TAG, "updateLatestApplication");
		// 最新コンテンツー表示処理
		context.action(ParamDefinition.DISPTRANS_ACTION_UPDATE_LATEST_APPLICATION, bundle);
		
	}
	
	public void displayTenKey(DispTransContext context) {
		//Do nothing.
	}
	
	/**
	 * Ignored here; of the states shown, only AutoCloseTransState sends a close message on low
	 * power mode.
	 */
	public void powerModeLow (DispTransContext context){
	      //Do nothing.		
		}
	
	/**
	 * アプリ切り替え中。
	 * @param context 親からの参照
	 */
	public void startAppChange(DispTransContext context) {
		// Do nothing.
	}
	
	@Override
	public void displayRemoteSupportApp(DispTransContext context) {
		// Do nothing.
	}

}
