/*
 * Holds the current Mode in a process-wide singleton and forwards each key or window event to it,
 * so the active mode decides the response. Modes change state by calling setMode, which runs exit
 * on the old mode, swaps in the new one, then runs its entry. Modes report UI actions through
 * getModeActionListener, whose dispatcher relays each notification to the registered listeners.
 * The starting mode is NotDispMode.
 */
package jp.co.velralio.advop.stateinfo.app.modetrans;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public class ModeManagement {
	private static final String TAG = "StateInfo:Mode:" + ModeManagement.class.getSimpleName();
	public static final String MODE = "Mode:";

	/**
	 * Created lazily by the first getInstance call; volatile so other threads see the published
	 * reference.
	 */
	private static volatile ModeManagement instance = null;

	private Mode mode = null;
	private Context mContext = null;

	DispatchModeActionListener dispatchModeActionListener = new DispatchModeActionListener();

	/**
	 * Copy-on-write, so listeners can be added or removed while a dispatch loop runs; each loop
	 * walks a snapshot of the list.
	 */
	private CopyOnWriteArrayList<ModeActionListener> modeActionListenerList = new CopyOnWriteArrayList<>();

	/**
	 * The single ModeActionListener handed to modes; each method relays the call to every
	 * registered listener in registration order, and does nothing when none are registered.
	 */
	public class DispatchModeActionListener implements ModeActionListener {
		@Override
		public void notifyCloseSpecifiedTab() {
			for (ModeActionListener listener: modeActionListenerList) {
				listener.notifyCloseSpecifiedTab();
			}
		}

		@Override
		public void notifyCloseMaintenance() {
			for (ModeActionListener listener: modeActionListenerList) {
				listener.notifyCloseMaintenance();
			}
		}

		@Override
		public void notifySwitchNormalWindow() {
			for (ModeActionListener listener: modeActionListenerList) {
				listener.notifySwitchNormalWindow();
			}
		}

		@Override
		public void notifyShowNormalWindow() {
			for (ModeActionListener listener: modeActionListenerList) {
				listener.notifyShowNormalWindow();
			}
		}

		@Override
		public void notifyCloseNormalWindow() {
			for (ModeActionListener listener: modeActionListenerList) {
				listener.notifyCloseNormalWindow();
			}
		}

		@Override
		public void notifyShowSpecifiedTab(String tabKind) {
			for (ModeActionListener listener: modeActionListenerList) {
				listener.notifyShowSpecifiedTab(tabKind);
			}
		}

	}

	public static ModeManagement getInstance(Context context) {
		if(instance == null) {
			// Keeps the application context rather than the caller's, so the singleton does not
			// hold on to an Activity.
			instance = new ModeManagement(context.getApplicationContext());
		}

		return instance;
	}

	private ModeManagement(Context context) {
		this.mContext = context;
		// Starts in NotDispMode; setMode needs mode to be non-null because it calls exit on the
		// current mode first.
		mode = NotDispMode.getInstance(mContext);
	}

	synchronized Context getContext() {
		return mContext;
	}

	/**
	 * Synchronized so exit, swap and entry run as one step against other setMode or getContext
	 * calls. For example, pushStateInfoKey from NotDispMode runs NotDispMode.exit, then
	 * NormalWindowDispMode.entry.
	 */
	synchronized public void setMode(Mode mode) {
		this.mode.exit(this);
		this.mode = mode;
	    Log.i(TAG, "setMode mode:" + mode.getStateName());
		this.mode.entry(this);
	}

	public void addModeActionListener(ModeActionListener modeActionListener) {
		// Duplicates are ignored, so a listener added twice is notified once per event.
		if (! modeActionListenerList.contains(modeActionListener)) {
			modeActionListenerList.add(modeActionListener);
		}
	}

	public void removeModeActionListener(ModeActionListener modeActionListener) {
		modeActionListenerList.remove(modeActionListener);
	}

	public ModeActionListener getModeActionListener() {
		return dispatchModeActionListener;
	}

	/**
	 * Each push or receive method logs, then delegates to the current mode; a mode whose handler
	 * is empty ignores the event.
	 */
	public void pushStateInfoKey() {
		Log.i(TAG, "pushStateInfoKey");

		mode.pushStateInfoKey(this);
	}

	public void pushTab() {
		Log.i(TAG, "pushTab");

		mode.pushTab(this);
	}

	public void pushSpecifiedTabOpenKey(String tabKind) {
		Log.i(TAG, "pushSpecifiedTabOpenKey");

		mode.pushSpecifiedTabOpenKey(this, tabKind);
	}

	public void pushSpecifiedTabCloseKey() {
		Log.i(TAG, "pushSpecifiedTabCloseKey");

		mode.pushSpecifiedTabCloseKey(this);
	}

	public void receiveWindowClosed() {
		Log.i(TAG, "receiveWindowClosed");

		mode.receiveWindowClosed(this);
	}

	public void pushMaintenanceCloseKey() {
		Log.i(TAG, "pushMaintenanceCloseKey");

		mode.pushMaintenanceCloseKey(this);
	}

}
