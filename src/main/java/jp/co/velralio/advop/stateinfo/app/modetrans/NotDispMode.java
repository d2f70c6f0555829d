/*
 * Starting mode, with nothing shown. Only the state-info key and the specified-tab open key act.
 * Each switches mode through setMode first, then records the key press with DispTransContext, then
 * asks listeners to show the matching view. Every other event is ignored.
 */
package jp.co.velralio.advop.stateinfo.app.modetrans;

import android.content.Context;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;

public class NotDispMode implements Mode {
	private static final String TAG = "StateInfo:Mode:" + NotDispMode.class.getSimpleName();

	/**
	 * Created once; the context from the first getInstance call is kept for all later calls.
	 */
	private static NotDispMode instance = null;

	private Context context;

	public static NotDispMode getInstance(Context context) {
		if (instance == null) {
			instance = new NotDispMode(context);
		}
		return instance;
	}

	private NotDispMode(Context context) {
		this.context = context;
	}

	@Override
	public String getStateName() {
		return NotDispMode.class.getSimpleName();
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
	public void pushStateInfoKey(ModeManagement modeManagement){
		Log.i(TAG, "pushStateInfoKey");

		// The mode is switched before listeners are notified, so any event arriving during the
		// notification reaches NormalWindowDispMode.
		modeManagement.setMode(NormalWindowDispMode.getInstance(context));
		DispTransContext.getInstance(context).pushedStatusMonitorKey();
		modeManagement.getModeActionListener().notifyShowNormalWindow();
	}

	@Override
	public void pushTab(ModeManagement modeManagement) {
	}

	@Override
	public void pushSpecifiedTabOpenKey(ModeManagement modeManagement, String tabKind) {
		Log.i(TAG, "pushSpecifiedTabOpenKey");

		modeManagement.setMode(SpecifiedTabDispMode.getInstance(context));
		DispTransContext.getInstance(context).pushedStatusMonitorKey();
		// tabKind is passed to listeners unchanged; this mode does not check it.
		modeManagement.getModeActionListener().notifyShowSpecifiedTab(tabKind);
	}

	@Override
	public void pushSpecifiedTabCloseKey(ModeManagement modeManagement) {
	}

	@Override
	public void receiveWindowClosed(ModeManagement modeManagement) {
	}

	@Override
	public void pushMaintenanceCloseKey(ModeManagement modeManagement) {
	}
}
