/*
 * Singleton state machine that routes app-monitoring events to the current State object. Each
 * public event method forwards to that state with this manager as the argument. States react in
 * two ways: by calling setState, which runs the old state's exit, swaps the state, then runs the
 * new state's entry, and by issuing actions through the dispatcher from
 * getAppChangeStateActionListener, which passes each call on to every registered listener. The
 * machine starts in StateWaitingAppChange. There startAppChange normally moves it to
 * StatePreparingAppChange, whose monitoring results lead back to waiting or into
 * StateChangingLegacyApp.
 */
package jp.co.velralio.advop.stateinfo.app.display.appchange.state;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

/*
 * 起動・終了のイベントごとに、現在の状態に応じた処理を行う
 */
public class AppChangeStateManager {
    private Context mContext;
    /**
     * Created lazily by the synchronized getInstance; the context passed on later calls is
     * ignored.
     */
    private static volatile AppChangeStateManager instance = null;
    /**
     * Current state; set to the waiting state by the constructor, so it is never null once an
     * instance exists.
     */
    private State state = null;

    /**
     * One dispatcher shared with all states, so states issue actions without touching the listener
     * list.
     */
    DispatchAppChangeStateActionListener dispatchAppChangeStateActionListener = new DispatchAppChangeStateActionListener();

    /**
     * Copy-on-write list: each dispatch loop iterates a snapshot, so a listener added or removed
     * during a callback does not disturb the loop in progress.
     */
    private CopyOnWriteArrayList<AppChangeStateActionListener> appChangeStateActionListenerList = new CopyOnWriteArrayList<>();

    public static final String STATE ="AppChangeState:";
    public static final String TAG = "StateInfo:" + STATE + AppChangeStateManager.class.getSimpleName();

    /*
     * 内部クラス DispatchAppChangeStateActionListener
     * 登録された全てのAppChangeStateActionListenerのメソッドをコールするクラス
     */
    public class DispatchAppChangeStateActionListener implements
            AppChangeStateActionListener {


        @Override
        public void startLauncherForCloseStateInfo() {
            for (AppChangeStateActionListener listener : appChangeStateActionListenerList) {
                listener.startLauncherForCloseStateInfo();
            }
        }

        @Override
        public void closeSystemState(int waitMiliSecond) {
            for (AppChangeStateActionListener listener : appChangeStateActionListenerList) {
                listener.closeSystemState(waitMiliSecond);
            }
        }

        @Override
        public void changeLegacy() {
            for (AppChangeStateActionListener listener : appChangeStateActionListenerList) {
                listener.changeLegacy();
            }
        }

        @Override
        public void changeHome() {
            for (AppChangeStateActionListener listener : appChangeStateActionListenerList) {
                listener.changeHome();
            }
        }

        @Override
        public void changeCheetahApp() {
            for (AppChangeStateActionListener listener : appChangeStateActionListenerList) {
                listener.changeCheetahApp();
            }
        }

    }

    /**
     * コンストラクタ.
     * インスタンス取得時のみ使用するため外部からの使用 不可。<br>
     * インスタンス取得は{@link #getInstance(Context) getInstance}を使用する。<br>
     *
     * @param context Context
     */
    private AppChangeStateManager(Context context) {
        mContext = context;
        state = StateWaitingAppChange.getInstance(); // 初期状態
    }

    /**
     * インスタンス取得.<br>
     *
     * @param context Context
     * @return インスタンス
     */
    public static synchronized AppChangeStateManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton does not hold on to an
            // Activity passed in.
            instance = new AppChangeStateManager(context.getApplicationContext());
        }
        return instance;
    }

    synchronized Context getContext() {
        return mContext;
    }

    /**
     * Order matters: exit runs before the swap so StateChangingLegacyApp can stop its timer, and
     * entry runs after it so that state's changeLegacy call and timer start happen only once it is
     * current.
     */
    public synchronized void setState(State nextState) {
        state.exit(this);
        state = nextState;
        Log.i(TAG, "setState state:" + nextState.getStateName());
        state.entry(this);
    }

    /**
     * AppChangeStateActionListenerの追加
     *
     * @param listener リスナー
     */
    public void addAppChangeStateActionListener(AppChangeStateActionListener listener) {
        // Duplicates are skipped, so a listener registered twice still receives each callback
        // once; with no listeners, dispatch calls do nothing.
        if (!appChangeStateActionListenerList.contains(listener)) {
            appChangeStateActionListenerList.add(listener);
        }
    }

    /**
     * AppChangeStateActionListenerの削除
     *
     * @param listener リスナー
     */
    public void removeAppChangeStateActionListener(AppChangeStateActionListener listener) {
        appChangeStateActionListenerList.remove(listener);
    }

    /**
     * AppChangeStateActionListenerの取得
     *
     * @return AppChangeStateActionListener
     */
    public AppChangeStateActionListener getAppChangeStateActionListener() {
        return dispatchAppChangeStateActionListener;
    }


    /*
     * 1.アプリ監視イベント
     */
    public void startAppChange() {
        // Event methods are not synchronized; they hand the event to whatever state is current,
        // and that state may call setState in turn.
        state.startAppChange(this);
    }

    /*
     * 2.アプリ監視結果
     */
    public void actionHomeDisplay_home() {
        state.actionHomeDisplay_home(this);
    }

    public void actionHomeDisplay_functionKey() {
        state.actionHomeDisplay_functionKey(this);
    }

    public void actionHomeDisplay_stateInfoPreClose_LegacyAppChange() {
        state.actionHomeDisplay_stateInfoPreClose_LegacyAppChange(this);
    }

    public void actionHomeDisplay_stateInfoPreClose_CheetahAppChange() {
        state.actionHomeDisplay_stateInfoPreClose_CheetahAppChange(this);
    }

    /*
     * 3.Legacy完了イベント
     */
    public void finishLegacyChange() {
        state.finishLegacyChange(this);
    }

    /*
     * 4.システムメニューウィンドウクローズイベント
     */
    public void closedWindow() {
        state.closedWindow(this);
    }

    /*
     * 5.システムメニューウィンドウオープンイベント
     */
    public void receivedWindowOpen() {
        state.receivedWindowOpen(this);
    }
}
