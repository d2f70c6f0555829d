/*
 * Keeps a set of status overlay windows, one per Tab, and shows or hides them in response to start
 * commands, broadcasts and callbacks from DispTransContext, ModeManagement, AppChangeStateManager
 * and HomeChangeStateManager. onCreate builds the windows into mTabWinMap, gives each the
 * main-thread mServiceHandler, starts a background HandlerThread and registers the receiver and
 * listeners; onDestroy undoes those registrations. Opening a tab ends in a transparent activity
 * plus a delayed "on" broadcast. Closing runs as a sleep on the sub thread, then closeStateInfo on
 * the main looper, which removes the covering windows and broadcasts "off". The application to
 * return to is held in static StateInfoApplication fields and is written only when
 * DispTransContext echoes an update back through dispTransHandler.
 */
package jp.co.velralio.advop.stateinfo.app;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.velralio.advop.cats.CatsClient;
import jp.co.velralio.advop.cats.resources.CtlKeyEvent;
import jp.co.velralio.advop.cats.resources.DisplayAppEndResult;
import jp.co.velralio.advop.cats.resources.NotifyTouchStatusMonitorKey;
import jp.co.velralio.advop.stateinfo.app.appstate.AppStateWindow;
import jp.co.velralio.advop.stateinfo.app.cover.BlackOutWindow;
import jp.co.velralio.advop.stateinfo.app.cover.GrayOutWindow;
import jp.co.velralio.advop.stateinfo.app.currentjob.CurrentJobWindow;
import jp.co.velralio.advop.stateinfo.app.display.appchange.state.AppChangeStateActionListener;
import jp.co.velralio.advop.stateinfo.app.display.appchange.state.AppChangeStateManager;
import jp.co.velralio.advop.stateinfo.app.display.homechange.state.HomeChangeStateActionListener;
import jp.co.velralio.advop.stateinfo.app.display.homechange.state.HomeChangeStateManager;
import jp.co.velralio.advop.stateinfo.app.disptrans.CloseState;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransSyncEventListener;
import jp.co.velralio.advop.stateinfo.app.disptrans.MachineErrorState;
import jp.co.velralio.advop.stateinfo.app.disptrans.OpenState;
import jp.co.velralio.advop.stateinfo.app.jobhistory.JobHistoryWindow;
import jp.co.velralio.advop.stateinfo.app.maintenanceinfo.MaintenanceInfoWindow;
import jp.co.velralio.advop.stateinfo.app.modetrans.ModeActionListener;
import jp.co.velralio.advop.stateinfo.app.modetrans.ModeManagement;
import jp.co.velralio.advop.stateinfo.app.systemerror.SystemErrorWindow;
import jp.co.velralio.advop.stateinfo.app.transparentactivity.state.ActivityTransStateManager;
import jp.co.velralio.advop.stateinfo.app.transparentactivity.state.StateStarting;
import jp.co.velralio.advop.stateinfo.app.waiting.WaitingWindow;
import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;
import jp.co.velralio.advop.stateinfo.util.CertificationStatus;

public class StateInfoService extends Service {
	private final static String TAG = "StateInfo:" + StateInfoService.class.getSimpleName();
	/**
	 * Activity starts are not made directly: startActivityFromLauncher wraps the real intent under
	 * this extra key and broadcasts it with ACTION_START_ACTIVITY.
	 */
	private final static String START_APP_INTENT = "jp.co.velralio.advop.legacyappmanager.START_APP_INTENT";
	private final static String ACTION_START_ACTIVITY = "jp.co.velralio.advop.legacyappmanager.ACTION_START_ACTIVITY";
	/**
	 * Static, so it is shared by every instance in the process; set right after registerReceiver
	 * and cleared right after unregisterReceiver, and read through getIsReceiverRegistered.
	 */
	private static boolean isReceiverRegistered = false;
	/**
	 * Set when a home-display broadcast arrives with no DESTINATION extra and never cleared in
	 * this class; once true, closeStateInfo polls the transparent activity state before tearing
	 * windows down.
	 */
	private static boolean isCustomLauncherInstalled = false;
	/**
	 * Client used by notifyKeyPressedToScs; assigned in onCreate, so it is null until the service
	 * is created.
	 */
	CatsClient catsClient;

	/** モード定数 */
	public enum DispActivity {
		LATEST_APP, HOME, NONE
	}

	private CatsClient mCatsClient  = new CatsClient(1000, 600000);
	/**
	 * Background thread whose looper backs mSubThreadHandler, so the waits in
	 * onGoingcloseStateInfo never block the main thread.
	 */
	private HandlerThread mSubThread;
	private Handler mSubThreadHandler;

	/**
	 * Concurrent because isNormalFourTabsActive is also called from the sub thread inside
	 * onGoingcloseStateInfo. Iteration order is not insertion order, so loops over it must not
	 * depend on tab order.
	 */
	private final ConcurrentHashMap<Tab, ParentWindow> mTabWinMap = new ConcurrentHashMap<Tab, ParentWindow>();
	/**
	 * Last tab put on screen. It supplies the back tab for the maintenance window and the kind
	 * sent in DISPTRANS_ACTION_REQUEST_CLOSE_TO_SCS; it starts as WAITING.
	 */
	private Tab mCurrentTab = Tab.WAITING;
	AppStateWindow mAppStateWindow;
	CurrentJobWindow mCurrentJobWindow;
	JobHistoryWindow mJobHistoryWindow;
	MaintenanceInfoWindow mMaintenanceInfoWindow;
	SystemErrorWindow mSystemErrorWindow;
	WaitingWindow mWaitingWindow;

	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate");

		// Runs the service in the foreground under notification id 1 before any window is built.
		startForeground(1, new Notification());

		mAppStateWindow = new AppStateWindow(getApplicationContext());
		mCurrentJobWindow = new CurrentJobWindow(getApplicationContext());
		mJobHistoryWindow = new JobHistoryWindow(getApplicationContext());
		mMaintenanceInfoWindow = new MaintenanceInfoWindow(getApplicationContext());
		mSystemErrorWindow = new SystemErrorWindow(getApplicationContext());
		mWaitingWindow = new WaitingWindow(getApplicationContext());
		mTabWinMap.put(Tab.STATE, mAppStateWindow);
		mTabWinMap.put(Tab.JOB, mCurrentJobWindow);
		mTabWinMap.put(Tab.HISTORY, mJobHistoryWindow);
		mTabWinMap.put(Tab.MAINTENANCE, mMaintenanceInfoWindow);
		mTabWinMap.put(Tab.ERROR, mSystemErrorWindow);
		mTabWinMap.put(Tab.WAITING, mWaitingWindow);

		// Must follow all six puts so that every window can post CALLBACK_* messages to
		// mServiceHandler, which runs them on the main looper.
		for (Entry<Tab, ParentWindow> e : mTabWinMap.entrySet()) {
			e.getValue().setServiceHandler(mServiceHandler);
		}

		// Paired with removeListener in onDestroy; mICerEventListener reacts to certification
		// changes.
		CertificationStatus.getInstance().addListener(mICerEventListener);
		catsClient = new CatsClient(1000, 600000);
		// The thread must be started before getLooper is called, because getLooper returns null
		// for a thread that is not alive.
		mSubThread = new HandlerThread(getClass().getSimpleName());
		mSubThread.start();
		mSubThreadHandler = new Handler(mSubThread.getLooper());

		// Every action handled by mReceiver must be listed here or it is never delivered;
		// DISP_FAIL_OWNER_CHANGE_DIALOG can also arrive through onStartCommand, where it is
		// handled the same way.
		IntentFilter filter = new IntentFilter();
		filter.addAction("jp.co.rioch.advop.stateinfo.DISP_STATE_INFO");
		filter.addAction("jp.co.velralio.advop.monitorservice.SUPPRESS_ASK");
		filter.addAction("jp.co.velralio.advop.legacy.SUPPRESS_INFO");
		filter.addAction("com.android.launcher");
		filter.addAction("jp.co.velralio.advop.auth.LOGOUT_RESULT");
		filter.addAction("jp.co.velralio.advop.auth.LOGOUT_CANCEL_RESULT");
		filter.addAction("jp.co.velralio.advop.monitorservice.DID_CHANGE_RESOURCE.DisplayAppEndResult");
		filter.addAction("jp.co.velralio.advop.legacyappmanager.action.DISP_FAIL_OWNER_CHANGE_DIALOG");
		filter.addAction("jp.co.velralio.advop.legacy.DISP_SP_INFO");
		filter.addAction("ACTION_LATEST_APPLICATION");
		filter.addAction("jp.co.velralio.advop.monitorservice.SYSTEM_RESET_INFO");
		filter.addAction("com.android.launcher.action.SYSTEM_RESET");
		filter.addAction("LOCAL_STICKY_ACTION_WEEKLY_TIMER_CODE_STATE");
		filter.addAction("com.android.launcher.action.START_ACTIVTY_INFO");
		filter.addAction("jp.co.velralio.advop.legacy.ADVOP_OWNER_FORCE_TRANSITION");
		filter.addAction("jp.co.velralio.advop.legacy.ADVOP_CANCEL_OWNER_FORCE_TRANSITION");
		filter.addAction("jp.co.velralio.advop.auth.NOTIFY_LOGOUT_START");
		filter.addAction("jp.co.velralio.advop.monitorservice.DID_CHANGE_RESOURCE.StatusMonitorResetInfo");
		filter.addAction("com.android.launcher.action.PANEL_SYSTEM_RESET_ASK");
		filter.addAction("jp.co.velralio.advop.monitorservice.APPLI_OFFLINE_RESULT");
		filter.addAction("jp.co.velralio.advop.monitorservice.POWER_MODE_RESULT");

		// Registered dynamically; the PANEL_SYSTEM_RESET_ASK branch sets result extras and may
		// abort, which only has effect when that action is sent as an ordered broadcast.
		registerReceiver(mReceiver, filter);
		isReceiverRegistered = true;

		// dispTransHandler is itself a Handler on the main looper, while the sync listener's
		// syncAction is invoked directly by whoever calls it.
		DispTransContext.getInstance(this).addDispTransListener(dispTransHandler);
		DispTransContext.getInstance(this).addDispTransSyncEventListener(dispTransSyncEventListener);
		ModeManagement.getInstance(this).addModeActionListener(modeActionListener);
		AppChangeStateManager.getInstance(getApplicationContext()).addAppChangeStateActionListener(appChangeStateActionListener);
		HomeChangeStateManager.getInstance(getApplicationContext()).addHomeChangeStateActionListener(homeChangeStateActionListener);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");

		CertificationStatus.getInstance().removeListener(mICerEventListener);
		// Drops close tasks still queued on the sub thread before the thread is told to quit; the
		// handler field is cleared first.
		mSubThreadHandler.removeCallbacksAndMessages(null);
		mSubThreadHandler = null;
		if (mSubThread != null) {
			// Copies the thread to a local so the field is null before quit is called.
			HandlerThread moribund = mSubThread;
			mSubThread = null;
			moribund.quit();
		}

		unregisterReceiver(mReceiver);
		isReceiverRegistered = false;
		DispTransContext.getInstance(this).removeDispTransListener(dispTransHandler);
		DispTransContext.getInstance(this).removeDispTransSyncEventListener(dispTransSyncEventListener);
		ModeManagement.getInstance(this).removeModeActionListener(modeActionListener);
		AppChangeStateManager.getInstance(getApplicationContext()).removeAppChangeStateActionListener(appChangeStateActionListener);
		HomeChangeStateManager.getInstance(getApplicationContext()).removeHomeChangeStateActionListener(homeChangeStateActionListener);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returns null, so binding is refused; the service is driven only by start commands and
		// broadcasts.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every path returns START_NOT_STICKY, so the system does not recreate the service after
		// killing it; a null intent is just logged.
		if (intent == null) {
			Log.w(TAG, "onStartComamand intent is null");
			return START_NOT_STICKY;
		}
		String action = intent.getAction();
		Log.i(TAG, "onStartCommand : action = " + action);
		if (action.equals("jp.co.velralio.advop.banner.PRESSED_STATEINFO_BUTTON")) {
			// Only press states 0 and 2 lead to any action in onReceivePressedStateInfoButton.
			int pressState = intent.getExtras().getInt("state");
			Log.i(TAG, "PRESSED_STATEINFO_BUTTON : state = " + pressState);
			onReceivePressedStateInfoButton(pressState);
		} else if (action.equals("jp.co.velralio.advop.legacy.ENABLE_KEY_REJECT")) {
			boolean enabled = intent.getExtras().getBoolean("enabled");
			Log.i(TAG, "ENABLE_KEY_REJECT : enabled = " + enabled);
			// Stores the enabled flag on StatusMonitorKey; nothing else happens here.
			StatusMonitorKey.getInstance().setmIsCheetahServiceLogin(enabled);
		} else if (action.equals("jp.co.velralio.advop.legacyappmanager.action.DISP_FAIL_OWNER_CHANGE_DIALOG")) {
			boolean shown = intent.getExtras().getBoolean("disp");
			Log.i(TAG, "DISP_LAM_DIALOG : shown = " + shown);
			int hide_reason = intent.getExtras().getInt("hide_reason");
			Log.i(TAG, "DISP_LAM_DIALOG : hide_reason = " + hide_reason);
			StatusMonitorKey.getInstance().setmIsDialogPrevOpeShown(shown);
			// A hidden dialog with a positive reason returns the latest application to home, for
			// example disp false and hide_reason 1 leads to
			// updateLatestApplication("com.android.launcher", null, "HOME"); hide_reason 0 leaves
			// it unchanged.
			if (!shown && hide_reason > 0) {
				Log.i(TAG, "updateLatestApplication to home");
				updateLatestApplication("com.android.launcher", null, "HOME");
			}
		} else if (action.equals("jp.co.velralio.advop.tenkey.TENKEY_WINDOW_DISP_INFO")) {
			boolean disp = intent.getExtras().getBoolean("disp");
			Log.i(TAG, "disp:" + disp);
			// Only disp true is forwarded; a false value is logged and dropped.
			if (disp) {
				DispTransContext.getInstance(getApplicationContext()).displayTenKey();
			}
		} else if (action.equals("jp.co.velralio.advop.stateinfo.DISP_SPECIFIED_TAB")) {
			Bundle bundle = intent.getExtras();
			// Without a "kind" extra nothing is opened and only "EI." is logged.
			if (bundle != null && bundle.containsKey("kind")) {
				String kind = intent.getExtras().getString("kind");
				Log.i(TAG, "onStartComamand DISP_SPECIFIED_TAB  kind:" + kind);
				onReceiveDispSpecifiedTab(kind);
			} else {
				Log.w(TAG, "EI.");
			}
		} else if (action.equals("jp.co.velralio.advop.monitorservice.DID_CHANGE_RESOURCE.CtlKeyEvent")) {
			// The resource arrives as a serialized HashMap wrapped by CtlKeyEvent; key 0 opens the
			// supply_info tab through the same ModeManagement route as DISP_SPECIFIED_TAB, and any
			// other key is ignored.
			CtlKeyEvent ctlKeyEvent = new CtlKeyEvent((HashMap<String, Object>) intent
					.getSerializableExtra("RESOURCE_OBJECT"));
			int key = ctlKeyEvent.getKey();
			Log.i(TAG, "key:" + key);
			if (key == 0) {
				onReceiveDispSpecifiedTab("supply_info");
			}
		} else if (action.equals("jp.co.velralio.advop.legacyappmanager.action.FINISH_CHANGE_CTL_HOME_REQUEST")) {
			int result = intent.getExtras().getInt("result");
			Log.i(TAG, "result : " + result);
			// Results 0, 11, -1 and -200 end the home change request; any other result leaves
			// HomeChangeStateManager as it was.
			if (result == 0  || result == 11 || result == -1
					|| result == -200) {
				HomeChangeStateManager.getInstance(getApplicationContext()).finishChangeCtlHomeRequest();
			}
		} else if (action.equals("jp.co.velralio.advop.monitorservice.INT_MODE_STAT")) {
			int mode = intent.getExtras().getInt("MODE");
			Log.i(TAG, "mode : " + mode);
			InterruptModeManager.getInstance().setInterruptMode(mode);
		}
		return START_NOT_STICKY;
	}

	/**
	 * BroadcastReceiver
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		// Runs on the main thread and dispatches on the action string; most branches only forward
		// the event to DispTransContext, StatusMonitorKey or HideScreen, and unlisted actions fall
		// through with no effect.
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			Log.i(TAG, "DisplayingReceiver:onReceive:" + "action: " + action);
			if (action.equals("jp.co.rioch.advop.stateinfo.DISP_STATE_INFO")) {
				Bundle bundle = intent.getExtras();
				// Both "kind" and "show" are required; "sys_error_id" falls back to -1 when
				// absent.
				if (bundle != null && bundle.containsKey("kind") && bundle.containsKey("show")) {
					String kind = intent.getExtras().getString("kind");
					boolean show = intent.getExtras().getBoolean("show");
					int errorId = intent.getExtras().getInt("sys_error_id", -1);
					Log.i(TAG, "onStartComamand DISP_STATE_INFO kind:" + kind + " show:" + show
							+ " errorId:" + errorId);
					onReceiveDispStateInfo(kind, show, errorId);
				} else {
					Log.w(TAG, "EI.");
				}
			} else if (action.equals("jp.co.velralio.advop.monitorservice.SUPPRESS_ASK") ||
					action.equals("jp.co.velralio.advop.legacy.SUPPRESS_INFO")) {
				// 何もせずにShutdown
				shutdown();
			}
			else if (action.equals("jp.co.velralio.advop.monitorservice.APPLI_OFFLINE_RESULT")) {
				int mode = intent.getExtras().getInt("MODE");
				Log.i(TAG, "MODE:" + mode);
				// Only offline mode 3 closes everything; other modes are logged and ignored.
				if (mode == 3) {
					shutdown();
				}
			}
			else if (action.equals("com.android.launcher")) {
				String actionHome = intent.getStringExtra("ACTION_HOME");
				String reason = intent.getStringExtra("HOME_DISPLAY_REASON");
				String destination = intent.getStringExtra("DESTINATION");
				Log.i(TAG, "actionHome: " + actionHome + " reason: " + reason + " destination:"
						+ destination);
				// Only ACTION_HOME_DISPLAY counts as a home display; any other or missing
				// ACTION_HOME value just clears the changing-application flag.
				if ("ACTION_HOME_DISPLAY".equals(intent
						.getStringExtra("ACTION_HOME"))) {

					// A missing destination notifies the home manager and permanently marks the
					// custom launcher as present; "HOME" only notifies; other destinations skip
					// the home manager but still run the steps below.
					if (destination == null) {
						HomeChangeStateManager.getInstance(getApplicationContext()).comAndroidLauncher();
						isCustomLauncherInstalled = true;
					} else if (destination.equals("HOME")) {
						HomeChangeStateManager.getInstance(getApplicationContext()).comAndroidLauncher();
					}

					// The state window hears of the home key whatever the reason is.
					mAppStateWindow.pressedHomeKey();
					// The reason picks the transition: none goes to the plain home path,
					// PUSH_FUNCTION_KEY to the function-key path, STATE_INFO_PRE_CLOSE to
					// callBackStateInfoPreClose, and any other reason does nothing more.
					if (reason == null) {
						DispTransContext.getInstance(context).actionHomeDisplay_home();
						AppChangeStateManager.getInstance(context)
								.actionHomeDisplay_home();
					} else if ("PUSH_FUNCTION_KEY".equals(reason)) {
						DispTransContext.getInstance(context).actionHomeDisplay_functionKey();
						AppChangeStateManager.getInstance(context)
								.actionHomeDisplay_functionKey();
					} else if ("STATE_INFO_PRE_CLOSE".equals(reason)) {
						callBackStateInfoPreClose();
					}
				} else {
					StatusMonitorKey.getInstance().setChangingApplication(false);
				}
			} else if (action.equals("jp.co.velralio.advop.auth.LOGOUT_RESULT")) {
				// A true result reports success and false reports failure; in both cases the
				// logout-in flag set by NOTIFY_LOGOUT_START is cleared.
				boolean logoutResult = intent.getExtras().getBoolean("result");
				Log.i(TAG, "LOGOUT_RESULT : logoutResult = " + logoutResult);
				if (logoutResult) {
					DispTransContext.getInstance(context).logoutSuccess();
				} else {
					DispTransContext.getInstance(context).logoutFailure();
				}
				StatusMonitorKey.getInstance().setLogoutIn(false);
			} else if (action.equals("jp.co.velralio.advop.auth.LOGOUT_CANCEL_RESULT")) {
				boolean logoutResult = intent.getExtras().getBoolean("result");
				Log.i(TAG, "LOGOUT_CANCEL_RESULT : logoutResult = " + logoutResult);
				// A true cancel result is reported through logoutFailure; false reports nothing.
				// The logout-in flag is cleared either way.
				if (logoutResult) {
					DispTransContext.getInstance(context).logoutFailure();
				}
				StatusMonitorKey.getInstance().setLogoutIn(false);
			} else if (action.equals("jp.co.velralio.advop.monitorservice.DID_CHANGE_RESOURCE.DisplayAppEndResult")) {
				DisplayAppEndResult displayAppEndResul = new DisplayAppEndResult(
						(HashMap<String, Object>) intent.getSerializableExtra("RESOURCE_OBJECT"));

				Log.i(TAG, "displayAppEndResul.getResult():" + displayAppEndResul.getResult());
				// Result 0 takes the failure path and clears the changing-application flag, 1
				// takes the success path, and any other value is ignored.
				if (displayAppEndResul.getResult() == 0) {
					DispTransContext.getInstance(context).opOwnerReqEndFali();
					StatusMonitorKey.getInstance().setChangingApplication(false);
				} else if (1 == displayAppEndResul.getResult()) {
					DispTransContext.getInstance(context).opOwnerReqEndSuccess();
				}
			} else if (action.equals("jp.co.velralio.advop.legacyappmanager.action.DISP_FAIL_OWNER_CHANGE_DIALOG")) {
				boolean shown = intent.getExtras().getBoolean("disp");
				Log.i(TAG, "DISP_LAM_DIALOG : shown = " + shown);
				int hide_reason = intent.getExtras().getInt("hide_reason");
				Log.i(TAG, "DISP_LAM_DIALOG : hide_reason = " + hide_reason);
				StatusMonitorKey.getInstance().setmIsDialogPrevOpeShown(shown);
				if (!shown && hide_reason > 0) {
					Log.i(TAG, "updateLatestApplication to home");
					updateLatestApplication("com.android.launcher", null, "HOME");
				}
			} else if (action.equals("jp.co.velralio.advop.legacy.DISP_SP_INFO")) {
				// The "disp" extra is a string; only "on" counts, so a missing or other value does
				// nothing.
				boolean isSpSettingShown =
						"on".equals(intent.getExtras().getString("disp"));
				Log.i(TAG, "isSpSettingShown:" + isSpSettingShown);
				if (isSpSettingShown) {
					DispTransContext.getInstance(context).displaySP();
				}
			} else if (action.equals("ACTION_LATEST_APPLICATION")) {
				String packageName = intent.getExtras().getString("package");
				String className = intent.getExtras().getString("class");
				String destination = intent.getExtras().getString("DESTINATION");
				Intent innerIntent = intent.getParcelableExtra("innerIntent");

				// The latest-application request goes first, then innerIntent is used only to
				// classify a smart app launch.
				updateLatestApplication(packageName, className, destination);
				setIsSmartAppsLaunchedLatest(packageName, innerIntent);

			} else if (action.equals("jp.co.velralio.advop.monitorservice.SYSTEM_RESET_INFO")) {
				DispTransContext.getInstance(context).systemReset();
			} else if (action.equals("com.android.launcher.action.SYSTEM_RESET")) {
				// 何もしない
			} else if (action.equals("LOCAL_STICKY_ACTION_WEEKLY_TIMER_CODE_STATE")) {
				boolean inputRequestState = intent.getExtras().getBoolean(
						"inputRequestState");
				Log.i(TAG, "inputRequestState:" + inputRequestState);
				StatusMonitorKey.getInstance().setWeeklyClearCodeState(inputRequestState);
			} else if (action.equals("com.android.launcher.action.START_ACTIVTY_INFO")) {
				// A missing component is only logged; otherwise destination is passed as null, so
				// the changing-application flag is not touched.
				ComponentName compName = intent.getParcelableExtra("COMPONENT_NAME");
				if (compName == null) {
					Log.w(TAG, "component is null");
				} else {
					updateLatestApplication(compName.getPackageName(), compName.getClassName(), null);
					Intent innerIntent = intent.getParcelableExtra("Intent");
					setIsSmartAppsLaunchedLatest(compName.getPackageName(), innerIntent);
				}
			} else if (action.equals("jp.co.velralio.advop.legacy.ADVOP_OWNER_FORCE_TRANSITION")) {
				// Raises or clears the force-transition reason on HideScreen, which the close path
				// also clears.
				HideScreen.REASON_FORCE_TRANSITION.occurred(context);
			} else if (action.equals("jp.co.velralio.advop.legacy.ADVOP_CANCEL_OWNER_FORCE_TRANSITION")) {
				HideScreen.REASON_FORCE_TRANSITION.disappeared(context);
			} else if (action.equals("jp.co.velralio.advop.auth.NOTIFY_LOGOUT_START")) {
				// DispTransContext is told before the logout-in flag is set; LOGOUT_RESULT and
				// LOGOUT_CANCEL_RESULT clear it again.
				DispTransContext.getInstance(getApplicationContext()).notifyLogoutStart();
				StatusMonitorKey.getInstance().setLogoutIn(true);
			} else if (action.equals("jp.co.velralio.advop.monitorservice.DID_CHANGE_RESOURCE.StatusMonitorResetInfo")) {
				DispTransContext.getInstance(getApplicationContext()).statusMonitorResetInfo();
			} else if (action.equals("com.android.launcher.action.PANEL_SYSTEM_RESET_ASK")) {
				// systemResetFix runs before the query, so the answer reflects the state after
				// that call; reject is the negation of the answer.
				DispTransContext.getInstance(context).systemResetFix();
				boolean canChangeDisp = DispTransContext.getInstance(getApplicationContext())
						.isCanChangeDispFromSystemReset();
				boolean systemResetReject = !canChangeDisp;
				Log.d(TAG, "systemResetReject:" + systemResetReject);
				// 戻り値を設定
				Bundle bundle = getResultExtras(true);
				// getResultExtras(true) creates the bundle when the sender gave none; the sender
				// receives the reject flag and this package name.
				bundle.putBoolean("reject", systemResetReject);
				bundle.putString("package", context.getApplicationContext()
						.getPackageName());
				setResultExtras(bundle);

				// システムリセット不可の場合、放送中断
				if (systemResetReject) {
					Log.d(TAG, "abortBroadcast");
					// Aborting stops the ordered broadcast, so lower-priority receivers never see
					// the reset request when it is rejected.
					abortBroadcast();
				}
			} else if (action.equals("jp.co.velralio.advop.monitorservice.POWER_MODE_RESULT")) {
				int powerMode = intent.getExtras().getInt("POWER_MODE");
				Log.i(TAG, "POWER_MODE_RESULT : powerMode = " + powerMode);
				// Power modes 1, 3, 4 and 5 are treated as low power; all other values are
				// ignored.
				switch (powerMode) {
				case 1:
				case 3:
				case 4:
				case 5:
					DispTransContext.getInstance(context).powerModeLow();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * For each displayed window, the other side is told its kind closed (show false) before the
	 * window is removed; removeWindowManager then clears the cover windows and sends the "off"
	 * broadcast.
	 */
	private void shutdown() {
		for (Entry<Tab, ParentWindow> e : mTabWinMap.entrySet()) {
			if (e.getValue().isDisp()) {
				sendChangeStateInfo(getApplicationContext(), e.getKey().getPrefString(), false);
				// 強制削除
				e.getValue().remove();
			}
		}
		removeWindowManager();
	}

	/**
	 * Packages of this app are ignored so the overlay never records itself as the app to return
	 * to. Nothing is stored here: the bundle goes to DispTransContext, and storing happens in
	 * callBackUpdateLatestApplication when dispTransHandler receives
	 * DISPTRANS_ACTION_UPDATE_LATEST_APPLICATION with the same keys.
	 */
	private void updateLatestApplication(String packageName, String className, String destination) {
		Log.d(TAG, "updateLatestApplication : " + packageName);
		if ("jp.co.velralio.advop.stateinfo".equals(packageName)) {
			return;
		}
		if (destination != null && destination.equals("OTHER")) {
			StatusMonitorKey.getInstance().setChangingApplication(true);
		}
		Bundle bundle = new Bundle();
		bundle.putString("packageName", packageName);
		bundle.putString("className", className);
		bundle.putString("destination", destination);
		DispTransContext.getInstance(getApplicationContext()).updateLatestApplication(bundle);
	}

	/**
	 * A null package is dropped; every other combination of package and destination, launcher or
	 * not, ends in update(packageName, className).
	 */
	private void callBackUpdateLatestApplication(String packageName, String className,
			String destination) {

		if (packageName == null) {
			Log.w(TAG, "packageName is null");
			return;
		} else if (packageName.equals("com.android.launcher")) {
			if (destination == null) {
				Log.d(TAG, "destination is null");
				update(packageName, className);
				return;
			} else if (destination.equals("OTHER")) {
				update(packageName, className);
				return;
			} else if (destination.equals("HOME")) {
				update(packageName, className);
				return;
			}
		}
		update(packageName, className);
	}

	/**
	 * Shifts the current latest application into the Pre slot before storing the new one. Example:
	 * latest A/A1, then update(B, B1) gives pre A/A1 and latest B/B1.
	 */
	private void update(String packageName, String className) {
		Log.i(TAG, "update packageName:" + packageName + " className:" + className);
		StateInfoApplication.PreLatestApplication
				.setPrePackageName(StateInfoApplication.LatestApplication
						.getPackageName());
		StateInfoApplication.PreLatestApplication
				.setPreClassName(StateInfoApplication.LatestApplication
						.getClassName());
		StateInfoApplication.LatestApplication
				.setPackageName(packageName);
		StateInfoApplication.LatestApplication
				.setClassName(className);
	}

	/**
	 * Restores one step only and leaves Pre unchanged. Continuing the example, a revert gives
	 * latest A/A1, and a second revert gives A/A1 again.
	 */
	private void updateRevert() {
		StateInfoApplication.LatestApplication
				.setPackageName(StateInfoApplication.PreLatestApplication
						.getPrePackageName());
		StateInfoApplication.LatestApplication
				.setClassName(StateInfoApplication.PreLatestApplication
						.getPreClassName());
		Log.i(TAG, "updateRevert : packageName = " +
				StateInfoApplication.LatestApplication.getPackageName() + ", className = " +
				StateInfoApplication.LatestApplication.getClassName());
	}

	/** 内部メッセージ受信ハンドラー */
	private Handler mServiceHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

		// Runs on the main looper for messages posted by the windows and by the sub-thread close
		// task; returning true stops the Handler from calling its own handleMessage.
		@Override
		public boolean handleMessage(Message msg) {
			Log.i(TAG, "mServiceHandler " + msg.what);
			switch (msg.what) {
			// Both close messages take the same path, so closeStateInfo's own checks decide
			// whether anything is torn down.
			case ParamDefinition.CALLBACK_CLOSE_SYSTEM_STATE:
				closeStateInfo();
				break;
			case ParamDefinition.CALLBACK_NOTIFY_PRESSED_KEY:
				notifyKeyPressedToScs();
				break;
			case ParamDefinition.CALLBACK_READY_WAITING_DISPLAY:
				displayWaitingWindow();
				break;
			case ParamDefinition.CALLBACK_REMOVE_WAITING:
				removeWaitingWindow();
				break;
			case ParamDefinition.CALLBACK_DISP_MAINTENANCE_WAITING:
				displayMaintenanceWaiting();
				break;
			case ParamDefinition.CALLBACK_REMOVE_PRE_DELETE_VIEWS:
				SystemWindowManager.getInstance(getApplicationContext())
						.removePreDeleteViews();
				break;
			case ParamDefinition.CALLBACK_CLOSE_POWER_MODE_LOW:
				closeStateInfo();
				break;
			default:
				break;
			}
			return true;
		}
	});

	/**
	 * Press states other than 0 and 2 are ignored. A press is rejected with the buzzer when
	 * StatusMonitorKey is disabled or DispTransContext reports the key disabled; otherwise
	 * ModeManagement receives it, and modeActionListener is the listener this service registered
	 * with it.
	 */
	private void onReceivePressedStateInfoButton(int pressState) {

		Log.d(TAG, "onReceivePressedStateInfoButton: pressState = " + pressState + ", mCurrentTab = " +
				mCurrentTab);
		if (pressState == 0
				|| pressState == 2) {
			if (!StatusMonitorKey.getInstance().enable()) {
				Buzzer.onBuzzer(Buzzer.KEY_REJECT);
			} else if (!DispTransContext.getInstance(this).isStatusMonitorKeyEnable()) {
				Log.i(TAG, "ignore key : isSystemButtonEnable:false");
				Buzzer.onBuzzer(Buzzer.KEY_REJECT);
			} else {
				ModeManagement.getInstance(getApplicationContext()).pushStateInfoKey();
			}
		}
		return;
	}

	/**
	 * True when any window is displayed, including WAITING and ERROR.
	 */
	private boolean isStateInfoActive() {
		for (Entry<Tab, ParentWindow> e : mTabWinMap.entrySet()) {
			if (e.getValue().isDisp()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same scan but WAITING is not counted, so a displayed ERROR window still makes this true.
	 */
	private boolean isNormalTabsActive() {
		for (Entry<Tab, ParentWindow> e : mTabWinMap.entrySet()) {
			if (e.getKey() != Tab.WAITING && e.getValue().isDisp()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts only STATE, JOB, HISTORY and MAINTENANCE; this is the test most open and close
	 * decisions use.
	 */
	private boolean isNormalFourTabsActive() {
		for (Entry<Tab, ParentWindow> e : mTabWinMap.entrySet()) {
			if (e.getKey() != Tab.WAITING && e.getKey() != Tab.ERROR && e.getValue().isDisp()) {
				return true;
			}
		}
		return false;
	}

	private boolean isSoloShownTab(Tab tab) {
		for (Entry<Tab, ParentWindow> e : mTabWinMap.entrySet()) {
			if (tab == e.getKey() && !e.getValue().isDisp()) {
				return false;
			} else if (tab != e.getKey() && e.getValue().isDisp()) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Compares the four-tab state before and after the change to tell a first open, a tab switch
	 * and a last close apart. Example: nothing open and job_state with show true gives
	 * receivedWindowOpen, the job window, removal of WAITING, then the transparent activity and
	 * the delayed "on". With STATE already open, the same request ends in
	 * finishedTabTrans("job_state") instead.
	 */
	private void onReceiveDispStateInfo(String kind, boolean show, int errorId) {
		Log.i(TAG, "kind = " + kind + ", show = " + show + ", errorId = " + errorId);

		// Captured before any window changes; every later check compares against this snapshot.
		boolean isStateInfoActive = isNormalFourTabsActive();
		// sys_error never counts as a first open, so it cannot start the overlay by itself.
		if (show && !kind.equals("sys_error")
				&& !isStateInfoActive) {
			// 初回表示
			onGoingOpen();
			DispTransContext.getInstance(this).receivedWindowOpen(kind);
			AppChangeStateManager.getInstance(getApplicationContext()).receivedWindowOpen();
		}
		if (kind.equals("sys_state")) {
			if (show) {
				mAppStateWindow.display();
				mCurrentTab = Tab.STATE;
				removeWaitingWindow();
			} else {
				mAppStateWindow.remove();
			}
		} else if (kind.equals("job_state")) {
			if (show) {
				mCurrentJobWindow.display();
				mCurrentTab = Tab.JOB;
				removeWaitingWindow();
			} else {
				mCurrentJobWindow.remove();
			}
		} else if (kind.equals("job_history")) {
			if (show) {
				mJobHistoryWindow.display();
				mCurrentTab = Tab.HISTORY;
				removeWaitingWindow();
			} else {
				mJobHistoryWindow.remove();
			}
		} else if (kind.equals("supply_info")) {
			if (show) {
				// The back tab must be read before mCurrentTab becomes MAINTENANCE; opened from
				// STATE, the back tab is STATE's pref string.
				mMaintenanceInfoWindow.setBackTabKind(mCurrentTab.getPrefString());
				mMaintenanceInfoWindow.display();
				mCurrentTab = Tab.MAINTENANCE;
				removeWaitingWindow();
			} else {
				mMaintenanceInfoWindow.remove();
			}
		} else {
			// Unknown kinds, and sys_error while none of the four tabs is open, return here and
			// skip the open and close notices below; sys_error only forwards the errorId to
			// DispTransContext.
			if (!isStateInfoActive) {
				return;
			} else if (kind.equals("sys_error")) {
				if (show) {
					DispTransContext.getInstance(this).receiveMachineErrorWindowOpen(errorId);
				} else {
					DispTransContext.getInstance(this).receiveMachineErrorWindowClose(errorId);
				}
			} else {
				return;
			}
		}

		if (show && !kind.equals("sys_error")) {
			if (isStateInfoActive) {
				DispTransContext.getInstance(this).finishedTabTrans(kind);
			} else {
				onGoingOpenAfterDisplay();
			}
		}
		// Fires only when this call removed the last of the four tabs. Example: STATE alone open
		// and sys_state with show false leads to receivedWindowClose.
		if (isStateInfoActive && !isNormalFourTabsActive()) {
			DispTransContext.getInstance(this).receivedWindowClose();
		}
	}

	/**
	 * The tab is not shown directly; ModeManagement decides, and notifyShowSpecifiedTab later
	 * reaches notifyDispSpecifiedTab.
	 */
	private void onReceiveDispSpecifiedTab(String tabKind) {
		Log.i(TAG, "onReceiveDispSpecifiedTab : tabKind = " + tabKind);
		ModeManagement.getInstance(this).pushSpecifiedTabOpenKey(tabKind);
	}

	/**
	 * Maps kinds to waiting-window indices 0 to 3, for example "job_history" becomes 2; unknown
	 * kinds are dropped.
	 */
	private void notifyDispSpecifiedTab(String tabKind) {
		Log.i(TAG, "notifyDispSpecifiedTab : tabKind = " + tabKind);

		int tab;
		if ("sys_state".equals(tabKind)) {
			tab = 0;
		} else if ("job_state".equals(tabKind)) {
			tab = 1;
		} else if ("job_history".equals(tabKind)) {
			tab = 2;
		} else if ("supply_info".equals(tabKind)) {
			tab = 3;
		} else {
			return;
		}
		mWaitingWindow.onReceiveDispSpecifiedTab(tab);
	}

	private void onGoingOpen() {
	}

	/**
	 * The transparent activity is requested first, and the "on" broadcast follows 500 ms later
	 * from the Timer's own thread, not the main thread.
	 */
	private void onGoingOpenAfterDisplay() {
		// 透明Activityを生成する
		showTransparentActivity();

		// 500ミリ秒後に表示通知を行う
		new java.util.Timer().schedule(
				new java.util.TimerTask() {
					@Override
					public void run() {
						// Broadcast通知
						sendBroadcastDispOn();
					}

				},
				500
		);
	}

	/**
	 * closeStateInfoの非同期処理
	 *
	 * @param wait
	 *            ウィンドウを閉じる前の待機時間
	 */
	private void onGoingcloseStateInfo(final int wait) {
		Log.d(TAG, "onGoingcloseStateInfo");

		// The four-tab check runs before the wait and again after it, because a tab can reopen
		// while the sub thread sleeps.
		if (isNormalFourTabsActive()) {
			Log.d(TAG, "isNormalFourTabsActive:" + isNormalFourTabsActive());
			return;
		}

		// The sleep runs on the sub thread, and the close is handed back to the main looper as
		// CALLBACK_CLOSE_SYSTEM_STATE. Tasks on this thread run one at a time, so two requests
		// wait one after the other.
		mSubThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				} finally {
					// 割り込まれた場合も閉じる要求を行う
					if (!isNormalFourTabsActive()) {
						mServiceHandler.sendEmptyMessage(ParamDefinition.CALLBACK_CLOSE_SYSTEM_STATE);
					}
				}
			}
		});

	}

	/**
	 * Makes a third four-tab check on the main looper, then asks DispTransContext to finish the
	 * activity 3000 ms later on a Timer thread, and tears windows down either now or after
	 * polling.
	 */
	private void closeStateInfo() {
		Log.d(TAG, "closeStateInfo");

		if (isNormalFourTabsActive()) {
			Log.d(TAG, "isNormalFourTabsActive:" + isNormalFourTabsActive());
			return;
		}

		// Activity終了
		new java.util.Timer().schedule(
				new java.util.TimerTask() {
					@Override
					public void run() {
						DispTransContext.getInstance(getApplicationContext()).finishActiviy();
					}
				},
				3000
		);

		Log.i(TAG, "isCustomLauncherInstalled[" + isCustomLauncherInstalled + "]");

		// With a custom launcher, teardown waits until the transparent activity leaves the
		// Starting state or the poll times out. Checks run every 500 ms; count reaches 11 on the
		// run about 5500 ms after start, which sets isTimeup.
		if (isCustomLauncherInstalled) {

			// Binds to the looper of the thread calling closeStateInfo, so each check runs on that
			// thread rather than on the Timer thread.
			final Handler handler = new Handler();

			TimerTask task = new TimerTask() {
				// Per-task counters, read and written only inside runnables posted to that one
				// handler.
				int count = 0;
				boolean isTimeup = false;

				@Override
				public void run() {

					handler.post(new Runnable() {
						public void run() {

							Log.i(TAG, "count=" + count);

							if (count > 10) {
								isTimeup = true;
							}

							String activityState =
									ActivityTransStateManager.getInstance(getApplicationContext())
											.getStateName();
							// Either condition triggers the full teardown once, then cancel stops
							// further runs of this TimerTask.
							if (isTimeup || !activityState.equals(StateStarting.getInstance().getStateName()))
							{
								Log.i(TAG, "activityState[" + activityState + "], isTimeup[" +
										isTimeup + "]");

								removeWindowManager();
								mSystemErrorWindow.removeWithoutReDisplay();
								HideScreen.REASON_FORCE_TRANSITION
										.disappearedWithoutControlScreen(getApplicationContext());

								cancel();
							}

							count++;

						}
					});
				}
			};

			// First run at once, then every 500 ms at a fixed rate.
			new Timer().scheduleAtFixedRate(task, 0, 500);
		} else {
			// Without a custom launcher, the same three teardown steps run at once.
			removeWindowManager();
			mSystemErrorWindow.removeWithoutReDisplay();
			HideScreen.REASON_FORCE_TRANSITION
					.disappearedWithoutControlScreen(getApplicationContext());
		}
	}

	/**
	 * ウィンドウマネージャから全てのウィンドウを削除
	 */
	private void removeWindowManager() {
		// Clears the pending views and both cover windows, then broadcasts "off"; the tab windows
		// are removed by their own remove calls elsewhere.
		SystemWindowManager.getInstance(getApplicationContext()).removePreDeleteViews();
		BlackOutWindow.getInstance(getApplicationContext()).remove();
		GrayOutWindow.getInstance(getApplicationContext()).remove();
		sendBroadcastDispOff();
		return;
	}

	/** 透明Activityを表示 */
	private void showTransparentActivity() {
		Log.d(TAG, "showTransparentActivity");

		// NEW_TASK is required because the start is requested from outside an activity. The state
		// manager is marked as starting right after the request, and closeStateInfo polls that
		// state.
		Intent intentTrans = new Intent(getApplicationContext(),
				TransparentActivity.class);
		intentTrans.setAction(Intent.ACTION_MAIN);
		intentTrans.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentTrans.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// Activity生成要求をbroadcastする
		startActivityFromLauncher(intentTrans, getApplicationContext());

		ActivityTransStateManager.getInstance(getApplicationContext()).startTransparentActivity();
	}

	/**
	 * Activity生成要求をブロードキャストする
	 *
	 * @param intent
	 *            Activity用のIntent
	 * @param context
	 *            ブロードキャスト送信用Context
	 */
	public static void startActivityFromLauncher(Intent intent, Context context) {
		// Static so it can be called without a service instance; the activity intent travels as a
		// parcelable extra, and the actual start is left to whoever receives
		// ACTION_START_ACTIVITY.
		Intent start_act_intent = new Intent();
		start_act_intent.setAction(ACTION_START_ACTIVITY);
		start_act_intent.putExtra(START_APP_INTENT, intent);
		context.sendBroadcast(start_act_intent);

	}

	/**
	 * Refreshes the disabled-app list, then clears the service-login hide reason at once when none
	 * of the three roles holds. Otherwise it checks again 2500 ms later and raises the reason only
	 * if a role still holds. new Handler() needs a Looper on the calling thread.
	 */
	CertificationStatus.ICerEventListener mICerEventListener = new CertificationStatus.ICerEventListener() {
		@Override
		public void notifyUpdateCerInfo() {
			CertificationStatus.getInstance().updateDisableAppList();
			if (!CertificationStatus.getInstance().isPanelService()
					&& !CertificationStatus.getInstance().isPanelDesigner()
					&& !CertificationStatus.getInstance().isMfpService()) {
				HideScreen.REASON_SERVICE_LOGIN.disappeared(getApplicationContext());
			} else {
				// 2.5秒後に再確認して表示要求を行う
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (CertificationStatus.getInstance().isPanelService()
								|| CertificationStatus.getInstance().isPanelDesigner()
								|| CertificationStatus.getInstance().isMfpService()) {
							HideScreen.REASON_SERVICE_LOGIN.occurred(getApplicationContext());
						}
					}
				}, 2500);
			}
		}

		@Override
		public void notifyUpdateOneShotInfo() {
		}
	};

	/**
	 * StateInfoを表示、非表示にする コンテンツを表示するときは、kindとshowを指定する
	 *
	 * @param context
	 *            ブロードキャスト送信用Context
	 * @param kind
	 *            StateInfoのコンテンツを表す
	 * @param show
	 *            表示か非表示
	 */
	public static void sendChangeStateInfo(Context context, String kind,
			boolean show) {
		// Broadcasts CHANGE_STATE_INFO with kind and show; shutdown, the close request to SCS and
		// notifySwitchNormalWindow ("sys_state", true) all use it.
		Log.i(TAG, "sendChangeStateInfo kind:" + kind + " show:" + show);
		Intent intent = new Intent();
		intent.setAction("jp.co.velralio.advop.legacy.CHANGE_STATE_INFO");
		intent.putExtra("kind", kind);
		intent.putExtra("show", show);
		context.sendBroadcast(intent);
	}

	/** 表示した旨をブロードキャストする */
	private void sendBroadcastDispOn() {
		// The "on" and "off" notices share one action and differ only in the "disp" string extra.
		Log.d(TAG, "sendBroadcastDispOn");
		Intent intent = new Intent();
		intent.setAction("jp.co.rioch.advop.stateinfo.DISPLAYED_STATE_INFO");
		intent.putExtra("disp", "on");
		// broadcast通知
		getApplicationContext().sendBroadcast(intent);
	}

	/** 非表示になった旨をブロードキャストする */
	private void sendBroadcastDispOff() {
		Log.d(TAG, "sendBroadcastDispOff");
		Intent intent_offed = new Intent();
		intent_offed.setAction("jp.co.rioch.advop.stateinfo.DISPLAYED_STATE_INFO");
		intent_offed.putExtra("disp", "off");
		// broadcast通知
		getApplicationContext().sendBroadcast(intent_offed);
	}

	/**
	 * syncAction runs on the thread of whoever calls it; the close wait comes in arg2 as
	 * milliseconds.
	 */
	DispTransSyncEventListener dispTransSyncEventListener = new DispTransSyncEventListener() {
		@Override
		public void syncAction(Message msessage) {
			switch (msessage.what) {
				case ParamDefinition.DISPTRANS_ACTION_CLOSE_SYSTEM_STATE:
					Log.i(TAG, "dispTransSyncEventListener DISPTRANS_ACTION_CLOSE_SYSTEM_STATE");
					int wait = msessage.arg2;
					onGoingcloseStateInfo(wait);
					break;

				case ParamDefinition.DISPTRANS_ACTION_REQUEST_CLOSE_TO_SCS:
					Log.i(TAG, "dispTransSyncEventListener DISPTRANS_ACTION_REQUEST_CLOSE_TO_SCS");
					// Asks the other side to close whatever kind mCurrentTab holds.
					sendChangeStateInfo(getApplicationContext(), mCurrentTab.getPrefString(), false);
					break;

				case ParamDefinition.DISPTRANS_ACTION_CLOSE_POWER_MODE_LOW:
					Log.i(TAG, "dispTransSyncEventListener DISPTRANS_ACTION_CLOSE_POWER_MODE_LOW");
					// The wait runs on the sub thread, so startHome is requested at once and is
					// not delayed by ptime.
					int ptime = msessage.arg2;
					onGoingcloseStateInfo(ptime);
					startHome();
					break;
			}
		}
	};

	/**
	 * Handler on the main looper that DispTransContext receives as its listener; every case
	 * returns true.
	 */
	Handler dispTransHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			int errorId;
			boolean show;

			switch (msg.what) {
			case ParamDefinition.DISPTRANS_ACTION_CLOSE_WAITING_WINDOW:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_CLOSE_WAITING_WINDOW");
				removeWaitingWindow();
				break;

			case ParamDefinition.DISPTRANS_ACTION_FINISH_ACTIVITY:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_FINISH_ACTIVITY");
				Intent finishIntent = new Intent("jp.co.velralio.advop.stateinfo.ACTIVITY_FINISH");
				getApplicationContext().sendBroadcast(finishIntent);
				break;

			case ParamDefinition.DISPTRANS_ACTION_DISPLAY_MACHINE_ERROR_WINDOW:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_DISPLAY_MACHINE_ERROR_WINDOW");

				// Shows the error window and then broadcasts UP_STATE_INFO.
				mSystemErrorWindow.display();
				Intent intent = new Intent();
				intent.setAction("jp.co.velralio.advop.legacy.UP_STATE_INFO");
				getApplicationContext().sendBroadcast(intent);
				Log.i(TAG, "send UP_STATE_INFO ");
				break;

			case ParamDefinition.DISPTRANS_ACTION_REMOVE_MACHINE_ERROR_WINDOW:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_REMOVE_MACHINE_ERROR_WINDOW");

				mSystemErrorWindow.remove();
				// After the error window is removed, the transparent activity is requested again.
				showTransparentActivity();
				break;

			case ParamDefinition.DISPTRANS_ACTION_CLOSE_SYSTEM_STATE:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_CLOSE_SYSTEM_STATE");
				int wait = msg.arg2;
				onGoingcloseStateInfo(wait);
				break;

			case ParamDefinition.DISPTRANS_ACTION_TIMEOUT_DISP_TRANS_TIMER:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_TIMEOUT_DISP_TRANS_TIMER");
				// Chooses the state to reset to after a timeout: no non-WAITING window gives
				// CloseState; otherwise a displayed error window gives MachineErrorState, else
				// OpenState. For example, only ERROR shown gives MachineErrorState.
				if(!isNormalTabsActive()) {
					DispTransContext.getInstance(getApplicationContext()).initStateAfterTimeout(CloseState.getInstance());
				} else {
					if(mSystemErrorWindow.isDisplayed) {
						DispTransContext.getInstance(getApplicationContext()).initStateAfterTimeout(MachineErrorState.getInstance());
					} else  {
						DispTransContext.getInstance(getApplicationContext()).initStateAfterTimeout(OpenState.getInstance());
					}
				}
				break;

			case ParamDefinition.DISPTRANS_ACTION_UPDATE_ERROR_WINDOW_LIST:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_UPDATE_ERROR_WINDOW_LIST");
				errorId = msg.arg1;
				// arg1 carries the error id; arg2 equal to 1 means show, and any other value means
				// hide.
				show = msg.arg2 == 1 ? true : false;
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_UPDATE_ERROR_WINDOW_LIST : errorId = " + errorId + ", show = " + show);
				mSystemErrorWindow.updateErrorWindowList(errorId, show);
				break;

			case ParamDefinition.DISPTRANS_ACTION_SHOW_BLACK_OUT:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_SHOW_BLACK_OUT");
				BlackOutWindow.getInstance(getApplicationContext()).display();
				break;

			case ParamDefinition.DISPTRANS_ACTION_REMOVE_BLACK_OUT:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_REMOVE_BLACK_OUT");
				BlackOutWindow.getInstance(getApplicationContext()).remove();
				break;

			case ParamDefinition.DISPTRANS_ACTION_SHOW_GRAY_OUT:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_SHOW_GRAY_OUT");
				GrayOutWindow.getInstance(getApplicationContext()).display();
				break;

			case ParamDefinition.DISPTRANS_ACTION_REMOVE_GRAY_OUT:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_REMOVE_GRAY_OUT");
				GrayOutWindow.getInstance(getApplicationContext()).remove();
				break;

				case ParamDefinition.DISPTRANS_ACTION_UPDATE_LATEST_APPLICATION:
					Log.i(TAG, "dispTransHandler DISPTRANS_ACTION_UPDATE_LATEST_APPLICATION");
					// The keys match the bundle built in updateLatestApplication, which
					// DispTransContext hands back here.
					Bundle bundle = msg.getData();
					String packageName = bundle.getString("packageName");
					String className = bundle.getString("className");
					String destination = bundle.getString("destination");
					callBackUpdateLatestApplication(packageName, className, destination);
					break;

				case ParamDefinition.DISPTRANS_ACTION_UPDATE_REVERT_LATEST_APPLICATION:
					Log.i(TAG, "dispTransHandler DISPTRANS_ACTION_UPDATE_REVERT_LATEST_APPLICATION");
					updateRevert();
					break;
			}

			return true;
		}
	});

	/**
	 * With no latest application it goes home and closes at once; legacyappmanager takes the
	 * legacy change path; any other package takes the Cheetah change path.
	 */
	private void callBackStateInfoPreClose() {

		if (StateInfoApplication.LatestApplication
				.getPackageName() == null) {
			startHome();
			onGoingcloseStateInfo(0);
		} else if (
				StateInfoApplication.LatestApplication
						.getPackageName().equals("jp.co.velralio.advop.legacyappmanager")) {
			AppChangeStateManager.getInstance(getApplicationContext())
					.actionHomeDisplay_stateInfoPreClose_LegacyAppChange();
		} else {
			AppChangeStateManager.getInstance(getApplicationContext())
					.actionHomeDisplay_stateInfoPreClose_CheetahAppChange();
		}
	}

	/**
	 * When the latest application is the launcher, it goes home and closes at once. Otherwise it
	 * requests the launcher activity with INTENT_REASON STATE_INFO_PRE_CLOSE, the same reason
	 * string that mReceiver matches in HOME_DISPLAY_REASON to call callBackStateInfoPreClose.
	 */
	private void startHomeBeforeStartApplication() {
		Log.i(TAG, "startHomeBeforeStartApplication");

		if ("com.android.launcher".equals(
				StateInfoApplication.LatestApplication.getPackageName())) {
			Log.d(TAG, "packageName is LAUNCHER_PACKAGE");
			startHome();
			onGoingcloseStateInfo(0);
		} else {
			Intent intent_home = new Intent(Intent.ACTION_MAIN);
			intent_home.setClassName("com.android.launcher",
					"com.android.launcher2.Launcher");
			intent_home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent_home.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent_home.putExtra("request_cmp",
					ParamDefinition.PACKAGE_NAME);
			intent_home.putExtra("INTENT_REASON",
					"STATE_INFO_PRE_CLOSE");
			startActivityFromLauncher(intent_home, getApplicationContext());

		}
	}

	/**
	 * With no latest package it goes home; otherwise it always starts the fixed LCDActivity,
	 * whatever latest class is stored.
	 */
	private void startLUI() {
		Log.i(TAG, "startLUI");

		if (StateInfoApplication.LatestApplication
				.getPackageName() == null) {
			Log.d(TAG, "packageName is null");
			startHome();
		} else {
			Intent intent_application = new Intent();
			intent_application.setClassName(
					"jp.co.velralio.advop.legacy", "jp.co.velralio.advop.legacy.act.LCDActivity");
			intent_application.setAction(Intent.ACTION_MAIN);
			intent_application.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent_application.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

			startActivityFromLauncher(intent_application, getApplicationContext());
		}
	}

	/**
	 * Uses the home category with INTENT_REASON STATE_INFO_CLOSE, and request_cmp names this
	 * package; the start is requested by broadcast.
	 */
	private void startHome() {
		Log.i(TAG, "startHome");
		Intent intent_home = new Intent(Intent.ACTION_MAIN);
		intent_home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent_home.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent_home.putExtra("request_cmp",
				ParamDefinition.PACKAGE_NAME);
		intent_home.addCategory(Intent.CATEGORY_HOME);
		intent_home.putExtra("INTENT_REASON",
				"STATE_INFO_CLOSE");
		startActivityFromLauncher(intent_home, getApplicationContext());
	}

	/**
	 * A null package, null class or the launcher package all lead to home; only a full
	 * non-launcher component is restarted, with START_REASON CLOSE_STATE_INFO and DO_NOT_COUNT_UP
	 * set.
	 */
	private void startCheetahApplication() {
		String packageName = StateInfoApplication.LatestApplication.getPackageName();
		String className = StateInfoApplication.LatestApplication.getClassName();

		if (StateInfoApplication.LatestApplication
				.getPackageName() == null) {
			Log.d(TAG, "packageName is null");
			startHome();
		} else if (className == null) {
			Log.d(TAG, "className is null");
			startHome();
		} else if (StateInfoApplication.LatestApplication
				.getPackageName().equals("com.android.launcher")) {
			startHome();
		} else {
			Log.i(TAG, "startApplication");
			Log.i(TAG, "packageName:" + packageName + " className:" + className);
			Intent intent_application = new Intent();
			intent_application.setClassName(packageName, className);
			intent_application.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent_application.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent_application.putExtra("START_REASON",
					"CLOSE_STATE_INFO");
			intent_application.putExtra("DO_NOT_COUNT_UP", true);
			startActivityFromLauncher(intent_application, getApplicationContext());
		}
	}

	ModeActionListener modeActionListener = new ModeActionListener() {

		@Override
		public void notifyCloseSpecifiedTab() {
			Log.i(TAG, "notifyCloseSpecifiedTab");
			// Both close callbacks end in notifyKeyPressedToScs, which reports the key on its own
			// thread.
			notifyKeyPressedToScs();
		}

		@Override
		public void notifyCloseMaintenance() {
		}

		@Override
		public void notifySwitchNormalWindow() {
			Log.i(TAG, "notifySwitchNormalWindow");
			// The normal window is reached by asking the other side to show sys_state, not by
			// displaying it here.
			sendChangeStateInfo(getApplicationContext(), "sys_state", true);
		}

		@Override
		public void notifyShowNormalWindow() {
			Log.i(TAG, "notifyShowNormalWindow");
			mWaitingWindow.onReceiveKeyPressed();
		}

		@Override
		public void notifyCloseNormalWindow() {
			Log.i(TAG, "notifyCloseNormalWindow");
			notifyKeyPressedToScs();
		}

		@Override
		public void notifyShowSpecifiedTab(String tabKind) {
			Log.i(TAG, "notifyShowSpecifiedTab");
			notifyDispSpecifiedTab(tabKind);
		}

	};

	/**
	 * Maps each app-change decision onto one of this service's start or close methods.
	 */
	AppChangeStateActionListener appChangeStateActionListener =
			new AppChangeStateActionListener() {

				@Override
				public void startLauncherForCloseStateInfo() {
					startHomeBeforeStartApplication();
				}

				@Override
				public void closeSystemState(int wait) {
					onGoingcloseStateInfo(wait);
				}

				@Override
				public void changeLegacy() {
					startLUI();
				}

				@Override
				public void changeHome() {
					startHome();

				}

				@Override
				public void changeCheetahApp() {
					startCheetahApplication();
				}
			};

	HomeChangeStateActionListener homeChangeStateActionListener =
			new HomeChangeStateActionListener() {
				@Override
				public void update() {
					// Records the launcher as the latest application with destination HOME, going
					// through the DispTransContext round trip.
					updateLatestApplication("com.android.launcher", null,
							"HOME");
				}
			};

	/**
	 * Waitingウィンドウを表示する
	 */
	private void displayWaitingWindow() {
		// Does nothing while any window, WAITING included, is displayed; otherwise it shows
		// WAITING as the current tab and then runs the after-display steps.
		Log.d(TAG, "displayWaitingWindow: isStateInfoActive = " + isStateInfoActive());
		if (isStateInfoActive()) {
			return;
		}
		onGoingOpen();
		mCurrentTab = Tab.WAITING;
		mWaitingWindow.display();
		onGoingOpenAfterDisplay();
	}

	/**
	 * MaintenanceWaitingウィンドウを表示する
	 */
	private void displayMaintenanceWaiting() {
		// Same guard and steps as displayWaitingWindow, using the waiting window's maintenance
		// variant.
		Log.d(TAG, "displayMaintenanceWaiting: isStateInfoActive = " + isStateInfoActive());
		if (isStateInfoActive()) {
			return;
		}
		onGoingOpen();
		mCurrentTab = Tab.WAITING;
		mWaitingWindow.displayMaintenanceWaiting();
		onGoingOpenAfterDisplay();
	}

	/**
	 * Waitingウィンドウを削除する
	 */
	private void removeWaitingWindow() {
		Log.i(TAG, "removeWaitingWindow: isStateInfoActive = " + isStateInfoActive() +
				", isNormalTabsActive = " + isNormalTabsActive());

		// If WAITING is displayed and no other tab is, removing it also closes the overlay. A
		// displayed ERROR counts as another tab, so in that case only WAITING is removed.
		if (mWaitingWindow.isDisp() && !isNormalTabsActive()) {
			// waitingウィンドウのみ表示中の場合は StateInfoの終了処理を行う
			mWaitingWindow.remove();
			closeStateInfo();
		} else {
			mWaitingWindow.remove();
		}

	}

	/**
	 * 状態情報キー押下通知
	 */
	private void notifyKeyPressedToScs() {

		// The client call runs on a new thread so the main thread is not held. A nonzero result
		// rejects the key through DispTransContext; an IOException is only printed and rejects
		// nothing.
		new Thread(new Runnable() {
			public void run() {
				try {
					NotifyTouchStatusMonitorKey notifyTouchStatusMonitorKey =
							catsClient.putNotifyTouchStatusMonitorKey();
					int result = notifyTouchStatusMonitorKey.result;
					Log.d(TAG, "notifyTouchStatusMonitorKey : result = " + result);
					if (result != 0) {
						DispTransContext.getInstance(getApplicationContext())
								.rejectStatusMonitorKey();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Static read of the registration flag, usable without a service instance.
	 */
	public static boolean getIsReceiverRegistered() {
		Log.d(TAG, "getIsReceiverRegistered : " + isReceiverRegistered);
		return isReceiverRegistered;
	}

	/**
	 * The four smart packages map to types 0 to 3 and are flagged true. legacyappmanager maps
	 * icon_code 1, 4, 5 and 3 to types 0, 1, 2 and 3 and is flagged false, for example icon_code 4
	 * gives type 1 and false. Other codes and other packages leave the flag as it was.
	 */
	private void setIsSmartAppsLaunchedLatest(String packageName, Intent innerIntent) {
		Log.i(TAG, "setIsSmartAppsLaunchedLatest : packageName = " + packageName);
		int smartAppType;
		if ("jp.co.velralio.advop.smartcopy".equals(packageName)) {
			smartAppType = 0;
		} else if ("jp.co.velralio.advop.smartfax".equals(packageName)) {
			smartAppType = 1;
		} else if ("jp.co.velralio.advop.smartscanner".equals(packageName)) {
			smartAppType = 2;
		} else if ("jp.co.velralio.advop.simpleprinter".equals(packageName)) {
			smartAppType = 3;
		} else if ("jp.co.velralio.advop.legacyappmanager".equals(packageName)) {
			int iconCode = -1;
			// A missing innerIntent keeps iconCode at -1, which reaches the default case and
			// returns without any change.
			if (innerIntent != null) {
				iconCode =
						innerIntent.getIntExtra(
								"icon_code", -1);
			}
			Log.d(TAG, "iconCode = " + iconCode);
			switch (iconCode) {
				case 1:
					smartAppType = 0;
					break;
				case 4:
					smartAppType = 1;
					break;
				case 5:
					smartAppType = 2;
					break;
				case 3:
					smartAppType = 3;
					break;
				default:
					return;
			}
			Log.d(TAG, "smartAppType = " + smartAppType);
			StateInfoApplication.setIsSmartAppsLaunchedLatest(false, smartAppType);
			return;
		} else {
			return;
		}
		StateInfoApplication.setIsSmartAppsLaunchedLatest(true, smartAppType);
	}
}
