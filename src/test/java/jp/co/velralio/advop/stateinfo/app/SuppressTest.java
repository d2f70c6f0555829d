/*
 * Checks that each of three broadcasts removes the open monitor's windows by the time it has been
 * handled: a monitor-service SUPPRESS_ASK, a legacy SUPPRESS_INFO and an APPLI_OFFLINE_RESULT with
 * MODE 3. Each must also send the legacy UI show=false and a display notice of off.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import jp.co.velralio.advop.stateinfo.Panel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuppressTest {

    @Test
    public void suppressAskSuppressInfoAndOfflineModeThreeRemoveEveryWindowAtOnce() throws Exception {
        final Panel panel = new Panel().boot();
        Intent[] suppress = {
            new Intent("jp.co.velralio.advop.monitorservice.SUPPRESS_ASK"),
            new Intent("jp.co.velralio.advop.legacy.SUPPRESS_INFO"),
            new Intent("jp.co.velralio.advop.monitorservice.APPLI_OFFLINE_RESULT").putExtra("MODE", 3),
        };
        for (Intent intent : suppress) {
            // Each round reopens the monitor, so every broadcast meets an open one, and the closed
            // state is checked before the next round.
            ForcedCloseTest.open(panel);
            // No waiting: the windows are gone when the broadcast has been handled.
            panel.send(intent);
            // The action serves as the failure message, naming which broadcast left a window.
            assertTrue(intent.getAction(), panel.windows().isEmpty());
            List<Intent> told = panel.sent("jp.co.velralio.advop.legacy.CHANGE_STATE_INFO");
            assertFalse(told.get(told.size() - 1).getBooleanExtra("show", true));
            assertEquals("off", ForcedCloseTest.displayed(panel));
            ForcedCloseTest.closed(panel);
        }
    }
}
