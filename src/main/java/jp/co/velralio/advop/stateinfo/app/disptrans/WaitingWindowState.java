/*
 * Models the screen-transition state that waits for a window to open. On entry it disables the
 * system and app buttons, starts a 30000 ms transition timer and blocks screen changes caused by a
 * system reset. A window-open event stores the tab kind and moves to OpenState, and a
 * window-closed event moves to CloseState. Leaving the state cancels the timer. A ten-key display
 * request is kept in an application-wide flag and raises the close-waiting-window action. The back
 * key only sounds the reject buzzer, and the remaining empty handlers ignore their events in this
 * state.
 */
package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.os.Bundle;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.app.StateInfoApplication;
import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;

public class WaitingWindowState implements State {

	private static final String TAG = "StateInfo:State:" + WaitingWindowState.class.getSimpleName();

	/**
	 * One shared instance serves every context, so the state keeps no per-context data and reads
	 * everything from the DispTransContext it is given.
	 */
	private static WaitingWindowState instance = null;
	/**
	 * Creates the instance on the first call and returns the same object on every later call.
	 */
	public static WaitingWindowState getInstance() {
		if (instance == null) {
			instance = new WaitingWindowState();
		}
		return instance;
	}
	private WaitingWindowState(){
	}

	@Override
	public String getStateName() {
		return WaitingWindowState.class.getSimpleName();
	}

	@Override
	public void entry(DispTransContext context) {
		DispTransContext.debugLog(TAG, "entry");
		context.disableSystemButton();
		context.disableStateInfoAppButton();
		// The timer runs for 30000 ms and is cancelled in exit(), so it only runs while this state
		// is current.
		context.startDispTransTimer(30000);

		// 画面遷移待ちの間はシステムリセットによる画面切替を許可しない。
		context.setCanChangeDispFromSystemReset(false);

		// 10Key表示イベントが保留されていれば通知する。
		if(StateInfoApplication.isDisplayTenKeyEventFlag()) {
			// The flag is not cleared here, so each later entry into this state raises the close
			// action again until other code resets it.
			context.action(ParamDefinition.DISPTRANS_ACTION_CLOSE_WAITING_WINDOW);
		}
	}

	@Override
	public void exit(DispTransContext context) {
		// Stops the timer started in entry() so that it cannot fire after the machine has moved to
		// another state.
		context.cancelDispTransTimer();
	}

	@Override
	public void pushedStatusMonitorKey(DispTransContext context) {
	}

	@Override
	public void rejectStatusMonitorKey(DispTransContext context) {
	}

	@Override
	public void retryStatusMonitorKey(DispTransContext context) {
	}

	@Override
	public void receivedWindowOpen(DispTransContext context, String tabKind) {
		Log.d(TAG, "receivedWindowOpen");
		// The tab kind is stored on the context before the state switch, so it is already set when
		// OpenState becomes current.
		context.setTabKind(tabKind);
		context.setState(OpenState.getInstance());
	}

	@Override
	public void receivedWindowClose(DispTransContext context) {
	}

	@Override
	public void receiveMachineErrorWindowOpen(DispTransContext context, int errorId) {
	}

	@Override
	public void receiveMachineErrorWindowClose(DispTransContext context, int errorId) {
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

	@Override
	public void actionHomeDisplay_home(DispTransContext context) {
	}

	@Override
	public void actionHomeDisplay_functionKey(DispTransContext context) {
	}

	@Override
	public void forceTransition(DispTransContext context) {
	}

	@Override
	public void logoutSuccess(DispTransContext context) {
	}

	@Override
	public void opOwnerReqEndSuccess(DispTransContext context) {
	}

	@Override
	public void opOwnerReqEndFali(DispTransContext context) {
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
		// The back key is rejected with a buzzer and causes no transition while the window is
		// still pending.
		Buzzer.onBuzzer(Buzzer.KEY_REJECT);
	}

	@Override
	public void notifyLogoutStart(DispTransContext context) {
	}

	@Override
	public void logoutFailure(DispTransContext context) {
	}

	@Override
	public void finishActiviy(DispTransContext context) {
	}

	@Override
	public void statusMonitorResetInfo(DispTransContext context) {
	}

	@Override
	public void updateLatestApplication(DispTransContext context, Bundle bundle) {
	}

	@Override
	public void displayTenKey(DispTransContext context) {
		Log.d(TAG, "displayTenKey");
		// The flag is set before the action is raised so the request is not lost; if this state is
		// entered again later, entry() finds the flag and raises the same action.
		StateInfoApplication.setDisplayTenKeyEventFlag(true);
		context.action(ParamDefinition.DISPTRANS_ACTION_CLOSE_WAITING_WINDOW);
	}

	@Override
	public void powerModeLow(DispTransContext context) {
	}

	@Override
	public void startAppChange(DispTransContext context) {
	}

	@Override
	public void displayRemoteSupportApp(DispTransContext context) {
	}
}
