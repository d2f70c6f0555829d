/*
 * Models a fixed set of built-in functions as enum constants that carry their own status fields
 * and permission rules. Each constant is a single shared instance, so the public stat and message
 * fields written by one caller are seen by every other caller. isReady governs the message lookups
 * and the confirm action. Permission checks ask CertificationStatus either for per-function limits
 * through actIsFunctionPermitted or for the two icon codes each constant supplies. sendConfirm
 * starts a separate activity to acknowledge the error, then reports the button press to
 * DispTransContext.
 */
package jp.co.velralio.advop.stateinfo.app.appstate.state;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;
import jp.co.velralio.advop.stateinfo.common.StringIdConverter;
import jp.co.velralio.advop.stateinfo.util.CertificationStatus;

public enum LegacyApp implements IAppState {
	/**
	 * System
	 */
	SYSTEM {
		@Override
		public String getTitle(Context context) {
			return context.getResources().getString(R.string.stateinfo_text_machine_state);
		}
		@Override
		public boolean isFunctionPermitted(Context context) {
			// The system entry makes no certification lookup and is always permitted.
			return true;
		}
		@Override
		public int getAppCategory() {
			// -1 sets this entry apart from the other constants, which return category 0 through
			// the shared default.
			return -1;
		}
		@Override
		protected int getLegacyAppIconCode(Context context) {
			// SYSTEM has no icon codes, so the shared isApplicationPermitted catches this
			// exception and returns false for this entry.
			throw new UnsupportedOperationException("getLegacyAppIconCode");
		}
		@Override
		protected int getConnectAppIconCode(Context context) {
			throw new UnsupportedOperationException("getLegacyAppIconCode");
		}
		@Override
		public void sendConfirm(Context context) {
			// Unlike the shared sendConfirm, this override sends no intent and does not check
			// isReady; it only reports the press to DispTransContext with a fixed key.
			Log.d(TAG, "CALLED System : sendConfirm");
			DispTransContext.getInstance(context).pushedMachineErrorButton("sys_error");
		}
	},

	/**
	 * copy
	 */
	COPY {
		@Override
		public String getTitle(Context context) {
			return context.getResources().getString(R.string.stateinfo_text_copy);
		}
		@Override
		public boolean isFunctionPermitted(Context context) {
			// Permitted when certification is ready and either auth is off, the user holds this
			// limit, or the user is a machine admin.
			return actIsFunctionPermitted(context,"limit_func_copy");
		}
		@Override
		protected int getLegacyAppIconCode(Context context) {
			// Both icon codes are checked in isApplicationPermitted, so for copy the permissions
			// "1" and "7" must both be granted.
			return 1;
		}
		@Override
		protected int getConnectAppIconCode(Context context) {
			return 7;
		}
	},

	/**
	 * scan
	 */
	SCAN {
		@Override
		public String getTitle(Context context) {
			return context.getResources().getString(R.string.stateinfo_text_scan);
		}
		@Override
		public boolean isFunctionPermitted(Context context) {
			// Because of the short-circuit, isDocAdmin is consulted only when
			// actIsFunctionPermitted returns false. That includes the case where certification
			// status never became ready, so a document admin can still pass.
			return actIsFunctionPermitted(context,"limit_func_scan") ||
					CertificationStatus.getInstance().isDocAdmin();
		}
		@Override
		protected int getLegacyAppIconCode(Context context) {
			return 5;
		}
		@Override
		protected int getConnectAppIconCode(Context context) {
			return 11;
		}
	},

	/**
	 * fax
	 */
	FAX {
		@Override
		public String getTitle(Context context) {
			return context.getResources().getString(R.string.stateinfo_text_fax);
		}
		@Override
		public boolean isFunctionPermitted(Context context) {
			return actIsFunctionPermitted(context,"limit_func_fax") ||
					CertificationStatus.getInstance().isDocAdmin();
		}
		@Override
		protected int getLegacyAppIconCode(Context context) {
			return 4;
		}
		@Override
		protected int getConnectAppIconCode(Context context) {
			return 10;
		}
	},

	/**
	 * print
	 */
	PRINTER {
		@Override
		public String getTitle(Context context) {
			return context.getResources().getString(R.string.stateinfo_text_print);
		}
		@Override
		public boolean isFunctionPermitted(Context context) {
			return true;
		}
		@Override
		protected int getLegacyAppIconCode(Context context) {
			return 3;
		}
		@Override
		protected int getConnectAppIconCode(Context context) {
			return 9;
		}
	},

	/**
	 * doc operation
	 */
	DOC_BOX {
		@Override
		public String getTitle(Context context) {
			return context.getResources().getString(R.string.stateinfo_text_docu);
		}
		@Override
		public boolean isFunctionPermitted(Context context) {
			return actIsFunctionPermitted(context,"limit_func_docbox") ||
					CertificationStatus.getInstance().isDocAdmin();
		}
		@Override
		protected int getLegacyAppIconCode(Context context) {
			return 2;
		}
		@Override
		protected int getConnectAppIconCode(Context context) {
			return 8;
		}
	},

	/**
	 * Connect
	 */
	CONNECT {
		@Override
		public String getTitle(Context context) {
			return context.getResources().getString(R.string.stateinfo_text_connect);
		}
		@Override
		public boolean isFunctionPermitted(Context context) {
			return true;
		}
		@Override
		protected int getLegacyAppIconCode(Context context) {
			return 34;
		}
		@Override
		protected int getConnectAppIconCode(Context context) {
			throw new UnsupportedOperationException("getLegacyAppIconCode");
		}
		@Override
		public boolean isApplicationPermitted(Context context){
			Log.i(TAG, "isApplicationPermitted: "+this);
			String iconCode = String.valueOf(getLegacyAppIconCode(context));
			return CertificationStatus.getInstance().hasPermission(iconCode);
		}
	},

	/**
	 * browser
	 */
	BROWSER {
		@Override
		public String getTitle(Context context) {
			return context.getResources().getString(R.string.stateinfo_text_brows);
		}
		@Override
		public boolean isFunctionPermitted(Context context) {
			return actIsFunctionPermitted(context,"limit_func_browser");
		}
		@Override
		protected int getLegacyAppIconCode(Context context) {
			return 6;
		}
		@Override
		protected int getConnectAppIconCode(Context context) {
			return 12;
		}
	};

	private static final String TAG = "StateInfo:" + LegacyApp.class.getSimpleName();


	public int apli_id = -1;
	/**
	 * -1 means no status has been reported. Any other value makes isReady true and enables the
	 * messages and sendConfirm.
	 */
	public int stat = -1;
	/**
	 * Message ids are turned into text by StringIdConverter only after stat is set.
	 */
	public long message1 = -1;
	public long message2 = -1;



	private CopyOnWriteArrayList<IAppState> errorApps = new CopyOnWriteArrayList<IAppState>();
	private IAppState errorSmartApp = null;

	private boolean hasSmartAppLaunched = false;

	abstract protected int getLegacyAppIconCode(Context context);
	abstract protected int getConnectAppIconCode(Context context);

	@Override
	public abstract String getTitle(Context context);
	/**
	 * ready state for the application
	 * @return ready state
	 */
	@Override
	public boolean isReady() {
		return stat != -1;
	}
	@Override
	public String getMessage1(Context context) {
		// Returns null while stat is -1, so a leftover message1 id is not shown before a status
		// arrives.
		return isReady() ?
				StringIdConverter.getInstance().convertId2String(context, message1) :
				null;
	}
	@Override
	public String getMessage2(Context context){
		return isReady() ?
				StringIdConverter.getInstance().convertId2String(context, message2) :
				null;
	}
	@Override
	public int getStat() {
		isReady();
		return stat;
	}
	@Override
	public void sendConfirm(Context context) {
		Log.d(TAG, "CALL App:sendConfirm");
		// Nothing is sent for an entry that has no status yet.
		if(isReady() == false){
			return;
		}

		// LegacyAppManagerへConfirmを送信
		Intent intent = new Intent();
		// Explicit target activity. The extras carry type 2, this entry's legacy icon code, info_0
		// of 0 and this app's package as request_cmp.
		intent.setClassName("jp.co.velralio.advop.legacyappmanager", "jp.co.velralio.advop.legacyappmanager.LegacyAppActivity");
		intent.putExtra("type", 2);
		intent.putExtra("icon_code", getLegacyAppIconCode(context));
		intent.putExtra("info_0", 0);
		intent.putExtra("request_cmp", ParamDefinition.PACKAGE_NAME);
		// Android requires NEW_TASK when startActivity is called from a context that is not an
		// Activity. The second flag keeps the started screen out of the recents list.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		Log.i(TAG + toString(), "send LegacyApp Confirm appicon:" + getLegacyAppIconCode(context));
		context.startActivity(intent);

		// Reported only after the start request has been issued.
		DispTransContext.getInstance(context).pushedLegacyAppliErrorButton();

		// Launcher broadcast that names this package as the requester and the same legacy activity
		// as the component.
		Intent startApplicationIntent = new Intent("com.android.launcher.action.START_ACTIVTY_INFO");
		startApplicationIntent.putExtra("REQUEST_APPLI_NAME", context.getApplicationContext().getPackageName());
		ComponentName componentname = new ComponentName("jp.co.velralio.advop.legacyappmanager", "jp.co.velralio.advop.legacyappmanager.LegacyAppActivity");
		startApplicationIntent.putExtra("COMPONENT_NAME", componentname);
		context.sendBroadcast(startApplicationIntent);
	}

	/**
	 * Shared rule behind the copy, scan, fax, document box and browser checks. It waits for
	 * certification status with a limit of 500 and returns false if the status never becomes
	 * ready.
	 */
	private static boolean actIsFunctionPermitted(Context context, String limit_func) {
		boolean ret = false;
		if(CertificationStatus.getInstance().waitCerStatusReady(context, 500)){
			if(CertificationStatus.getInstance().isAuthAvailable() == false) {
				// no need to consider the permission for non-auth mode.
				ret = true;
				return ret;
			}

			// Built-in functions pass -1 as the second argument; SdkjState passes its product id
			// there instead.
			boolean userNeedsPermit = CertificationStatus.getInstance().hasPermission(limit_func,-1);
			boolean isMachinePrivilege = CertificationStatus.getInstance().isMachineAdmin();
			ret = (userNeedsPermit || isMachinePrivilege);
		}
		return ret;
	}
	@Override
	public String getPackageName() {
		// Returns the constant name, for example "COPY", rather than an Android package name.
		return this.toString();
	}

	@Override
	public int getAppCategory() {
		// Category 0 applies to every constant except SYSTEM.
		return 0;
	}
	public void clearAllErrors() {
		errorApps.clear();
	}



	@Override
	public boolean isApplicationPermitted(Context context) {
		boolean ret = false;
		String iconCode;
		String connectIconCode = "";
		// Both codes are fetched before any permission lookup, so an entry whose icon code method
		// throws returns false.
		try{
			iconCode = String.valueOf(getLegacyAppIconCode(context));
			Log.i(TAG, "isApplicationPermitted iconCode::"+iconCode);
			connectIconCode = String.valueOf(getConnectAppIconCode(context));
			Log.i(TAG, "isApplicationPermitted connectIconCode::"+connectIconCode);
		}catch(Throwable t){
			Log.e(TAG, "Can't get icon code!", t);
			return ret;
		}
		// Both permissions are required; for example, SCAN needs both "5" and "11".
		ret = CertificationStatus.getInstance().hasPermission(iconCode) && CertificationStatus.getInstance().hasPermission(connectIconCode);
		return ret;
	}
}
