package jp.co.velralio.advop.stateinfo.app.jobhistory;

import static jp.co.velralio.advop.stateinfo.app.jobhistory.HistoryViews.rows;
import static jp.co.velralio.advop.stateinfo.app.jobhistory.HistoryViews.texts;
import static jp.co.velralio.advop.stateinfo.app.jobhistory.HistoryViews.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonParser;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stubs.device.PrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The history tab as the panel shows it: the stand-in's job log (pages of 3) read to its last
 * page, listed by function, and one job's details.
 */
@RunWith(RobolectricTestRunner.class)
public class JobHistoryTabTest {

    @Test
    public void theTabListsTheLogByFunctionAndShowsAJobsDetails() throws Exception {
        final Panel panel = new Panel().boot();
        // The settings app's part: the Back key is enabled while the monitor shows.
        panel.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getResultExtras(true).putBoolean("ENABLE", true);
            }
        }, new IntentFilter("jp.co.velralio.advop.settings2.ENABLE_BACKKEY"));
        HistoryViews.open(panel);
        panel.waitFor("the copy jobs of both pages", () -> rows(panel).size() == 4);
        assertEquals("[0108 Completed tanaka 6 2, 0107 Failed 1 5, 0106 Completed suzuki minutes 2 1,"
                + " 0105 Completed tanaka 4 1]", rows(panel).toString());
        assertFalse(view(panel, R.id.btn_detail).isEnabled());

        view(panel, R.id.btn_app_other).performClick();
        panel.waitFor("the other jobs", () -> rows(panel).size() == 1);
        assertTrue(rows(panel).get(0).startsWith("0104 Completed"));
        view(panel, R.id.btn_app_printer).performClick();
        panel.waitFor("the printer jobs", () -> rows(panel).size() == 2);
        // The secret print's document name is masked.
        assertEquals("0300 Failed guest ******", rows(panel).get(1));

        ListView list = HistoryViews.list(panel);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(view(panel, R.id.btn_detail).isEnabled());
        view(panel, R.id.btn_detail).performClick();
        panel.pump();
        // Times in the printer's zone (+9 h), the creation date, and the known one of the
        // secret print's two print errors.
        assertEquals("0300 guest ****** 2024/06/01 10:00 Printer 2024/06/01 10:00 Canceled by user 2024/06/01 09:58"
                + " Printer error code 30800 Close", texts((View) view(panel, R.id.tv_history_dlg_no).getParent()));
        view(panel, R.id.bt_history_dlg_close).performClick();
        panel.pump();
        assertNull(view(panel, R.id.bt_history_dlg_close));

        view(panel, R.id.btn_detail).performClick();
        panel.pump();
        assertNotNull(view(panel, R.id.bt_history_dlg_close));
        panel.windows().get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        panel.pump();
        assertNull(view(panel, R.id.bt_history_dlg_close));

        // A copy that failed on output, shown again on the copy tab: its log has no finish time,
        // and its sub log's first output detail is empty while a later one is given.
        PrinterStandIn.set("JobLog", "machineLog", JsonParser.parseString("[{logProperty: {generalLogItem: ["
                + "{logName: 'joblogNumber', logValue: '108'}, {logName: 'jobRsvId', logValue: '109'},"
                + "{logName: 'originalType', logValue: 'copy'}, {logName: 'operation', logValue: 'operationpanel'},"
                + "{logName: 'displayName', logValue: 'tanaka'}, {logName: 'finishState', logValue: 'ended-incomplete'},"
                + "{logName: 'entryDate', logValue: '2024-06-01T01:50:00Z'}, {logName: 'specialMention', logValue: 'outputfailure'}]},"
                + "subLogProperty: [{logItem: [{logName: 'plotPrintPages', logValue: '1'}, {logName: 'plotCopies', logValue: '1'},"
                + "{logName: 'desMemSubStatusDetail', logValue: ''}, {logName: 'plotSubStatusDetail', logValue: 'plot-err'}]}]}]"));
        view(panel, R.id.btn_app_copy).performClick();
        panel.waitFor("the failed copy", () -> rows(panel).size() == 1);
        list = HistoryViews.list(panel);
        list.performItemClick(list.getChildAt(0), 0, 0);
        view(panel, R.id.btn_detail).performClick();
        panel.pump();
        assertEquals("", texts(view(panel, R.id.tv_history_dlg_end_date)));
        assertEquals(panel.app.getString(R.string.jobhistory_dlg_res_plot), texts(view(panel, R.id.tv_history_dlg_res)));
    }
}
