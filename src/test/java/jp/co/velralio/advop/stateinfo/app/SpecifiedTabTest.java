/*
 * Checks that a DISP_SPECIFIED_TAB broadcast with kind supply_info opens the supplies window
 * without a key press. After 500 ms more, the controller must report that tab, and the state, job,
 * history and waiting windows must all be hidden.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import jp.co.velralio.advop.stateinfo.Panel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecifiedTabTest {

    @Test
    public void dispSpecifiedTabOpensTheSuppliesTabAlone() throws Exception {
        final Panel panel = new Panel().boot();
        panel.send(new Intent("jp.co.velralio.advop.stateinfo.DISP_SPECIFIED_TAB").putExtra("kind", "supply_info"));
        panel.waitFor("the supplies tab", () -> panel.service.mMaintenanceInfoWindow.isDisp());
        // The extra wait makes the hidden-window check cover a stretch of time, not only the
        // moment the tab appears.
        panel.pass(500);
        assertEquals("supply_info", panel.controller.getShownTab());
        assertFalse(panel.service.mAppStateWindow.isDisp() || panel.service.mCurrentJobWindow.isDisp()
                || panel.service.mJobHistoryWindow.isDisp() || panel.service.mWaitingWindow.isDisp());
    }
}
