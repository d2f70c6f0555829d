/*
 * Singleton state that holds the display-transition machine while the status monitor is being
 * reset. On entry it disables the system button, the state-info app button and the stop key, and
 * arms a one-shot 3000 ms timer that moves the context to OpenState if nothing has moved it first.
 * A window-open notice goes to OpenState at once, and a completed window close goes to CloseState.
 * A window-close notice starts an app change without leaving this state, and back-key presses and
 * latest-application updates are forwarded to the context as actions. Every other event is
 * ignored, and exit cancels the timer and disarms its flag.
 */
package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.os.Bundle;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.velralio.advop.stateinfo.app.display.appchange.state.AppChangeStateManager;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;

/**
 * 画面遷移ステータスモニターリセット状態クラス
 */
public class StatusMonitorResetTransState implements State {

    private static final String TAG = "StateInfo:State:" + StatusMonitorResetTransState.class.getSimpleName();

    /**
     * Lazily created single instance, so the timer fields below are shared by every stay in this
     * state.
     */
    private static StatusMonitorResetTransState instance = null;

    private Timer closeRequestWaitTimer;

    /**
     * True only between entry and exit; the timer task reads it under the context lock to decide
     * whether its timeout still applies.
     */
    private boolean closeRequestWaitTimerFlag = false;

    /**
     * Delay from entry to the timer task's run.
     */
    private static final long CLOSE_REQUEST_WAIT_TIMER_TIMEOUT = 3000; // 3000mSec

    /**
     * インスタンスを取得する
     *
     * @return 取得結果
     */
    public synchronized static StatusMonitorResetTransState getInstance() {
        // Because getInstance is synchronized on the class, concurrent first calls get the same
        // object.
        if (instance == null) {
            instance = new StatusMonitorResetTransState();
        }
        return instance;
    }

    private StatusMonitorResetTransState() {
    }

    /**
     * タイマータスククラス
     */
    class CloseRequestWaitTimerTask extends TimerTask {

        /**
         * Context captured when entry schedules the task; the task both locks on it and
         * transitions it.
         */
        private DispTransContext context;

        /**
         * コンストラクタ
         *
         * @param context State コンテキストクラス
         */
        CloseRequestWaitTimerTask(DispTransContext context) {
            this.context = context;
        }

        /**
         * クローズ要求待ちタイマーのタイムアウト
         */
        @Override
        public void run() {
            Log.d(TAG, "CloseRequestWait timeout");
            // Checked at fire time rather than schedule time, because cancel does not stop a run
            // that is already in progress.
            // Entry and exit run inside the context's synchronized setState, so the check and the
            // transition hold the same lock as they do.
            synchronized (context) {
                if (closeRequestWaitTimerFlag) {
                    // Example: if the state is entered and no window-open, closedWindow or other
                    // transition happens within 3000 ms, this moves the context to OpenState.
                    context.setState(OpenState.getInstance());
                }
            }
        }
    }

    @Override
    public String getStateName() {
        return StatusMonitorResetTransState.class.getSimpleName();
    }

    @Override
    public void entry(DispTransContext context) {
        DispTransContext.debugLog(TAG, "entry");
        // These inputs stay disabled for the whole stay, and exit does not re-enable them, so the
        // next state's entry decides their setting.
        context.disableSystemButton();
        context.disableStateInfoAppButton();
        context.disableStopKey();
        // Each entry gets a fresh Timer, and exit cancels and nulls it, so each stay owns exactly
        // one pending timeout.
        closeRequestWaitTimer = new Timer();
        closeRequestWaitTimer.schedule(new CloseRequestWaitTimerTask(context), CLOSE_REQUEST_WAIT_TIMER_TIMEOUT);
        // The task cannot read the flag until 3000 ms have passed, so setting it after schedule
        // still arms it in time.
        closeRequestWaitTimerFlag = true;
        context.setCanChangeDispFromSystemReset(true);
    }

    @Override
    public void exit(DispTransContext context) {
        // The null check lets exit run even if no timer was created, and it makes a second exit
        // harmless.
        if (closeRequestWaitTimer != null) {
            closeRequestWaitTimer.cancel();
            closeRequestWaitTimer = null;
        }
        // Any task that runs after this point finds the flag false and skips its transition.
        closeRequestWaitTimerFlag = false;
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
        // The tab kind from the notice is stored on the context before the switch to OpenState.
        context.setTabKind(windowClass);

        context.setState(OpenState.getInstance());
    }

    @Override
    public void receivedWindowClose(DispTransContext context) {
        Log.d(TAG, "receivedWindowClose");
        // The state does not change here, and the timer keeps running. The context and the
        // AppChangeStateManager singleton are both told to start an app change.
        context.startAppChange();
        AppChangeStateManager.getInstance(context.getContext()).startAppChange();
    }

    @Override
    public void receiveMachineErrorWindowOpen(DispTransContext context, int wndowClass) {
        return;
    }

    @Override
    public void receiveMachineErrorWindowClose(DispTransContext context, int windowClass) {
        return;
    }

    @Override
    public void closedWindow(DispTransContext context) {
        Log.d(TAG, "closedWindow");
        // Leaving through setState runs exit, which cancels the pending timeout.
        context.setState(CloseState.getInstance());
    }

    @Override
    public void closedMachineErrorWindow(DispTransContext context) {
        return;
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
        return;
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
        return;
    }

    @Override
    public void timeUpAutoCloseTimer(DispTransContext context) {
        return;
    }

    @Override
    public void receiveBackKeyPressed(DispTransContext context) {
        // The back key is forwarded as a context action instead of changing state.
        context.action(ParamDefinition.DISPTRANS_ACTION_TAB_BACKKEY_PRESSED);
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
        Log.d(TAG, "updateLatestApplication");
        // The bundle is passed to the action unchanged.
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
