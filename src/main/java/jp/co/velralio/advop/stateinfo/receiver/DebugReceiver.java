/*
 * Declares a receiver whose onReceive has an empty body, so any broadcast delivered here is
 * accepted and dropped.
 */
package jp.co.velralio.advop.stateinfo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DebugReceiver extends BroadcastReceiver {
    private static final String TAG = "StateInfo:" + DebugReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
