package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;

import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.appstate.AppStateWindow;
import jp.co.velralio.advop.stateinfo.app.appstate.StateManager;
import jp.co.velralio.advop.stateinfo.app.cover.BlackOutWindow;
import jp.co.velralio.advop.stateinfo.app.cover.GrayOutWindow;
import jp.co.velralio.advop.stateinfo.app.currentjob.CurrentJobWindow;
import jp.co.velralio.advop.stateinfo.app.jobhistory.JobHistoryWindow;
import jp.co.velralio.advop.stateinfo.app.maintenanceinfo.MaintenanceInfoWindow;
import jp.co.velralio.advop.stateinfo.app.waiting.WaitingWindow;
import jp.co.velralio.advop.stateinfo.common.StringModifying;
import jp.co.velralio.advop.stateinfo.util.CerStateReceiver;
import jp.co.velralio.advop.stateinfo.util.CertificationStatus;
import jp.co.velralio.advop.stubs.device.PrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Opens each window through the class that inflates it, against the printer stand-in: the tab
 * windows as StateInfoService creates them, with their rows and dialogs, the cover windows and
 * TransparentActivity. A missing view, a view of another class or a missing resource fails here.
 */
@RunWith(RobolectricTestRunner.class)
public class WindowsTest {

    /**
     * Every state request the tab's application rows send; each gets a PanelApps receiver, so each
     * one has an answer.
     */
    private static final String[] APP_STATE_ASKS = {StateManager.APL_STATE_PANEL_ERROR_ASK,
            StateManager.APL_STATE_SCANTOME_ASK, StateManager.APL_STATE_SIMPLESCAN_ASK,
            StateManager.APL_STATE_SIMPLECOPY_ASK, StateManager.APL_STATE_SIMPLEFAX_ASK,
            StateManager.APL_STATE_DC4C_ASK, StateManager.APL_STATE_SDKJ_ASK,
            StateManager.APL_STATE_SMARTSDK_ASK, StateManager.APL_STATE_SMARTAPP_ASK};

    /**
     * Robolectric's application, used for broadcasts, receivers and expected strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The panel applications' part: they answer the state requests, the panel with an error. */
    private class PanelApps extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the panel request gets an error status; the other requests return the result
            // bundle without one. The panel error is what gives the Operation Panel row the Check
            // button that is clicked below.
            if (StateManager.APL_STATE_PANEL_ERROR_ASK.equals(intent.getAction())) {
                // getResultExtras(true) creates the result bundle if there is none yet, so the
                // ordered broadcast's sender receives the status.
                getResultExtras(true).putInt(StateManager.PRM_ERR_STAT, 1);
            }
        }
    }

    @Test
    public void eachWindowOpensWithItsViewsAndResources() throws Exception {
        PrinterStandIn.start();
        PrinterStandIn.reset();
        // The authentication app's part: no user authentication.
        for (String action : new String[] {CerStateReceiver.ACTION_CER_SETTING, CerStateReceiver.ACTION_CER_STATE}) {
            app.sendBroadcast(new Intent(action).putExtra(CertificationStatus.AUTH_LIMIT_FUNC_SYS, 0));
        }
        for (String action : APP_STATE_ASKS) {
            app.registerReceiver(new PanelApps(), new IntentFilter(action));
        }
        // create() runs the service's onCreate, which builds the windows read below through fields
        // such as mAppStateWindow.
        ServiceController<StateInfoService> controller = Robolectric.buildService(StateInfoService.class).create();
        StateInfoService service = controller.get();

        // System state: machine, remote support and panel rows, the application rows, the reboot dialog.
        AppStateWindow state = service.mAppStateWindow;
        state.display();
        idle();
        awaitRows(list(state.mRoot));
        // The panel area shows because PanelApps answered the panel request with an error.
        assertEquals(View.VISIBLE, state.mRoot.findViewById(R.id.linear_panel).getVisibility());
        ViewGroup panel = (ViewGroup) state.mRoot.findViewById(R.id.panel_state_container);
        // The first child of the panel container is the panel's row; its Check opens the reboot
        // dialog, which is added as the last child of mRoot.
        panel.getChildAt(0).findViewById(R.id.btn_check).performClick();
        View reboot = last(state.mRoot);
        assertEquals(app.getString(R.string.stateinfo_text_media_dialog), text(reboot, R.id.main_message));
        // btn_left closes the reboot dialog before the window is removed.
        reboot.findViewById(R.id.btn_left).performClick();
        state.remove();

        // Jobs: the list, the detail, reorder and delete dialogs, the spool jobs and their delete dialog.
        CurrentJobWindow jobs = service.mCurrentJobWindow;
        jobs.display();
        ListView jobList = list(jobs.mRoot);
        awaitRows(jobList);
        ViewAnimator dialogs = (ViewAnimator) jobs.mRoot.findViewById(R.id.dialog_container);
        // Row 2 of the default jobs is 0102.
        select(jobList, 2);
        jobs.mRoot.findViewById(R.id.btn_detail).performClick();
        // The expected number is passed through the same getNotWordWrappedString form in which the
        // detail shows it.
        assertEquals(StringModifying.getInstance().getNotWordWrappedString("0102"),
                text(dialogs.getCurrentView(), R.id.detail_no));
        dialogs.getCurrentView().findViewById(R.id.dialog_bt_ok).performClick();
        // The dialog container is empty again once the detail is closed.
        awaitChildren(dialogs, 0);
        jobs.mRoot.findViewById(R.id.btn_sort).performClick();
        // The reorder dialog has its own list, filled in the background, so its rows are waited
        // for too.
        awaitRows(list(dialogs.getCurrentView()));
        dialogs.getCurrentView().findViewById(R.id.dialog_bt_ok).performClick();
        awaitChildren(dialogs, 0);
        select(jobList, 3); // with the job selected before, two jobs
        jobs.mRoot.findViewById(R.id.btn_delete).performClick();
        // The message may be set after the dialog appears, so the test polls; the expected text is
        // the plural delete string formatted with 2.
        awaitText((TextView) dialogs.getCurrentView().findViewById(R.id.main_message),
                app.getString(R.string.joblist_text_delete_multijob, 2));
        dialogs.getCurrentView().findViewById(R.id.btn_left).performClick();
        awaitChildren(dialogs, 0);
        jobs.mRoot.findViewById(R.id.btn_spool).performClick();
        // The spool jobs window is added to the job window's parent, not to mRoot, so its parent's
        // last child is read.
        ViewGroup frame = (ViewGroup) jobs.mRoot.getParent();
        View spool = last(frame);
        ListView spoolList = list(spool);
        awaitRows(spoolList);
        select(spoolList, 0);
        spool.findViewById(R.id.btn_delete).performClick();
        View confirm = last(frame);
        // startsWith, because the message goes on after the one-job delete text.
        assertTrue(text(confirm, R.id.main_message).startsWith(app.getString(R.string.spool_text_delete_onejob)));
        confirm.findViewById(R.id.btn_left).performClick();
        spool.findViewById(R.id.btn_close).performClick();
        jobs.remove();

        // Job log: the printer tab's rows and their details, with the creation date and the error
        // lines that the window finds by name.
        setHostErrors("30800,30801");
        JobHistoryWindow history = service.mJobHistoryWindow;
        history.display();
        // Switches the log to the printer tab before its list is read.
        history.mRoot.findViewById(R.id.btn_app_printer).performClick();
        ListView log = list(history.mRoot);
        awaitRows(log);
        select(log, 0);
        history.mRoot.findViewById(R.id.btn_detail).performClick();
        // The detail dialog is added as mRoot's last child.
        View details = last(history.mRoot);
        assertEquals(View.VISIBLE, details.findViewById(R.id.fl_history_dlg_create_date).getVisibility());
        assertEquals(app.getString(R.string.jobhistory_prt_error_30801), text(details, R.id.tv_history_dlg_error_1));
        assertEquals(View.GONE, details.findViewById(R.id.tv_history_dlg_error_2).getVisibility());
        details.findViewById(R.id.bt_history_dlg_close).performClick();
        history.remove();

        // Supplies and maintenance, until the memory, address and inquiry areas are filled in and the
        // fusing unit's movie key is shown (its fetch has ended before the window goes).
        MaintenanceInfoWindow maintenance = service.mMaintenanceInfoWindow;
        maintenance.display();
        // Each area is filled in after its own background fetch, so each one is waited for
        // separately.
        awaitVisible(maintenance.mRoot.findViewById(R.id.ll_me_all));
        awaitVisible(maintenance.mRoot.findViewById(R.id.ll_info_all));
        awaitVisible(maintenance.mRoot.findViewById(R.id.ll_inq_all));
        awaitVisible(maintenance.mRoot.findViewById(R.id.bt_ma_fusing_unit));
        maintenance.remove();

        WaitingWindow waiting = service.mWaitingWindow;
        waiting.display();
        waiting.remove();
        // The maintenance waiting view is shown in a second pass, after the plain waiting view has
        // been removed.
        waiting.displayMaintenanceWaiting();
        // The scroll view is kept INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, waiting.mRoot.findViewById(R.id.sv_maintenance).getVisibility());
        waiting.remove();

        BlackOutWindow.getInstance(app).display();
        GrayOutWindow.getInstance(app).display();
        // getInstance is called again at each step, so this check holds only if it returns the
        // same window that display() was called on.
        assertTrue(BlackOutWindow.getInstance(app).isDisplayed() && GrayOutWindow.getInstance(app).isDisplayed());
        BlackOutWindow.getInstance(app).remove();
        GrayOutWindow.getInstance(app).remove();
        // The service is destroyed before the activity is built.
        controller.destroy();

        // setup() takes the activity through create, start and resume.
        TransparentActivity activity = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        app.sendBroadcast(new Intent(TransparentActivity.ACTION_ACTIVITY_FINISH));
        // The finish broadcast is handled on the main looper, so idle() runs before isFinishing is
        // read.
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Gives the printer's job log entries these host interface error codes. */
    private static void setHostErrors(String codes) throws IOException {
        JsonObject webapi = JsonParser.parseReader(new InputStreamReader(
                WindowsTest.class.getResourceAsStream("/device/webapi.json"), "UTF-8")).getAsJsonObject();
        JsonArray machineLog = webapi.getAsJsonObject("JobLog").getAsJsonArray("machineLog");
        for (JsonElement entry : machineLog) {
            for (JsonElement sub : entry.getAsJsonObject().getAsJsonArray("subLogProperty")) {
                for (JsonElement item : sub.getAsJsonObject().getAsJsonArray("logItem")) {
                    // Only items named pdlHostdataPrintError are changed, in every sub-log of
                    // every machine log entry; all other items keep their values.
                    if ("pdlHostdataPrintError".equals(item.getAsJsonObject().get("logName").getAsString())) {
                        item.getAsJsonObject().addProperty("logValue", codes);
                    }
                }
            }
        }
        PrinterStandIn.set("JobLog", "machineLog", machineLog);
    }

    private static ListView list(View root) {
        // Every list this test reads uses android.R.id.list, including the reorder and spool
        // lists.
        return (ListView) root.findViewById(android.R.id.list);
    }

    private static View last(View root) {
        ViewGroup group = (ViewGroup) root;
        // Dialogs and sub-windows are added last, so the last child is the one just opened; with
        // no children, getChildAt returns null.
        return group.getChildAt(group.getChildCount() - 1);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void select(ListView list, int position) throws InterruptedException {
        // getChildAt counts only the rows on screen, so position matches the adapter's position
        // only while the list is scrolled to the top.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    private static void awaitRows(ListView list) throws InterruptedException {
        // 100 rounds of idle() take about ten seconds before the assertion below fails.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            idle();
        }
        assertTrue(list.getChildCount() > 0);
    }

    private static void awaitChildren(ViewGroup group, int count) throws InterruptedException {
        for (int i = 0; i < 100 && group.getChildCount() != count; i++) {
            idle();
        }
        assertEquals(count, group.getChildCount());
    }

    private static void awaitText(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.equals(view.getText().toString()); i++) {
            idle();
        }
        assertEquals(text, view.getText().toString());
    }

    private static void awaitVisible(View view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    /** Lets the app's threads and timers run, then the main looper. */
    private static void idle() throws InterruptedException {
        // The sleep lets background threads and timers run in real time, and idle() then runs
        // whatever they posted to the main looper.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
