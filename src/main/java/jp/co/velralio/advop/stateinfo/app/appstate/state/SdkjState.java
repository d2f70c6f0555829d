/*
 * Holds the error state of one SDK application in public fields that the caller fills in, and
 * turns them into IAppState texts, permissions and a confirm action. Message ids follow a
 * three-way rule: -1 means no message; 0 for message1 means use the direct text; any other value
 * goes through StringIdConverter. Function permission waits for certification status and asks for
 * the SDK limit by product id, while application permission asks by icon code. Confirming
 * broadcasts the product id, notifies DispTransContext, then asks the launcher to show the legacy
 * app activity.
 */
package jp.co.velralio.advop.stateinfo.app.appstate.state;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;
import jp.co.velralio.advop.stateinfo.common.StringIdConverter;
import jp.co.velralio.advop.stateinfo.util.CertificationStatus;

public class SdkjState implements IAppState{


	private static final String TAG = "StateInfo:" + SdkjState.class.getSimpleName();

	public int apli_id;
	/**
	 * Unlike message1 and message2, this has no -1 initializer, so a fresh instance has stat 0 and
	 * isReady returns true.
	 */
	public int stat;
	public long message1 = -1;
	public long message2 = -1;
	public long sdk_product_id;
	public String sdk_apli_name;
	public String sdk_apli_direct_msg = null;
	public int sdk_apli_icon_code;

	@Override
	public boolean isReady() {
		return stat != -1;
	}
	@Override
	public String getMessage1(Context context) {
		// For example, message1 of 0 returns sdk_apli_direct_msg as is, which may be null, while
		// 1234 is converted as an id.
		return message1 == -1 ? null :
			message1 == 0 ? sdk_apli_direct_msg :
				StringIdConverter.getInstance().convertId2String(context, message1);
	}
	@Override
	public String getMessage2(Context context){
		// message2 has no direct-text case, so 0 is passed to the converter like any other id.
		return message2 == -1 ? null :
			StringIdConverter.getInstance().convertId2String(context, message2);
	}

	@Override
	public int getStat() {
		return stat;
	}

	@Override
	public void sendConfirm(Context context) {
		Log.i(TAG + toString(), "send APL_STATE_SDKJ_CONFIRM");

		//Confirm 送信
		Intent intent = new Intent();
		intent.setAction("jp.co.velralio.advop.stateinfo.APL_STATE_SDKJ_CONFIRM");
		// The product id is the only extra sent with the confirm action.
		intent.putExtra("product_id", sdk_product_id);
		context.sendBroadcast(intent);
		DispTransContext.getInstance(context).pushedCheetahAppliErrorButton();

		Intent startApplicationIntent = new Intent("com.android.launcher.action.START_ACTIVTY_INFO");
		startApplicationIntent.putExtra("REQUEST_APPLI_NAME",
				context.getApplicationContext().getPackageName());
		ComponentName componentname = new ComponentName("jp.co.velralio.advop.legacyappmanager",
				"jp.co.velralio.advop.legacyappmanager.LegacyAppActivity");
		startApplicationIntent.putExtra("COMPONENT_NAME", componentname);
		context.sendBroadcast(startApplicationIntent);
	}

	@Override
	public String getTitle(Context context) {
		return sdk_apli_name;
	}

	public String toString(){
		// For example, the name "Scan" with id 42 gives "[Scan](42)"; sendConfirm appends this to
		// its log tag.
		return "["+sdk_apli_name+"]("+sdk_product_id+")";
	}

	@Override
	public boolean isFunctionPermitted(Context context) {
		boolean ret = false;
		// Returns false when the status is not ready within the limit of 500.
		if(CertificationStatus.getInstance().waitCerStatusReady(context, 500)){
			if(CertificationStatus.getInstance().isAuthAvailable() == false) {
				// no need to consider the permission for non-auth mode.
				ret = true;
				return ret;
			}

			// Asks for the SDK limit tied to this product id; a machine admin is permitted
			// regardless.
			boolean userNeedsPermit = CertificationStatus.getInstance().hasPermission("limit_func_sdkj",sdk_product_id);
			boolean isMachinePrivilege = CertificationStatus.getInstance().isMachineAdmin();
			ret = (userNeedsPermit || isMachinePrivilege);
		}
		return ret;
	}

	@Override
	public String getPackageName() {
		// No package name is kept for SDK apps, so this always throws.
		throw new UnsupportedOperationException("getPackageName");
	}

	@Override
	public int getAppCategory() {
		return -1;
	}
	@Override
	public boolean isApplicationPermitted(Context context) {
		// Permission is looked up by the icon code as text; for example, 305 becomes "305".
		String appID = String.valueOf(sdk_apli_icon_code);
		Log.i(TAG, "isApplicationPermitted AppID: "+ appID);
		return CertificationStatus.getInstance().hasPermission(appID);
	}

}
