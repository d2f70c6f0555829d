package jp.co.velralio.advop.stateinfo.app.jobhistory;

import static jp.co.velralio.advop.stateinfo.app.jobhistory.HistoryViews.list;
import static jp.co.velralio.advop.stateinfo.app.jobhistory.HistoryViews.rows;
import static jp.co.velralio.advop.stateinfo.app.jobhistory.HistoryViews.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stubs.device.PrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the history list holds: the 5 s refresh follows the printer's log, the selection and
 * Details follow the refreshed list, and a first load stops once 100 jobs of the function are in.
 */
@RunWith(RobolectricTestRunner.class)
public class JobHistoryRefreshTest {

    @Test
    public void theListFollowsTheLogAndAFirstLoadStopsAt100Jobs() throws Exception {
        final Panel panel = new Panel().boot();
        HistoryViews.open(panel);
        panel.waitFor("the copy jobs", () -> rows(panel).size() == 4);
        ListView list = list(panel);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(view(panel, R.id.btn_detail).isEnabled());

        // The selected job leaves the log; the web job is no copy-tab job.
        PrinterStandIn.set("JobLog", "machineLog", copyJobs(2, 1));
        panel.waitFor("the refreshed list", () -> rows(panel).size() == 1);
        assertEquals("0999", rows(panel).get(0));
        assertFalse(view(panel, R.id.btn_detail).isEnabled());

        // A first page without a job of the tab: the load goes on to the next page.
        PrinterStandIn.set("JobLog", "machineLog", copyJobs(5, 3));
        view(panel, R.id.btn_app_printer).performClick();
        panel.pass(300);
        view(panel, R.id.btn_app_copy).performClick();
        panel.waitFor("the jobs of the second page", () -> list(panel) != null && list(panel).getCount() == 2);

        // 105 copy jobs: the first load reads 34 pages of 3, then 101 jobs of the tab are in.
        PrinterStandIn.set("JobLog", "machineLog", copyJobs(105, 1));
        view(panel, R.id.btn_app_printer).performClick();
        panel.pass(300);
        view(panel, R.id.btn_app_copy).performClick();
        panel.waitFor("the first load", () -> list(panel) != null && list(panel).getCount() == 101);
        panel.pass(500);
        assertEquals(101, list(panel).getCount());
        assertEquals("0899", ((JobData) list(panel).getItemAtPosition(100)).getDisplayedNumber());
    }

    /** Copy jobs numbered from 1000 down; the newest ones were sent from the web, the others at the panel. */
    private static JsonArray copyJobs(int count, int fromWeb) {
        JsonArray log = new JsonArray();
        for (int i = 0; i < count; i++) {
            log.add(JsonParser.parseString(String.format("{logProperty: {generalLogItem: [{logName: joblogNumber,"
                    + " logValue: '%1$d'}, {logName: jobRsvId, logValue: '%1$d'}, {logName: originalType, logValue: copy},"
                    + " {logName: operation, logValue: %2$s}]}}", 1000 - i, i < fromWeb ? "web" : "operationpanel")));
        }
        return log;
    }
}
