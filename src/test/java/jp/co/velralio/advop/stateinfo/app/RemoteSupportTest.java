/*
 * Makes the remote assistant available, opens the monitor and waits for the Remote Support row.
 * Its Start button must send one ACTION_BOOT_REMOTE_ASSISTANT naming the app's package, then close
 * the monitor so that no window and no shown tab remain.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import java.util.List;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteSupportTest {

    @Test
    public void theRemoteSupportRowStartsTheRemoteAssistantAndTheMonitorCloses() throws Exception {
        final Panel panel = new Panel().boot();
        PanelPrograms.remoteAssistantAvailable(panel.app);
        panel.pressStatusKey();
        panel.waitFor("the remote support row", () -> PanelPrograms.texts(panel).contains("Remote Support | Available | Start"));

        // The container lookup comes first because other rows use the same btn_check id, so the
        // click lands on the remote support row's button.
        panel.windows().get(0).findViewById(R.id.remote_support_state_container).findViewById(R.id.btn_check).performClick();
        List<Intent> boot = panel.sent("jp.co.velralio.advop.camelsl.ACTION_BOOT_REMOTE_ASSISTANT");
        assertEquals(1, boot.size());
        assertEquals("jp.co.velralio.advop.stateinfo", boot.get(0).getStringExtra("PACKAGE"));
        panel.waitFor("the closed monitor", () -> panel.windows().isEmpty());
        assertNull(panel.controller.getShownTab());
    }
}
