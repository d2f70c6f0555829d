/*
 * Final state of the cycle, reached from StateStarting when a display event arrives. It ignores
 * start and display events and leaves only on a close event, which returns the manager to
 * StateWaiting. It keeps no fields of its own, so the one shared instance serves every manager.
 */
package jp.co.velralio.advop.stateinfo.app.transparentactivity.state;

import android.util.Log;

/**
 * StateDisplayingクラス.
 */
public class StateDisplaying implements State {

    private static final String TAG = "StateInfo:" + ActivityTransStateManager.STATE + StateDisplaying.class.getSimpleName();

    /**
     * Created lazily on the first getInstance call and reused afterwards; the manager compares no
     * state objects, and only the reference is swapped.
     */
    private static StateDisplaying instance = null;

    /**
     * StateDisplayingクラスのインスタンスを取得する.
     *
     * @return StateDisplayingクラス
     */
    public static StateDisplaying getInstance() {
        if (instance == null) {
            instance = new StateDisplaying();
        }

        return instance;
    }

    /**
     * 外部からのインスタンスを許可しないためprivateにしている.
     */
    private StateDisplaying() {
        // 何もしない
    }

    /**
     * 状態名を取得する.
     *
     * @return 状態名
     */
    @Override
    public String getStateName() {
        // Returns the simple class name, "StateDisplaying", which the manager prints in its
        // setState log.
        return StateDisplaying.class.getSimpleName();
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
        // 何もしない
    }

    @Override
    public void closeTransparentActivity(ActivityTransStateManager stateManager) {

        // Close is the only exit from this state. setState runs this state's exit and then
        // StateWaiting's entry, after which a new start event can begin the cycle again.
        Log.d(TAG, "closeTransparentActivity");
        // Waiting状態へ遷移
        stateManager.setState(StateWaiting.getInstance());
    }
}
