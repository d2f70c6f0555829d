package jp.co.velralio.advop.stubs.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Stand-in for the panel's legacy app manager, the other program that starts activities for the
 * app: it starts the Intent that an ACTION_START_ACTIVITY broadcast carries.
 */
public final class LegacyAppManagerStandIn extends BroadcastReceiver {

    private static final String ACTION_START_ACTIVITY = "jp.co.velralio.advop.legacyappmanager.ACTION_START_ACTIVITY";
    private static final String START_APP_INTENT = "jp.co.velralio.advop.legacyappmanager.START_APP_INTENT";

    /** Registers the stand-in with the app's context. */
    public static void start(Context context) {
        context.getApplicationContext().registerReceiver(new LegacyAppManagerStandIn(),
                new IntentFilter(ACTION_START_ACTIVITY));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent start = intent.getParcelableExtra(START_APP_INTENT);
        if (start != null) {
            context.startActivity(start);
        }
    }
}
