/*
 * Represents a fixed set of smart apps, each tied through the final legacy field to the LegacyApp
 * constant of the same function. Error details, including the failing app's package and activity,
 * are written into shared public fields of the single enum instance and read back by the IAppState
 * methods. Confirming broadcasts the package and activity, notifies DispTransContext, then asks
 * the launcher to start that same component. Titles and function permission throw, and application
 * permission is asked by activity and package.
 */
package jp.co.velralio.advop.stateinfo.app.appstate.state;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;
import jp.co.velralio.advop.stateinfo.util.CertificationStatus;

public enum SmartApp implements IAppState {

	/**
	 * copy
	 */
	SMART_COPY(LegacyApp.COPY),

	/**
	 * scan
	 */
	SMART_SCAN(LegacyApp.SCAN),

	/**
	 * fax
	 */
	SMART_FAX(LegacyApp.FAX),

	/**
	 * simple print
	 */
	SIMPLE_PRINTER(LegacyApp.PRINTER);

	private static final String TAG = "StateInfo:" + SmartApp.class.getSimpleName();

	public boolean result = false;
	public String err_apl_package = "";
	public String err_apl_activity = "";
	public int err_apl_type;
	/**
	 * -1 means no error; any other value makes isReady true.
	 */
	public int err_stat = -1;
	public int err_type;
	public int err_func;
	public String err_message = null;
	public String err_message2 = null;

	public final LegacyApp legacy;
	/**
	 * Links each entry to its legacy counterpart; for example, SMART_SCAN maps to LegacyApp.SCAN.
	 */
	SmartApp(LegacyApp kind){
		legacy = kind;
	}
	@Override
	public String getMessage1(Context context) {
		return err_message;
	}

	@Override
	public String getMessage2(Context context) {
		return err_message2;
	}

	@Override
	public int getStat() {
		return err_stat;
	}

	@Override
	public boolean isReady() {
		return err_stat != -1;
	}
	@Override
	public void sendConfirm(Context context) {
		Intent intent = new Intent();
		intent.setAction("jp.co.velralio.advop.stateinfo.APL_STATE_SMARTAPP_CONFIRM");
		intent.putExtra("err_apl_package", err_apl_package);
		intent.putExtra("err_apl_activity", err_apl_activity);
		Log.i (TAG + toString(), "send APL_STATE_SMARTAPP_CONFIRM, packageName = "
				+ err_apl_package + ", activityName = " + err_apl_activity);
		context.sendBroadcast(intent);
		DispTransContext.getInstance(context).pushedCheetahAppliErrorButton();

		Intent startApplicationIntent = new Intent("com.android.launcher.action.START_ACTIVTY_INFO");
		startApplicationIntent.putExtra("REQUEST_APPLI_NAME",
				context.getApplicationContext().getPackageName());
		// Built from err_apl_package and err_apl_activity, which default to empty strings if
		// nothing was written.
		ComponentName componentname = new ComponentName(err_apl_package, err_apl_activity);
		startApplicationIntent.putExtra("COMPONENT_NAME", componentname);
		context.sendBroadcast(startApplicationIntent);
	}

	@Override
	public String getTitle(Context context) {
		throw new UnsupportedOperationException("getTitle");
	}
	@Override
	public boolean isFunctionPermitted(Context context){
		throw new UnsupportedOperationException("isUserPermitted");
	}
	@Override
	public String getPackageName() {
		// Returns the stored error package, not a constant name as LegacyApp does.
		return err_apl_package;
	}
	@Override
	public int getAppCategory() {
		return 1;
	}

	@Override
	public boolean isApplicationPermitted(Context context) {
		Log.i(TAG, "isApplicationPermitted: Activity=" + err_apl_activity + " Package="+err_apl_package);
		// Permission is asked with the activity first and the package second.
		return CertificationStatus.getInstance().hasPermission(err_apl_activity, err_apl_package);
	}
}
