/*
 * Boots a panel where every source of system-state rows has something to report: the legacy UI
 * text for 8601, an operation panel error, a fax error and remote assistance being available.
 * After the status key, it waits until the texts from these separate answers are all present. It
 * then compares the whole tab's text, with the tab buttons and then each row in order, as a single
 * string.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import jp.co.velralio.advop.stateinfo.Panel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A panel tall enough for every row of the list.
@Config(qualifiers = "w1024dp-h1024dp")
public class SystemStateTabTest {

    @Test
    public void theTabShowsTheMachineRemoteSupportPanelAndApplicationRows() throws Exception {
        final Panel panel = new Panel().boot();
        PanelPrograms.legacyUi(panel.app, Collections.singletonMap(8601, "Out of paper"));
        // The panel's error answer is what brings in the Operation Panel row with its Check.
        PanelPrograms.answer(panel.app, "jp.co.velralio.advop.stateinfo.APL_STATE_PANEL_ERROR_ASK",
                "err_stat", 1, "err_message", "Touch panel fault");
        PanelPrograms.answer(panel.app, "jp.co.rioch.advop.stateinfo.APL_STATE_SIMPLEFAX_ASK",
                "err_stat", 1, "err_message", "Line busy");
        // Makes the Remote Support row show Available and a Start key.
        PanelPrograms.remoteAssistantAvailable(panel.app);

        panel.pressStatusKey();
        // Each of these three texts comes from a different answer, so all three are waited for
        // before the full comparison.
        panel.waitFor("every row", () -> PanelPrograms.texts(panel).contains("Available")
                && PanelPrograms.texts(panel).contains("Out of paper")
                && PanelPrograms.texts(panel).contains("Line busy"));
        // CATS: the machine and copier ready, the printer errored (message 8601), the fax's own
        // error replaced by the fax application's, an SDK/J application ready.
        assertEquals("Status | Jobs | Job Log | Supplies | Machine Status | Check | Remote Support | Available | Start"
                + " | Operation Panel | Touch panel fault | Check | Copier | Fax | Line busy | Check"
                + " | Printer | Out of paper | Check | Scan Router | Ready", PanelPrograms.texts(panel));
    }
}
