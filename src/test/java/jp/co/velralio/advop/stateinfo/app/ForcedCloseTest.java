package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.HashMap;
import java.util.List;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForcedCloseTest {

    private static final String AUTH = "jp.co.velralio.advop.auth.";

    @Test
    public void homeFunctionKeySpModeLogoutAndOwnerChangeCloseOrReturn() throws Exception {
        final Panel panel = new Panel().boot();
        final DispTransContext context = DispTransContext.getInstance(panel.app);

        // Home key: the monitor locks its keys and closes when the controller closes it (played here).
        open(panel);
        panel.send(launcher(null));
        assertFalse(context.isStatusMonitorKeyEnable());
        panel.controller.closeShown();
        closed(panel);

        // Function key, then the owner change fails: the monitor returns to its open state.
        open(panel);
        panel.send(launcher("PUSH_FUNCTION_KEY"));
        assertFalse(context.isStateInfoAppButtonEnable());
        panel.send(ownerChange(0));
        assertTrue(context.isStatusMonitorKeyEnable() && context.isStateInfoAppButtonEnable());
        // SP mode; an owner change that succeeds leaves the close to the controller.
        panel.send(new Intent("jp.co.velralio.advop.legacy.DISP_SP_INFO").putExtra("disp", "on"));
        panel.send(ownerChange(1));
        assertFalse(context.isStateInfoAppButtonEnable());
        assertEquals(1, panel.windows().size());
        panel.controller.closeShown();
        closed(panel);

        // Logout: the black-out cover; a failed logout returns, a logout done closes with the controller.
        open(panel);
        panel.send(new Intent(AUTH + "NOTIFY_LOGOUT_START"));
        assertEquals(2, panel.windows().size());
        panel.send(new Intent(AUTH + "LOGOUT_RESULT").putExtra("result", false));
        assertEquals(1, panel.windows().size());
        assertTrue(context.isStateInfoAppButtonEnable());
        panel.send(new Intent(AUTH + "NOTIFY_LOGOUT_START"));
        panel.send(new Intent(AUTH + "LOGOUT_RESULT").putExtra("result", true));
        assertEquals(2, panel.windows().size());
        panel.controller.closeShown();
        closed(panel);
    }

    static void open(final Panel panel) throws Exception {
        panel.pressStatusKey();
        panel.waitFor("the open state tab and its notice", () -> panel.service.mAppStateWindow.isDisp()
                && DispTransContext.getInstance(panel.app).isStateInfoAppButtonEnable()
                && "on".equals(displayed(panel)));
    }

    /** The last display notice, on or off. */
    static String displayed(Panel panel) {
        List<Intent> notices = panel.sent("jp.co.rioch.advop.stateinfo.DISPLAYED_STATE_INFO");
        return notices.isEmpty() ? null : notices.get(notices.size() - 1).getStringExtra("disp");
    }

    static void closed(final Panel panel) throws Exception {
        panel.waitFor("the closed monitor and its notice", () -> panel.windows().isEmpty()
                && DispTransContext.getInstance(panel.app).isStatusMonitorKeyEnable()
                && "off".equals(displayed(panel)));
    }

    /** The launcher shows home: for the home key (reason null) or a function key. */
    private static Intent launcher(String reason) {
        return new Intent("com.android.launcher").putExtra("ACTION_HOME", "ACTION_HOME_DISPLAY")
                .putExtra("HOME_DISPLAY_REASON", reason).putExtra("DESTINATION", "HOME");
    }

    private static Intent ownerChange(int result) {
        HashMap<String, Object> resource = new HashMap<String, Object>();
        resource.put("result", result);
        return new Intent("jp.co.velralio.advop.monitorservice.DID_CHANGE_RESOURCE.DisplayAppEndResult")
                .putExtra("RESOURCE_OBJECT", resource);
    }
}
