/*
 * Opens a delete confirmation over the spool list, then closes the monitor with the status key and
 * plays the launcher's side of the close. The test waits for the panel's pre-close start request,
 * answers with the home-display broadcast, and then expects the overlay's windows gone and a
 * second DISPLAYED broadcast with disp "off".
 */
package jp.co.velralio.advop.stateinfo.app.currentjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpoolConfirmCloseTest {

    /**
     * Broadcast whose sends are counted; after the close the test expects exactly two.
     */
    private static final String DISPLAYED = "jp.co.rioch.advop.stateinfo.DISPLAYED_STATE_INFO";

    @Test
    public void closingTheMonitorOverAnOpenSpoolConfirmationClosesTheOverlay() throws Exception {
        final Panel panel = new Panel().boot();
        final JobTab tab = JobTab.open(panel);
        panel.waitFor("the spool key", () -> tab.view(R.id.btn_spool).isEnabled());
        tab.click(R.id.btn_spool);
        // tv_no_jobs exists only on the spool view, and the wait also needs both spool rows shown.
        panel.waitFor("the spool list", () -> tab.view(R.id.tv_no_jobs) != null && tab.rows().size() == 2);
        tab.tap(0);
        tab.click(R.id.btn_delete);
        // The confirmation names the tapped row's job, 0007.
        assertTrue(JobTab.texts(tab.view(R.id.main_message)).contains("No. 0007"));

        // The status key closes the monitor; the launcher's part as in the close to the home screen.
        panel.pressStatusKey();
        // The launcher broadcast is sent only after the panel has started its pre-close request.
        panel.waitFor("the launcher started before the close", () -> preClose(panel));
        panel.send(new Intent("com.android.launcher").putExtra("ACTION_HOME", "ACTION_HOME_DISPLAY")
                .putExtra("HOME_DISPLAY_REASON", "STATE_INFO_PRE_CLOSE").putExtra("DESTINATION", "HOME"));
        // Both conditions must hold together: no windows left and the second DISPLAYED broadcast
        // recorded.
        panel.waitFor("the closed overlay", () -> panel.windows().isEmpty() && panel.sent(DISPLAYED).size() == 2);
        assertEquals("off", panel.sent(DISPLAYED).get(1).getStringExtra("disp"));
    }

    /**
     * preClose checks each intent in startedElsewhere. It returns true on the first whose
     * INTENT_REASON is STATE_INFO_PRE_CLOSE, and false when none matches or the list is empty.
     */
    private static boolean preClose(Panel panel) {
        for (Intent intent : panel.startedElsewhere) {
            if ("STATE_INFO_PRE_CLOSE".equals(intent.getStringExtra("INTENT_REASON"))) {
                return true;
            }
        }
        return false;
    }
}
