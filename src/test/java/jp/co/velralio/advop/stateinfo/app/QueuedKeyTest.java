/*
 * Checks that when the printer answers the status key's touch notice with result 2, a waiting
 * window appears instead of the state tab. Once the answer is switched to 0, the state tab must
 * replace the waiting window without another key press.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertFalse;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stubs.device.PrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueuedKeyTest {

    @Test
    public void aQueuedKeyNoticeShowsTheWaitingWindowUntilTheControllerOpens() throws Exception {
        final Panel panel = new Panel().boot();
        PrinterStandIn.set("NotifyTouchStatusMonitorKey", "result", 2);
        panel.pressStatusKey();
        panel.waitFor("the waiting window", () -> panel.service.mWaitingWindow.isDisp());
        assertFalse(panel.service.mAppStateWindow.isDisp());

        // The notice is repeated while queued; the controller then takes it.
        PrinterStandIn.set("NotifyTouchStatusMonitorKey", "result", 0);
        panel.waitFor("the state tab in place of the waiting window",
                () -> panel.service.mAppStateWindow.isDisp() && !panel.service.mWaitingWindow.isDisp());
    }
}
