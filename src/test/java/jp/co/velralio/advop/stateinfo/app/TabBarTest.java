/*
 * Checks that a tab button on the opened monitor goes through the controller rather than switching
 * by itself. The supplies button sends CHANGE_STATE_INFO with kind supply_info. Only then does the
 * maintenance window show and the state window hide, and the monitor keeps its window.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

    @Test
    public void aTabButtonAsksTheControllerAndSwitchesWhenItAnswers() throws Exception {
        final Panel panel = new Panel().boot();
        panel.pressStatusKey();
        panel.waitFor("the state tab", () -> panel.service.mAppStateWindow.isDisp());
        // The job list tab button is checked only after a pause, since it is read a while after
        // the state tab is displayed.
        panel.pass(500);
        assertTrue(panel.windows().get(0).findViewById(R.id.btn_tab_joblist).isEnabled());

        panel.windows().get(0).findViewById(R.id.btn_tab_maintenance).performClick();
        List<Intent> asked = panel.sent("jp.co.velralio.advop.legacy.CHANGE_STATE_INFO");
        // The last sent request is the one from this click; earlier requests may be in the list
        // from opening.
        assertEquals("supply_info", asked.get(asked.size() - 1).getStringExtra("kind"));
        panel.waitFor("the supplies tab", () -> panel.service.mMaintenanceInfoWindow.isDisp()
                && !panel.service.mAppStateWindow.isDisp());
        assertFalse(panel.windows().isEmpty());
    }
}
