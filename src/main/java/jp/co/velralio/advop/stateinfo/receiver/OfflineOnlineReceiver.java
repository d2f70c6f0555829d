/*
 * Fans out the monitor service's offline-result broadcast to the StateManager and JobListLoader
 * singletons, in that order; any other action is ignored.
 */
package jp.co.velralio.advop.stateinfo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.velralio.advop.stateinfo.app.appstate.StateManager;
import jp.co.velralio.advop.stateinfo.app.currentjob.JobListLoader;

public class OfflineOnlineReceiver extends BroadcastReceiver {

    private static final String TAG = "StateInfo:" + OfflineOnlineReceiver.class.getSimpleName();

    public static final String APPLI_OFFLINE_RESULT = "jp.co.velralio.advop.monitorservice.APPLI_OFFLINE_RESULT";
    public static final String MODE_KEY = "MODE";

    /**
     * Mode codes for the MODE extra, running from online (0) through offline, offline with
     * condition, and offline with reboot (3).
     */
    public static final int MODE_ONLINE = 0;
    public static final int MODE_OFFLINE = 1;
    public static final int MODE_OFFLINE_WITH_CONDITION = 2;
    public static final int MODE_OFFLINE_WITH_REBOOT = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(APPLI_OFFLINE_RESULT)){
            // Both consumers receive the same unmodified intent, and StateManager is notified
            // before the job list loader.
            StateManager.getInstance().onReceiveAppOffline(context, intent);
            JobListLoader.getInstance(context).onReceiveAppOffline(context, intent);
        }
    }
}
