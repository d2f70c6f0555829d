/*
 * Feeds the app a panel-error answer with err_stat 1 and a message, opens the monitor and waits
 * for the Operation Panel row. Its Check button opens a reboot dialog, and Cancel (btn_left)
 * removes the dialog's message view. A second Check followed by Restart (btn_right) must send
 * exactly one REBOOT_INFO, with REBOOT_TYPE 2 and the app's package as APP_NAME.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.util.List;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RebootDialogTest {

    /**
     * The dialog's message and button labels joined as PanelPrograms.texts joins them. Because
     * endsWith is used, these texts must come last in the overlay's text.
     */
    private static final String DIALOG = "An error occurred in the operation panel. Restart the operation panel? | Cancel | Restart";

    @Test
    public void thePanelErrorRowOpensTheRebootDialogWhoseExecuteAsksForTheReboot() throws Exception {
        final Panel panel = new Panel().boot();
        PanelPrograms.answer(panel.app, "jp.co.velralio.advop.stateinfo.APL_STATE_PANEL_ERROR_ASK",
                "err_stat", 1, "err_message", "Touch panel fault");
        panel.pressStatusKey();
        panel.waitFor("the panel row", () -> PanelPrograms.texts(panel).contains("Operation Panel | Touch panel fault | Check"));
        View tab = panel.windows().get(0);
        // The check button is looked up once and clicked twice, so the same row view must still be
        // in place after the cancel.
        View check = tab.findViewById(R.id.panel_state_container).findViewById(R.id.btn_check);

        check.performClick();
        assertTrue(PanelPrograms.texts(panel).endsWith(DIALOG));
        tab.findViewById(R.id.btn_left).performClick();
        // The dialog is searched for inside the tab's view tree, and a null main_message means it
        // has left that tree.
        assertNull(tab.findViewById(R.id.main_message));

        check.performClick();
        tab.findViewById(R.id.btn_right).performClick();
        List<Intent> reboot = panel.sent("jp.co.velralio.advop.monitorservice.REBOOT_INFO");
        assertEquals(1, reboot.size());
        // getIntExtra defaults to 0, so a missing extra fails the check.
        assertEquals(2, reboot.get(0).getIntExtra("REBOOT_TYPE", 0));
        assertEquals("jp.co.velralio.advop.stateinfo", reboot.get(0).getStringExtra("APP_NAME"));
    }
}
