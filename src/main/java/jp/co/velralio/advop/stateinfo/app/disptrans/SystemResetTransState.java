/*
 * Singleton state for the display-transition machine during a system reset. On entry it enables
 * the system and state-info app buttons, disables the stop key, and allows display changes from
 * system reset. A window-open notice goes to OpenState, a completed window close goes to
 * CloseState, and a machine-error button press goes to MachineErrorTransState. Window-close,
 * machine-error-close, reset-fix and latest-application events are turned into context actions
 * while the state stays put. All other events are ignored. It keeps no per-stay fields, so exit
 * has nothing to undo.
 */
package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.app.StateInfoService;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;

/**
 * 画面遷移システムリセット状態クラス
 */
public class SystemResetTransState implements State {

    private static final String TAG = "StateInfo:State:" + SystemResetTransState.class.getSimpleName();

    /**
     * Lazily created single instance. It holds no mutable fields, so sharing it across stays
     * carries no state between them.
     */
    private static SystemResetTransState instance = null;

    /**
     * インスタンスを取得する
     *
     * @return 取得結果
     */
    public synchronized static SystemResetTransState getInstance() {
        if (instance == null) {
            instance = new SystemResetTransState();
        }
        return instance;
    }

    private SystemResetTransState() {
    }

    @Override
    public String getStateName() {
        return SystemResetTransState.class.getSimpleName();
    }

    @Override
    public void entry(DispTransContext context) {
        DispTransContext.debugLog(TAG, "entry");
        // Unlike StatusMonitorResetTransState, the buttons are enabled here, and only the stop key
        // is disabled.
        context.enableSystemButton();
        context.enableStateInfoAppButton();
        context.disableStopKey();
        context.setCanChangeDispFromSystemReset(true);
    }

    @Override
    public void exit(DispTransContext context) {
        return;
    }

    @Override
    public void pushedStatusMonitorKey(DispTransContext context) {
        return;
    }

    @Override
    public void rejectStatusMonitorKey(DispTransContext context) {
        return;
    }

    @Override
    public void retryStatusMonitorKey(DispTransContext context) {
        return;
    }

    @Override
    public void receivedWindowOpen(DispTransContext context, String windowClass) {
        Log.d(TAG, "receivedWindowOpen");
        context.setTabKind(windowClass);

        // A window-open notice ends the reset stay: the notice's tab kind is stored on the
        // context, and then the state switches to OpenState.
        context.setState(OpenState.getInstance());
    }

    @Override
    public void receivedWindowClose(DispTransContext context) {
        Log.i(TAG, "receivedWindowClose");
        // The buttons enabled on entry are turned off before the close request. The state stays as
        // it is until closedWindow moves it to CloseState.
        context.disableSystemButton();
        context.disableStateInfoAppButton();
        Message message = new Message();
        message.what = ParamDefinition.DISPTRANS_ACTION_CLOSE_SYSTEM_STATE;
        message.arg1 = 0;
        message.arg2 = 500;
        // This path goes through syncAction with a Message. Its arg1 and arg2 are filled in first,
        // so the receiver gets 0 and 500 with the request.
        context.syncAction(message);
    }

    @Override
    public void receiveMachineErrorWindowOpen(DispTransContext context, int windowClass) {
        return;
    }

    @Override
    public void receiveMachineErrorWindowClose(DispTransContext context, int windowClass) {
        Log.i(TAG, "receiveMachineErrorWindowClose");
        // The window class is passed as the first int argument and 0 as the second, with no state
        // change. Open notices for these windows are ignored by the handler above.
        context.action(ParamDefinition.DISPTRANS_ACTION_UPDATE_ERROR_WINDOW_LIST, windowClass, 0);
    }

    @Override
    public void closedWindow(DispTransContext context) {
        Log.i(TAG, "closedWindow");
        context.setState(CloseState.getInstance());
    }

    @Override
    public void closedMachineErrorWindow(DispTransContext context) {
        Log.i(TAG, "closedMachineErrorWindow");
        context.action(ParamDefinition.DISPTRANS_ACTION_REMOVE_MACHINE_ERROR_WINDOW);
    }

    @Override
    public void pushedLegacyAppliErrorButton(DispTransContext context) {
        return;
    }

    @Override
    public void pushedCheetahAppliErrorButton(DispTransContext context) {
        return;
    }

    @Override
    public void pushedMachineErrorButton(DispTransContext context, String tabKind) {
        Log.i(TAG, "pushedMachineErrorButton");
        // The change notice is sent with the tab kind and true while this state is still current,
        // and only then does the state switch to MachineErrorTransState.
        StateInfoService.sendChangeStateInfo(context.getContext(), tabKind, true);
        context.setState(MachineErrorTransState.getInstance());
    }

    @Override
    public void actionHomeDisplay_home(DispTransContext context) {
        return;
    }

    @Override
    public void actionHomeDisplay_functionKey(DispTransContext context) {
        return;
    }

    @Override
    public void forceTransition(DispTransContext context) {
        return;
    }

    @Override
    public void logoutSuccess(DispTransContext context) {
        return;
    }

    @Override
    public void opOwnerReqEndSuccess(DispTransContext context) {
        return;
    }

    @Override
    public void opOwnerReqEndFali(DispTransContext context) {
        return;
    }

    @Override
    public void pushedTab(DispTransContext context, String tabKind) {
        return;
    }

    @Override
    public void finishedTabTrans(DispTransContext context, String tabKind) {
        return;
    }

    @Override
    public void openDialog(DispTransContext context) {
        return;
    }

    @Override
    public void closeDialog(DispTransContext context) {
        return;
    }

    @Override
    public void legacyAppLaunched(DispTransContext context) {
        return;
    }

    @Override
    public void readyToDisplayLegacyAppErrorWindow(DispTransContext context) {
        return;
    }

    @Override
    public void displaySP(DispTransContext context) {
        return;
    }

    @Override
    public void systemReset(DispTransContext context) {
        return;
    }

    @Override
    public void systemResetFix(DispTransContext context) {
        Log.i(TAG, "systemResetFix");
        Message message = new Message();
        message.what = ParamDefinition.DISPTRANS_ACTION_REQUEST_CLOSE_TO_SCS;
        // The close request is issued synchronously before the wait below.
        context.syncAction(message);
        try {
            // This holds the caller's thread for 500 ms after the request. An interrupt ends the
            // wait early, and the exception is only printed.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void timeUpAutoCloseTimer(DispTransContext context) {
        return;
    }

    @Override
    public void receiveBackKeyPressed(DispTransContext context) {
        return;
    }

    @Override
    public void notifyLogoutStart(DispTransContext context) {
        return;
    }

    @Override
    public void logoutFailure(DispTransContext context) {
        return;
    }

    @Override
    public void finishActiviy(DispTransContext context) {
        return;
    }

    @Override
    public void statusMonitorResetInfo(DispTransContext context) {
        return;
    }

    @Override
    public void updateLatestApplication(DispTransContext context, Bundle bundle) {
        Log.i(TAG, "updateLatestApplication");
        // The bundle is forwarded unchanged, as in StatusMonitorResetTransState.
        context.action(ParamDefinition.DISPTRANS_ACTION_UPDATE_LATEST_APPLICATION, bundle);
    }

    @Override
    public void displayTenKey(DispTransContext context) {
        return;
    }

    @Override
    public void powerModeLow(DispTransContext context) {
        return;
    }

    @Override
    public void startAppChange(DispTransContext context) {
        return;
    }

    @Override
    public void displayRemoteSupportApp(DispTransContext context) {
        return;
    }

}
