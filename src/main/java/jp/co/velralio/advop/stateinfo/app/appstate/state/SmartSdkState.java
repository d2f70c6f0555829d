/*
 * Holds the details of an error reported by another application and exposes them through the
 * IAppState methods. The public fields carry the failing app's package, activity, status, function
 * code and message. sendConfirm sends a confirm broadcast with the package and activity, tells
 * DispTransContext the error button was pressed, and then sends a launcher broadcast that names
 * the same activity as a ComponentName. isReady and the permission check also read these fields,
 * and clone copies all five into a new instance.
 */
package jp.co.velralio.advop.stateinfo.app.appstate.state;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;
import jp.co.velralio.advop.stateinfo.util.CertificationStatus;

public class SmartSdkState implements IAppState {
	private static final String TAG = "StateInfo:" + SmartSdkState.class.getSimpleName();
	public String err_apl_package = "";
	public String err_apl_activity = "";
	public int err_stat;
	public int err_func;
	public String err_message = "";

	@Override
	public String getMessage1(Context context) {
		return err_message;
	}

	@Override
	public String getMessage2(Context context) {
		return null;
	}

	@Override
	public int getStat() {
		return err_stat;
	}
	@Override
	public boolean isReady() {
		// Only an err_stat of -1 means not ready; any other value, including the default 0, counts
		// as ready.
		return !(err_stat == -1);
	}

	@Override
	public void sendConfirm(Context context) {
		// toApp here is used only for the log text and gives "null" for function codes outside 0
		// to 3.
		Log.i(TAG, "send APL_STATE_SMARTSDK_CONFIRM"
				+ " pkg:" + err_apl_package + ",act:" + err_apl_activity + ",app:" + toApp(err_func));
		Intent intent = new Intent();
		intent.setAction("jp.co.velralio.advop.stateinfo.APL_STATE_SMARTSDK_CONFIRM");
		intent.putExtra("err_apl_package", err_apl_package);
		intent.putExtra("err_apl_activity", err_apl_activity);
		context.sendBroadcast(intent);

		// Three steps run in a fixed order: the confirm broadcast, then the DispTransContext
		// notification, then the launcher request.
		DispTransContext.getInstance(context).pushedCheetahAppliErrorButton();

		Intent mintent = new Intent("com.android.launcher.action.START_ACTIVTY_INFO");
		mintent.putExtra("REQUEST_APPLI_NAME", context.getApplicationContext().getPackageName());
		// The target activity is built from the same two error fields that the confirm broadcast
		// carries, so both broadcasts name the same app.
		ComponentName componentName = new ComponentName(err_apl_package, err_apl_activity);
		mintent.putExtra("COMPONENT_NAME", componentName);
		context.sendBroadcast(mintent);
	}
	@Override
	public String getTitle(Context context) {
		throw new UnsupportedOperationException("getTitle");
	}

	@Override
	public boolean isFunctionPermitted(Context context) {
		return true;
	}

	@SuppressWarnings("incomplete-switch")
	public static LegacyApp toApp(int app) {
		LegacyApp rtn = null;
		switch (app) {
		case 0:
			rtn = LegacyApp.COPY;
			break;
		case 1:
			rtn = LegacyApp.SCAN;
			break;
		case 2:
			rtn = LegacyApp.FAX;
			break;
		case 3:
			rtn = LegacyApp.PRINTER;
			break;
		}
		return rtn;
	}

	@Override
	public String getPackageName() {
		return err_apl_package;
	}

	@Override
	public int getAppCategory() {
		return 2;
	}

	@Override
	public boolean isApplicationPermitted(Context context) {
		Log.i(TAG, "isApplicationPermitted Activity: " + err_apl_activity + " Package: " + err_apl_package);
		// The permission is looked up by the error's activity and package, so with the empty
		// defaults the lookup uses two empty strings.
		return CertificationStatus.getInstance().hasPermission(err_apl_activity, err_apl_package);
	}

	@Override
	public Object clone() {
		// The copy is made field by field; the shared String values are immutable, so the copy and
		// the original stay independent.
		SmartSdkState mSmartSdkState = new SmartSdkState();
		mSmartSdkState.err_apl_package = this.err_apl_package;
		mSmartSdkState.err_apl_activity = this.err_apl_activity;
		mSmartSdkState.err_func = this.err_func;
		mSmartSdkState.err_stat = this.err_stat;
		mSmartSdkState.err_message = this.err_message;
		return mSmartSdkState;
	}
}
