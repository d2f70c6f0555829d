/*
 * Singleton state that covers a tab switch while it is in progress. The caller stores the target
 * tab with setTabKind before entering, because entry reads it to pick a per-tab timeout on a
 * daemon Timer. That timer, or an earlier finishedTabTrans, moves the context to OpenState, and
 * exit cancels whatever timeout is still pending. Home or function key, logout start or success,
 * service mode and remote support go to ForceCloseTransState. The status monitor key and ten-key
 * display go to CloseTransState, system reset goes to SystemResetTransState, and a status-monitor
 * reset goes to StatusMonitorResetTransState. Back-key presses sound a reject buzzer, and most
 * other events are ignored.
 */
package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.velralio.advop.stateinfo.app.BackKey;
import jp.co.velralio.advop.stateinfo.app.display.appchange.state.AppChangeStateManager;
import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;
import jp.co.velralio.advop.stateinfo.common.UtilTimer;

/**
 * 画面遷移Tab切替状態クラス
 */
public class TabTransState implements State {

    private static final String TAG = "StateInfo:State:" + TabTransState.class.getSimpleName();

    /**
     * Lazily created single instance; tabKind and dispTransTimer persist on it between stays.
     */
    private static TabTransState instance = null;

    /**
     * Target tab of the current switch. It is set through setTabKind and read by entry and by the
     * timer task's log.
     */
    private String tabKind;

    /**
     * Timer for the current stay's timeout, or null after exit.
     */
    private Timer dispTransTimer;

    // タブにより設定値が違う
    private static final int TIMEOUT_STATE = 1000;       // システム状態
    private static final int TIMEOUT_JOB = 1000;         // ジョブ状態
    /**
     * The history and supply tabs get 2000 ms, twice the 1000 ms of the state and job tabs.
     */
    private static final int TIMEOUT_HISTORY = 2000;     // ジョブ履歴
    private static final int TIMEOUT_MAINTENANCE = 2000; // サプライ品情報

    /**
     * インスタンスを取得する
     *
     * @return 取得結果
     */
    public static TabTransState getInstance() {
        if (instance == null) {
            instance = new TabTransState();
        }
        return instance;
    }

    private TabTransState() {
    }

    /**
     * 遷移中のタブ種別を設定する
     *
     * @param tabKind タブ種別
     */
    public void setTabKind(String tabKind) {
        // Writes through the static instance, which is the only object of this class, so it is the
        // same object as this.
        instance.tabKind = tabKind;
        Log.d(TAG, "tabKind = " + tabKind);
    }

    @Override
    public String getStateName() {
        return TabTransState.class.getSimpleName();
    }

    @Override
    public void entry(DispTransContext context) {
        DispTransContext.debugLog(TAG, "entry");
        Log.d(TAG, "entry. tabKind = " + tabKind);
        // Inputs are locked before the timer starts, and display changes from system reset are
        // then allowed.
        context.disableOnlyStatusMonitorkey();
        context.disableStateInfoAppButton();
        // Uses the tabKind field as it is at entry. If setTabKind was not called for this switch,
        // the previous switch's tab is used.
        startTabTransTimer(context, tabKind);
        context.setCanChangeDispFromSystemReset(true);
    }

    @Override
    public void exit(DispTransContext context) {
        // Discards the pending timeout so it does not fire for a stay that has ended.
        cancelTabTransTimer();
    }

    @Override
    public void pushedStatusMonitorKey(DispTransContext context) {
        Log.d(TAG, "pushedStatusMonitorKey");
        // Pressing the status monitor key during a switch abandons it and goes to CloseTransState.
        context.setState(CloseTransState.getInstance());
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
        return;
    }

    @Override
    public void receivedWindowClose(DispTransContext context) {
        Log.d(TAG, "receivedWindowClose");
        context.startAppChange();
        // The state is left unchanged; both the context and the AppChangeStateManager singleton
        // start an app change.
        AppChangeStateManager.getInstance(context.getContext()).startAppChange();
    }

    @Override
    public void receiveMachineErrorWindowOpen(DispTransContext context, int windowClass) {
        return;
    }

    @Override
    public void receiveMachineErrorWindowClose(DispTransContext context, int windowClass) {
        return;
    }

    @Override
    public void closedWindow(DispTransContext context) {
        Log.d(TAG, "closedWindow");
        // Switching through setState runs exit, so the tab timeout is cancelled.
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
        Log.d(TAG, "forceTransition");
        // The state does not change here; only a close request is issued as an action.
        context.action(ParamDefinition.DISPTRANS_ACTION_REQUEST_CLOSE_TO_SCS);
    }

    @Override
    public void logoutSuccess(DispTransContext context) {
        Log.d(TAG, "logoutSuccess");
        // The state switches first, so the black-out action is issued after ForceCloseTransState
        // has been entered.
        context.setState(ForceCloseTransState.getInstance());
        context.action(ParamDefinition.DISPTRANS_ACTION_SHOW_BLACK_OUT);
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
        Log.d(TAG, "finishedTabTrans");
        // The finished tab's kind goes to the context, not to this state's own tabKind field.
        context.setTabKind(tabKind);

        // Example: "supply_info" enables the back key, and "job_state" disables it. While in this
        // state, back presses are still rejected by receiveBackKeyPressed.
        if (tabKind.equals("supply_info")) {
            BackKey.getInstance(context.getContext()).setEnabled(true);
        } else {
            BackKey.getInstance(context.getContext()).setEnabled(false);
        }

        // Reaching OpenState here runs exit, which cancels the timeout, so a switch that finishes
        // in time does not get a second transition from the timer.
        context.setState(OpenState.getInstance());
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

    private void startTabTransTimer(final DispTransContext context, String tabKind) {
        // DispTransTimerが起動していたら再起動
        if (dispTransTimer != null) {
            // Any timer left over from an earlier stay is cancelled before a new one replaces it.
            dispTransTimer.cancel();
        }
        // true makes the timer thread a daemon, so it does not keep the process alive.
        dispTransTimer = new Timer(true);
        // Fallback for any tab kind not matched below, including null, because each comparison
        // puts the literal first. Such a tab reaches OpenState after 1 ms.
        int timeout = 1;

        // タブ毎にタイムアウトを変える
        if ("sys_state".equals(tabKind)) {
            timeout = TIMEOUT_STATE;
        } else if ("job_state".equals(tabKind)) {
            timeout = TIMEOUT_JOB;
        } else if ("job_history".equals(tabKind)) {
            timeout = TIMEOUT_HISTORY;
        } else if ("supply_info".equals(tabKind)) {
            timeout = TIMEOUT_MAINTENANCE;
        }
        Log.d(TAG, "startTabTransTimer, tabKind = " + tabKind + ", timeout = " + timeout);
        // Example: "job_history" selects TIMEOUT_HISTORY, so DispTabTransTimer runs 2000 ms after
        // entry unless exit cancels it first.
        dispTransTimer.schedule(new DispTabTransTimer(context), timeout);
    }

    // DispTabTransTimerをキャンセルする
    private void cancelTabTransTimer() {
        Log.d(TAG, "cancelTabTransTimer");
        if (dispTransTimer != null) {
            dispTransTimer.cancel();
            dispTransTimer = null;
        }
    }

    private void timeOutDispTrans(DispTransContext context) {
        Log.d(TAG, "timeOutDispTrans");
        // The timeout goes to the same target as finishedTabTrans, but it sets neither the
        // context's tab kind nor the back-key setting.
        context.setState(OpenState.getInstance());
    }

    @Override
    public void readyToDisplayLegacyAppErrorWindow(DispTransContext context) {
        return;
    }

    @Override
    public void displaySP(DispTransContext context) {
        Log.d(TAG, "displaySP");
        context.setState(ForceCloseTransState.getInstance());
    }

    @Override
    public void systemReset(DispTransContext context) {
        Log.d(TAG, "systemReset");
        // A system reset during a switch goes to SystemResetTransState, whose entry enables the
        // system buttons again.
        context.setState(SystemResetTransState.getInstance());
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
        // The back key is rejected with a buzzer; the state and the switch are unaffected.
        Buzzer.onBuzzer(Buzzer.KEY_REJECT);
    }

    @Override
    public void notifyLogoutStart(DispTransContext context) {
        Log.d(TAG, "notifyLogoutStart");
        context.setState(ForceCloseTransState.getInstance());
        // As in logoutSuccess, the black-out action follows the switch to ForceCloseTransState.
        context.action(ParamDefinition.DISPTRANS_ACTION_SHOW_BLACK_OUT);
    }

    @Override
    public void logoutFailure(DispTransContext context) {
        return;
    }

    @Override
    public void finishActiviy(DispTransContext context) {
        return;
    }

    /**
     * システムステータスモニター停止イベント
     *
     * @param context State コンテキストクラス
     */
    @Override
    public void statusMonitorResetInfo(DispTransContext context) {
        Log.d(TAG, "statusMonitorResetInfo");
        // Entering StatusMonitorResetTransState runs exit here first, so the tab timeout is
        // cancelled and replaced by that state's 3000 ms timeout.
        context.setState(StatusMonitorResetTransState.getInstance());
    }

    @Override
    public void updateLatestApplication(DispTransContext context, Bundle bundle) {
        return;
    }

    /**
     * テンキーイベント
     *
     * @param context State コンテキストクラス
     */
    @Override
    public void displayTenKey(final DispTransContext context) {
        Log.d(TAG, "displayTenKey");
        // CloseTransState に遷移させる。
        context.setState(CloseTransState.getInstance());
        // 1秒後の単発タイマーで強制遷移を要求する
        new UtilTimer(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = ParamDefinition.DISPTRANS_ACTION_REQUEST_CLOSE_TO_SCS;
                // This runs on the UtilTimer 1000 ms after displayTenKey returns. No state is
                // checked, so the close request is sent even if the state has changed since.
                context.syncAction(message);
            }
        },1000L,"RequestCloseToScsTimer").start();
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
        Log.d(TAG, "displayRemoteSupportApp");
        // Launching the remote support app abandons the switch through ForceCloseTransState, like
        // the home key.
        context.setState(ForceCloseTransState.getInstance());
    }

    /* タイマータスククラス */
    class DispTabTransTimer extends TimerTask {

        /**
         * Context captured when startTabTransTimer schedules the task; the timeout transitions
         * this context.
         */
        private DispTransContext context;

        /**
         * コンストラクタ
         *
         * @param context State コンテキストクラス
         */
        public DispTabTransTimer(DispTransContext context) {
            this.context = context;
        }

        /**
         * タイマーのタイムアウト
         *
         */
        @Override
        public void run() {
            Log.d(TAG, "DispTabTransTimer timeout. tab:" + instance.tabKind);
            // Runs on the daemon timer thread and hands off to the outer singleton's
            // timeOutDispTrans, which switches to OpenState.
            timeOutDispTrans(context);
        }
    }
}
