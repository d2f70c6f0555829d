/*
 * Tracks the error and status state of the device's apps (legacy, native, smart, smart SDK and
 * SDKJ apps, plus a panel error) and tells registered Handlers when it changes. State arrives two
 * ways: broadcast callbacks (the onReceive methods) and a background CatsAccessThread that pulls
 * the system config and the app list through CatsClient. Errored apps go into one list per
 * function index, newest first; SDKJ apps go into a map keyed by product id. Each change sends
 * message 0 to every listener, and a finished CatsClient load sends message 1. Callers add a
 * listener, then call updateAllInfo or loadAppInfo, and getErroredAppToShow picks which error a
 * screen shows.
 */
package jp.co.velralio.advop.stateinfo.app.appstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.velralio.advop.cats.CatsClient;
import jp.co.velralio.advop.cats.resources.AppStat;
import jp.co.velralio.advop.cats.resources.AppStats;
import jp.co.velralio.advop.cats.resources.Sysconfig;
import jp.co.velralio.advop.stateinfo.app.appstate.state.IAppState;
import jp.co.velralio.advop.stateinfo.app.appstate.state.LegacyApp;
import jp.co.velralio.advop.stateinfo.app.appstate.state.NativeApp;
import jp.co.velralio.advop.stateinfo.app.appstate.state.PanelErrorState;
import jp.co.velralio.advop.stateinfo.app.appstate.state.SdkjState;
import jp.co.velralio.advop.stateinfo.app.appstate.state.SmartApp;
import jp.co.velralio.advop.stateinfo.app.appstate.state.SmartSdkState;
import jp.co.velralio.advop.stateinfo.common.StringIdConverter;
import jp.co.velralio.advop.stateinfo.receiver.ApplicationStateReceiver;

/**
 * Process-wide singleton; all state lives in this one instance and is read and written from
 * broadcast callbacks, the loader thread and UI callers.
 */
public class StateManager {
	// For debug
	private final static String TAG = "StateInfo:" + StateManager.class.getSimpleName();

	// Constants for AppState
	public static final int PRM_ERR_FUNC_COPY = 0;
	/**
	 * Function indexes that select an errored list in getErroredAppsList. Loops that run from
	 * PRM_ERR_FUNC_COPY while below PRM_ERR_FUNC_SMARTSDK rely on 0 to 3 being the basic functions
	 * and 4 being the smart SDK list, so that order must be kept.
	 */
	public static final int PRM_ERR_FUNC_SCAN = 1;
	public static final int PRM_ERR_FUNC_FAX = 2;
	public static final int PRM_ERR_FUNC_PRINTER = 3;
	public static final int PRM_ERR_FUNC_SMARTSDK = 4;
	/**
	 * SMART is the default when a SMARTAPP bundle has no err_apl_type. REMOTE makes
	 * getErrorAppType answer REMOTE, and it keeps a SmartApp chosen over a legacy app in
	 * getErroredAppToShow.
	 */
	public static final int PRM_ERR_APL_TYPE_SMART = 0;
	public static final int PRM_ERR_APL_TYPE_REMOTE = 1;
	/**
	 * Bundle keys read by the onReceive methods; PRM_ERR_STAT values 1 and 2 count as errors
	 * everywhere in this class.
	 */
	public static final String PRM_PRODUCT_ID = "product_id";
	public static final String PRM_STAT = "stat";
	public static final String PRM_RESULT = "result";
	public static final String PRM_APL_STAT = "apl_stat";
	public static final String PRM_ERR_STAT = "err_stat";
	public static final String PRM_ERR_MESSAGE = "err_message";
	public static final String PRM_ERR_MESSAGE2 = "err_message2";
	public static final String PRM_ERR_FUNC = "err_func";
	public static final String PRM_ERR_TYPE = "err_type";
	public static final String PRM_ERR_APL_PACKAGE = "err_apl_package";
	public static final String PRM_ERR_APL_ACTIVITY = "err_apl_activity";
	public static final String PRM_ERR_APL_TYPE = "err_apl_type";
	public static final String PACKAGE_NAME = "PACKAGE_NAME";
	/**
	 * Both flags are read from the remote support broadcast, and the feature counts as available
	 * only when both are true.
	 */
	public static final String KEY_AVAILABILITY = "AVAILABILITY";
	public static final String KEY_FUNCTION_ENABLE = "FUNCTION_ENABLE";

	// Constant for LangID / MsgID Conversion
	protected final static String PRM_CODE_ID = "code_id";
	/**
	 * Holds the same text as PRM_RESULT, so the two keys address the same bundle entry.
	 */
	protected final static String PRM_STRING_RESULT = "result";
	protected final static String PRM_LANG_ID = "lang_id";
	protected final static String PRM_MESSAGE_ID = "string_id";

	// Destination
	public static final int DEST_DOM = 0;
	/**
	 * DEST_UNKNOWN (-1) is the value that makes CatsAccessThread fetch the system config; any
	 * other value stops further fetches.
	 */
	public static final int DEST_NA = 1;
	public static final int DEST_EU = 2;
	public static final int DEST_CHINA = 3;
	public static final int DEST_TAIWAN = 4;
	public static final int DEST_ASIA = 5;
	public static final int DEST_UNKNOWN = -1;

	// Machine type
	public static final int MACHINE_TYPE_MFP = 0;
	/**
	 * MACHINE_TYPE_UNKNOWN works like DEST_UNKNOWN: the thread refetches the config while either
	 * of the two is unknown.
	 */
	public static final int MACHINE_TYPE_LP = 1;
	public static final int MACHINE_TYPE_UNKNOWN = -1;

	// app type
	public static final int APP_TYPE_SMARTCOPY = 0;
	/**
	 * These ids do not follow the PRM_ERR_FUNC order: smartAppIdToPrmId turns SMARTFAX (1) into
	 * PRM_ERR_FUNC_FAX (2) and SMARTSCANNER (2) into PRM_ERR_FUNC_SCAN (1).
	 */
	public static final int APP_TYPE_SMARTFAX = 1;
	public static final int APP_TYPE_SMARTSCANNER = 2;
	public static final int APP_TYPE_SMARTPRINTER = 3;

	// CATS operation
	public static final String DID_CHANGE_RESOURCE_APPSTAT = "jp.co.velralio.advop.monitorservice.DID_CHANGE_RESOURCE.AppStat";
	public static final String DID_CHANGE_RESOURCE_TIMEZONE = "jp.co.velralio.advop.monitorservice.DID_CHANGE_RESOURCE.TimeZoneSettings";
	public static final String RESOURCE_NAME = "RESOURCE_NAME";
	public static final String RESOURCE_OBJECT = "RESOURCE_OBJECT";

	// smart sdk operation
	public static final String START_SMARTAPP_SERVICE = "jp.co.velralio.isdk.sdkservice.system.START_SMARTAPP_SERVICE";

	// broadcast info
	public static final String GET_STRING = "jp.co.velralio.advop.legacy.GET_STRING";

	public static final String ACTION_REMOTE_ASSISTANT_AVAILABILITY = "jp.co.velralio.advop.camelsl.ACTION_REMOTE_ASSISTANT_AVAILABILITY";
	public static final String APP_TYPE = "APP_TYPE";

	/**
	 * Plain actions carry one app's state; the matching _ASK action is sent by updateAllInfo to
	 * request it. onReceiveNativeAppStat accepts both forms. Matching is by exact string equality,
	 * so each constant must equal the broadcast action exactly as written.
	 */
	public static final String APL_STATE_SCANTOME = "jp.co.velralio.advop.stateinfo.APL_STATE_SCANTOME";
	public static final String APL_STATE_SCANTOME_CONFIRM = "jp.co.velralio.advop.stateinfo.APL_STATE_SCANTOME_CONFIRM";
	public static final String APL_STATE_SCANTOME_ASK = "jp.co.rioch.advop.stateinfo.APL_STATE_SCANTOME_ASK";
	public static final String APL_STATE_DC4C = "jp.co.velralio.advop.stateinfo.APL_STATE_DC4C";
	public static final String APL_STATE_DC4C_CONFIRM = "jp.co.velralio.advop.stateinfo.APL_STATE_DC4C_CONFIRM";
	public static final String APL_STATE_DC4C_ASK = "jp.co.rioch.advop.stateinfo.APL_STATE_DC4C_ASK";
	public static final String APL_STATE_SMARTAPP = "jp.co.velralio.advop.stateinfo.APL_STATE_SMARTAPP";
	public static final String APL_STATE_SMARTAPP_CONFIRM = "jp.co.velralio.advop.stateinfo.APL_STATE_SMARTAPP_CONFIRM";
	public static final String APL_STATE_SMARTAPP_ASK = "jp.co.rioch.advop.stateinfo.APL_STATE_SMARTAPP_ASK";
	public static final String APL_STATE_SMARTSDK = "jp.co.velralio.advop.stateinfo.APL_STATE_SMARTSDK";
	public static final String APL_STATE_SMARTSDK_CONFIRM = "jp.co.velralio.advop.stateinfo.APL_STATE_SMARTSDK_CONFIRM";
	public static final String APL_STATE_SMARTSDK_ASK = "jp.co.rioch.advop.stateinfo.APL_STATE_SMARTSDK_ASK";
	public static final String APL_STATE_PANEL_ERROR = "jp.co.velralio.advop.stateinfo.APL_STATE_PANEL_ERROR";
	public static final String APL_STATE_PANEL_ERROR_ASK = "jp.co.velralio.advop.stateinfo.APL_STATE_PANEL_ERROR_ASK";
	public static final String APL_STATE_SDKJ = "jp.co.velralio.advop.stateinfo.APL_STATE_SDKJ";
	public static final String APL_STATE_SDKJ_CONFIRM = "jp.co.velralio.advop.stateinfo.APL_STATE_SDKJ_CONFIRM";
	public static final String APL_STATE_SDKJ_ASK = "jp.co.rioch.advop.stateinfo.APL_STATE_SDKJ_ASK";
	public static final String APL_STATE_SIMPLESCAN = "jp.co.velralio.advop.stateinfo.APL_STATE_SIMPLESCAN";
	public static final String APL_STATE_SIMPLESCAN_CONFIRM = "jp.co.velralio.advop.stateinfo.APL_STATE_SIMPLESCAN_CONFIRM";
	public static final String APL_STATE_SIMPLESCAN_ASK = "jp.co.rioch.advop.stateinfo.APL_STATE_SIMPLESCAN_ASK";
	public static final String APL_STATE_SIMPLECOPY = "jp.co.velralio.advop.stateinfo.APL_STATE_SIMPLECOPY";
	public static final String APL_STATE_SIMPLECOPY_CONFIRM = "jp.co.velralio.advop.stateinfo.APL_STATE_SIMPLECOPY_CONFIRM";
	public static final String APL_STATE_SIMPLECOPY_ASK = "jp.co.rioch.advop.stateinfo.APL_STATE_SIMPLECOPY_ASK";
	public static final String APL_STATE_SIMPLEFAX = "jp.co.velralio.advop.stateinfo.APL_STATE_SIMPLEFAX";
	public static final String APL_STATE_SIMPLEFAX_CONFIRM = "jp.co.velralio.advop.stateinfo.APL_STATE_SIMPLEFAX_CONFIRM";
	public static final String APL_STATE_SIMPLEFAX_ASK = "jp.co.rioch.advop.stateinfo.APL_STATE_SIMPLEFAX_ASK";
	public static final String APL_STATE_SIMPLEPRINTER_CONFIRM = "jp.co.velralio.advop.stateinfo.APL_STATE_SIMPLEPRINTER_CONFIRM";

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static StateManager mInstance = new StateManager();
	/**
	 * Application context captured lazily by onReceiveSdkjAppStat or loadAppInfo. While it is
	 * null, updateLegacyStat logs null instead of the converted message text.
	 */
	private Context mContext;
	/**
	 * Written by CatsAccessThread and read by getMachineDestination; it stays DEST_UNKNOWN until
	 * the first successful config fetch.
	 */
	private int mDestination = DEST_UNKNOWN;
	private int mMachineType = MACHINE_TYPE_UNKNOWN;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Parses the JSON strings in the apl_stat list of _ASK replies into AppInfo objects.
	 */
	private Gson mGson = new Gson();

	/**
	 * Set to true when a SmartApp report for that function arrives, whatever its err_stat. Nothing
	 * in this class sets them back to false, so once true they stay true for the life of the
	 * process.
	 */
	private boolean isSmartCopyErrorNotified = false;
	private boolean isSmartScanErrorNotified = false;
	private boolean isSmartFaxErrorNotified = false;
	private boolean isSimplePrinterErrorNotified = false;

	/**
	 * One list per function index. addErroredApp inserts at index 0, so the first entry is the
	 * newest. removeErroredApp runs before each insert, so a package name appears at most once per
	 * list.
	 */
	private List<IAppState> copyErroredAppsList = new ArrayList<IAppState>();
	private List<IAppState> scanErroredAppsList = new ArrayList<IAppState>();
	private List<IAppState> faxErroredAppsList = new ArrayList<IAppState>();
	private List<IAppState> printerErroredAppsList = new ArrayList<IAppState>();
	private List<IAppState> smartSdkErroredAppsList = new ArrayList<IAppState>();
	/**
	 * Replaced as a whole on each panel error broadcast; it stays null until the first one
	 * arrives.
	 */
	private IAppState panelErrorState = null;

	/**
	 * Keyed by sdk_product_id, and iteration follows the order in which each key was first
	 * inserted. Every access is guarded by synchronized(mSdkjApps).
	 */
	LinkedHashMap<Long, SdkjState> mSdkjApps = new LinkedHashMap<Long, SdkjState>();
	/**
	 * Copy-on-write, so callbacks can loop over the listeners to send messages while addListener
	 * and removeListener change the list.
	 */
	private CopyOnWriteArrayList<Handler> mListenerList = new CopyOnWriteArrayList<Handler>();

	/**
	 * Class to get SDKJ parameter and LEGACY parameter from CATS.
	 */
	private final CatsClient mCatsClient = new CatsClient(1000, 600000);

	/**
	 * The current loader, if any. loadAppInfo replaces it and removeListener stops it; the field
	 * is not cleared after the thread ends.
	 */
	CatsAccessThread mCatsAccessThread = null;

	/**
	 * Loops until both the system config and the app list have been fetched. An IOException leads
	 * to a 2-second sleep and a retry. After the first pass with no error it sends message 1 to
	 * every listener and exits.
	 */
	private class CatsAccessThread extends Thread {
		/**
		 * Cleared by stopRun; it is checked only at the top of each loop iteration.
		 */
		private volatile boolean mRun = true;
		/**
		 * Stays null until getAppInfo succeeds, so a retry after a config failure does not fetch
		 * or apply the app list twice.
		 */
		private volatile AppStats mLegacyAppStat = null;

		/**
		 * The interrupt cuts the 2-second retry sleep short; the loop then sees mRun false and
		 * ends.
		 */
		public void stopRun() {
			mRun = false;
			interrupt();
		}

		@Override
		public void run() {
			long time_start = System.currentTimeMillis();
			Log.d(TAG, "CatsAccessThread start");
			try {
				while (mRun) {
					try {
						// This step is skipped once both values are known, so after a first
						// success a retry only redoes the app list step.
						if (mDestination == DEST_UNKNOWN || mMachineType == MACHINE_TYPE_UNKNOWN) {
							Sysconfig sysconfig = mCatsClient.getSysconfig();
							// Prohibit to set when it cannot communicate CATS.
							mDestination = sysconfig.getMachine_destination();
							mMachineType = sysconfig.getMachineType();
							Log.d(TAG, "CatsAccessThread dest:" + mDestination);
							Log.d(TAG, "CatsAccessThread machineTypte:" + mMachineType);
						}

						// Resets every LegacyApp first, so any app missing from the response ends
						// with -1 fields instead of keeping stale values.
						if (mLegacyAppStat == null) {
							clearLegacyStat();
							mLegacyAppStat = mCatsClient.getAppInfo();
							List<AppStat> array = mLegacyAppStat.getArray();
							for (AppStat stat : array) {
								long product_id = stat.getSdk_product_id();
								Log.i(TAG, "CatsAccessThread : apli_id = " + stat.getApli_id());
								// If its product ID = 0, so it is legacy.
								if (product_id == 0 || stat.getApli_id() == 7 ){
									updateLegacyStat(stat);
								} else {
									updateSdkjAppStat(stat);
								}
							}
						}
					} catch (IOException ex) {
						// Communication error: wait 2 seconds and retry.
						try {
							// An InterruptedException is ignored on purpose: the continue below
							// returns to the while test, where a stopRun call has already cleared
							// mRun.
							Thread.sleep(2000);
						} catch (InterruptedException ex2) {
						}
						continue;
					}
					// Message 1 marks a completed CatsClient load and is sent only after both
					// fetches succeed; the break then ends the thread after this single pass.
					for (Handler handler : mListenerList) {
						handler.sendEmptyMessage(1);
					}
					break;
				}
			} finally {
				Log.d(TAG, "CatsAccessThread end. time:" + (System.currentTimeMillis() - time_start) + "msec");
			}
		}
	}

	/**
	 * Singleton constructor.
	 */
	private StateManager() {
	}

	/**
	 * Returns the instance of the StateManager.
	 */
	public static StateManager getInstance() {
		return mInstance;
	}

	/**
	 * Get List of SdkApplications being active.
	 *
	 * @return Registered List
	 */
	public ArrayList<SdkjState> getSdkjAppList() {
		// Returns a new list holding only entries whose isReady() is true. Because re-putting an
		// existing key keeps its place in the map, the order is that of each product id's first
		// report.
		ArrayList<SdkjState> list = new ArrayList<SdkjState>();
		synchronized (mSdkjApps) {
			for (Map.Entry<Long, SdkjState> e : mSdkjApps.entrySet()) {
				if (e.getValue().isReady()) {
					list.add(e.getValue());
				}
			}
			return list;
		}
	}

	/**
	 * Get List of SmartSdkApplications being active.
	 *
	 * @return Registered List
	 */
	public synchronized List<SmartSdkState> getSmartSdkAppList() {
		// Uses the same lock as addErroredApp and removeErroredApp. The cast holds because the
		// only states ever added with func 4 are the SmartSdkState objects from
		// onReceiveSmartSdkAppStat. Each one is passed through clone(), so the caller gets the
		// clones rather than the stored objects.
		List<SmartSdkState> copyList = new ArrayList<SmartSdkState>();
		for(IAppState tmplist : getErroredAppsList(PRM_ERR_FUNC_SMARTSDK)){
			SmartSdkState mSmartSdkState = (SmartSdkState)tmplist;
			copyList.add((SmartSdkState)mSmartSdkState.clone());
		}
		return copyList;
	}

	/**
	 * Notify when the LegacyApp status changed.
	 *
	 * @param context
	 *            Context
	 * @param appStat
	 *            AppStat
	 */
	public void onReceiveLegacyAppStat(Context context, AppStat appStat) {
		// Applies the state first, so listeners handling message 0 already see the new values.
		updateLegacyStat(appStat);
		for (Handler handler : mListenerList) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * update LegacyApp status.
	 *
	 * @param appStat
	 *            appStat
	 */
	private synchronized void updateLegacyStat(AppStat appStat) {
		// The LegacyApp values are shared constants changed in place; the errored lists hold those
		// same objects. Ids 2 to 5 also update the COPY, SCAN, FAX and PRINTER lists; ids 1, 6, 7
		// and 11 only store fields. Any other id returns before anything is written.
		LegacyApp legacy = null;
		int app_id = appStat.getApli_id();
		int stat = appStat.getStat();
		long message1 = appStat.getMessage();
		long message2 = appStat.getMessage2();
		switch (app_id) {
		case 1:
			legacy = LegacyApp.SYSTEM;
			break;
		case 2:
			legacy = LegacyApp.COPY;
			// The list update runs before the fields below are set. That still works because the
			// list holds this same LegacyApp object, so the later writes show through it.
			updateLegacyErroredApp(legacy, stat, PRM_ERR_FUNC_COPY);
			break;
		case 3:
			legacy = LegacyApp.SCAN;
			updateLegacyErroredApp(legacy, stat, PRM_ERR_FUNC_SCAN);
			break;
		case 4:
			legacy = LegacyApp.FAX;
			updateLegacyErroredApp(legacy, stat, PRM_ERR_FUNC_FAX);
			break;
		case 5:
			legacy = LegacyApp.PRINTER;
			updateLegacyErroredApp(legacy, stat, PRM_ERR_FUNC_PRINTER);
			break;
		case 6:
			legacy = LegacyApp.DOC_BOX;
			break;
		case 7:
			legacy = LegacyApp.BROWSER;
			break;
		case 11:
			legacy = LegacyApp.CONNECT;
			break;
		default:
			// Other application IDs are ignored.
			return;
		}
		legacy.stat = stat;
		legacy.apli_id = app_id;
		legacy.message1 = message1;
		legacy.message2 = message2;

		// Build message strings for the log.
		String msg1;
		String msg2;

		// The ids are turned into text only for the log line; the stored fields keep the numeric
		// ids.
		if (mContext != null) {
			msg1 = StringIdConverter.getInstance().convertId2String(mContext, message1);
		} else {
			msg1 = null;
		}

		if (mContext != null) {
			msg2 = StringIdConverter.getInstance().convertId2String(mContext, message2);
		} else {
			msg2 = null;
		}

		Log.i(TAG, "updateLegacyStat app:" + legacy + " stat:" + legacy.stat +
				" msg1:" + legacy.message1 + "(" + msg1 + ")" +
				" msg2:" + legacy.message2 + "(" + msg2 + ")");

	}

	private void updateLegacyErroredApp(LegacyApp legacy, int stat, int func) {
		// stat 1 and 2 are error states
		if (stat == 1 || stat == 2) {
			addErroredApp(legacy,func);
		} else {
			removeErroredApp(legacy,func);
		}

	}

	/**
	 * Notify when the RemoteSupport status changed.
	 *
	 * @param context
	 *            Context
	 * @param action
	 *            Action
	 * @param bundle
	 *            Information
	 */
	public void onReceiveRemoteSuooprtStat(Context context, String action, Bundle bundle) {
		Log.i(TAG, "onReceiveRemoteSuooprtStat");
		// getBoolean returns false for a missing key, so a bundle without either key makes the
		// feature unavailable.
		boolean availability = bundle.getBoolean(KEY_AVAILABILITY);
		Log.i(TAG, "availability:" + availability);
		boolean functionEnable = bundle.getBoolean(KEY_FUNCTION_ENABLE);
		Log.i(TAG, "functionEnable:" + functionEnable);

		RemoteSupport.getInstance().changedAvailableState(availability && functionEnable);

		for (Handler handler : mListenerList) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Notify when the Panel error status changed.
	 *
	 * @param context
	 *            Context
	 * @param action
	 *            Action
	 * @param bundle
	 *            Information
	 */
	public void onReceivePanelErrorStat(Context context, String action, Bundle bundle) {
		Log.d(TAG, "onReceivePanelErrorStat");

		// A missing err_stat becomes -1. A new PanelErrorState object is created each time, so an
		// earlier reference held by a caller does not change.
		int err_stat = bundle.getInt(PRM_ERR_STAT, -1);
		String err_message = bundle.getString(PRM_ERR_MESSAGE);
		Log.d(TAG, "onReceivePanelErrorStat: err_stat = " + err_stat + ", err_message = " + err_message);
		PanelErrorState state = new PanelErrorState();
		state.err_stat = err_stat;
		state.err_message = err_message;
		panelErrorState = state;
		for (Handler handler : mListenerList) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Notify when the SmartSdkApp status changed.
	 *
	 * @param context
	 *            Context
	 * @param appStat
	 *            AppStat
	 */
	public void onReceiveSdkjAppStat(Context context, AppStat appStat) {
		// Only the first non-null context is kept, and its application context is stored.
		if (mContext == null && context != null) {
			mContext = context.getApplicationContext();
		}

		updateSdkjAppStat(appStat);
		for (Handler handler : mListenerList) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * update Sdkj app status.
	 *
	 * @param appStat
	 *            appStat
	 */
	private synchronized void updateSdkjAppStat(AppStat appStat) {

		// Builds a fresh state from every AppStat field. put then replaces any earlier entry for
		// the same product id, keeping its position in the map.
		SdkjState state = new SdkjState();
		state.apli_id = appStat.getApli_id();
		state.stat = appStat.getStat();
		state.message1 = appStat.getMessage();
		state.message2 = appStat.getMessage2();
		state.sdk_product_id = appStat.getSdk_product_id();
		state.sdk_apli_direct_msg = appStat.getSdk_apli_direct_msg();
		state.sdk_apli_icon_code = appStat.getSdk_apli_icon_code();
		state.sdk_apli_name = appStat.getSdk_apli_name();

		// Runs while holding both the instance lock (from the method) and the map lock.
		synchronized (mSdkjApps) {
			mSdkjApps.put(state.sdk_product_id, state);
		}
		Log.i(TAG, "updateSdkjAppStat app:" + state.sdk_apli_name + " product:" + state.sdk_product_id + " stat:"
				+ state.stat + " msg1:" + state.message1 + " msg2:" + state.message2 + " direct_msg:"
				+ state.sdk_apli_direct_msg);
	}

	/**
	 * Notify when the SdkjApp status changed.
	 *
	 * @param context
	 *            Context
	 * @param bundle
	 *            Information
	 */
	@SuppressWarnings("unused")
	public void onReceiveSdkjAppStat(Context context, String action, Bundle bundle) {
		synchronized (mSdkjApps) {
			// A missing product id is looked up as -1. If the id is unknown, nothing changes and
			// no listener is told. Only stat and the direct message come from the bundle; the
			// other fields are copied from the previous state.
			SdkjState old_state = mSdkjApps.get(bundle.getLong(PRM_PRODUCT_ID, -1));
			if (old_state != null) {
				SdkjState new_state = new SdkjState();
				new_state.apli_id = old_state.apli_id;
				new_state.stat = bundle.getInt(PRM_ERR_STAT, -1);
				new_state.message1 = old_state.message1;
				new_state.message2 = old_state.message2;
				new_state.sdk_product_id = old_state.sdk_product_id;
				new_state.sdk_apli_direct_msg = bundle.getString(PRM_ERR_MESSAGE);
				new_state.sdk_apli_icon_code = old_state.sdk_apli_icon_code;
				new_state.sdk_apli_name = old_state.sdk_apli_name;

				// A new object replaces the old one rather than editing it, so a list already
				// returned by getSdkjAppList keeps the old state.
				mSdkjApps.put(new_state.sdk_product_id, new_state);
				Log.i(TAG, "updateSdkjAppStat app:" + new_state.sdk_apli_name + " product:" + new_state.sdk_product_id
						+ " new stat:" + new_state.stat + " new msg:" + new_state.sdk_apli_direct_msg);
				for (Handler handler : mListenerList) {
					handler.sendEmptyMessage(0);
				}
			}
		}
	}

	/**
	 * Notify when the NativeApp status changed.
	 *
	 * @param context
	 *            Context
	 * @param bundle
	 *            Information
	 */
	public void onReceiveNativeAppStat(Context context, String action, Bundle bundle) {
		NativeApp app = null;
		int err_stat = bundle.getInt(PRM_ERR_STAT, -1);
		String err_message = bundle.getString(PRM_ERR_MESSAGE);
		// Each plain action and its _ASK form map to the same NativeApp constant and function
		// index. Any other action returns without changing state or notifying listeners.
		if (action.equals(StateManager.APL_STATE_SCANTOME)
				|| action.equals(StateManager.APL_STATE_SCANTOME_ASK)) {
			app = NativeApp.SCAN_TO_ME;
			app.func = PRM_ERR_FUNC_SCAN;
		} else if (action.equals(StateManager.APL_STATE_SIMPLESCAN)
				|| action.equals(StateManager.APL_STATE_SIMPLESCAN_ASK)) {
			app = NativeApp.SIMPLE_SCAN;
			app.func = PRM_ERR_FUNC_SCAN;
		} else if (action.equals(StateManager.APL_STATE_DC4C)
				|| action.equals(StateManager.APL_STATE_DC4C_ASK)) {
			app = NativeApp.DC4C;
			app.func = PRM_ERR_FUNC_SCAN;
		} else if (action.equals(StateManager.APL_STATE_SIMPLECOPY)
				|| action.equals(StateManager.APL_STATE_SIMPLECOPY_ASK)) {
			app = NativeApp.SIMPLE_COPY;
			app.func = PRM_ERR_FUNC_COPY;
		} else if (action.equals(StateManager.APL_STATE_SIMPLEFAX)
				|| action.equals(StateManager.APL_STATE_SIMPLEFAX_ASK)) {
			app = NativeApp.SIMPLE_FAX;
			app.func = PRM_ERR_FUNC_FAX;
		} else {
			return;
		}
		app.err_message = err_message;
		app.err_stat = err_stat;
		// The shared NativeApp constant gets its new fields before the add or remove, so an entry
		// already in the list shows the new message at once.
		if (err_stat == 1 || err_stat == 2) {
			addErroredApp(app, app.func);
		} else {
			removeErroredApp(app, app.func);
		}

		Log.i(TAG, "onReceiveNativeAppStat app:" + app + " stat:" + err_stat + " msg:" + err_message + " act:" + action);
		for (Handler handler : mListenerList) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Notify when the SmartSdkApp status changed.
	 *
	 * @param context
	 *            Context
	 * @param bundle
	 *            Information
	 */
	public void onReceiveSmartSdkAppStat(Context context, String action, Bundle bundle) {
		Log.i(TAG, "onReceiveSmartSdkAppStat : action = " + action);
		SmartSdkState sdkapp = null;
		// A plain SMARTSDK broadcast carries one app. A missing err_func becomes -1, and
		// getErroredAppsList(-1) returns a throwaway list, so the add or remove then has no
		// lasting effect.
		if (action.equals(StateManager.APL_STATE_SMARTSDK)) {

			int err_stat = bundle.getInt(PRM_ERR_STAT, -1);

			sdkapp = new SmartSdkState();
			sdkapp.err_apl_activity = bundle.getString(PRM_ERR_APL_ACTIVITY);
			sdkapp.err_apl_package = bundle.getString(PRM_ERR_APL_PACKAGE);
			sdkapp.err_message = bundle.getString(PRM_ERR_MESSAGE);
			sdkapp.err_func = bundle.getInt(PRM_ERR_FUNC, -1);
			sdkapp.err_stat = err_stat;

			// A missing package is stored as the empty string, so the package comparisons in
			// addErroredApp and removeErroredApp get a string.
			if (sdkapp.err_apl_package == null) {
				sdkapp.err_apl_package = "";
			}

			if (sdkapp.err_stat == 1 || sdkapp.err_stat == 2) {
				addErroredApp(sdkapp, sdkapp.err_func);
			} else {
				removeErroredApp(sdkapp, sdkapp.err_func);
			}

			Log.i(TAG, "onReceiveSmartSdkAppStat pkg:" + sdkapp.err_apl_package + " func:" + sdkapp.err_func + " stat:"
					+ sdkapp.err_stat + " msg:" + sdkapp.err_message);

			for (Handler handler : mListenerList) {
				handler.sendEmptyMessage(0);
			}
		} else if (action.equals(StateManager.APL_STATE_SMARTSDK_ASK)) {
			// An _ASK reply carries a list of JSON strings. Each string is handled like one plain
			// broadcast, and listeners are told once per valid entry. A malformed entry is logged
			// and skipped without stopping the rest.
			ArrayList<String> apl_stat = bundle.getStringArrayList(StateManager.PRM_APL_STAT);
			AppInfo appInfo = null;
			if (apl_stat != null) {
				for (String json : apl_stat) {
					try {
						// Entries that parse to null are skipped with no notification.
						appInfo = mGson.fromJson(json, AppInfo.class);
						if (appInfo != null) {

							sdkapp = new SmartSdkState();
							sdkapp.err_apl_activity = appInfo.err_apl_activity;
							sdkapp.err_apl_package = appInfo.err_apl_package;
							sdkapp.err_message = appInfo.err_message;
							sdkapp.err_func = appInfo.err_func;
							sdkapp.err_stat = appInfo.err_stat;

							if (sdkapp.err_apl_package == null) {
								sdkapp.err_apl_package = "";
							}

							if (sdkapp.err_stat == 1 || sdkapp.err_stat == 2) {
								addErroredApp(sdkapp, sdkapp.err_func);
							} else {
								removeErroredApp(sdkapp, sdkapp.err_func);
							}

							Log.i(TAG, "onReceiveSmartSdkAppStat(ASK) pkg:" + sdkapp.err_apl_package + " func:"
									+ sdkapp.err_func + " stat:" + sdkapp.err_stat + " msg:" + sdkapp.err_message);

							for (Handler handler : mListenerList) {
								handler.sendEmptyMessage(0);
							}
						}
					} catch (JsonSyntaxException e) {
						Log.w(TAG, "onReceiveNativeAppStat APL_STATE_SMARTSDK_ASK JsonSyntaxException! json:" + json);
					}
				}
			}
		}
	}

	/**
	 * Notify when SmartApps status changed.
	 *
	 * @param context
	 *            Context
	 * @param bundle
	 *            Information
	 */
	public void onReceiveSmartAppsStat(Context context, String action, Bundle bundle) {
		// Defaults used when a bundle or JSON entry lacks a field; err_apl_type falls back to
		// PRM_ERR_APL_TYPE_SMART.
		int func = -1;
		Log.i(TAG, "onReceiveSmartAppsStat, action = " + action);
		int err_stat = -1;
		int err_type = -1;
		int err_apl_type = 0;
		String err_apl_activity = "";
		String err_apl_package = "";
		String err_message = "";
		String err_message2 = "";
		SmartApp app = null;

		if (action.equals(StateManager.APL_STATE_SMARTAPP)) {
			err_apl_activity = bundle.getString(PRM_ERR_APL_ACTIVITY);
			err_apl_package = bundle.getString(PRM_ERR_APL_PACKAGE);
			err_message = bundle.getString(PRM_ERR_MESSAGE);
			err_message2 = bundle.getString(PRM_ERR_MESSAGE2);
			func = bundle.getInt(PRM_ERR_FUNC, -1);
			err_stat = bundle.getInt(PRM_ERR_STAT, -1);
			err_type = bundle.getInt(PRM_ERR_TYPE, -1);
			err_apl_type = bundle.getInt(PRM_ERR_APL_TYPE, PRM_ERR_APL_TYPE_SMART);

			// Picks the shared SmartApp constant and sets that function's notified flag before
			// err_stat is checked. So even a non-error report (for example stat 0) marks the
			// function as having had a SmartApp notification. An unknown func returns without
			// notifying.
			switch (func) {
			case PRM_ERR_FUNC_COPY:
				app = SmartApp.SMART_COPY;
				isSmartCopyErrorNotified = true;
				Log.d(TAG, "isSmartCopyErrorNotified True");
				break;
			case PRM_ERR_FUNC_SCAN:
				app = SmartApp.SMART_SCAN;
				isSmartScanErrorNotified = true;
				Log.d(TAG, "isSmartScanErrorNotified True");
				break;
			case PRM_ERR_FUNC_FAX:
				app = SmartApp.SMART_FAX;
				isSmartFaxErrorNotified = true;
				Log.d(TAG, "isSmartFaxErrorNotified True");
				break;
			case PRM_ERR_FUNC_PRINTER:
				app = SmartApp.SIMPLE_PRINTER;
				isSimplePrinterErrorNotified = true;
				Log.d(TAG, "isSimplePrinterErrorNotified True");
				break;
			default:
				return;
			}
			app.err_apl_activity = err_apl_activity;
			app.err_apl_package = err_apl_package;
			app.err_message = err_message;
			app.err_message2 = err_message2;
			app.err_stat = err_stat;
			app.err_func = func;
			if (app.err_apl_package == null) {
				app.err_apl_package = "";
			}
			// err_type and err_apl_type are set after the list update. This is enough because the
			// list holds this same SmartApp object, so getErrorAppType and getErroredAppToShow
			// read the new values.
			if (err_stat == 1 || err_stat == 2) {
				addErroredApp(app, app.err_func);
			} else {
				removeErroredApp(app, app.err_func);
			}
			app.err_type = err_type;
			app.err_apl_type = err_apl_type;
			Log.i(TAG, "onReceiveSmartAppsStat app:" + app + " stat:" + err_stat + " msg:" + err_message +
					" msg2:" + err_message2 +
					" activity:" + err_apl_activity +
					" package:" + err_apl_package +
					" err_type:" + err_type +
					" err_apl_type:" + err_apl_type +
					" act:" + action);

			for (Handler handler : mListenerList) {
				handler.sendEmptyMessage(0);
			}
		} else if (action.equals(StateManager.APL_STATE_SMARTAPP_ASK)) {
			Log.d(TAG, "APL_STATE_SMARTAPP_ASK");
			ArrayList<String> apl_stat = bundle.getStringArrayList(StateManager.PRM_APL_STAT);
			AppInfo appInfo = null;

			// The local variables are reused across entries, but each parsed entry overwrites all
			// of them before use, so no value leaks from one entry to the next.
			if (apl_stat != null) {
				for (String json : apl_stat) {
					try {
						appInfo = mGson.fromJson(json, AppInfo.class);
						if (appInfo != null) {
							err_apl_activity = appInfo.err_apl_activity;
							err_apl_package = appInfo.err_apl_package;
							err_message = appInfo.err_message;
							err_message2 = appInfo.err_message2;
							func = appInfo.err_func;
							err_stat = appInfo.err_stat;
							err_type = appInfo.err_type;
							err_apl_type = appInfo.err_apl_type;
							Log.i(TAG, " aa onReceiveSmartAppsStat(Ask)" +
									"func:" + func +
									" stat:" + err_stat +
									" msg:" + err_message +
									" msg2:" + err_message2 +
									" activity:" + err_apl_activity +
									" package:" + err_apl_package +
									" err_type:" + err_type +
									" err_apl_type:" + err_apl_type +
									" act:" + action);
							switch (func) {
							case PRM_ERR_FUNC_COPY:
								app = SmartApp.SMART_COPY;
								isSmartCopyErrorNotified = true;
								Log.d(TAG, "isSmartCopyErrorNotified True");
								break;
							case PRM_ERR_FUNC_SCAN:
								app = SmartApp.SMART_SCAN;
								isSmartScanErrorNotified = true;
								Log.d(TAG, "isSmartScanErrorNotified True");
								break;
							case PRM_ERR_FUNC_FAX:
								app = SmartApp.SMART_FAX;
								isSmartFaxErrorNotified = true;
								Log.d(TAG, "isSmartFaxErrorNotified True");
								break;
							case PRM_ERR_FUNC_PRINTER:
								app = SmartApp.SIMPLE_PRINTER;
								isSimplePrinterErrorNotified = true;
								Log.d(TAG, "isSimplePrinterErrorNotified True");
								break;
							default:
								// An entry with an unknown func is skipped, and later apl_stat
								// entries are still processed.
								continue;
							}
							app.err_apl_activity = err_apl_activity;
							app.err_apl_package = err_apl_package;
							app.err_message = err_message;
							app.err_message2 = err_message2;
							app.err_stat = err_stat;
							app.err_func = func;
							if (app.err_apl_package == null) {
								app.err_apl_package = "";
							}
							if (err_stat == 1 || err_stat == 2) {
								addErroredApp(app, app.err_func);
							} else {
								removeErroredApp(app, app.err_func);
							}
							app.err_type = err_type;
							app.err_apl_type = err_apl_type;
							Log.i(TAG, "onReceiveSmartAppsStat(Ask) app:" + app + " stat:" + err_stat + " msg:" + err_message +
									" msg2:" + err_message2 +
									" activity:" + err_apl_activity +
									" package:" + err_apl_package +
									" err_type:" + err_type +
									" err_apl_type:" + err_apl_type +
									" act:" + action);

							for (Handler handler : mListenerList) {
								handler.sendEmptyMessage(0);
							}
						}
					} catch (JsonSyntaxException e) {
						Log.w(TAG, "onReceiveNativeAppStat APL_STATE_SMARTSDK_ASK JsonSyntaxException! json:" + json);
					}
				}
			}
		}
	}

	/**
	 * If the application is offline, it is necessary to clear cached
	 * applications information.
	 *
	 * @param context
	 *            Context
	 * @param intent
	 *            Intent
	 */
	public void onReceiveAppOffline(Context context, Intent intent) {
		// Bundle.getInt returns 0 for a missing key, so an intent with no MODE extra is treated as
		// offline mode 0, and the lists are cleared.
		int mode = intent.getExtras().getInt("MODE");
		if (mode == 0) {
			synchronized (mSdkjApps) {
				// List clean when offline
				Log.i(TAG, "onReceiveAppOffline");
				mSdkjApps.clear();
			}
			// Clears only the COPY through PRINTER lists (indexes 0 to 3); the smart SDK list at
			// index 4 and panelErrorState are kept.
			for (int func = PRM_ERR_FUNC_COPY; func < PRM_ERR_FUNC_SMARTSDK; func++) {
				getErroredAppsList(func).clear();
			}
			// A reload starts only if someone is listening; otherwise the cleared state stays
			// empty until the next loadAppInfo.
			if (!mListenerList.isEmpty()) {
				loadAppInfo(context);
			}
		}
	}

	/**
	 * Reload the applications information when the locale changed.
	 *
	 * @param context
	 *            Context
	 * @param intent
	 *            Intent
	 */
	@SuppressWarnings("unused")
	public void onReceiveLocaleChanged(Context context, Intent intent) {
		Log.i(TAG, "onReceiveLocaleChanged. Language Cache Cleared.");

		// Like onReceiveAppOffline, this restarts the loader only while at least one listener is
		// registered.
		if (!mListenerList.isEmpty()) {
			loadAppInfo(context);
		}
	}

	/**
	 * Get the destination information. If it is not yet acquired, it will
	 * return DEST_UNKNOWN.
	 *
	 * @return Destination
	 */
	public int getMachineDestination() {
		return mDestination;
	}

	public int getMachineType() {
		return mMachineType;
	}

	/**
	 * Add Broadcast listener.
	 *
	 * @param handler
	 *            Listener Handler
	 */
	public void addListener(Handler handler) {
		// A duplicate Handler is ignored. A new one gets message 0 right away, so it can read the
		// current state without waiting for a change.
		if (!mListenerList.contains(handler)) {
			mListenerList.add(handler);
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Removes the Broadcast listener.
	 *
	 * @param handler
	 *            handler
	 */
	public void removeListener(Handler handler) {
		// When the last listener leaves, the loader is asked to stop; the next loadAppInfo starts
		// a fresh one.
		mListenerList.remove(handler);
		if (mListenerList.isEmpty() && mCatsAccessThread != null) {
			mCatsAccessThread.stopRun();
		}
	}


	/**
	 * Send a broadcast to acquire the information of all applications. If the
	 * information is acquired, broadcasts will determine each application and
	 * each application will notify the status all at once.
	 *
	 * @param context
	 *            Context
	 */
	public void updateAllInfo(Context context) {

		// Starts the CatsClient load first, then sends nine ordered request broadcasts. Their
		// results come back through the plain actions and the onReceive methods.
		loadAppInfo(context);

		// One ApplicationStateReceiver instance is the final result receiver for all nine ordered
		// broadcasts. Each one starts with result code 0, no result data and an empty extras
		// bundle.
		BroadcastReceiver mReceiver = new ApplicationStateReceiver();
		Intent sendintent = new Intent(StateManager.APL_STATE_PANEL_ERROR_ASK);
		context.sendOrderedBroadcast(sendintent, null, mReceiver, null, 0, null, new Bundle());

		sendintent = new Intent(StateManager.APL_STATE_SCANTOME_ASK);
		context.sendOrderedBroadcast(sendintent, null, mReceiver, null, 0, null, new Bundle());

		sendintent = new Intent(StateManager.APL_STATE_SIMPLESCAN_ASK);
		context.sendOrderedBroadcast(sendintent, null, mReceiver, null, 0, null, new Bundle());

		sendintent = new Intent(StateManager.APL_STATE_SIMPLECOPY_ASK);
		context.sendOrderedBroadcast(sendintent, null, mReceiver, null, 0, null, new Bundle());

		sendintent = new Intent(StateManager.APL_STATE_SIMPLEFAX_ASK);
		context.sendOrderedBroadcast(sendintent, null, mReceiver, null, 0, null, new Bundle());

		sendintent = new Intent(StateManager.APL_STATE_DC4C_ASK);
		context.sendOrderedBroadcast(sendintent, null, mReceiver, null, 0, null, new Bundle());

		sendintent = new Intent(StateManager.APL_STATE_SDKJ_ASK);
		context.sendOrderedBroadcast(sendintent, null, mReceiver, null, 0, null, new Bundle());

		sendintent = new Intent(StateManager.APL_STATE_SMARTSDK_ASK);
		context.sendOrderedBroadcast(sendintent, null, mReceiver, null, 0, null, new Bundle());

		sendintent = new Intent(StateManager.APL_STATE_SMARTAPP_ASK);
		context.sendOrderedBroadcast(sendintent, null, mReceiver, null, 0, null, new Bundle());
	}

	/**
	 * Starts a thread that acquires the information from CATS.
	 *
	 * @param context
	 *            Context
	 */
	public void loadAppInfo(Context context) {
		// Any running loader is stopped but not joined, so it may still be finishing a CatsClient
		// call while the new thread starts. Both threads write the same destination, machine type
		// and LegacyApp fields.
		if (mContext == null && context != null) {
			mContext = context.getApplicationContext();
		}

		if (mCatsAccessThread != null) {
			mCatsAccessThread.stopRun();
		}
		mCatsAccessThread = new CatsAccessThread();
		mCatsAccessThread.start();
	}

	/**
	 * アプリのエラーの種類を取得する(通知を行なったエラーの種類を取得する)
	 */
	public static enum ErrorAppType {
		NOT_NOTIFIED, // 通知なし
		NOT_ERRORED, // エラー状態でない
		SMART, // Smartアプリのエラーを通知
		REMOTE, // Remoteアプリのエラーを通知
	}

	/**
	 * LegacyAppに出力されたアプリのエラーの種類を取得する(通知を行なったエラーの種類を取得する)
	 *
	 * @param erroredApp
	 *            LegacyApp
	 */
	public ErrorAppType getErrorAppType(IAppState erroredApp) {

		// Only LegacyApp COPY, SCAN, FAX and PRINTER are handled; any other state returns null.
		// For example, SCAN with its flag set and a SmartApp in the scan list whose err_apl_type
		// is 1 gives REMOTE. The same case with no SmartApp in the list gives NOT_ERRORED.
		boolean isNotified = false;
		int func = 0;
		if (LegacyApp.COPY.equals(erroredApp)) {
			isNotified = isSmartCopyErrorNotified;
			func = PRM_ERR_FUNC_COPY;
		} else if (LegacyApp.SCAN.equals(erroredApp)) {
			isNotified = isSmartScanErrorNotified;
			func = PRM_ERR_FUNC_SCAN;
		} else if (LegacyApp.FAX.equals(erroredApp)) {
			isNotified = isSmartFaxErrorNotified;
			func = PRM_ERR_FUNC_FAX;
		} else if (LegacyApp.PRINTER.equals(erroredApp)) {
			isNotified = isSimplePrinterErrorNotified;
			func = PRM_ERR_FUNC_PRINTER;
		} else {
			return null;
		}

		if (!isNotified) {
			return ErrorAppType.NOT_NOTIFIED;
		}

		// Looks only at the newest SmartApp in that function's list, so an older SmartApp lower in
		// the list does not affect the answer.
		SmartApp smartApp = getErroredSmartApp(func);

		if (smartApp == null) {
			return ErrorAppType.NOT_ERRORED;
		}

		return (smartApp.err_apl_type == PRM_ERR_APL_TYPE_REMOTE) ? ErrorAppType.REMOTE : ErrorAppType.SMART;
	}

	/**
	 * A smart SDK entry (func 4) is dropped if its package is already in any basic list. A basic
	 * entry is dropped if its package is in the smart SDK list. Otherwise any same-package entry
	 * in the target list is removed and the new one goes to the front. Example: package P errored
	 * for scan blocks a later smart SDK report for P.
	 */
	private synchronized void addErroredApp(IAppState erroredApp, int func) {
		// 二重登録判定
		Log.i(TAG, "addErroredApp :  " + erroredApp.getAppCategory() + " package: " + erroredApp.getPackageName() + " func: " + func);
		if (func == PRM_ERR_FUNC_SMARTSDK) {
			for (int i = PRM_ERR_FUNC_COPY; i < PRM_ERR_FUNC_SMARTSDK; i++) {
				for (IAppState basicApp : getErroredAppsList(i)) {
					if (erroredApp.getPackageName().equals(basicApp.getPackageName())) {
						Log.i(TAG, "addErroredApp : overlap error basicApp " + basicApp.getPackageName());
						return;
					}
				}
			}
		} else {
			for (IAppState smartSdkApp : getErroredAppsList(StateManager.PRM_ERR_FUNC_SMARTSDK)) {
				if (erroredApp.getPackageName().equals(smartSdkApp.getPackageName())) {
					Log.i(TAG, "addErroredApp : overlap error smartSdkApp " + smartSdkApp.getPackageName());
					return;
				}
			}
		}
		// 登録済みのアプリの削除
		removeErroredApp(erroredApp, func);

		// Index 0 keeps the newest first, which getErroredAppToShow and getErroredSmartApp depend
		// on when they take the first match.
		getErroredAppsList(func).add(0, erroredApp);
	}

	/**
	 * Removes at most one entry, the first with the same package name. The break is required:
	 * removing inside a for-each over an ArrayList and then continuing would throw
	 * ConcurrentModificationException.
	 */
	private synchronized void removeErroredApp(IAppState erroredApp, int func) {
		List<IAppState> list = getErroredAppsList(func);
		for (IAppState removeApp : list) {
			if (erroredApp.getPackageName().equals(removeApp.getPackageName())) {
				list.remove(removeApp);
				Log.d(TAG, "removeErroredApp : " + removeApp.getPackageName() + ", ListSize = " + list.size());
				break;
			}
		}
	}

	/**
	 * An unknown func gets a fresh empty list and so reports false.
	 */
	public boolean existsErroredApp(int func) {
		List<IAppState> list = getErroredAppsList(func);
		return !list.isEmpty();
	}

	/**
	 * Walks the newest-first list and keeps the newest entry per category: 0 is cast to LegacyApp,
	 * 1 to SmartApp. For category 2, only the first entry counts. It is treated as a NativeApp if
	 * its package matches any NativeApp constant's package, and as a SmartSdkState otherwise.
	 */
	public IAppState getErroredAppToShow(int func, boolean isSmartAppsLaunchedLatest, boolean isSmartAppsPrior) {

		Log.i(TAG, "getErroredAppToShow. func = " + func + ", isSmartAppsLaunchedLatest = "
				+ isSmartAppsLaunchedLatest + ", isSmartAppsPrior = "+ isSmartAppsPrior);
		LegacyApp erroredLegacyApp = null;
		SmartApp erroredSmartApp = null;
		NativeApp erroredLatestNativeApp = null;
		SmartSdkState erroredLatestSmartSdkApp = null;

		List<IAppState> list = getErroredAppsList(func);

		for (IAppState tmp : list) {
			switch (tmp.getAppCategory()) {
			case 0:
				if (erroredLegacyApp == null) {
					erroredLegacyApp = (LegacyApp) tmp;
				}
				break;
			case 1:
				if (erroredSmartApp == null) {
					erroredSmartApp = (SmartApp) tmp;
				}
				break;
			case 2:
				if (erroredLatestSmartSdkApp == null && erroredLatestNativeApp == null) {
					boolean nativeAppFlg = false;
					for (NativeApp nativeApp : NativeApp.values()) {
						if (nativeApp.getPackageName().equals(tmp.getPackageName())) {
							nativeAppFlg = true;
							Log.d(TAG, "Native App. PackageName = " + tmp.getPackageName());
							erroredLatestNativeApp = (NativeApp) tmp;
							break;
						}
					}
					if (!nativeAppFlg) {
						erroredLatestSmartSdkApp = (SmartSdkState) tmp;
					}
				}
				break;
			default:
				break;
			}
		}
		// Priority order is smart SDK, then native app, then SmartApp, then legacy app.
		// isSmartAppsPrior is only logged and never changes the result.
		IAppState result = null;
		if (erroredLatestSmartSdkApp != null) {
			Log.d(TAG, "Case3,4,7,8 : erroredLatestSmartSdkApp");
			result = erroredLatestSmartSdkApp;
		} else if (erroredLatestNativeApp != null) {
			Log.d(TAG, "Case3,4,7,8 : erroredLatestNativeApp");
			result = erroredLatestNativeApp;
		} else if (erroredSmartApp != null) {
			result = erroredSmartApp;
			// When both a SmartApp and a legacy app are errored: COPY always keeps the SmartApp.
			// Other functions keep it if smart apps were launched latest or it is remote. Example:
			// SCAN, not launched latest, err_apl_type 0, so the legacy app is shown.
			if (erroredLegacyApp == null) {
				Log.d(TAG, "Case2 : erroredSmartApp");
			} else {
				// The SmartApp stays unless the legacy app is to be shown instead.
				Log.d(TAG, "Case6-1 : isSmartAppsLaunchedLatest = " + isSmartAppsLaunchedLatest
						+ ", err_apl_type = " + erroredSmartApp.err_apl_type);
				if (func == PRM_ERR_FUNC_COPY) {
				} else {
					if (isSmartAppsLaunchedLatest) {
					} else if (erroredSmartApp.err_apl_type == PRM_ERR_APL_TYPE_REMOTE) {
					} else {
						result = erroredLegacyApp;
					}
				}
			}
		} else if (!isSmartAppsLaunchedLatest) {
			Log.d(TAG, "Case5 : Launched LegacyApp Lastly. erroredLegacyApp");
			result = erroredLegacyApp;
		} else {
			if (hasSmartAppLaunched(func)) {
				Log.d(TAG, "Case5 : Has Not Notified SmartApps Error. erroredLegacyApp");
				result = erroredLegacyApp;
			} else {
				Log.d(TAG, "Case5 : Has Not Launched SmartApps. isSmartAppsPrior = " + isSmartAppsPrior);
			}
		}
		return result;
	}

	/**
	 * An unknown func gets a new empty list on every call, so anything added to it is lost and
	 * reads always see it empty.
	 */
	private List<IAppState> getErroredAppsList(int func) {
		List<IAppState> erroredAppsList;
		switch (func) {
		case PRM_ERR_FUNC_COPY:
			erroredAppsList = copyErroredAppsList;
			break;
		case PRM_ERR_FUNC_SCAN:
			erroredAppsList = scanErroredAppsList;
			break;
		case PRM_ERR_FUNC_FAX:
			erroredAppsList = faxErroredAppsList;
			break;
		case PRM_ERR_FUNC_PRINTER:
			erroredAppsList = printerErroredAppsList;
			break;
		case PRM_ERR_FUNC_SMARTSDK:
			erroredAppsList = smartSdkErroredAppsList;
			break;
		default:
			erroredAppsList = new ArrayList<IAppState>();
		}
		return erroredAppsList;
	}

	/**
	 * Returns the newest category-1 entry, or null when the function has none.
	 */
	private SmartApp getErroredSmartApp(int func) {
		for (IAppState app : getErroredAppsList(func)) {
			// category 1 is SmartApp
			if (1 == app.getAppCategory()) {
				return (SmartApp) app;
			}
		}
		return null;
	}

	/**
	 * Reports whether any SmartApp broadcast has ever set the notified flag for this function.
	 * PRM_ERR_FUNC_SMARTSDK and unknown values give false.
	 */
	public boolean hasSmartAppLaunched(int func) {
		boolean isNotified = false;
		switch (func) {
		case PRM_ERR_FUNC_COPY:
			isNotified = isSmartCopyErrorNotified;
			break;
		case PRM_ERR_FUNC_SCAN:
			isNotified = isSmartScanErrorNotified;
			break;
		case PRM_ERR_FUNC_FAX:
			isNotified = isSmartFaxErrorNotified;
			break;
		case PRM_ERR_FUNC_PRINTER:
			isNotified = isSimplePrinterErrorNotified;
			break;
		}
		return isNotified;
	}

	/**
	 * Turns an APP_TYPE_* id into a PRM_ERR_FUNC_* index; for example 2 (smart scanner) gives 1
	 * (scan). Unknown ids give -1.
	 */
	public int smartAppIdToPrmId(int smartAppId) {
		switch (smartAppId) {
		case 0:
			return 0;
		case 2:
			return 1;
		case 1:
			return 2;
		case 3:
			return 3;
		default:
			return -1;
		}

	}

	/**
	 * Null until the first panel error broadcast has been received.
	 */
	public IAppState getPanelErrorState() {
		return panelErrorState;
	}

	/**
	 * Resets the shared LegacyApp constants in place. Any list entry holding one of them also
	 * shows -1 until the fresh app list is applied.
	 */
	private void clearLegacyStat(){
		for (LegacyApp legacy : LegacyApp.values()) {
			legacy.apli_id = -1;
			legacy.stat = -1;
			legacy.message1 = -1;
			legacy.message2 = -1;
		}
	}

}
