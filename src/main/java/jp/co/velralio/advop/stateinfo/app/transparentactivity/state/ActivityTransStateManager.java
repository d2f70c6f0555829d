/*
 * Tracks the transparent activity's lifecycle as a small state machine shared process-wide through
 * one lazily created instance. Callers send the start, display and close events to this manager,
 * which hands each one to the current State object. That State may answer by calling setState,
 * which runs the old state's exit and then the new state's entry. The machine begins in
 * StateWaiting, and the shown transitions form the cycle Waiting, Starting, Displaying and back to
 * Waiting. Listeners are kept in a copy-on-write list so that iterating it never sees a later add
 * or remove.
 */
package jp.co.velralio.advop.stateinfo.app.transparentactivity.state;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A/C透明Activityの状態を管理するクラス.
 */
public class ActivityTransStateManager {

    public static final String STATE = "ActivityTransStateManager:";

    /**
     * Log tag built from STATE, the same prefix that the state classes use for their own tags.
     */
    public static final String TAG = "StateInfo:" + STATE + ActivityTransStateManager.class.getSimpleName();

    /**
     * Set only inside the synchronized getInstance; volatile makes the reference visible to
     * threads that read it.
     */
    private static volatile ActivityTransStateManager instance = null;

    private Context mContext;

    private State state = null;

    /**
     * ActivityTransStateActionListenerの一覧.
     */
    private CopyOnWriteArrayList<ActivityTransStateActionListener> activityTransStateActionListenerList;

    /**
     * ActivityTransStateManagerクラスのコンストラクタ.
     * @param context コンテキスト
     */
    private ActivityTransStateManager(Context context) {
        activityTransStateActionListenerList = new CopyOnWriteArrayList<ActivityTransStateActionListener>();
        this.mContext = context;
        // Every new manager starts in the shared StateWaiting instance, so state is non-null
        // before any event or getStateName call.
        this.state = StateWaiting.getInstance();
    }

    /**
     * ActivityTransStateManagerクラスのインスタンスを取得する.
     *
     * @param context コンテキスト
     *
     * @return ActivityTransStateManager
     */
    public static synchronized ActivityTransStateManager getInstance(Context context) {
        // The context argument is used only on the first call, and only its application context is
        // kept; later calls ignore their argument. A null context on the first call throws
        // NullPointerException.
        if (instance == null) {
            instance = new ActivityTransStateManager(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * コンテキストを取得する.
     *
     * @return コンテキスト
     */
    synchronized Context getContext() {
        return mContext;
    }

    /**
     * 状態名を取得する.
     *
     * @return 状態名
     */
    public String getStateName() {
        return state.getStateName();
    }

    /**
     * 状態を変更する.
     * 以前のstateのexit()を実行し、新しく状態をセットしてentry()を呼び出す
     *
     * @param state 状態
     */
    public synchronized void setState(State state) {
        // The old state's exit runs before the field changes, and the new state's entry runs after
        // it is set. An entry that itself calls setState will therefore exit the state just
        // entered. The shown states' entry and exit do nothing.
        this.state.exit(this);
        this.state = state;
        Log.i(TAG, "setState state:" + state.getStateName());
        this.state.entry(this);
    }

    /**
     * ActivityTransStateActionListenerを追加する.
     *
     * @param listener ActivityTransStateActionListener
     */
    public void addActivityTransStateActionListener(ActivityTransStateActionListener listener) {
        // Skips a listener that is already present, so adding the same listener twice registers it
        // once.
        if (!activityTransStateActionListenerList.contains(listener)) {
            activityTransStateActionListenerList.add(listener);
        }
    }

    /**
     * ActivityTransStateActionListenerを削除する.
     *
     * @param listener ActivityTransStateActionListener
     */
    public void removeActivityTransStateActionListener(ActivityTransStateActionListener listener) {
        activityTransStateActionListenerList.remove(listener);
    }

    /**
     * dispatchActivityTransStateActionListener.
     */
    ActivityTransStateActionListener dispatchActivityTransStateActionListener = new DispatchActivityTransStateActionListener();

    /**
     * DispatchActivityTransStateActionListenerクラス.
     */
    public class DispatchActivityTransStateActionListener  implements ActivityTransStateActionListener {
    }

    /**
     * ActivityTransStateActionListenerを取得する.
     *
     * @return ActivityTransStateActionListener dispatchActivityTransStateActionListener
     */
    public ActivityTransStateActionListener getActivityTransStateActionListener() {
        // Returns the same dispatcher object on every call; it is created once per manager as a
        // field initializer.
        return dispatchActivityTransStateActionListener;
    }

    /**
     * startTransparentActivity.
     */
    public void startTransparentActivity() {
        // The current state decides whether this event changes anything; for example, only
        // StateWaiting answers it, by moving to StateStarting.
        state.startTransparentActivity(this);
    }

    /**
     * displayTransparentActivity.
     */
    public void displayTransparentActivity() {
        // Only StateStarting acts on this event, moving to StateDisplaying; in other states it is
        // ignored.
        state.displayTransparentActivity(this);
    }

    /**
     * closeTransparentActivity.
     */
    public void closeTransparentActivity() {
        // Only StateDisplaying acts on this event, returning the machine to StateWaiting.
        state.closeTransparentActivity(this);
    }

}
