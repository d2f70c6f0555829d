package jp.co.velralio.advop.stateinfo.app.currentjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stubs.device.PrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobListTest {

    @Test
    public void theSubTabsShowTheirQueuesWithMaskedNamesAndTheErrorAreaOpensTheMachineError() throws Exception {
        final Panel panel = new Panel();
        // No job queuing: the copy sub-tab comes first. Job authentication: only a job's owner sees its name.
        PrinterStandIn.set("PrintPrioritySetting", "value", 0);
        PrinterStandIn.set("JobAuthSetting", "job_certificate", 1);
        final JobTab tab = JobTab.open(panel.boot());
        assertTrue(tab.view(R.id.btn_app_copy).isSelected());
        // Until the auth app has told who is logged in, every name is masked.
        assertEquals(Arrays.asList("0101 | Printing | ******** | 4 | 2 | 2", "0301 | Waiting | sato | ******** | 3 | 1 | 1",
                "0102 | Waiting | ******** | 10 | 1 | 2", "0501 | Waiting | suzuki | ******** | 2 | 1 | 1"), tab.rows());

        // sato logs in: the name of sato's own job shows.
        JobTab.certify(panel, true, 5, false);
        panel.waitFor("sato's document", () -> tab.rows().get(1).contains("report.pdf"));
        assertTrue(tab.rows().get(3).endsWith("suzuki | ******** | 2 | 1 | 1"));

        // The printer queue merges the web API's jobs: 5 joins its system job 0301, 6 has a row of its own.
        tab.click(R.id.btn_app_printer);
        panel.waitFor("the printer queue", () -> tab.rows().size() == 2);
        assertEquals(Arrays.asList("0301 | Waiting | sato | report.pdf | 3 | 1 | 1", "Processing | guest | ******** | 1 | 1"),
                tab.rows());
        tab.click(R.id.btn_app_other);
        panel.waitFor("the other queue", () -> tab.rows().size() == 1 && tab.rows().get(0).startsWith("0501"));

        // A tap selects a row, a second one releases it.
        tab.tap(0);
        assertTrue(tab.list().getChildAt(0).findViewById(R.id.background).isSelected());
        tab.tap(0);
        assertFalse(tab.list().getChildAt(0).findViewById(R.id.background).isSelected());

        // A job in error shows the jam or open cover of the plotter or scanner.
        tab.click(R.id.btn_app_copy);
        PrinterStandIn.setJob(101, "job_stat", 6);
        panel.waitFor("the plotter error", () -> tab.view(R.id.error1_container).getVisibility() == View.VISIBLE
                && tab.rows().get(0).startsWith("0101 | Error"));
        assertEquals(panel.app.getString(R.string.joblist_text_error_plotter), JobTab.texts(tab.view(R.id.error1_text)));
        assertEquals(View.GONE, tab.view(R.id.error2_container).getVisibility());
        PrinterStandIn.clearJam();
        PrinterStandIn.closeCover();
        panel.waitFor("no error", () -> tab.view(R.id.error1_container).getVisibility() == View.GONE);
        PrinterStandIn.set("DoorStat", "scan", 1);
        panel.waitFor("the scanner error", () -> tab.view(R.id.error1_container).getVisibility() == View.VISIBLE);
        assertEquals(panel.app.getString(R.string.joblist_text_error_scan), JobTab.texts(tab.view(R.id.error1_text)));

        // Its button opens the machine-error screen for the scanner.
        tab.click(R.id.error1_check);
        List<Intent> asked = panel.sent("jp.co.velralio.advop.legacy.CHANGE_STATE_INFO");
        assertEquals("scanner_error", asked.get(asked.size() - 1).getStringExtra("kind"));
        panel.waitFor("the machine-error screen", () -> panel.controller.getLastErrorId() == 1);
    }
}
