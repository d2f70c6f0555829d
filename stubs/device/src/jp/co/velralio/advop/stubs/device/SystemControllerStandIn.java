package jp.co.velralio.advop.stubs.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the printer's system controller, the other program on the panel that decides which
 * status monitor tab shows. It answers the app's status key notice and tab request (which reach it
 * through the printer stand-in's CATS service) and the app's CHANGE_STATE_INFO broadcasts with
 * DISP_STATE_INFO broadcasts: a key notice answered 0 shows the state tab, or closes the tab shown;
 * a tab request answered 0 shows that tab; a new tab is shown before the old one is hidden; an
 * error kind shows the machine-error screen (sys_error) with a new error id.
 */
public final class SystemControllerStandIn extends BroadcastReceiver implements PrinterStandIn.Controller {

    private static final String CHANGE_STATE_INFO = "jp.co.velralio.advop.legacy.CHANGE_STATE_INFO";
    private static final String DISP_STATE_INFO = "jp.co.rioch.advop.stateinfo.DISP_STATE_INFO";
    private static final List<String> TABS = Arrays.asList("sys_state", "job_state", "job_history", "supply_info");

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The tab shown, null while the monitor is closed. Touched on the main thread only. */
    private String shown;
    private int lastErrorId;

    private SystemControllerStandIn(Context context) {
        this.context = context;
    }

    /** Registers the stand-in with the app's context and the printer stand-in. */
    public static SystemControllerStandIn start(Context context) {
        SystemControllerStandIn controller = new SystemControllerStandIn(context.getApplicationContext());
        controller.context.registerReceiver(controller, new IntentFilter(CHANGE_STATE_INFO));
        PrinterStandIn.setController(controller);
        return controller;
    }

    /** The tab shown, null while the monitor is closed. */
    public String getShownTab() {
        return shown;
    }

    /** The id of the last machine-error screen shown. */
    public int getLastErrorId() {
        return lastErrorId;
    }

    @Override
    public void keyNotice(final int result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (result != 0) {
                    return;
                }
                if (shown == null) {
                    show("sys_state");
                } else {
                    hide(shown);
                }
            }
        });
    }

    @Override
    public void tabDisplay(final int tab, final int result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (result == 0) {
                    show(TABS.get(tab));
                }
            }
        });
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        String kind = intent.getStringExtra("kind");
        if (intent.getBooleanExtra("show", false)) {
            if (TABS.contains(kind)) {
                show(kind);
            } else {
                lastErrorId++;
                send("sys_error", true, lastErrorId);
            }
        } else if (kind != null && kind.equals(shown)) {
            hide(kind);
        }
    }

    /** The controller closes the tab shown on its own (home key, SP mode, logout, power save). */
    public void closeShown() {
        if (shown != null) {
            hide(shown);
        }
    }

    /** The controller closes the machine-error screen with the id. */
    public void closeError(int errorId) {
        send("sys_error", false, errorId);
    }

    private void show(String kind) {
        String old = shown;
        shown = kind;
        send(kind, true, -1);
        if (old != null && !old.equals(kind)) {
            send(old, false, -1);
        }
    }

    private void hide(String kind) {
        shown = null;
        send(kind, false, -1);
    }

    private void send(String kind, boolean show, int errorId) {
        Intent intent = new Intent(DISP_STATE_INFO);
        intent.putExtra("kind", kind);
        intent.putExtra("show", show);
        if (errorId >= 0) {
            intent.putExtra("sys_error_id", errorId);
        }
        context.sendBroadcast(intent);
    }
}
