/*
 * Represents built-in native apps as enum constants whose error state lives in shared public
 * fields and is read back through the IAppState methods. Every constant reports itself as
 * permitted. On confirm, each constant broadcasts its own confirm action with no extras, then
 * notifies DispTransContext of the press. Titles and function permission throw for all constants,
 * so callers cannot use them here. err_stat of -1 marks no pending error, and category 2 tells
 * these entries apart from the other kinds.
 */
package jp.co.velralio.advop.stateinfo.app.appstate.state;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;

public enum NativeApp implements IAppState{
	SCAN_TO_ME {
		@Override
		public boolean isApplicationPermitted(Context context) {
			// No certification lookup is made; the check only logs the constant name and allows
			// the app.
			String appID = this.toString();
			Log.i(TAG, "isApplicationPermitted AppID: "+appID);
			return true;
		}

		@Override
		public void sendConfirm(Context context) {
			//Confirm 送信
			Intent intent = new Intent();
			// Implicit broadcast with no extras; the action string alone says which native app is
			// being confirmed.
			intent.setAction("jp.co.velralio.advop.stateinfo.APL_STATE_SCANTOME_CONFIRM");
			Log.i(TAG + toString(), "send APL_STATE_SCANTOME_CONFIRM");
			context.sendBroadcast(intent);
			DispTransContext.getInstance(context).pushedCheetahAppliErrorButton();
		}
	},

	SIMPLE_SCAN {
		@Override
		public boolean isApplicationPermitted(Context context) {
			String appID = this.toString();
			Log.i(TAG, "isApplicationPermitted AppID: "+appID);
			return true;
		}

		@Override
		public void sendConfirm(Context context) {
			//Confirm 送信
			Intent intent = new Intent();
			intent.setAction("jp.co.velralio.advop.stateinfo.APL_STATE_SIMPLESCAN_CONFIRM");
			Log.i(TAG + toString(), "send APL_STATE_SIMPLESCAN_CONFIRM");
			context.sendBroadcast(intent);
			DispTransContext.getInstance(context).pushedCheetahAppliErrorButton();
		}
	},

	SIMPLE_COPY {
		@Override
		public boolean isApplicationPermitted(Context context) {
			String appID = this.toString();
			Log.i(TAG, "isApplicationPermitted AppID: "+appID);
			return true;
		}

		@Override
		public void sendConfirm(Context context) {
			//Confirm 送信
			Intent intent = new Intent();
			intent.setAction("jp.co.velralio.advop.stateinfo.APL_STATE_SIMPLECOPY_CONFIRM");
			Log.i(TAG + toString(), "send APL_STATE_SIMPLECOPY_CONFIRM");
			context.sendBroadcast(intent);
			DispTransContext.getInstance(context).pushedCheetahAppliErrorButton();
		}
	},

	SIMPLE_FAX {
		@Override
		public boolean isApplicationPermitted(Context context) {
			String appID = this.toString();
			Log.i(TAG, "isApplicationPermitted AppID: "+appID);
			return true;
		}

		@Override
		public void sendConfirm(Context context) {
			//Confirm 送信
			Intent intent = new Intent();
			intent.setAction("jp.co.velralio.advop.stateinfo.APL_STATE_SIMPLEFAX_CONFIRM");
			Log.i(TAG + toString(), "send APL_STATE_SIMPLEFAX_CONFIRM");
			context.sendBroadcast(intent);
			DispTransContext.getInstance(context).pushedCheetahAppliErrorButton();
		}
	},

	DC4C {
		@Override
		public boolean isApplicationPermitted(Context context) {
			String appID = this.toString();
			Log.i(TAG, "isApplicationPermitted AppID: "+appID);
			return true;
		}

		@Override
		public void sendConfirm(Context context) {
			//Confirm 送信
			Intent intent = new Intent();
			intent.setAction("jp.co.velralio.advop.stateinfo.APL_STATE_DC4C_CONFIRM");
			Log.i(TAG + toString(), "send APL_STATE_DC4C_CONFIRM");
			context.sendBroadcast(intent);
			DispTransContext.getInstance(context).pushedCheetahAppliErrorButton();
		}
	};

	private static final String TAG = "StateInfo:" + NativeApp.class.getSimpleName();

	public boolean result = false;
	/**
	 * -1 means no error; any other value makes isReady true.
	 */
	public int err_stat = -1;
	/**
	 * Returned as is by getMessage1, with no id conversion, unlike LegacyApp.
	 */
	public String err_message = null;
	public int func = -1;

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
		return err_stat != -1;
	}

	@Override
	public String getTitle(Context context) {
		// Throws for every constant, since no constant overrides it.
		throw new UnsupportedOperationException("getTitle");
	}

	@Override
	public boolean isFunctionPermitted(Context context){
		throw new UnsupportedOperationException("isUserPermitted");
	}

	@Override
	public abstract void sendConfirm(Context context);

	@Override
	public String getPackageName() {
		// Returns the constant name, such as "DC4C".
		return this.toString();
	}

	@Override
	public int getAppCategory() {
		return 2;
	}

}
