/*
 * Keeps one process-wide display-transition state machine for the StateInfo screen, starting in
 * CloseState. Each public event method takes the instance lock and hands the event to the current
 * State. That state reacts by calling back into package methods here: setState to move on, action
 * to post Handler messages, syncAction to call sync listeners directly, and the key, button and
 * timer helpers. Because the lock is reentrant, a state may call setState or another dispatcher
 * from inside its handler on the same thread. Key and button flags, the tab kind and the
 * transition timer are shared by all states and outlive transitions.
 */
package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.velralio.advop.stateinfo.common.ParamDefinition;

/**
 * StateInfo画面遷移制御を提供する機能です。
 *
 */
public class DispTransContext {

	public static final String DISP_TRANS_TAG = "State:";
	private static final String TAG = "StateInfo:State:" + DISP_TRANS_TAG
			+ DispTransContext.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;

	private static volatile DispTransContext instance = null;
	private Context mContext = null;

	// 画面遷移制御タイマー
	private Timer dispTransTimer;

	// 画面遷移制御状態
	private State state = null;
	/**
	 * The state that was current before the latest setState; null until the first transition.
	 */
	private State preState = null;

    // ステータスモニタキーのキー状態
	private boolean statusMonitorKeyEnabled = true;
	// ストップキーのキー状態(true:有効 , false:無効)
	private boolean stopKeyEnabled = true;

	/**
	 * Tracks the app button separately from the status monitor key; each enable or disable call
	 * also posts the current tabKind, which is sys_state until setTabKind changes it.
	 */
	private boolean systemInfoAppButtonEnabled = true;
    // タブ遷移処理中のタブ種別(初期状態:システム)
    private String tabKind = "sys_state";

    // システムリセット中の画面遷移許可状態
    private boolean canChangeDispFromSystemReset = true;

	// 画面遷移制御タイムアウト時間(ms)
	private static final int BUTTON_DISABLED_TIMER_TIMEOUT = 10000;

	// システム情報アプリへの非同期イベント送信先
	private CopyOnWriteArrayList<Handler> mDispTransListenerList = new CopyOnWriteArrayList<Handler>();

	// システム情報アプリへの同期処理イベント送信先
	private CopyOnWriteArrayList<DispTransSyncEventListener> dispTransSyncEventListenerList
		= new CopyOnWriteArrayList<DispTransSyncEventListener>();

	/**
	 * Created on the first call from that caller's application context; later calls ignore their
	 * argument and return the same instance.
	 */
	public static DispTransContext getInstance(Context context) {
		if (instance == null) {
			instance = new DispTransContext(context.getApplicationContext());
		}
		return instance;
	}

	private DispTransContext(Context context) {
		mContext = context;
		state = CloseState.getInstance();
	}

	synchronized Context getContext(){
		return mContext;
	}

	/**
	 * The old state's exit runs before preState is recorded, and the new state's entry runs last,
	 * so entry sees the updated preState. For example, DialogState receiving the status monitor
	 * key calls setState(CloseTransState): DialogState.exit switches off the back key, preState
	 * becomes DialogState, and CloseTransState.entry arms the timer. A reject then calls
	 * setState(DialogState): CloseTransState.exit cancels the timer and preState becomes
	 * CloseTransState. Setting the current state again still runs its exit and entry.
	 */
	public synchronized void setState(State state) {
		this.state.exit(this);
		this.preState = this.state;
		this.state = state;

		Log.i(TAG, "setState state:" + state.getStateName());

		this.state.entry(this);
	}

	/**
	 * Each dispatcher holds the lock for the whole handler, so events from different threads are
	 * handled one at a time and no thread sees a transition half done.
	 */
	public synchronized void pushedStatusMonitorKey() {
		state.pushedStatusMonitorKey(this);
	}

	public synchronized void rejectStatusMonitorKey() {
		state.rejectStatusMonitorKey(this);
	}

    public synchronized void retryStatusMonitorKey() {
        state.retryStatusMonitorKey(this);
    }

	public synchronized void receivedWindowOpen(String tabKind) {
		state.receivedWindowOpen(this, tabKind);
	}

	public synchronized void receivedWindowClose() {
		state.receivedWindowClose(this);
	}

	public synchronized void receiveMachineErrorWindowOpen(int errorId) {
		state.receiveMachineErrorWindowOpen(this, errorId);
	}

	public synchronized void receiveMachineErrorWindowClose(int errorId) {
		state.receiveMachineErrorWindowClose(this, errorId);
	}

	public synchronized void closedWindow(){
		state.closedWindow(this);
	}

	public synchronized void closedMachineErrorWindow() {
		state.closedMachineErrorWindow(this);
	}

	public synchronized void pushedLegacyAppliErrorButton() {
		state.pushedLegacyAppliErrorButton(this);
	}

	public synchronized void pushedCheetahAppliErrorButton() {
		state.pushedCheetahAppliErrorButton(this);
	}

	public synchronized void pushedMachineErrorButton(String errorKind) {
		state.pushedMachineErrorButton(this, errorKind);
	}

	public synchronized void actionHomeDisplay_home() {
		state.actionHomeDisplay_home(this);
	}

	public synchronized void actionHomeDisplay_functionKey() {
		state.actionHomeDisplay_functionKey(this);
	}

	public synchronized void forceTransition() {
		state.forceTransition(this);
	}

	public synchronized void logoutSuccess() {
		state.logoutSuccess(this);
	}

	public synchronized void opOwnerReqEndSuccess() {
	    state.opOwnerReqEndSuccess(this);
	}

	public synchronized void opOwnerReqEndFali() {
	    state.opOwnerReqEndFali(this);
	}

	public synchronized void pushedTab(String tabKind) {
	    state.pushedTab(this, tabKind);
	}

	public synchronized void finishedTabTrans(String tabKind) {
	    state.finishedTabTrans(this, tabKind);
	}

    public synchronized void openDialog() {
        state.openDialog(this);
    }

    public synchronized void closeDialog() {
        state.closeDialog(this);
    }

    public synchronized void legacyAppLaunched() {
        state.legacyAppLaunched(this);
    }

	public synchronized void readyToDisplayLegacyAppErrorWindow() {
	    state.readyToDisplayLegacyAppErrorWindow(this);
	}

	public synchronized void displaySP() {
		state.displaySP(this);
	}

	public synchronized void receiveBackKeyPressed(){
		state.receiveBackKeyPressed(this);
	}

    /**
     * Like the other dispatchers, these five hold the context lock while the state
     * handles the event.
     */
    public synchronized void systemReset() {
        state.systemReset(this);
    }

    public synchronized void systemResetFix() {
        state.systemResetFix(this);
    }

    public synchronized void timeUpAutoCloseTimer() {
        state.timeUpAutoCloseTimer(this);
    }

    public synchronized void notifyLogoutStart() {
        state.notifyLogoutStart(this);
    }

    public synchronized void logoutFailure() {
        state.logoutFailure(this);
    }

    public synchronized void finishActiviy() {
        state.finishActiviy(this);
    }

	public synchronized void statusMonitorResetInfo() {
		state.statusMonitorResetInfo(this);
	}

	public synchronized void updateLatestApplication(Bundle bundle) {
		state.updateLatestApplication(this, bundle);
	}

	public synchronized void displayTenKey() {
		state.displayTenKey(this);
	}

	public synchronized void powerModeLow() {
		state.powerModeLow(this);
	}

    public synchronized void startAppChange() {
        state.startAppChange(this);
    }

	public synchronized void displayRemoteSupportApp() {
		state.displayRemoteSupportApp(this);
	}

	/**
	 * システム情報アプリへの非同期イベントを送ります。
	 *
	 * @param actionID 処理ID
	 */
	synchronized void action(int actionID) {
		// sendEmptyMessage posts only the ID, and each registered handler gets its own message.
		Log.d(TAG, "action:ActionID:" + actionID);
		// Iterating the copy-on-write list walks a snapshot, so listeners added or removed during
		// the loop take effect on the next action.
		for (Handler handler : mDispTransListenerList) {
			handler.sendEmptyMessage(actionID);
		}
	}

	/**
	 * システム情報アプリへの非同期イベントを送ります。
	 *
	 * @param actionID 処理ID
	 * @param arg1 アクションへ渡す情報
     * @param arg2 アクションへ渡す情報
	 */
	synchronized void action(int actionID, int arg1, int arg2) {
		Log.d(TAG, "action: actionID = " + actionID + ", arg1 = " + arg1 + ", arg2 = " + arg2);
		for (Handler handler : mDispTransListenerList) {
			// A new Message is built per handler because one Message cannot be queued on two
			// handlers at once.
			Message msg = new Message();
		    msg.what = actionID;
		    msg.arg1 = arg1;
		    msg.arg2 = arg2;
			handler.sendMessage(msg);
		}
	}

	/**
	 * システム情報アプリへの非同期イベントを送ります。
	 *
	 * @param actionID 処理ID
	 * @param arg アクションへ渡す情報
	 */
	synchronized void action(int actionID, String arg) {
		Log.d(TAG, "action: actionID = " + actionID + ", arg = " + arg);
		for (Handler handler : mDispTransListenerList) {
			Message msg = new Message();
		    msg.what = actionID;
		    msg.obj = arg;
			handler.sendMessage(msg);
		}
	}

    /**
     * システム情報アプリへの非同期イベントを送ります。
     *
     * @param actionID 処理ID
     * @param bundle アクションへ渡す情報
     */
    synchronized void action(int actionID, Bundle bundle) {
        Log.d(TAG, "action: actionID = " + actionID + ", bundle = " + bundle);
        for (Handler handler : mDispTransListenerList) {
            Message msg = new Message();
            msg.what = actionID;
            // Every handler's message carries the bundle passed in, through setData.
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

	/**
	 * システム情報アプリの非同期イベントリスナを追加します。
	 *
	 * @param listener システム情報アプリの非同期イベントリスナ
	 */
	public void addDispTransListener(Handler listener) {
		// Duplicates, judged by equals, are skipped, so a handler registered twice still gets each
		// action once. Add and remove do not take the context lock and rely on the list's own
		// thread safety.
		if (!mDispTransListenerList.contains(listener)) {
			mDispTransListenerList.add(listener);
		}
	}

	/**
	 * システム情報アプリの非同期イベントリスナを削除します。
	 *
	 * @param listener システム情報アプリの非同期イベントリスナ
	 */
	public void removeDispTransListener(Handler listener) {
		mDispTransListenerList.remove(listener);
	}

	/**
	 * システム情報アプリの同期イベントリスナを追加します。
	 *
	 * @param listener システム情報アプリの同期イベントリスナ
	 */
	public void addDispTransSyncEventListener(DispTransSyncEventListener listener) {
		if (!dispTransSyncEventListenerList.contains(listener)) {
			dispTransSyncEventListenerList.add(listener);
		}
	}

	/**
	 * システム情報アプリの同期イベントリスナを削除します。
	 *
	 * @param listener システム情報アプリの同期イベントリスナ
	 */
	public void removeDispTransSyncEventListener(DispTransSyncEventListener listener) {
		dispTransSyncEventListenerList.remove(listener);
	}

	/**
	 * システム情報アプリへの同期処理イベントを送ります。
	 *
	 * @param msessage 送信するメッセージ
	 */
	synchronized void syncAction(Message msessage) {
		// Unlike action, this calls each sync listener directly on the current thread while
		// holding the lock. It returns only after every listener has handled the same Message
		// object.
		Log.d(TAG, "syncAction: actionID = " + msessage.what);
		for (DispTransSyncEventListener listener : dispTransSyncEventListenerList) {
			listener.syncAction(msessage);
		}
	}

    /**
	 * ステータスモニタキー全部活性化。
	 */
	public synchronized void enableSystemButton() {
		debugLog(TAG, "enableSystemButton");
		// Only the flag changes here and no listener is told, unlike the app-button methods.
		if (!statusMonitorKeyEnabled) {
			statusMonitorKeyEnabled = true;
		}
	}

	/**
	 * ステータスモニタキー全部非活性化。
	 */
	public synchronized void disableSystemButton() {
		debugLog(TAG, "disableSystemButton");
		if (statusMonitorKeyEnabled) {
			statusMonitorKeyEnabled = false;
		}
	}

	/**
	 * ステータスモニタキーのみ非活性化する。
	 */
	synchronized void disableOnlyStatusMonitorkey(){
		debugLog(TAG, "disableOnlyStatusMonitorkey");
        // ステータスモニタキー
        if(statusMonitorKeyEnabled){
            statusMonitorKeyEnabled = false;
        }
	}

    /**
     * ステータスモニタアプリのボタン活性化を行う。
     */
    public synchronized void enableStateInfoAppButton(){
        debugLog(TAG, "enableStateInfoAppButton");
        // The flag is set and the action posted on every call, even if the button was already
        // enabled, with tabKind as the message obj.
        systemInfoAppButtonEnabled = true;
        // アプリに通知する。
        action(ParamDefinition.DISPTRANS_ACTION_ENABLE_APP_BUTTON, tabKind);
    }

    /**
     * ステータスモニタアプリのボタン非活性化を行う。
     */
    public synchronized void disableStateInfoAppButton(){
        debugLog(TAG, "disableStateInfoAppButton");
        systemInfoAppButtonEnabled = false;
        // アプリに通知する。
        action(ParamDefinition.DISPTRANS_ACTION_DISABLE_APP_BUTTON, tabKind);
    }

    /**
     * Not synchronized; the states here set it to true on entry, and readers get the field as last
     * written.
     */
    public void setCanChangeDispFromSystemReset(boolean canChangeDispFromSystemReset) {
        this.canChangeDispFromSystemReset = canChangeDispFromSystemReset;
    }

    public boolean isCanChangeDispFromSystemReset() {
        return this.canChangeDispFromSystemReset;
    }

	/**
	 * ストップキーを活性化し、1秒後にイベントを送る。
	 */
	synchronized void enableStopKey() {
		// Only a change from disabled starts the delayed notice. The new thread sleeps 1000 ms,
		// then re-checks the flag under the context lock, so a disableStopKey in between
		// suppresses the enable broadcast. An interrupt cuts the wait short, but the check still
		// runs.
		if (!stopKeyEnabled) {
			stopKeyEnabled = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (DispTransContext.this) {
						if (stopKeyEnabled) {
							notifyEnableStopKey(true);
						}
					}
				}
			}).start();
		}
	}

	/**
	 * ストップキーを非活性化し、イベントを送る。
	 */
	synchronized void disableStopKey() {
		// Disabling broadcasts at once, with no delay, and only when the key was enabled.
		if (stopKeyEnabled) {
			stopKeyEnabled = false;
			notifyEnableStopKey(false);
		}
	}

	/**
	 * ステータスモニタキーの活性状態を返す。
	 * @return boolean ステータスモニタキー活性状態
	 */
	public synchronized boolean isStatusMonitorKeyEnable(){
		return statusMonitorKeyEnabled;
	}

    /**
     * ステータスモニタアプリのボタンの活性状態を返す。
     * @return boolean ボタン活性状態
     */
    public synchronized boolean isStateInfoAppButtonEnable(){
        return systemInfoAppButtonEnabled;
    }

	synchronized void startDispTransTimer() {
		startDispTransTimer(BUTTON_DISABLED_TIMER_TIMEOUT);
	}

	/**
	 * Only one timeout can be pending: an earlier timer is cancelled before a new daemon Timer is
	 * scheduled. DispTransTimer then fires once after timeout ms, 10000 by default.
	 */
	synchronized void startDispTransTimer(int timeout) {
		debugLog(TAG, "startDispTransTimer");
		if (dispTransTimer != null) {
			dispTransTimer.cancel();
		}
		dispTransTimer = new Timer(true);
		dispTransTimer.schedule(new DispTransTimer(), timeout);
	}

	synchronized void cancelDispTransTimer() {
		debugLog(TAG, "cancelDispTransTimer");
		// Clearing the field makes a second cancel, or a cancel with no timer started, do nothing.
		if (dispTransTimer != null) {
			dispTransTimer.cancel();
			dispTransTimer = null;
		}
	}

	private void notifyEnableStopKey(boolean enabled) {
		Intent stopKeyIntent = new Intent();
		stopKeyIntent.setAction("jp.co.velralio.advop.legacy.ENABLE_KEY_REJECT_STOPKEY");
		// The extra holds the inverse of the argument: enabling the stop key sends
		// stop_enabled=false, and disabling sends true.
		stopKeyIntent.putExtra("stop_enabled", !enabled);
		mContext.sendBroadcast(stopKeyIntent);
	}

	/**
	 * Runs the full exit and entry sequence of setState; the timeout skips no step.
	 */
	public synchronized void initStateAfterTimeout(State state) {
		Log.d(TAG, "initStateAfterTimeout stateName:" + state.getStateName());
		setState(state);
	}

	public synchronized State getPreState() {
		return preState;
	}

    public String getTabKind() {
        return tabKind;
    }

    /**
     * Not synchronized; CloseTransState sets it before moving to OpenState, so the new tab kind is
     * in place for that state's entry.
     */
    public void setTabKind(String tabKind) {
        Log.d(TAG, "setTabKind:" + tabKind);
        this.tabKind = tabKind;
    }

	/**
	 * Runs on the Timer's thread and calls action, which waits for the context lock, so the
	 * timeout message is posted only after any event being handled finishes.
	 */
	class DispTransTimer extends TimerTask {
		@Override
		public void run() {
			Log.d(TAG, "DispTransTimer timeout");
			action(ParamDefinition.DISPTRANS_ACTION_TIMEOUT_DISP_TRANS_TIMER);
		}
	}

	/**
	 * DEBUG_LOG is a false constant, so the entry, exit, key and timer traces sent here are
	 * dropped, while the Log.d calls elsewhere still print.
	 */
	public static void debugLog(String tag, String msg) {
		if(DEBUG_LOG){
			Log.d(tag, msg);
		}
	}
}
