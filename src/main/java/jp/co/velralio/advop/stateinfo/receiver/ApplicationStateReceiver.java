/*
 * Routes application-state broadcasts to the StateManager singleton by matching the action string.
 * A monitor-service resource change carries a serialized AppStat, which is sent to either the SDKJ
 * handler or the legacy handler. The other state actions each come in two forms: a plain form
 * whose data is in the intent extras, and an _ASK form whose data is read from the ordered
 * broadcast's result extras. Locale changes pass the whole intent on. Remote-assistant
 * availability is forwarded with the intent extras. Every action is logged first, and an action
 * that matches no branch is otherwise ignored.
 */
package jp.co.velralio.advop.stateinfo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import jp.co.velralio.advop.cats.resources.AppStat;
import jp.co.velralio.advop.stateinfo.app.appstate.StateManager;

/**
 * Receive Monitor Service's callback
 */
public class ApplicationStateReceiver extends BroadcastReceiver {
    private static final String TAG = "StateInfo:" + ApplicationStateReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "onReceive : action = " + action);
        // The AppStat arrives serialized under RESOURCE_OBJECT; if it is missing, handling ends
        // with only the action logged.
        if (action.equals("jp.co.velralio.advop.monitorservice.DID_CHANGE_RESOURCE.AppStat")) {
            AppStat app = (AppStat) intent.getSerializableExtra("RESOURCE_OBJECT");
            if (app != null) {
                Log.i(TAG, "app ID = " + app.getApli_id());
                // SDKJ routing needs a nonzero SDK product ID and an application ID other than 7,
                // 1 or 11; failing either test sends the stat to the legacy handler. Example:
                // product ID 0 goes legacy whatever the ID; product ID 5 with ID 11 goes legacy;
                // product ID 5 with ID 4 goes to the SDKJ handler.
                if (app.getSdk_product_id() != 0L && (app.getApli_id() != 7 && app.getApli_id() != 1 && app.getApli_id() != 11)) { //SDKJ
                    StateManager.getInstance().onReceiveSdkjAppStat(context, app);
                } else { //CLASSIC
                    StateManager.getInstance().onReceiveLegacyAppStat(context, app);
                }
            }
        } else if (action.equals("jp.co.velralio.advop.stateinfo.APL_STATE_SCANTOME") ||
                action.equals("jp.co.velralio.advop.stateinfo.APL_STATE_SIMPLESCAN") ||
                action.equals("jp.co.velralio.advop.stateinfo.APL_STATE_SIMPLECOPY") ||
                action.equals("jp.co.velralio.advop.stateinfo.APL_STATE_SIMPLEFAX") ||
                action.equals("jp.co.velralio.advop.stateinfo.APL_STATE_DC4C")) {

            // The plain native-app actions carry their state in the intent's own extras; with no
            // extras nothing is forwarded.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The action string goes along with the bundle because all five actions share this
                // single call.
                StateManager.getInstance().onReceiveNativeAppStat(context, action, bundle);
            }
        } else if (action.equals("jp.co.rioch.advop.stateinfo.APL_STATE_SCANTOME_ASK") ||
                action.equals("jp.co.rioch.advop.stateinfo.APL_STATE_SIMPLESCAN_ASK") ||
                action.equals("jp.co.rioch.advop.stateinfo.APL_STATE_SIMPLECOPY_ASK") ||
                action.equals("jp.co.rioch.advop.stateinfo.APL_STATE_SIMPLEFAX_ASK") ||
                action.equals("jp.co.rioch.advop.stateinfo.APL_STATE_DC4C_ASK")) {

            // Passing false means no empty map is created, so an ordered broadcast whose result
            // extras were never set yields null and is dropped.
            Bundle bundle = getResultExtras(false);
            if (bundle != null) {
                StateManager.getInstance().onReceiveNativeAppStat(context, action, bundle);
            }
        } else if (action.equals("jp.co.velralio.advop.stateinfo.APL_STATE_SDKJ") ||
                action.equals("jp.co.rioch.advop.stateinfo.APL_STATE_SDKJ_ASK")) {

            // Each branch below uses intent extras for the plain action and result extras for the
            // _ASK action. PANEL_ERROR_ASK is the only one using the "jp.co.velralio" prefix.
            Bundle bundle;
            if (action.equals("jp.co.velralio.advop.stateinfo.APL_STATE_SDKJ")) {
                bundle = intent.getExtras();
            } else {
                bundle = getResultExtras(false);
            }
            if (bundle != null) {
                // This overload takes the action and a bundle, unlike the AppStat-based SDKJ call
                // used for monitor-service resource changes.
                StateManager.getInstance().onReceiveSdkjAppStat(context, action, bundle);
            }
        } else if (action.equals("jp.co.velralio.advop.stateinfo.APL_STATE_SMARTSDK") ||
                action.equals("jp.co.rioch.advop.stateinfo.APL_STATE_SMARTSDK_ASK")) {
            Bundle bundle;
            if (action.equals("jp.co.velralio.advop.stateinfo.APL_STATE_SMARTSDK")) {
                bundle = intent.getExtras();
            } else {
                bundle = getResultExtras(false);
            }
            if (bundle != null) {
                StateManager.getInstance().onReceiveSmartSdkAppStat(context, action, bundle);
            }
       } else if (action.equals("jp.co.velralio.advop.stateinfo.APL_STATE_SMARTAPP") ||
            action.equals("jp.co.rioch.advop.stateinfo.APL_STATE_SMARTAPP_ASK")) {
           Bundle bundle;
           if (action.equals("jp.co.velralio.advop.stateinfo.APL_STATE_SMARTAPP")) {
               bundle = intent.getExtras();
           } else {
               bundle = getResultExtras(false);
           }
           if (bundle != null) {
               StateManager.getInstance().onReceiveSmartAppsStat(context, action, bundle);
           }
       } else if (action.equals("jp.co.velralio.advop.stateinfo.APL_STATE_PANEL_ERROR") ||
                action.equals("jp.co.velralio.advop.stateinfo.APL_STATE_PANEL_ERROR_ASK")) {
            Bundle bundle;
            if (action.equals("jp.co.velralio.advop.stateinfo.APL_STATE_PANEL_ERROR")) {
                bundle = intent.getExtras();
            } else {
                bundle = getResultExtras(false);
            }
            if (bundle != null) {
                StateManager.getInstance().onReceivePanelErrorStat(context, action, bundle);
            }
        } else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
            // The whole intent is handed over, with no bundle extracted.
            StateManager.getInstance().onReceiveLocaleChanged(context, intent);
        } else if (action.equals("jp.co.velralio.advop.camelsl.ACTION_REMOTE_ASSISTANT_AVAILABILITY")) {
            // Only the plain action can reach this branch, so the bundle always comes from the
            // intent extras.
            Bundle bundle;
            if (action.equals("jp.co.velralio.advop.camelsl.ACTION_REMOTE_ASSISTANT_AVAILABILITY")) {
                bundle = intent.getExtras();
            } else {
                bundle = getResultExtras(false);
            }
            StateManager.getInstance().onReceiveRemoteSuooprtStat(context, action, bundle);
        }
    }
}
