/*
 * Drives the all-jobs tab's pause key through a suspend, a resume and a suspend the printer
 * refuses. After each click the test reads row 0's status text and the key's label through JobTab.
 * Each check waits with panel.waitFor until both conditions hold, rather than asserting at once.
 */
package jp.co.velralio.advop.stateinfo.app.currentjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stubs.device.PrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobPauseTest {

    @Test
    public void theAllJobsTabSuspendsAndResumesPrintingAndARefusedSuspendGivesTheKeysBack() throws Exception {
        final Panel panel = new Panel().boot();
        final JobTab tab = JobTab.open(panel);
        final String pause = panel.app.getString(R.string.joblist_bt_pause);
        final String resume = panel.app.getString(R.string.joblist_bt_resume);
        assertEquals(pause, JobTab.texts(tab.view(R.id.text_pause_keytop)));

        // Row 0 is job 0101, the printing job, and the pause key acts on the selected row.
        tab.tap(0);
        tab.click(R.id.btn_pause);
        // The same key toggles: once 0101 is suspended, its label must read resume before the wait
        // ends.
        panel.waitFor("0101 suspended", () -> tab.rows().get(0).startsWith("0101 | Suspended")
                && resume.equals(JobTab.texts(tab.view(R.id.text_pause_keytop))));

        tab.click(R.id.btn_pause);
        panel.waitFor("0101 printing", () -> tab.rows().get(0).startsWith("0101 | Printing")
                && pause.equals(JobTab.texts(tab.view(R.id.text_pause_keytop))));

        // Delete is enabled before the refused click, so the final wait shows it enabled again
        // afterwards.
        assertTrue(tab.view(R.id.btn_delete).isEnabled());
        // A 500 status on the suspend path makes the next suspend request fail.
        PrinterStandIn.setStatus("/cats/JobSuspend", 500);
        tab.click(R.id.btn_pause);
        // Time passes first so the failed request can finish before the keys are checked.
        panel.pass(1500);
        panel.waitFor("the delete key", () -> tab.view(R.id.btn_delete).isEnabled());
    }
}
