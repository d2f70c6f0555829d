package jp.co.velralio.advop.stateinfo.app.jobhistory;

import static jp.co.velralio.advop.stateinfo.app.jobhistory.HistoryViews.list;
import static jp.co.velralio.advop.stateinfo.app.jobhistory.HistoryViews.view;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stubs.device.PrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Whether the history tab shows the log (JobHistoryWindow.judgeIsValid): the printer's
 * personal-information protection, read on each display, against the user authentication and the
 * machine administrator's login.
 */
@RunWith(RobolectricTestRunner.class)
public class JobHistoryVisibilityTest {

    @Test
    public void theProtectionShowsTheLogOnlyToAuthenticatedUsersAndTheAdministrator() throws Exception {
        final Panel panel = new Panel().boot();
        // An unreadable setting hides the log.
        PrinterStandIn.setStatus("/cats/PersonalInfoProtect", 500);
        HistoryViews.open(panel);
        assertEquals(0, rowsShown(panel));
        PrinterStandIn.setStatus("/cats/PersonalInfoProtect", 0);
        PrinterStandIn.set("PersonalInfoProtect", "value", 1);
        assertEquals(0, reopen(panel));
        // A failed query counts as no protection (result 1; its value is not read).
        PrinterStandIn.set("PersonalInfoProtect", "result", 1);
        assertEquals(4, reopen(panel));
        // Unreadable again on a later display: hidden again.
        PrinterStandIn.setStatus("/cats/PersonalInfoProtect", 500);
        assertEquals(0, reopen(panel));
        PrinterStandIn.setStatus("/cats/PersonalInfoProtect", 0);
        PrinterStandIn.set("PersonalInfoProtect", "result", 0);

        // The authentication app's part: the machine administrator logs in (administrator
        // authentication on, user authentication off; a set bit restricts).
        certification(panel, 0x1, 0x1FE);
        assertEquals(4, reopen(panel));
        // User authentication on.
        certification(panel, 0x10, 0x1FF);
        assertEquals(4, reopen(panel));
    }

    private static void certification(Panel panel, int setting, int state) {
        panel.send(new Intent("jp.co.velralio.advop.auth.CER_SETTING").putExtra("limit_func_sys", setting));
        panel.send(new Intent("jp.co.velralio.advop.auth.CER_STATE").putExtra("limit_func_sys", state)
                .putExtra("ticket_info_exist", 1));
    }

    /** Goes to the state tab and back, so that the history tab reads the settings anew. */
    private static int reopen(final Panel panel) throws Exception {
        view(panel, R.id.btn_tab_state).performClick();
        panel.waitFor("the state tab", () -> view(panel, R.id.btn_app_copy) == null);
        panel.pass(500);
        view(panel, R.id.btn_tab_history).performClick();
        return rowsShown(panel);
    }

    private static int rowsShown(final Panel panel) throws Exception {
        panel.waitFor("the history's first load", () -> list(panel) != null);
        panel.pass(300);
        return list(panel).getCount();
    }
}
