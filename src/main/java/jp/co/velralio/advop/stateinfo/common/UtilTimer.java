/*
 * Runs a Runnable once after a timeout unless it is stopped first; start re-arms the timeout and
 * stop cancels it. A lock guards the running flag and the current Timer, and each scheduled task
 * remembers the Timer it belongs to. Because of this, a task left over from a cancelled timer does
 * nothing.
 */
package jp.co.velralio.advop.stateinfo.common;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class UtilTimer {
    private long timeout;
    private Runnable runnable;
    private Timer timer;
    private boolean running = false;
    private Object lock = new Object();
    private String TAG;

    public UtilTimer(Runnable runnable, long timeout, String tag) {
        this.timeout = timeout;
        this.runnable = runnable;
        this.TAG = Tag.PREFIX + tag + ":";
    }

    public void start()
    {
        synchronized (lock) {
            running = true;
            if (timer != null) {
                timer.cancel();
            }
            // A daemon timer does not keep the process alive. Each start replaces the timer, so
            // only the newest timeout can fire.
            timer = new Timer(true);
            timer.schedule(new ForceCloseTimerTask(), timeout);
        }
    }

    public void stop()
    {
        synchronized (lock) {
            running = false;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    private class ForceCloseTimerTask extends TimerTask
    {
        // The timer this task was scheduled on; start() assigns it before making the task.
        private final Timer owner = timer;
        @Override
        public void run()
        {
            Log.d(TAG, "run ForceCloseTimerTask");
            synchronized (lock) {
                // The check runs under the lock, so a stop or restart that races with the firing
                // task wins. The runnable runs while the lock is held, which blocks start and stop
                // on other threads until it returns.
                if (running && owner == timer) {
                    runnable.run();
                    running = false;
                }
            }
        }
    }
}
