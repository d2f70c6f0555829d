/*
 * Routes certification-related broadcasts to the CertificationStatus singleton, choosing a notify
 * method by intent action. The two ASK actions take their Bundle from the ordered broadcast's
 * result extras and forward it only when its "result" flag is true. The state, setting and
 * system-response actions take the intent's own extras and forward them whenever present.
 */
package jp.co.velralio.advop.stateinfo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class CerStateReceiver extends BroadcastReceiver {

    private static final String TAG = "StateInfo:" + CerStateReceiver.class.getSimpleName();

    // Receive Action Request
    public static final String ACTION_CER_STATE_ASK             = "jp.co.velralio.advop.auth.CER_STATE_ASK";
    public static final String ACTION_CER_STATE                 = "jp.co.velralio.advop.auth.CER_STATE";
    public static final String ACTION_CER_SETTING_ASK           = "jp.co.velralio.advop.auth.CER_SETTING_ASK";
    public static final String ACTION_CER_SETTING               = "jp.co.velralio.advop.auth.CER_SETTING";
    /**
     * The SYS_RES one-shot actions are handled in onReceive; the REQ counterparts declared below
     * are not matched there.
     */
    public static final String ACTION_SYS_RES_ONESHOT_AUTH      = "jp.co.velralio.advop.auth.SYS_RES_ONESHOT_AUTH";
    public static final String ACTION_REQ_ONESHOT_AUTH          = "jp.co.velralio.advop.auth.REQ_ONESHOT_AUTH";
    public static final String ACTION_SYS_RES_CANCEL_ONESHOT_AUTH = "jp.co.velralio.advop.auth.SYS_RES_CANCEL_ONESHOT_AUTH";
    public static final String ACTION_REQ_CANCEL_ONESHOT_AUTH   = "jp.co.velralio.advop.auth.REQ_CANCEL_ONESHOT_AUTH";


    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constants keeps a null action from throwing; it matches no branch
        // and is ignored.
        String action = intent.getAction();
        Bundle bundle = null;
        if (ACTION_CER_STATE_ASK.equals(action)) {
            // getResultExtras(false) returns null instead of creating an empty Bundle when no
            // result extras were set.
            bundle = getResultExtras(false);
            // A missing "result" key reads as false, so the reply is only forwarded when the flag
            // was set to true.
            if (bundle != null && bundle.getBoolean("result", false)) {
                Log.i(TAG, "onRcv CER_STATE_ASK");
                CertificationStatus.getInstance().notifyUpdateCerState(context, bundle);
            }
        } else if (ACTION_CER_STATE.equals(action)) {
            // A missing extras Bundle comes back as null, and then nothing is forwarded.
            bundle = intent.getExtras();
            if (bundle != null) {
                Log.i(TAG, "onRcv CER_STATE");
                CertificationStatus.getInstance().notifyUpdateCerState(context, bundle);
            }
        } else if (ACTION_CER_SETTING_ASK.equals(action)) {
            bundle = getResultExtras(false);
            if (bundle != null && bundle.getBoolean("result", false)) {
                Log.i(TAG, "onRcv CER_SETTING_ASK");
                CertificationStatus.getInstance().notifyUpdateCerSetting(context, bundle);
            }
        } else if (ACTION_CER_SETTING.equals(action)) {
            bundle = intent.getExtras();
            if (bundle != null) {
                Log.i(TAG, "onRcv CER_SETTING");
                CertificationStatus.getInstance().notifyUpdateCerSetting(context, bundle);
            }
        } else if (ACTION_SYS_RES_ONESHOT_AUTH.equals(action)) {
            bundle = intent.getExtras();
            if (bundle != null) {
                Log.i(TAG, "onRcv SYS_RES_ONESHOT_AUTH");
                // Successful one-shot responses and cancellation responses go to separate notify
                // methods on the same singleton.
                CertificationStatus.getInstance().notifyUpdateOneShotState(context, bundle);
            }
        } else if (ACTION_SYS_RES_CANCEL_ONESHOT_AUTH.equals(action)) {
            bundle = intent.getExtras();
            if (bundle != null) {
                Log.i(TAG, "onRcv SYS_RES_CANCEL_ONESHOT_AUTH");
                CertificationStatus.getInstance().notifyCancelOneShotState(context, bundle);
            }
        }
    }

}
