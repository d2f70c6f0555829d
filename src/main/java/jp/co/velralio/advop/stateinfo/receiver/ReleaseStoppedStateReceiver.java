/*
 * Receives a broadcast and takes no action; onReceive has an empty body, so nothing is read or
 * forwarded.
 */
package jp.co.velralio.advop.stateinfo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReleaseStoppedStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
