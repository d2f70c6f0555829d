/*
 * Handles display-transition events while the machine error window is the current screen. Entry
 * enables the system buttons, disables the state info app button and allows leaving the system
 * reset screen. Exit only logs, and unlike the transition states this state starts no timer. Error
 * windows opening and closing update the error window list, and a closed error window returns to
 * OpenState. Home, function key, SP display, remote support, logout success and logout start hand
 * over to ForceCloseTransState. The status monitor key and the ten key go to CloseTransState, and
 * system reset and status monitor reset go to their own transition states.
 */
package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.app.display.appchange.state.AppChangeStateManager;
import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;
import jp.co.velralio.advop.stateinfo.common.UtilTimer;

public class MachineErrorState implements State {

    private static final String TAG =
            "StateInfo:State:" + MachineErrorState.class.getSimpleName();

    /** シングルトンインスタンス */
	private static MachineErrorState instance = null;

	/**
	 * Returns the one shared instance, which holds no per-visit fields.
	 */
	public static MachineErrorState getInstance() {
		if (instance == null) {
			instance = new MachineErrorState();
		}
		return instance;
	}

	private MachineErrorState() {
	}

	@Override
	public String getStateName() {
		return MachineErrorState.class.getSimpleName();
	}

	@Override
	public void entry(DispTransContext context) {

		DispTransContext.debugLog(TAG, "entry");

		//	ハードウェアキー操作可能に設定
		context.enableSystemButton();

        // The system buttons are enabled, but the state info app button stays off while the error
        // is shown.
        context.disableStateInfoAppButton();

        //  システムリセット画面の遷移を許可する
        context.setCanChangeDispFromSystemReset(true);
	}

	@Override
	public void exit(DispTransContext context) {

		DispTransContext.debugLog(TAG, "exit");

	}

	@Override
	public void pushedStatusMonitorKey(DispTransContext context) {
        Log.d(TAG, "pushedStatusMonitorKey");
        // The status monitor key closes the error screen by moving to CloseTransState.
        context.setState(CloseTransState.getInstance());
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
		// 何もしない
	}

	@Override
	public void receivedWindowClose(DispTransContext context) {

		Log.d(TAG, "receivedWindowClose");

		//	app change
		context.startAppChange();
		// The app change is started on both the context and the AppChangeStateManager obtained for
		// the Android context returned by getContext. The state itself does not change.
		AppChangeStateManager.getInstance(context.getContext()).startAppChange();
	}

	@Override
	public void receiveMachineErrorWindowOpen(DispTransContext context, int errorCode) {
		Log.d(TAG, "receiveMachineErrorWindowOpen");
		// Flag 1 marks the error as opened in the list; receiveMachineErrorWindowClose sends 0 for
		// the same errorCode.
		context.action(ParamDefinition.DISPTRANS_ACTION_UPDATE_ERROR_WINDOW_LIST, errorCode, 1);
	}

	@Override
	public void receiveMachineErrorWindowClose(DispTransContext context, int errorCode) {
		Log.d(TAG, "receiveMachineErrorWindowClose");
		context.action(ParamDefinition.DISPTRANS_ACTION_UPDATE_ERROR_WINDOW_LIST, errorCode, 0);
	}

	@Override
	public void closedWindow(DispTransContext context) {
		Log.d(TAG, "closedWindow");

		// CloseStateに遷移
		context.setState(CloseState.getInstance());
	}

	@Override
	public void closedMachineErrorWindow(DispTransContext context) {

		Log.d(TAG, "closedMachineErrorWindow");

		// The removal action is issued before the switch, while this state is still current.
		context.action(ParamDefinition.DISPTRANS_ACTION_REMOVE_MACHINE_ERROR_WINDOW);

		//OpenState（ホーム or 機種依存・スタンバイディスプレイ）に遷移
		context.setState(OpenState.getInstance());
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

		Log.d(TAG, "actionHomeDisplay_home");
		// Leaving for home goes through ForceCloseTransState, whose entry sets its trigger counter
		// to 1.
		context.setState(ForceCloseTransState.getInstance());
	}

    @Override
    public void actionHomeDisplay_functionKey(DispTransContext context) {

        Log.d(TAG, "actionHomeDisplay_functionKey");
		context.setState(ForceCloseTransState.getInstance());
    }

	@Override
	public void forceTransition(DispTransContext context) {

		Log.d(TAG, "forceTransition");
		// Does not change state; it only sends the close request.
		context.action(ParamDefinition.DISPTRANS_ACTION_REQUEST_CLOSE_TO_SCS);
	}

	@Override
	public void logoutSuccess(DispTransContext context) {

		Log.d(TAG, "logoutSuccess");
		// A successful logout also leaves through ForceCloseTransState.
		context.setState(ForceCloseTransState.getInstance());
	}

	@Override
	public void opOwnerReqEndSuccess(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void opOwnerReqEndFali(DispTransContext context) {
		// 何もしない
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

		Log.d(TAG, "displaySP");
		// An SP display request leaves through ForceCloseTransState.
		context.setState(ForceCloseTransState.getInstance());
	}

    @Override
    public void systemReset(DispTransContext context) {

        Log.d(TAG, "systemReset");
        // A system reset moves to SystemResetTransState.
        context.setState(SystemResetTransState.getInstance());
    }

    @Override
    public void statusMonitorResetInfo(DispTransContext context) {

        Log.d(TAG, "statusMonitorResetInfo");
        // A status monitor reset moves to StatusMonitorResetTransState.
        context.setState(StatusMonitorResetTransState.getInstance());
    }

	@Override
	public void timeUpAutoCloseTimer(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void receiveBackKeyPressed(DispTransContext context) {
		// Back is refused with the reject buzzer.
		Buzzer.onBuzzer(Buzzer.KEY_REJECT);
	}

	@Override
	public void notifyLogoutStart(DispTransContext context) {

		Log.d(TAG, "notifyLogoutStart");

		// Switches first, then shows the black-out. ForceCloseTransState issues the black-out
		// removal if the logout later fails.
		context.setState(ForceCloseTransState.getInstance());
		context.action(ParamDefinition.DISPTRANS_ACTION_SHOW_BLACK_OUT);

	}

	@Override
	public void logoutFailure(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void finishActiviy(DispTransContext context) {
		// 何もしない

	}

	@Override
	public void systemResetFix(DispTransContext context) {
		// 何もしない

	}

	/**
	 * Ignored here, while the transition states forward this bundle.
	 */
	@Override
	public void updateLatestApplication(DispTransContext context, Bundle data) {
		// 何もしない
	}

	@Override
	public void displayTenKey(DispTransContext context) {

		Log.d(TAG, "displayTenKey");

		//	tenkeyが呼ばれたのでMachineErrorの画面のClose
		context.setState(CloseTransState.getInstance());

		//	1秒後にクローズ要求を送る
        Runnable timerTask = new Runnable() {

            @Override
            public void run() {

                // Runs when the UtilTimer fires, by which time the context has already been
                // switched to CloseTransState. The message carries only the action code.
                Message cu_msg = new Message();
                cu_msg.what = ParamDefinition.DISPTRANS_ACTION_REQUEST_CLOSE_TO_SCS;
                context.syncAction(cu_msg);
            }
        };

        // 1000L is the one-second delay and the string labels the timer. A new timer is created
        // for each ten key event.
        new UtilTimer(timerTask, 1000L, "RequestCloseToScsTimer").start();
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

	    Log.d(TAG, "displayRemoteSupportApp");
        // Opening the remote support app also leaves through ForceCloseTransState.
        context.setState(ForceCloseTransState.getInstance());
	}
}
