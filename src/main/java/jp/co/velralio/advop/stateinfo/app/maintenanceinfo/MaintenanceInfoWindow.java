/*
 * Builds the maintenance screen and wires it to the app's display-transition and mode-management
 * services. display() inflates the layout, lets the maintenance, memory, machine-state and inquiry
 * area singletons fill their parts of it, and then registers this window's handler and mode
 * listener. remove() takes the areas down and unregisters both objects. The close button only
 * reports the key to ModeManagement. Actual closing happens in closeButtonClicked, which runs on a
 * close-maintenance notification or a tab back-key message and broadcasts a request to show the
 * tab recorded in backTabKind.
 */
package jp.co.velralio.advop.stateinfo.app.maintenanceinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.ParentWindow;
import jp.co.velralio.advop.stateinfo.app.Tab;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;
import jp.co.velralio.advop.stateinfo.app.modetrans.ModeActionListener;
import jp.co.velralio.advop.stateinfo.app.modetrans.ModeManagement;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;

public class MaintenanceInfoWindow extends ParentWindow {
	// Instance
	private static MaintenanceInfoWindow instance = null;
	/**
	 * Tab to return to when maintenance closes, set through setBackTabKind; only "sys_state",
	 * "job_state" and "job_history" lead to a return, so the empty default makes closing do
	 * nothing.
	 */
	private String backTabKind = "";

	final static private String TAG = "StateInfo:" + MaintenanceInfoWindow.class.getSimpleName();

	@Override
	protected String TAG() {
		return TAG;
	}

	Handler handler = null;

	/**
	 * Bound to the main looper, so transition messages are handled on the UI thread; returning
	 * true marks every message as consumed, including unknown ones.
	 */
	Handler dispTransHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Expects msg.obj to be a non-null String for this message.
			case ParamDefinition.DISPTRANS_ACTION_ENABLE_APP_BUTTON:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_ENABLE_APP_BUTTON");
				maskAllKeys(false);
				if (((String) msg.obj).equals("supply_info")) {
					maskAllKeys(false);
				}
				break;
			case ParamDefinition.DISPTRANS_ACTION_DISABLE_APP_BUTTON:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_DISABLE_APP_BUTTON");
				maskAllKeys(true);
				break;
			case ParamDefinition.DISPTRANS_ACTION_TAB_BACKKEY_PRESSED:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_TAB_BACKKEY_PRESSED");
				closeButtonClicked();
				break;
			default:
				break;
			}
			return true;
		}
	});

	/**
	 * Only notifyCloseMaintenance has a body; the other mode notifications leave this window
	 * unchanged.
	 */
	ModeActionListener modeActionListener = new ModeActionListener() {
		@Override
		public void notifyShowSpecifiedTab(String value) {
		}

		@Override
		public void notifyShowNormalWindow() {
		}

		@Override
		public void notifySwitchNormalWindow() {
		}

		@Override
		public void notifyCloseSpecifiedTab() {
		}

		@Override
		public void notifyCloseNormalWindow() {
		}

		@Override
		public void notifyCloseMaintenance() {
			Log.i(TAG, "notifyCloseMaintenance");
			closeButtonClicked();
		}
	};

	public MaintenanceInfoWindow(Context context) {
		super(context, Tab.MAINTENANCE);
	}

	@Override
	public void display() {
		if (!isDisplayed) {
			// The layout is inflated anew on each display; the areas below look up their views in
			// this tree, so it must exist before they run.
			mRoot = (ViewGroup) layout_inflater.inflate(R.layout.maintenance, null);
			super.display();

			mRoot.findViewById(R.id.sv_maintenance).setOnTouchListener(mTouchListener);

			setListener();

			// Each area keeps this window and checks getIsDisplayed before touching views;
			// MemoryArea also starts its polling timer here.
			MaintenanceArea.getInstance(context).display(mRoot, this);
			MemoryArea.getInstance(context).display(mRoot, this);
			MachineStateArea.getInstance(context).display(mRoot, productId, this);
			InquiryArea.getInstance(context).display(mRoot, this);
			// Listeners are registered only after the views exist, so a message arriving straight
			// away finds the screen built.
			DispTransContext.getInstance(context).addDispTransListener(dispTransHandler);
			ModeManagement.getInstance(context).addModeActionListener(modeActionListener);
		}
	}

	@Override
	public void remove() {
		if (isDisplayed) {
			MaintenanceArea.getInstance(context).remove();
			MemoryArea.getInstance(context).remove();
			MachineStateArea.getInstance(context).remove();
			InquiryArea.getInstance(context).remove();
			super.remove();
			// Unregisters the same handler and listener objects added in display; otherwise the
			// singletons would keep calling into a closed window.
			DispTransContext.getInstance(context).removeDispTransListener(dispTransHandler);
			ModeManagement.getInstance(context).removeModeActionListener(modeActionListener);
		}
	}

	private void setListener() {
		TextView close = (TextView) mRoot.findViewById(R.id.bt_maintenance_exit);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing is not done here; this window acts on it through notifyCloseMaintenance
				// or the back-key message.
				ModeManagement.getInstance(context).pushMaintenanceCloseKey();
			}
		});
	}

	public void setBackTabKind(String backTabKind) {
		this.backTabKind = backTabKind;
		Log.d(TAG, "setBackTabKind" + backTabKind);
	}

	/**
	 * Lets MemoryArea's timer task and posted updates stop touching views once the window is gone.
	 */
	public boolean getIsDisplayed() {
		return isDisplayed;
	}

	/**
	 * Returns to the remembered tab by broadcasting CHANGE_STATE_INFO with extras kind and
	 * show=true, then tells DispTransContext that tab was pushed; for example backTabKind
	 * "job_state" sends kind="job_state". It does not call remove itself.
	 */
	private void closeButtonClicked() {

		if (!DispTransContext.getInstance(context).isStateInfoAppButtonEnable()) {
			Log.d(TAG(), "ignore closeKey");
			return;
		}
		int lNumOpenTab = getNumOpenTab();
		// With two or more tabs open (for example lNumOpenTab 2) the close is ignored; 0 or 1
		// proceeds.
		if (lNumOpenTab >= 2) {
			Log.d(TAG(), "ignore onTabClick Tab. numOpenTab:" + lNumOpenTab);
			return;
		}

		if ("sys_state".equals(backTabKind) || "job_state".equals(backTabKind)
				|| "job_history".equals(backTabKind)) {
			Intent intent = new Intent();
			intent.setAction("jp.co.velralio.advop.legacy.CHANGE_STATE_INFO");
			intent.putExtra("kind", backTabKind);
			intent.putExtra("show", true);
			context.sendBroadcast(intent);
			DispTransContext.getInstance(context).pushedTab(backTabKind);
		}

	}

}
