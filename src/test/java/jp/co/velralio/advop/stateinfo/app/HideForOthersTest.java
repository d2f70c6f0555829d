/*
 * Checks that the monitor's windows hide while a service engineer is logged in or the legacy UI
 * runs an owner transition, and come back when either ends, while the service still counts its tab
 * as displayed. The test boots the panel, has the auth app answer the state and setting requests,
 * and opens the tab. It then pushes certification states and legacy-UI intents and counts the
 * overlay windows after each.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.util.CertificationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HideForOthersTest {

    /**
     * A certification state push that carries only the function-limit mask.
     */
    private static Intent cerState(int sys) {
        return new Intent("jp.co.velralio.advop.auth.CER_STATE").putExtra("limit_func_sys", sys);
    }

    @Test
    public void aServiceEngineersLoginAndAnOwnerTransitionHideTheMonitorUntilTheyEnd() throws Exception {
        final Panel panel = new Panel().boot();
        PanelPrograms.authApp(panel.app);
        panel.pressStatusKey();
        final CertificationStatus certification = CertificationStatus.getInstance();
        panel.waitFor("the tab and the auth app's answers", () -> panel.service.mAppStateWindow.isDisp()
                && certification.isStatusReady());
        assertTrue(certification.isAuthAvailable() && !certification.isGuest() && !certification.isPanelService());

        // A service engineer logs in: checked again 2.5 s later, the monitor hides.
        panel.send(cerState(0x1EF & ~CertificationStatus.LIMIT_C_SERVICE));
        // One second after the push the window is still up, because the hide waits for the later
        // check.
        panel.pass(1000);
        assertEquals(1, panel.windows().size());
        panel.waitFor("the hidden monitor", () -> panel.windows().isEmpty());
        // Hiding removes the windows but leaves the service's displayed state set.
        assertTrue(panel.service.mAppStateWindow.isDisp());
        panel.send(cerState(0x1EF));
        assertEquals(1, panel.windows().size());

        // The legacy UI's owner transition, then its cancel.
        panel.send(new Intent("jp.co.velralio.advop.legacy.ADVOP_OWNER_FORCE_TRANSITION"));
        assertTrue(panel.windows().isEmpty());
        panel.send(new Intent("jp.co.velralio.advop.legacy.ADVOP_CANCEL_OWNER_FORCE_TRANSITION"));
        assertEquals(1, panel.windows().size());
        assertFalse(certification.isPanelService());
    }
}
