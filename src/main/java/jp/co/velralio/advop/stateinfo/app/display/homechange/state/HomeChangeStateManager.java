/*
 * Holds the single home-change state machine and forwards its two events, comAndroidLauncher and
 * finishChangeCtlHomeRequest, to whichever State is current. States switch by calling back into
 * setState, which runs the old state's exit, swaps the reference, logs the new name and then runs
 * the new state's entry. Listeners registered here are reached through one shared dispatcher that
 * states obtain from getHomeChangeStateActionListener.
 */
package jp.co.velralio.advop.stateinfo.app.display.homechange.state;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public class HomeChangeStateManager {
	public static final String STATE = "HomeChangeStateManager:";
	
	public static final String TAG = "StateInfo:" + STATE
									+ HomeChangeStateManager.class.getSimpleName();

	private volatile static HomeChangeStateManager instance = null;

	/**
	 * Begins as StateWaiting without running its entry; afterwards it is replaced only in
	 * setState, so exit and entry always come in pairs.
	 */
	private State state = null;

	private Context mContext;

	/**
	 * One dispatcher for all states: its update walks a snapshot of the copy-on-write list, so
	 * listeners added or removed during a notification don't disturb the loop in progress.
	 */
	DispatchHomeChangeStateActionListener dispatchHomeChangeStateActionListener = new DispatchHomeChangeStateActionListener();
	
	private CopyOnWriteArrayList<HomeChangeStateActionListener> homeChangeStateActionListenerList
				= new CopyOnWriteArrayList<HomeChangeStateActionListener>();
	

	private HomeChangeStateManager(Context context) {
		mContext = context;
		state = StateWaiting.getInstance();
	}

	public static synchronized HomeChangeStateManager getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context rather than the caller's; later calls ignore their
			// argument and return this first instance.
			instance = new HomeChangeStateManager(context.getApplicationContext());
		}
		return instance;
	}

	synchronized Context getContext() {
		return mContext;
	}

	public synchronized void setState(State state) {
		// The outgoing state's exit runs before the swap, so for example leaving StateHomeChanging
		// stops its timer.
		this.state.exit(this);
		this.state = state;
		Log.i(TAG, "setState state:" + state.getStateName());
		this.state.entry(this);
	}
	
	/**
	 * 状態変化の通知先を追加する
	 * @param homeChangeStateActionListener
	 */
	public void addHomeChangeStateActionListener(HomeChangeStateActionListener homeChangeStateActionListener) {
		// Duplicates are skipped, so a listener added twice is still updated once per
		// notification.
		if (!homeChangeStateActionListenerList.contains(homeChangeStateActionListener)) {
			homeChangeStateActionListenerList.add(homeChangeStateActionListener);
		}
	}
	
	/**
	 * 状態変化の通知先から削除する
	 * @param homeChangeStateActionListener
	 */
	public void removeHomeChangeStateActionListener(HomeChangeStateActionListener homeChangeStateActionListener) {
		homeChangeStateActionListenerList.remove(homeChangeStateActionListener);
	}
	
	/**
	 * 登録されたリスナーに状態を通知するためのリスナーを取得する。
	 */
	public HomeChangeStateActionListener getHomeChangeStateActionListener() {
		return dispatchHomeChangeStateActionListener;
	}
	
	
	public void comAndroidLauncher() {
		state.comAndroidLauncher(this);
	}
	
	public void finishChangeCtlHomeRequest() {
		state.finishChangeCtlHomeRequest(this);
	}
	
	
	
	/**
	 * 状態変化を登録されたリスナーに通知する
	 *
	 */
	public class DispatchHomeChangeStateActionListener implements HomeChangeStateActionListener {
		@Override
		public void update() {
			for (HomeChangeStateActionListener homeChangeStateActionListener : homeChangeStateActionListenerList) {
				homeChangeStateActionListener.update();
			}
		}
	}



}
