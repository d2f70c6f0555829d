/*
 * State reached after the launcher for closing StateInfo has been started; it waits for the
 * app-monitoring result and picks the target. HOME and function key request the HOME screen and a
 * close with a wait of 500. The Cheetah result requests changeCheetahApp and a close with a wait
 * of 0. Each of these returns to StateWaitingAppChange, while the legacy result moves to
 * StateChangingLegacyApp, whose entry performs the switch. Window events just return to waiting,
 * and startAppChange or a legacy-finish event here is ignored.
 */
package jp.co.velralio.advop.stateinfo.app.display.appchange.state;

import android.util.Log;

/*
 * 前処理状態
 *
 * アプリ監視結果に応じてホーム・レガシー・Cheetahアプリへの切替を行う
 * レガシー切り替え : レガシー切替中状態に遷移する
 * それ以外 : アプリ変更待ち状態に遷移する
 */

public class StatePreparingAppChange implements State {

    private static StatePreparingAppChange instance = null;
    private static final String TAG = "StateInfo:" + AppChangeStateManager.STATE
            + StatePreparingAppChange.class.getSimpleName();

    public static StatePreparingAppChange getInstance() {
        if (instance == null) {
            instance = new StatePreparingAppChange();
        }
        return instance;
    }

    private StatePreparingAppChange() {

    }

    @Override
    public String getStateName() {
        return StatePreparingAppChange.class.getSimpleName();
    }

    @Override
    public void entry(AppChangeStateManager stateManager) {
        // Do Nothing
    }

    @Override
    public void exit(AppChangeStateManager stateManager) {
        // Do Nothing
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
        // The state is switched before listeners are notified, so if a listener raises an event
        // during the callback, the waiting state handles it.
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
        Log.d(TAG, "actionHomeDisplay_stateInfoPreClose_LegacyAppChange");
        // No listener call here: StateChangingLegacyApp.entry issues changeLegacy once that state
        // is current.
        stateManager.setState(StateChangingLegacyApp.getInstance());
    }

    @Override
    public void actionHomeDisplay_stateInfoPreClose_CheetahAppChange(
            AppChangeStateManager stateManager) {
        Log.d(TAG, "actionHomeDisplay_stateInfoPreClose_CheetahAppChange");
        stateManager.setState(StateWaitingAppChange.getInstance());
        stateManager.getAppChangeStateActionListener().changeCheetahApp();
        // A wait of 0 closes without delay, unlike the 500 used for HOME and the function key.
        stateManager.getAppChangeStateActionListener().closeSystemState(0);
    }

    /*
     * 3.Legacy完了イベント
     */
    @Override
    public void finishLegacyChange(AppChangeStateManager stateManager) {
        // Do Nothing
    }

    /*
     * 4.システムメニューウィンドウクローズイベント
     */
    @Override
    public void closedWindow(AppChangeStateManager stateManager) {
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
