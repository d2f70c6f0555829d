/*
 * Deletes a spool job through its confirmation and then closes the spool view back to the jobs
 * tab. The spool list is set on PrinterStandIn as JSON before the tab opens, so the first load of
 * the spool view reads it. The test also counts fake-key broadcasts to check that the
 * confirmation's keep-alive stops once the deletion ends.
 */
package jp.co.velralio.advop.stateinfo.app.currentjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonParser;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stubs.device.PrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpoolJobTest {

    /**
     * The fake-key broadcast; a steady count over time means no keep-alive is running.
     */
    private static final String NOP = "jp.co.velralio.advop.legacy.SEND_FAKE_KEY";

    @Test
    public void aSpoolJobIsDeletedAfterItsConfirmationAndCloseReturnsToTheJobs() throws Exception {
        final Panel panel = new Panel().boot();
        // Job 0007's status is empty.
        PrinterStandIn.set("SpoolJobList", "spoolJobList", JsonParser.parseString("["
                + "{spoolJobId: '7', spoolJobStatus: '', userName: 'sato', documentName: 'report.pdf', fileSize: 120},"
                + "{spoolJobId: '8', spoolJobStatus: 'waiting', userName: 'tanaka', documentName: 'map.png', fileSize: 2048}]"));
        final JobTab tab = JobTab.open(panel);
        panel.waitFor("the spool key", () -> tab.view(R.id.btn_spool).isEnabled());
        tab.click(R.id.btn_spool);
        panel.waitFor("the spool list", () -> tab.view(R.id.tv_no_jobs) != null && tab.rows().size() == 2);
        // spoolJobId '8' is shown zero-padded as 0008, and fileSize 2048 as "2048 KB".
        assertTrue(tab.rows().get(1).startsWith("0008 | ") && tab.rows().get(1).contains("tanaka | map.png | 2048 KB"));

        tab.tap(1);
        tab.click(R.id.btn_delete);
        assertTrue(JobTab.texts(tab.view(R.id.main_message)).contains("No. 0008"));
        // btn_right accepts the deletion; the wait needs both the message gone and one row left.
        tab.click(R.id.btn_right);
        panel.waitFor("0008 deleted", () -> tab.view(R.id.main_message) == null && tab.rows().size() == 1);
        // The remaining row is 0007, whose spool status is empty.
        assertTrue(tab.rows().get(0).startsWith("0007 | "));
        // The confirmation's keep-alive ended with it: the printer's auto reset can come again.
        int nops = panel.sent(NOP).size();
        panel.pass(5500);
        assertEquals(nops, panel.sent(NOP).size());

        tab.click(R.id.btn_close);
        // Back on the jobs tab, tv_no_jobs is gone and all five job rows show, with the pause key
        // visible again.
        panel.waitFor("the job tab", () -> tab.view(R.id.tv_no_jobs) == null && tab.rows().size() == 5);
        assertEquals(View.VISIBLE, tab.view(R.id.btn_pause).getVisibility());
    }
}
