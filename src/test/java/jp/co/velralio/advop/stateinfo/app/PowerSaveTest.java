/*
 * Drives one booted panel through three ways the monitor leaves the screen, checking the
 * DispTransContext flags and the home starts that Panel records. A status-monitor reset broadcast
 * must disable both the status key and the app button at once. It must enable them again no sooner
 * than 3000 ms later, with the state window still shown. A POWER_MODE_RESULT of 3 followed by the
 * controller's close must start home once. A launcher-front notice and then a shown ten-key window
 * must close the monitor again, sending a last CHANGE_STATE_INFO with show=false and starting home
 * a second time.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import java.util.List;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PowerSaveTest {

    @Test
    public void monitorResetLocksForThreeSecondsPowerSaveClosesToHomeAndTheTenKeyWindowCloses() throws Exception {
        final Panel panel = new Panel().boot();
        final DispTransContext context = DispTransContext.getInstance(panel.app);
        ForcedCloseTest.open(panel);

        // The status-monitor reset locks the keys and buttons, and 3 s later the monitor is back.
        long start = System.currentTimeMillis();
        panel.send(new Intent("jp.co.velralio.advop.monitorservice.DID_CHANGE_RESOURCE.StatusMonitorResetInfo"));
        assertFalse(context.isStatusMonitorKeyEnable() || context.isStateInfoAppButtonEnable());
        panel.waitFor("the monitor back",
                () -> context.isStatusMonitorKeyEnable() && context.isStateInfoAppButtonEnable());
        // Elapsed time is measured on the wall clock from just before the reset broadcast, so it
        // covers the whole lock up to the moment both flags are enabled again.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertTrue(panel.service.mAppStateWindow.isDisp());

        // Power save: when the controller closes the monitor, the app shows home at once.
        panel.send(new Intent("jp.co.velralio.advop.monitorservice.POWER_MODE_RESULT").putExtra("POWER_MODE", 3));
        panel.controller.closeShown();
        ForcedCloseTest.closed(panel);
        // Home is counted right after the controller's close with no wait, so the start must
        // already have been recorded by then.
        assertEquals(1, homes(panel));

        // The launcher says it is in front; the ten-key window then closes the monitor through the controller.
        panel.send(new Intent("com.android.launcher.action.START_ACTIVTY_INFO").putExtra("COMPONENT_NAME",
                new ComponentName("com.android.launcher", "com.android.launcher2.Launcher")));
        ForcedCloseTest.open(panel);
        panel.send(new Intent("jp.co.velralio.advop.tenkey.TENKEY_WINDOW_DISP_INFO").putExtra("disp", true));
        ForcedCloseTest.closed(panel);
        List<Intent> asked = panel.sent("jp.co.velralio.advop.legacy.CHANGE_STATE_INFO");
        // The default of true makes a missing extra fail the check, and only the last
        // CHANGE_STATE_INFO is read because earlier opens sent their own.
        assertFalse(asked.get(asked.size() - 1).getBooleanExtra("show", true));
        assertEquals(2, homes(panel));
    }

    /**
     * Counts every recorded outside start that carries CATEGORY_HOME. The list grows over the
     * whole test, so the count reads 1 after the power save and 2 after the ten-key close.
     */
    private static int homes(Panel panel) {
        int homes = 0;
        for (Intent intent : panel.startedElsewhere) {
            if (intent.hasCategory(Intent.CATEGORY_HOME)) {
                homes++;
            }
        }
        return homes;
    }
}
