package jp.co.velralio.advop.stateinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import jp.co.velralio.advop.stateinfo.app.StateInfoService;
import jp.co.velralio.advop.stateinfo.app.TransparentActivity;
import jp.co.velralio.advop.stubs.device.LegacyAppManagerStandIn;
import jp.co.velralio.advop.stubs.device.PrinterStandIn;
import jp.co.velralio.advop.stubs.device.SystemControllerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of the panel under Robolectric: starts the printer, the system controller and
 * the legacy app manager stand-ins, brings the service up as Android does on boot, hands it the
 * intents that are started for it, creates the activities of this app that are started, and keeps
 * the main looper and its clock running with real time.
 */
public class Panel {

    public final Application app = RuntimeEnvironment.getApplication();
    public final SystemControllerStandIn controller;
    /** Activities of other programs that were started (launcher, home, applications), and bound services. */
    public final List<Intent> startedElsewhere = new ArrayList<Intent>();
    public StateInfoService service;
    /** The app's transparent activity, once started. */
    public TransparentActivity activity;
    private int startId;

    public Panel() throws Exception {
        PrinterStandIn.start();
        PrinterStandIn.reset();
        controller = SystemControllerStandIn.start(app);
        LegacyAppManagerStandIn.start(app);
    }

    /** BOOT_COMPLETED reaches the app's receiver, which starts the service. */
    public Panel boot() {
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        return this;
    }

    /** The status-monitor key, pressed (state 2, a click). */
    public void pressStatusKey() {
        send(new Intent("jp.co.velralio.advop.banner.PRESSED_STATEINFO_BUTTON").putExtra("state", 2));
    }

    public void send(Intent intent) {
        app.sendBroadcast(intent);
        pump();
    }

    /** Runs what is due on the main looper and starts what the app asked to start. */
    public void pump() {
        for (int round = 0; round < 10; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedService();
            Intent activity = shadowOf(app).getNextStartedActivity();
            if (started == null && activity == null) {
                return;
            }
            if (started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(StateInfoService.class.getName())) {
                if (service == null) {
                    List<Intent> sticky = holdStickyBroadcasts();
                    service = Robolectric.buildService(StateInfoService.class, started).create().get();
                    for (Intent intent : sticky) {
                        app.sendStickyBroadcast(intent);
                    }
                }
                service.onStartCommand(started, 0, ++startId);
            } else if (started != null) {
                startedElsewhere.add(started);
            }
            if (activity != null) {
                if (activity.getComponent() != null
                        && activity.getComponent().getClassName().equals(TransparentActivity.class.getName())) {
                    this.activity = Robolectric.buildActivity(TransparentActivity.class, activity).setup().get();
                } else {
                    startedElsewhere.add(activity);
                }
            }
        }
    }

    /**
     * Android hands a new receiver the sticky broadcasts through its looper after registerReceiver has
     * returned; Robolectric calls onReceive inside registerReceiver, before onCreate has set up the rest.
     * So the sticky broadcasts are held back while the service is created, then sent again.
     */
    private static List<Intent> holdStickyBroadcasts() {
        Map<String, Intent> sticky = ReflectionHelpers.getField(
                Shadow.extract(ShadowInstrumentation.getInstrumentation()), "stickyIntents");
        List<Intent> held = new ArrayList<Intent>(sticky.values());
        sticky.clear();
        return held;
    }

    /** Lets time pass (real threads and timers, and the looper's clock) until the condition holds. */
    public void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pass(20);
        }
    }

    /** Lets the time pass. */
    public void pass(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            pump();
        } while (System.currentTimeMillis() < end);
    }

    /** The broadcasts of the action sent so far. */
    public List<Intent> sent(String action) {
        List<Intent> intents = new ArrayList<Intent>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                intents.add(intent);
            }
        }
        return intents;
    }

    /** The windows of the overlay (not the activity's). */
    public List<View> windows() {
        WindowManager manager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> overlay = new ArrayList<View>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_PHONE) {
                overlay.add(view);
            }
        }
        return overlay;
    }

    /** The texts of the visible views of each window, a line each. */
    public String visibleTexts() {
        StringBuilder texts = new StringBuilder();
        for (View window : windows()) {
            texts.append(texts(window)).append('\n');
        }
        return texts.toString();
    }

    /**
     * The texts of the visible text views under the view, joined with " | ", with the marks that
     * keep a text from wrapping (StringModifying) made plain.
     */
    public static String texts(View view) {
        List<String> found = new ArrayList<String>();
        collect(view, found);
        return String.join(" | ", found).replace("\ufeff", "").replace('\u00a0', ' ').replace('\u2011', '-')
                .replace('\u2044', '/');
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
