package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MachineErrorResetTest {

    @Test
    public void theErrorScreenIgnoresTheResetAskAndTakesTheStatusMonitorReset() throws Exception {
        final Panel panel = new Panel().boot();
        final DispTransContext context = DispTransContext.getInstance(panel.app);
        ForcedCloseTest.open(panel);
        // The state tab's machine-error button, as the tab calls it; the controller shows the error screen.
        context.pushedMachineErrorButton("sys_error");
        panel.waitFor("the error screen", () -> panel.service.mSystemErrorWindow.isDisp());

        // Like every other open state, the error screen leaves the launcher's reset ask to the system reset.
        panel.app.sendOrderedBroadcast(new Intent("com.android.launcher.action.PANEL_SYSTEM_RESET_ASK"), null);
        panel.pump();
        assertTrue(context.isStatusMonitorKeyEnable());
        // The status-monitor reset locks the keys.
        panel.send(new Intent("jp.co.velralio.advop.monitorservice.DID_CHANGE_RESOURCE.StatusMonitorResetInfo"));
        assertFalse(context.isStatusMonitorKeyEnable());
    }
}
