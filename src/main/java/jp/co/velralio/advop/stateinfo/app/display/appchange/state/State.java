package jp.co.velralio.advop.stateinfo.app.display.appchange.state;

/*
 * StateInfo アプリ切替状態
 * アプリ監視イベントごとの処理を担う。
 */
public interface State {

    /**
     * Used only in the log line that setState writes.
     */
    abstract String getStateName();

    /**
     * Called by setState after this state becomes current. It may fire listener calls or start
     * timers.
     */
    abstract void entry(AppChangeStateManager stateManager);

    /**
     * Called by setState before the next state is stored. It must undo whatever entry started,
     * such as a timer.
     */
    abstract void exit(AppChangeStateManager stateManager);

    /*
     * 1.アプリ監視イベント
     */
    /**
     * アプリ変更を開始する
     *
     * @param stateManager 状態管理
     */
    abstract void startAppChange(AppChangeStateManager stateManager);

    /*
     * 2.アプリ監視結果
     */
    /**
     * ホームに遷移した時の処理を行う
     *
     * @param stateManager 状態管理
     */
    abstract void actionHomeDisplay_home(AppChangeStateManager stateManager);

    /**
     * 機能キーが押下された時の処理を行う
     *
     * @param stateManager 状態管理
     */
    abstract void actionHomeDisplay_functionKey(AppChangeStateManager stateManager);

    /**
     * レガシーアプリへの切替処理を行う
     *
     * @param stateManager 状態管理
     */
    abstract void actionHomeDisplay_stateInfoPreClose_LegacyAppChange(
            AppChangeStateManager stateManager);

    /**
     * Cheetahアプリへの切替処理を行う
     *
     * @param stateManager 状態管理
     */
    abstract void actionHomeDisplay_stateInfoPreClose_CheetahAppChange(
            AppChangeStateManager stateManager);

    /*
     * 3.Legacy完了イベント
     */
    /**
     * レガシーアプリへの切替完了時の処理を行う
     *
     * @param stateManager 状態管理
     */
    abstract void finishLegacyChange(AppChangeStateManager stateManager);

    /*
     * 4.システムメニューウィンドウクローズイベント
     */
    abstract void closedWindow(AppChangeStateManager stateManager);

    /*
     * 5.システムメニューウィンドウオープンイベント
     */
    abstract void receivedWindowOpen(AppChangeStateManager stateManager);
}
