/*
 * Mode for while the normal window is shown. The state-info key records the press with
 * DispTransContext and asks listeners to close the normal window, but the mode only returns to
 * NotDispMode when receiveWindowClosed arrives. The maintenance close key only notifies listeners,
 * and the tab keys are ignored.
 */
package jp.co.velralio.advop.stateinfo.app.modetrans;

import android.content.Context;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;

public class NormalWindowDispMode implements Mode {
	private static final String TAG = "StateInfo:Mode:" + NormalWindowDispMode.class.getSimpleName();

	/**
	 * Created once; the context from the first getInstance call is kept for all later calls.
	 */
	private static NormalWindowDispMode instance = null;

	private Context context;

	public static NormalWindowDispMode getInstance(Context context) {
		if (instance == null) {
			instance = new NormalWindowDispMode(context);
		}
		return instance;
	}

	private NormalWindowDispMode(Context context) {
		this.context = context;
	}

	@Override
	public String getStateName() {
		return NormalWindowDispMode.class.getSimpleName();
	}

	@Override
	public void entry(ModeManagement modeManagement) {
		Log.i(TAG, "entry");
	}

	@Override
	public void exit(ModeManagement modeManagement) {
		Log.i(TAG, "exit");
	}

	@Override
	public void pushStateInfoKey(ModeManagement modeManagement) {
		Log.i(TAG, "pushStateInfoKey");
		DispTransContext.getInstance(context).pushedStatusMonitorKey();
		// The mode is not changed here; the move to NotDispMode waits for receiveWindowClosed.
		modeManagement.getModeActionListener().notifyCloseNormalWindow();
	}

	@Override
	public void pushTab(ModeManagement modeManagement) {
	}

	@Override
	public void pushSpecifiedTabOpenKey(ModeManagement modeManagement,
			String tabKind) {
	}

	@Override
	public void pushSpecifiedTabCloseKey(ModeManagement modeManagement) {
	}

	@Override
	public void receiveWindowClosed(ModeManagement modeManagement) {
		Log.i(TAG, "receiveWindowClosed");
		modeManagement.setMode(NotDispMode.getInstance(context));
	}

	@Override
	public void pushMaintenanceCloseKey(ModeManagement modeManagement) {
		Log.i(TAG, "pushMaintenanceCloseKey");
		modeManagement.getModeActionListener().notifyCloseMaintenance();
	}
}
