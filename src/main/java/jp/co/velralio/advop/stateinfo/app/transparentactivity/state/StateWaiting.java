/*
 * Initial and resting state: the manager starts here and returns here after a close from
 * StateDisplaying. It acts only on a start event, moving to StateStarting, and ignores display and
 * close. Like the other states it holds no data, so one lazily created instance is shared.
 */
package jp.co.velralio.advop.stateinfo.app.transparentactivity.state;

import android.util.Log;

/**
 * StateWaitingクラス.
 */
public class StateWaiting implements State {

    private static final String TAG = "StateInfo:" + ActivityTransStateManager.STATE + StateWaiting.class.getSimpleName();

    /**
     * The manager's constructor calls getInstance, so this instance is created no later than the
     * first manager.
     */
    private static StateWaiting instance = null;

    /**
     * StateWaitingクラスのインスタンスを取得する.
     *
     * @return StateWaitingクラス
     */
    public static StateWaiting getInstance() {
        if (instance == null) {
            instance = new StateWaiting();
        }

        return instance;
    }

    /**
     * 外部からのインスタンスを許可しないためprivateにしている.
     */
    private StateWaiting() {
        // 何もしない
    }

    /**
     * 状態名を取得する.
     *
     * @return 状態名
     */
    @Override
    public String getStateName() {
        // Returns the simple class name "StateWaiting", the name reported right after the manager
        // is created.
        return StateWaiting.class.getSimpleName();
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
        // Start is the only event acted on here; display and close arrive as no-ops until the
        // machine has moved to StateStarting.
        Log.d(TAG, "startTransparentActivity");
        // Starting状態へ遷移
        stateManager.setState(StateStarting.getInstance());
    }

    @Override
    public void displayTransparentActivity(ActivityTransStateManager stateManager) {
        // 何もしない
    }

    @Override
    public void closeTransparentActivity(ActivityTransStateManager stateManager) {
        // 何もしない
    }
}
