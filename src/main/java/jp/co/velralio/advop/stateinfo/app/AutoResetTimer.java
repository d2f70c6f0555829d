/*
 * Each constant is one reason flag, and while any flag is set a shared daemon timer broadcasts a
 * NOP intent at once and then every 5000 ms. occurred and disappeared change only their own
 * constant's flag, and act only when it actually changes. They then call controlTimer, which looks
 * at every constant's flag to decide whether to start or stop the one static timer. When the last
 * reason clears, one final NOP is sent and the timer is cancelled.
 */
package jp.co.velralio.advop.stateinfo.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public enum AutoResetTimer {
    // 受注サービスの削除ダイアログ
    REASON_JOBLIST_DELETE_DIALOG,
    // 受注サービスのソートダイアログ
    REASON_JOBLIST_SORT_DIALOG;

    private static final String TAG = "StateInfo:" + AutoResetTimer.class.getSimpleName();
    // タイマー発行間隔
    private static final int INTERVAL_NOP = 5000;
    // 発生フラグ(trueならこのタイマーも発生している)
    private boolean mIsOccurring = false;
    // NOP送信用のタイマ
    private static volatile Timer mTimer;

    // 引き金を引く 外部からコールされる
    public synchronized void occurred(Context context) {
        // A repeated occurred on an already set reason does nothing, so the timer is not rebuilt
        // by it.
        if (!mIsOccurring) {
            mIsOccurring = true;
            controlTimer(context);
        }
    }

    // 引き金を戻す 外部からコールされる
    public synchronized void disappeared(Context context) {
        if (mIsOccurring) {
            mIsOccurring = false;
            controlTimer(context);
        }
    }

    // タイマを制御する
    private static void controlTimer(Context context) {
        String reasonStr = "";
        boolean shouldNop = false;
        // One set flag is enough to keep polling, so with both reasons set, clearing one leaves
        // the NOPs running.
        for (AutoResetTimer reason : AutoResetTimer.values()) {
            reasonStr += reason + "[" + reason.mIsOccurring + "] ";
            if (reason.mIsOccurring) {
                shouldNop = true;
            }
        }
        if (shouldNop) {
            Log.d(TAG, "start nop. " + reasonStr);
            // Raising a second reason while one is already active also comes here, which cancels
            // the running timer and starts a fresh one, so one extra NOP goes out at once.
            startNopPolling(context);
        } else {
            Log.d(TAG, "stop nop. ");
            stopNopPolling(context);
        }
    }

    /**
     * Any existing timer is cancelled first so at most one runs. The true argument makes it a
     * daemon thread, and the delay of 0 sends the first NOP immediately.
     */
    private static synchronized void startNopPolling(Context context) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer(true);
        mTimer.schedule(new NopTask(context), 0, INTERVAL_NOP);
    }

    private static void stopNopPolling(Context context) {
        // 停止時にもNOPを一度送っておく
        sendNop(context);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public static void sendNop(Context context) {
        final Intent intent = new Intent("jp.co.velralio.advop.legacy.SEND_FAKE_KEY");
        context.sendBroadcast(intent);
    }

    private static class NopTask extends TimerTask {
        // アプリケーションコンテキストを保持する
        Context mContext;

        public NopTask(Context context) {
            // The application context is kept so the long-lived task holds no reference to the
            // caller's own context.
            mContext = context.getApplicationContext();
        }

        @Override
        public void run() {
            AutoResetTimer.sendNop(mContext);
        }
    }
}
