/*
 * State entered when a legacy-app switch is requested: its entry asks listeners to switch to the
 * legacy app and arms a fallback timer, and its exit stops that timer. Any of these returns the
 * machine to StateWaitingAppChange: a legacy-finish event (from outside or from the timer), a HOME
 * or function-key result, or a window event. HOME and function key also request the HOME screen
 * and a close with a wait of 500.
 */
package jp.co.velralio.advop.stateinfo.app.display.appchange.state;

import android.util.Log;

import jp.co.velralio.advop.stateinfo.common.UtilTimer;

/*
 * Legacyをアクティブにする処理を行う
 * 切替完了・HOME/機能キー・ウィンドウイベントのいずれかでアプリ変更待ち状態に遷移
 */

public class StateChangingLegacyApp implements State {
    /**
     * Reassigned on each entry; exit stops whichever timer was created last.
     */
    UtilTimer changingLegacyAppTimer;
    private static StateChangingLegacyApp instance = null;
    private static final String TAG = "StateInfo:" + AppChangeStateManager.STATE
            + StateChangingLegacyApp.class.getSimpleName();

    public static StateChangingLegacyApp getInstance() {
        if (instance == null) {
            instance = new StateChangingLegacyApp();
        }
        return instance;
    }

    private StateChangingLegacyApp() {
    }

    @Override
    public String getStateName() {
        return StateChangingLegacyApp.class.getSimpleName();
    }

    @Override
    public void entry(final AppChangeStateManager stateManager) {
        stateManager.getAppChangeStateActionListener().changeLegacy();
        /*
         * レガシー切替完了イベントが発生しない場合に備え、
         * 一定時間後に切替完了処理を行う
         */
        changingLegacyAppTimer = new UtilTimer(new Runnable() {
            @Override
            public void run() {
                stateManager.finishLegacyChange();
            }
        }, 500L, "changingLegacyAppTimer");
        changingLegacyAppTimer.start();
    }

    @Override
    public void exit(AppChangeStateManager stateManager) {
        // Null only if exit runs before this state has ever been entered.
        if(changingLegacyAppTimer != null){
            changingLegacyAppTimer.stop();
        }
    }

    /*
     * 1.アプリ監視イベント
     */
    @Override
    public void startAppChange(AppChangeStateManager stateManager) {
        // Do Nothing
    }

    /*
     * 2.アプリ監視結果
     */
    @Override
    public void actionHomeDisplay_home(AppChangeStateManager stateManager) {
        Log.d(TAG, "actionHomeDisplay_home");
        // setState runs this state's exit first, so the fallback timer is stopped before listeners
        // are told to go HOME and to close StateInfo with 500 as the wait.
        stateManager.setState(StateWaitingAppChange.getInstance());
        stateManager.getAppChangeStateActionListener().changeHome();
        stateManager.getAppChangeStateActionListener().closeSystemState(500);
    }

    @Override
    public void actionHomeDisplay_functionKey(AppChangeStateManager stateManager) {
        Log.d(TAG, "actionHomeDisplay_functionKey");
        stateManager.setState(StateWaitingAppChange.getInstance());
        stateManager.getAppChangeStateActionListener().changeHome();
        stateManager.getAppChangeStateActionListener().closeSystemState(500);
    }

    @Override
    public void actionHomeDisplay_stateInfoPreClose_LegacyAppChange(
            AppChangeStateManager stateManager) {
        // Do Nothing
    }

    @Override
    public void actionHomeDisplay_stateInfoPreClose_CheetahAppChange(
            AppChangeStateManager stateManager) {
        // Do Nothing
    }

    /*
     * 3.Legacy完了イベント
     */
    @Override
    public void finishLegacyChange(AppChangeStateManager stateManager) {
        Log.d(TAG, "finishLegacyChange");
        stateManager.setState(StateWaitingAppChange.getInstance());
        // A finished legacy switch closes StateInfo with a wait of 0, unlike the 500 used after
        // HOME or the function key.
        stateManager.getAppChangeStateActionListener()
                .closeSystemState(0);
    }

    /*
     * 4.システムメニューウィンドウクローズイベント
     */
    @Override
    public void closedWindow(AppChangeStateManager stateManager) {
        // Window events only reset the state; no listener action is issued.
        stateManager.setState(StateWaitingAppChange.getInstance());
    }

    /*
     * 5.システムメニューウィンドウオープンイベント
     */
    @Override
    public void receivedWindowOpen(AppChangeStateManager stateManager) {
        stateManager.setState(StateWaitingAppChange.getInstance());
    }
}
