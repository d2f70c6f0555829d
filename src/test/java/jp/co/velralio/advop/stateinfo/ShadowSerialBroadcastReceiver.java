package jp.co.velralio.advop.stateinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's delivery of broadcasts, as Android does it: one receiver gets several broadcasts in a
 * row, each with its own result. Robolectric sets a receiver's pending result when it queues a
 * broadcast for it, so a receiver that several ordered broadcasts are queued for (the app's
 * ApplicationStateReceiver of its nine state requests) finds only the last one's. Here each queued
 * result waits its turn and is set when its broadcast is received. Named in robolectric.properties.
 */
@Implements(BroadcastReceiver.class)
public class ShadowSerialBroadcastReceiver extends ShadowBroadcastReceiver {

    @RealObject
    private BroadcastReceiver realReceiver;

    private final Deque<BroadcastReceiver.PendingResult> queued = new ArrayDeque<BroadcastReceiver.PendingResult>();

    @Implementation
    protected synchronized void setPendingResult(BroadcastReceiver.PendingResult result) {
        // A null ends a sticky delivery, which set its result right before receiving.
        if (result == null) {
            queued.pollLast();
        } else {
            queued.addLast(result);
        }
        ReflectionHelpers.setField(realReceiver, "mPendingResult", result);
    }

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        synchronized (this) {
            BroadcastReceiver.PendingResult next = queued.pollFirst();
            if (next != null) {
                ReflectionHelpers.setField(realReceiver, "mPendingResult", next);
            }
        }
        super.onReceive(context, intent, abort);
    }
}
