package jp.co.velralio.advop.stateinfo.app.transparentactivity.state;

/**
 * A/C透明Activityの状態.
 */
public interface State {

    /**
     * 状態の名前を取得する.
     * @return 状態名
     */
    String getStateName();

    /**
     * entry.
     * @param stateManager A/C透明Activity状態管理クラス
     */
    void entry(ActivityTransStateManager stateManager);

    /**
     * exit.
     * @param stateManager A/C透明Activity状態管理クラス
     */
    void exit(ActivityTransStateManager stateManager);

    /**
     * startTransparentActivity.
     * @param stateManager A/C透明Activity状態管理クラス
     */
    void startTransparentActivity(ActivityTransStateManager stateManager);

    /**
     * displayTransparentActivity.
     * @param stateManager A/C透明Activity状態管理クラス
     */
    void displayTransparentActivity(ActivityTransStateManager stateManager);

    /**
     * closeTransparentActivity.
     * @param stateManager A/C透明Activity状態管理クラス
     */
    void closeTransparentActivity(ActivityTransStateManager stateManager);
}
