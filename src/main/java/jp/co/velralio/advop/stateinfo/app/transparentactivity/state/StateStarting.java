/*
 * Middle state of the cycle, entered from StateWaiting on a start event. It ignores start and
 * close events, so a close that arrives before display leaves the machine in this state. A display
 * event moves the manager on to StateDisplaying. The single lazily created instance keeps no data.
 */
package jp.co.velralio.advop.stateinfo.app.transparentactivity.state;

import android.util.Log;

/**
 * StateStartingクラス.
 */
public class StateStarting implements State {

    private static final String TAG = "StateInfo:" + ActivityTransStateManager.STATE + StateStarting.class.getSimpleName();

    /**
     * Shared instance created on the first getInstance call; the manager holds a reference to it
     * between transitions.
     */
    private static StateStarting instance = null;

    /**
     * StateStartingクラスのインスタンスを取得する.
     *
     * @return StateStartingクラス
     */
    public static StateStarting getInstance() {
        if (instance == null) {
            instance = new StateStarting();
        }

        return instance;
    }

    /**
     * 外部からのインスタンスを許可しないためprivateにしている.
     */
    private StateStarting() {
        // 何もしない
    }

    /**
     * 状態名を取得する.
     *
     * @return 状態名
     */
    @Override
    public String getStateName() {
        // Returns the simple class name "StateStarting", which getStateName on the manager passes
        // back to callers.
        return StateStarting.class.getSimpleName();
    }

    @Override
    public void entry(ActivityTransStateManager stateManager) {
        // 何もしない
    }

    @Override
    public void exit(ActivityTransStateManager stateManager) {
        // 何もしない
    }

    @Override
    public void startTransparentActivity(ActivityTransStateManager stateManager) {
        // 何もしない
    }

    @Override
    public void displayTransparentActivity(ActivityTransStateManager stateManager) {
        // This is the only way out of this state. The call goes through setState, so this state's
        // exit runs before StateDisplaying's entry.
        Log.d(TAG, "displayTransparentActivity");
        // Displaying状態へ遷移
        stateManager.setState(StateDisplaying.getInstance());
    }

    @Override
    public void closeTransparentActivity(ActivityTransStateManager stateManager) {
        // 何もしない
    }
}
