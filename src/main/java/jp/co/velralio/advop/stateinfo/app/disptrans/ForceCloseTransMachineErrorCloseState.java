/*
 * Handles display-transition events for the state that ForceCloseTransState switches to once a
 * machine error window has closed during a forced close. Entry locks the status monitor key and
 * the state info app button, starts the transition timer and allows leaving the system reset
 * screen, and exit cancels that timer. A window-close notice queues a delayed close-system-state
 * action, and a closed window moves on to CloseState. A failed logout or owner end request falls
 * back to OpenState and lifts the black-out and the machine error window. Most other events are
 * ignored, and the back key only sounds the reject buzzer.
 */
package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;

public class ForceCloseTransMachineErrorCloseState implements State {

	private static final String TAG = "StateInfo:State:"
			+ ForceCloseTransMachineErrorCloseState.class.getSimpleName();

	/**
	 * Shared single instance, built lazily by getInstance. The state keeps no fields of its own,
	 * so every visit behaves the same.
	 */
	private static ForceCloseTransMachineErrorCloseState instance = null;

	/**
	 * Returns the same object on every call, so states can be compared by reference, as
	 * ForceCloseTransState does with getPreState.
	 */
	public static ForceCloseTransMachineErrorCloseState getInstance() {
		if (instance == null) {
			instance = new ForceCloseTransMachineErrorCloseState();
		}
		return instance;
	}

	/**
	 * コンストラクタ
	 */
	private ForceCloseTransMachineErrorCloseState() {
	}

	@Override
	public String getStateName() {
		return ForceCloseTransMachineErrorCloseState.class.getSimpleName();
	}

	@Override
	public void entry(DispTransContext context) {

		DispTransContext.debugLog(TAG, "entry");

		//	ハードウェア操作無効化
		context.disableOnlyStatusMonitorkey();
		context.disableStateInfoAppButton();

		//	インテンタイムオーターの開始
		context.startDispTransTimer();

		//	システムリセット画面の遷移を許可する
		context.setCanChangeDispFromSystemReset(true);
	}

	/**
	 * Cancels the transition timer that entry started, so it does not keep running after this
	 * state is left.
	 */
	@Override
	public void exit(DispTransContext context) {
		context.cancelDispTransTimer();
	}

	@Override
	public void pushedStatusMonitorKey(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void rejectStatusMonitorKey(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void retryStatusMonitorKey(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void receivedWindowOpen(DispTransContext context, String appPkgName) {

	}

	@Override
	public void receivedWindowClose(DispTransContext context) {

		Log.d(TAG, "receivedWindowClose");

		// 500ms後に、メッセージを待たずとも強制的に画面を閉じる
		Message cu_msg = new Message();
		// The action closes the system state. arg2 carries the 500 delay named in the comment
		// above, arg1 stays zero, and ForceCloseTransState sends the same values.
		cu_msg.what = ParamDefinition.DISPTRANS_ACTION_CLOSE_SYSTEM_STATE;
		cu_msg.arg1 = 0;
		cu_msg.arg2 = 500;

		// syncAction hands the whole Message to the context, while the action calls below pass
		// only an action code.
		context.syncAction(cu_msg);
	}

	@Override
	public void receiveMachineErrorWindowOpen(DispTransContext context, int errorCode) {
		// 何もしない
	}

	@Override
	public void receiveMachineErrorWindowClose(DispTransContext context, int errorCode) {
		// 何もしない
	}

	/**
	 * Once the window has actually closed, the forced close is complete and control passes to
	 * CloseState.
	 */
	@Override
	public void closedWindow(DispTransContext context) {
		Log.d(TAG, "closedWindow");
		// CloseStateに遷移
		context.setState(CloseState.getInstance());
	}

	@Override
	public void closedMachineErrorWindow(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void pushedLegacyAppliErrorButton(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void pushedCheetahAppliErrorButton(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void pushedMachineErrorButton(DispTransContext context, String errorPkgName) {
		// 何もしない
	}

	@Override
	public void actionHomeDisplay_home(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void actionHomeDisplay_functionKey(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void forceTransition(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void logoutSuccess(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void opOwnerReqEndSuccess(DispTransContext context) {
		// 何もしない
	}

	/**
	 * An owner end failure abandons the forced close. The state is switched first, and the
	 * black-out and machine error window removals are issued after that switch.
	 */
	@Override
	public void opOwnerReqEndFali(DispTransContext context) {

		Log.d(TAG, "opOwnerReqEndFali");

		//OpenState（ホーム or 機種依存・スタンバイディスプレイ）に遷移
		context.setState(OpenState.getInstance());

		//上記からの画面遷移
		context.action(ParamDefinition.DISPTRANS_ACTION_REMOVE_BLACK_OUT);
		context.action(ParamDefinition.DISPTRANS_ACTION_REMOVE_MACHINE_ERROR_WINDOW);
	}

	@Override
	public void pushedTab(DispTransContext context, String appPkgName) {
		// 何もしない
	}

	@Override
	public void finishedTabTrans(DispTransContext context, String appPkgName) {
		// 何もしない
	}

	 @Override
	    public void openDialog(DispTransContext context) {
	        // 何もしない
	    }

	    @Override
	    public void closeDialog(DispTransContext context) {
	        // 何もしない
	    }

    @Override
    public void legacyAppLaunched(DispTransContext context) {
        // 何もしない
    }

	@Override
	public void readyToDisplayLegacyAppErrorWindow(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void displaySP(DispTransContext context) {
		// 何もしない
	}

    @Override
    public void systemReset(DispTransContext context) {
        //  何もしない
    }

    @Override
    public void systemResetFix(DispTransContext context) {
        //  何もしない
    }

	@Override
	public void timeUpAutoCloseTimer(DispTransContext context) {
		// 何もしない
	}

	/**
	 * Back is refused here: only the reject buzzer sounds and the state does not change.
	 */
	@Override
	public void receiveBackKeyPressed(DispTransContext context) {
		Buzzer.onBuzzer(Buzzer.KEY_REJECT);
	}

	@Override
	public void notifyLogoutStart(DispTransContext context) {
		// 何もしない
	}

	/**
	 * Same recovery as opOwnerReqEndFali: a failed logout returns to OpenState and clears both the
	 * black-out and the machine error window.
	 */
	@Override
	public void logoutFailure(DispTransContext context) {

		Log.d(TAG, "logoutFailure");

		//OpenState（ホーム or 機種依存・スタンバイディスプレイ）に遷移
		context.setState(OpenState.getInstance());

		//上記からの画面遷移
		context.action(ParamDefinition.DISPTRANS_ACTION_REMOVE_BLACK_OUT);
		context.action(ParamDefinition.DISPTRANS_ACTION_REMOVE_MACHINE_ERROR_WINDOW);
	}

	@Override
	public void finishActiviy(DispTransContext context) {
		// 何もしない

	}

	@Override
	public void statusMonitorResetInfo(DispTransContext context) {
		// 何もしない

	}

	/**
	 * Forwards the bundle unchanged to the update-latest-application action and stays in this
	 * state.
	 */
	@Override
	public void updateLatestApplication(DispTransContext context, Bundle data) {

		Log.d(TAG, "updateLatestApplication");

		context.action(ParamDefinition.DISPTRANS_ACTION_UPDATE_LATEST_APPLICATION, data);

		//setState()はしない

	}

	@Override
	public void displayTenKey(DispTransContext context) {
		// 何もしない

	}

	@Override
	public void powerModeLow(DispTransContext context) {
		// 何もしない

	}

	@Override
	public void startAppChange(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void displayRemoteSupportApp(DispTransContext context) {
		// 何もしない
	}

}
