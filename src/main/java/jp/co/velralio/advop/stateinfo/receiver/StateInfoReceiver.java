/*
 * Handles launcher, timer, shortcut and logout broadcasts, and passes every remaining action to
 * StateInfoService. Home and activity-start intents are skipped while StateInfoService reports its
 * own receiver as registered. Otherwise, home intents update home-change and latest-application
 * state. Activity-start info and weekly-timer state are re-sent as sticky broadcasts, so a later
 * registrant still gets the last value. Workspace icon type and boot-shortcut flags set flags in
 * StateInfoApplication. All other actions, including logout notifications after they toggle
 * StatusMonitorKey's logout flag, are copied and started on StateInfoService. The exception is
 * boot-shortcut intents that return early.
 */
package jp.co.velralio.advop.stateinfo.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.app.StateInfoApplication;
import jp.co.velralio.advop.stateinfo.app.StateInfoService;
import jp.co.velralio.advop.stateinfo.app.StatusMonitorKey;
import jp.co.velralio.advop.stateinfo.app.display.homechange.state.HomeChangeStateManager;

public class StateInfoReceiver extends BroadcastReceiver {
    private static final String TAG = "StateInfo:" + StateInfoReceiver.class.getSimpleName();

    public static final String INTENT_HOME = "com.android.launcher";
    public static final String SUPPRESS_INFO = "jp.co.velralio.advop.legacy.SUPPRESS_INFO";
    private static final String DISP_STATE_INFO = "jp.co.rioch.advop.stateinfo.DISP_STATE_INFO";
    public static final String VALUE_ON = "on";
    public static final String BOOT_COMP = Intent.ACTION_BOOT_COMPLETED;
    public static final String KEY_DISP = "disp";
    public static final String DISP_SP_INFO = "jp.co.velralio.advop.legacy.DISP_SP_INFO";
    public static final String INTENT_ACTION_DISPLAY_HOME = "jp.co.velralio.advop.monitorservice.ACTION_DISPLAY_HOME";

    // Intent from Home
    public static final String ACTION_HOME = "ACTION_HOME";
    public static final String ACTION_HOME_DISPLAY = "ACTION_HOME_DISPLAY";
    public static final String HOME_DISPLAY_REASON = "HOME_DISPLAY_REASON";
    public static final String STATE_INFO_CLOSE = "STATE_INFO_CLOSE";
    public static final String MOVE_HOME_AVAILABLE = "jp.co.rioch.advop.stateinfo.MOVE_HOME_AVAILABLE";

    /**
     * Broadcast Intent of MONITORSUPPRESS_INFO
     */
    public static final String MONITOR_SUPPRESS_INFO = "jp.co.velralio.advop.monitorservice.SUPPRESS_ASK";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "onReceive action:" + action);

        if (action.equals(INTENT_HOME)) {
            /**
             * If receiving process already registered, skip this.
             */
            if (StateInfoService.getIsReceiverRegistered()) {
                return;
            }

            String actionHome = intent.getStringExtra(ACTION_HOME);
            String reason = intent.getStringExtra(HOME_DISPLAY_REASON);
            String destination = intent.getStringExtra("DESTINATION");
            Log.d(TAG, "actionHome: " + actionHome + " reason: " + reason + " destination:" + destination);

            // Any ACTION_HOME value other than ACTION_HOME_DISPLAY, including a missing extra,
            // clears the changing-application flag; only home-display intents go on to check
            // DESTINATION.
            if (!ACTION_HOME_DISPLAY.equals(intent.getStringExtra(ACTION_HOME))) {
                StatusMonitorKey.getInstance().setChangingApplication(false);
            } else if (destination == null) {
                HomeChangeStateManager.getInstance(context.getApplicationContext()).comAndroidLauncher();
                StateInfoApplication.LatestApplication.setPackageName(INTENT_HOME);
            } else if (destination.equals("HOME")) {
                HomeChangeStateManager.getInstance(context.getApplicationContext()).comAndroidLauncher();
            }
        } else if(action.equals("jp.co.rioch.advop.announce.WEEKLY_TIMER_CODE_STATE")) {
            /*
             * Re-send the notification as a sticky intent.
             */
            Intent inputRequestStateIntent = new Intent("LOCAL_STICKY_ACTION_WEEKLY_TIMER_CODE_STATE");
            // The flag defaults to false when the sender omits it.
            inputRequestStateIntent.putExtra("inputRequestState", intent.getBooleanExtra("inputRequestState", false));
            // Sticky delivery keeps this intent after sending, so a receiver registered later is
            // handed the last state on registration.
            context.sendStickyBroadcast(inputRequestStateIntent);
        } else if (action.equals("com.android.launcher.action.DEFAULT_WORKSPACE_ICON_INFO")) {
            /**
             **for Receive DEFAULT_WORKSPACE_ICON_INFO
             */
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                // A missing type reads as -1 and falls to the default branch. Example: type 1
                // turns smart-apps priority off, 2 or 3 turns it on, and any other value leaves it
                // unchanged.
                int iconType = bundle.getInt("type", -1);
                Log.d(TAG, "DEFAULT_WORKSPACE_ICON_INFO : iconType = " + iconType);
                switch(iconType) {
                case 1:
                    StateInfoApplication.setIsSmartAppsPrior(false);
                    break;
                case 2:
                case 3:
                    StateInfoApplication.setIsSmartAppsPrior(true);
                    break;
                default:
                    Log.d(TAG, "DEFAULT_WORKSPACE_ICON_INFO : Invalid. iconType = " + iconType);
                    break;
                }
            }
        } else if (action.equals("com.android.launcher.action.START_ACTIVTY_INFO")) {
            /**
             * If receiving process already registered, skip this.
             */
            if (StateInfoService.getIsReceiverRegistered()) {
                return;
            }
            ComponentName compName = (ComponentName) intent.getParcelableExtra("COMPONENT_NAME");
            // Without a component there is nothing to report, so the intent is dropped without a
            // sticky broadcast.
            if (compName == null) {
                Log.d(TAG, "component is null");
                return;
            }
            String packageName = compName.getPackageName();
            String className = compName.getClassName();

            // The nested intent may be absent and is forwarded as read, null or not.
            Intent innerIntent = (Intent) intent.getParcelableExtra("Intent");

            Intent latestApplicationIntent = new Intent("ACTION_LATEST_APPLICATION");
            latestApplicationIntent.putExtra("package", packageName);
            latestApplicationIntent.putExtra("class", className);
            latestApplicationIntent.putExtra("innerIntent", innerIntent);
            // As with the weekly timer, the sticky broadcast lets later registrants read the most
            // recent launch.
            context.sendStickyBroadcast(latestApplicationIntent);
        } else {
            // Keys 3, 25 and 26 are checked in that order, and the first present key holding true
            // sets the external-control flag and returns, so the intent is not forwarded. Example:
            // {3:false, 25:true} passes key 3, sets the flag true at 25 and returns. If no key
            // holds true, the intent falls through to the service.
            if (action.equals("jp.co.velralio.advop.legacyappmanager.action.BOOT_SHORTCUT")) {
                Bundle bundle = intent.getExtras();
                // A boot-shortcut intent with no extras is neither inspected nor forwarded.
                if(bundle == null) return;
                if (bundle.containsKey("3")) {
                    Log.d(TAG, "containsKey : 3");
                    boolean isPrinterLaunched =
                            bundle.getBoolean("3");
                    Log.d(TAG, "isPrinterLaunched = " + isPrinterLaunched);
                    // Key 3 being true turns external control off, while keys 25 and 26 turn it
                    // on.
                    if (isPrinterLaunched) {
                        StateInfoApplication.setIsExtCtrlAvailable(false);
                        return;
                    }
                }
                if (bundle.containsKey("25")) {
                    Log.d(TAG, "containsKey : 25");
                    boolean isExtCtrlLaunched =
                            bundle.getBoolean("25");
                    Log.d(TAG, "isExtCtrlLaunched = " + isExtCtrlLaunched);
                    if (isExtCtrlLaunched) {
                        StateInfoApplication.setIsExtCtrlAvailable(true);
                        return;
                    }
                }
                if (bundle.containsKey("26")) {
                    Log.d(TAG, "containsKey : 26");
                    boolean isExtCtrlEfiLaunched =
                            bundle.getBoolean("26");
                    Log.d(TAG, "isExtCtrlEfiLaunched = " + isExtCtrlEfiLaunched);
                    if (isExtCtrlEfiLaunched) {
                        StateInfoApplication.setIsExtCtrlAvailable(true);
                        return;
                    }
                }
            }

            // The logout flag is set when logout starts and cleared by either a logout result or a
            // cancel result; these actions are still forwarded below.
            if (action.equals("jp.co.velralio.advop.auth.NOTIFY_LOGOUT_START")) {
                StatusMonitorKey.getInstance().setLogoutIn(true);
            }

            if (action.equals("jp.co.velralio.advop.auth.LOGOUT_RESULT")) {
                StatusMonitorKey.getInstance().setLogoutIn(false);
            }

            if (action.equals("jp.co.velralio.advop.auth.LOGOUT_CANCEL_RESULT")) {
                StatusMonitorKey.getInstance().setLogoutIn(false);
            }

            // The copy keeps the received action and extras, while setClass makes it an explicit
            // request to StateInfoService.
            Intent req_intent = new Intent(intent);
            req_intent.setClass(context, StateInfoService.class);
            context.startService(req_intent);
        }

    }
}
