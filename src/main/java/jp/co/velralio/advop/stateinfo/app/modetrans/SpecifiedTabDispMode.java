/*
 * Mode for while a single specified tab is shown. The state-info key selects the sys_state tab in
 * DispTransContext, switches to NormalWindowDispMode, and tells listeners to switch windows rather
 * than open a new one. The tab close key and the maintenance close key both ask listeners to close
 * the tab. The mode stays in place until receiveWindowClosed moves it to NotDispMode.
 */
package jp.co.velralio.advop.stateinfo.app.modetrans;

import android.content.Context;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;

public class SpecifiedTabDispMode implements Mode {
	private static final String TAG = "StateInfo:Mode:" + SpecifiedTabDispMode.class.getSimpleName();
	
	private static SpecifiedTabDispMode instance = null;

	private Context context;
	
	public static SpecifiedTabDispMode getInstance(Context context) {
		if (instance == null) {
			instance = new SpecifiedTabDispMode(context);
		}
		return instance;
	}
	
	private SpecifiedTabDispMode(Context context) {
		this.context = context;
	}

	@Override
	public String getStateName() {
		return SpecifiedTabDispMode.class.getSimpleName();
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
		// Unlike the other modes, which call pushedStatusMonitorKey, this path calls pushedTab
		// with a fixed tab name before the mode changes.
		DispTransContext.getInstance(context).pushedTab("sys_state");
		modeManagement.setMode(NormalWindowDispMode.getInstance(context)); 
		modeManagement.getModeActionListener().notifySwitchNormalWindow();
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
		Log.i(TAG, "pushSpecifiedTabCloseKey");
		DispTransContext.getInstance(context).pushedStatusMonitorKey();
		// The mode is kept; listeners close the tab, and the window-closed event then leads to
		// NotDispMode.
		modeManagement.getModeActionListener().notifyCloseSpecifiedTab();
	}

	@Override
	public void receiveWindowClosed(ModeManagement modeManagement) {
		Log.i(TAG, "receiveWindowClosed");
		modeManagement.setMode(NotDispMode.getInstance(context));
	}

	@Override
	public void pushMaintenanceCloseKey(ModeManagement modeManagement) {
		Log.i(TAG, "pushMaintenanceCloseKey");
		// Reuses the tab-close path, so both close keys behave the same in this mode.
		pushSpecifiedTabCloseKey(modeManagement);
	}

}
