/*
 * Presses the status key twice. The first press must show the state window in a single overlay
 * window, create the activity and send DISPLAYED_STATE_INFO with disp on. The second press must
 * start the launcher with reason STATE_INFO_PRE_CLOSE. After the test sends the launcher's
 * home-display reply, the overlay must go, a second notice must say off, home must start with
 * reason STATE_INFO_CLOSE and the activity must finish.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import jp.co.velralio.advop.stateinfo.Panel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusKeyTest {

    private static final String DISPLAYED = "jp.co.rioch.advop.stateinfo.DISPLAYED_STATE_INFO";

    @Test
    public void theKeyOpensTheMonitorAndClosesItBackToTheLauncher() throws Exception {
        final Panel panel = new Panel().boot();
        panel.pressStatusKey();
        panel.waitFor("the state tab and the display notice", () -> panel.service.mAppStateWindow.isDisp()
                && panel.sent(DISPLAYED).size() == 1);
        assertEquals("on", panel.sent(DISPLAYED).get(0).getStringExtra("disp"));
        assertEquals(1, panel.windows().size());
        assertTrue(panel.activity != null);

        panel.pressStatusKey();
        panel.waitFor("the launcher started before the close", () -> started(panel, "STATE_INFO_PRE_CLOSE") != null);
        assertEquals("com.android.launcher2.Launcher",
                started(panel, "STATE_INFO_PRE_CLOSE").getComponent().getClassName());
        // The launcher's part: it shows and says why.
        panel.send(new Intent("com.android.launcher").putExtra("ACTION_HOME", "ACTION_HOME_DISPLAY")
                .putExtra("HOME_DISPLAY_REASON", "STATE_INFO_PRE_CLOSE").putExtra("DESTINATION", "HOME"));
        panel.waitFor("the closed overlay", () -> panel.windows().isEmpty() && panel.sent(DISPLAYED).size() == 2);
        assertEquals("off", panel.sent(DISPLAYED).get(1).getStringExtra("disp"));
        assertTrue(started(panel, "STATE_INFO_CLOSE").hasCategory(Intent.CATEGORY_HOME));
        panel.waitFor("the activity's finish", () -> panel.activity.isFinishing());
    }

    /**
     * Returns the first recorded outside start whose INTENT_REASON equals the given reason, or
     * null if there is none. Starts without that extra give null, which never equals the reason,
     * and the null result is what waitFor keeps polling on.
     */
    private static Intent started(Panel panel, String reason) {
        for (Intent intent : panel.startedElsewhere) {
            if (reason.equals(intent.getStringExtra("INTENT_REASON"))) {
                return intent;
            }
        }
        return null;
    }
}
