/*
 * Handles display-transition events while the StateInfo screen waits to close. On entry it
 * disables the status monitor key and the app button and arms a 10-second transition timer. Its
 * exit cancels that timer, so any move out through DispTransContext.setState disarms it. A
 * window-open event moves to OpenState, a closed-window event to CloseState, and a rejected key
 * back to the previous state. Home, function-key, logout, displaySP and remote-support events move
 * to ForceCloseTransState, and most other events are ignored.
 */
package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.os.Bundle;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.app.display.appchange.state.AppChangeStateManager;
import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;

/**
 * StateInfo画面非表示中遷移待ち状態を表します。
 *
 */
public class CloseTransState implements State {

	private static final String TAG = "StateInfo:" + DispTransContext.DISP_TRANS_TAG
			+ CloseTransState.class.getSimpleName();

	/**
	 * Created lazily by getInstance and then reused; the state holds no per-context data, so
	 * everything it changes lives in the DispTransContext passed to each handler.
	 */
	private static CloseTransState instance = null;

	public static CloseTransState getInstance() {
		if (instance == null) {
			instance = new CloseTransState();
		}
		return instance;
	}

	private CloseTransState() {

	}

	@Override
	public String getStateName() {
		return CloseTransState.class.getSimpleName();
	}

	@Override
	public void entry(DispTransContext context) {
		// Runs from DispTransContext.setState after the previous state's exit; the timer started
		// here posts DISPTRANS_ACTION_TIMEOUT_DISP_TRANS_TIMER to the handlers after 10000 ms
		// unless exit cancels it first.
		DispTransContext.debugLog(TAG, "entry");

		// ステータスモニタキー非活性
		context.disableOnlyStatusMonitorkey();
		// ステータスモニタアプリボタン非活性
		context.disableStateInfoAppButton();
		// 画面遷移タイマー開始
		context.startDispTransTimer();
		// システムリセットからの画面遷移有効
		context.setCanChangeDispFromSystemReset(true);
	}

	/**
	 * Cancelling here ties the timer to this state: any transition out, including a return to the
	 * previous state, stops a pending timeout.
	 */
	@Override
	public void exit(DispTransContext context) {
		// 画面遷移タイマー解除
		context.cancelDispTransTimer();
	}

	@Override
	public void pushedStatusMonitorKey(DispTransContext context) {
	}

	@Override
	public void rejectStatusMonitorKey(DispTransContext context) {
	    // 前の状態に戻す
        Log.d(TAG, "rejectStatusMonitorKey");
        // setState records this state as the new previous state, so after a return to, say,
        // DialogState, getPreState yields CloseTransState.
        State preState = context.getPreState();
        Log.d(TAG, "preState:" + preState);
        context.setState(preState);
	}
	@Override
	public void retryStatusMonitorKey(DispTransContext context) {
	    // 何もしない。
	}

	@Override
	public void receivedWindowOpen(DispTransContext context, String tabKind) {
		Log.d(TAG, "receivedWindowOpen");
		// The tab kind is stored before the transition so that OpenState's entry, and any
		// app-button action that sends the tab kind, sees the new value.
		context.setTabKind(tabKind);
		context.setState(OpenState.getInstance());
	}
	@Override
	public void receivedWindowClose(DispTransContext context) {
		// アプリ切り替え遷移処理を開始する。
		Log.d(TAG, "receivedWindowClose");
		// The context forwards this to the current state, which is still this one and ignores it,
		// so only the AppChangeStateManager call does work and the state does not change.
		context.startAppChange();
		AppChangeStateManager.getInstance(context.getContext()).startAppChange();
	}
	@Override
	public void receiveMachineErrorWindowOpen(DispTransContext context,
			int errorId) {
	}
	@Override
	public void receiveMachineErrorWindowClose(DispTransContext context,
			int errorId) {
	}
	@Override
	public void closedWindow(DispTransContext context) {
		Log.d(TAG, "closedWindow");
		context.setState(CloseState.getInstance());
	}
	@Override
	public void closedMachineErrorWindow(DispTransContext context) {
	}
	@Override
	public void pushedLegacyAppliErrorButton(DispTransContext context) {
	}
	@Override
	public void pushedCheetahAppliErrorButton(DispTransContext context) {
	}
	@Override
	public void pushedMachineErrorButton(DispTransContext context, String errorKind) {
	}
	/**
	 * Home, function-key, displaySP and remote-support events all abandon the pending close
	 * through ForceCloseTransState, without the blackout that the logout events add.
	 */
	@Override
	public void actionHomeDisplay_home(DispTransContext context) {
		Log.d(TAG, "actionHomeDisplay_home");
		context.setState(ForceCloseTransState.getInstance());

	}
	@Override
	public void actionHomeDisplay_functionKey(DispTransContext context) {
		Log.d(TAG, "actionHomeDisplay_functionKey");
		context.setState(ForceCloseTransState.getInstance());
	}
	@Override
	public void forceTransition(DispTransContext context) {
	}
	@Override
	public void logoutSuccess(DispTransContext context) {
		Log.d(TAG, "logoutSuccess");
		// The transition runs before the blackout action is posted, so ForceCloseTransState's
		// entry work is done before the listeners receive DISPTRANS_ACTION_SHOW_BLACK_OUT.
		context.setState(ForceCloseTransState.getInstance());
		context.action(ParamDefinition.DISPTRANS_ACTION_SHOW_BLACK_OUT);
	}
	@Override
	public void opOwnerReqEndSuccess(DispTransContext context) { }
	@Override
	public void opOwnerReqEndFali(DispTransContext context) { }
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
        // 何もしない。
    }

	@Override
	public void readyToDisplayLegacyAppErrorWindow(DispTransContext context) {
        // 何もしない。
	}
	@Override
	public void displaySP(DispTransContext context){
		Log.d(TAG, "displaySP");
		context.setState(ForceCloseTransState.getInstance());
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
	/**
	 * The back key is refused with the reject buzzer and no transition.
	 */
	@Override
	public void receiveBackKeyPressed(DispTransContext context) {
		// ブザー鳴動
		Buzzer.onBuzzer(Buzzer.KEY_REJECT);
	}
	@Override
	public void notifyLogoutStart(DispTransContext context) {
		Log.d(TAG, "notifyLogoutStart");
		context.setState(ForceCloseTransState.getInstance());
		context.action(ParamDefinition.DISPTRANS_ACTION_SHOW_BLACK_OUT);
	}
	@Override
	public void logoutFailure(DispTransContext context) { }
	@Override
	public void finishActiviy(DispTransContext context) {
	}

	@Override
	public void statusMonitorResetInfo(DispTransContext context) {
	}
	@Override
	public void updateLatestApplication(DispTransContext context,
			Bundle bundle) {
		Log.d(TAG, "updateLatestApplication");
		// The bundle goes to every registered handler while the state stays put.
		context.action(ParamDefinition.DISPTRANS_ACTION_UPDATE_LATEST_APPLICATION, bundle);
	}
	@Override
	public void displayTenKey(DispTransContext context) {
	}
	@Override
	public void powerModeLow(DispTransContext context) {
	}
	@Override
	public void startAppChange(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void displayRemoteSupportApp(DispTransContext context) {
		Log.d(TAG, "displayRemoteSupportApp");
		context.setState(ForceCloseTransState.getInstance());
	}
}
