/*
 * Checks two cases where the status key is refused: while the legacy UI's key reject is enabled,
 * and while the weekly timer code is being asked for. Each press is given 1500 ms and must play a
 * TONE_PROP_NACK tone and leave no window. The played-tone list keeps growing, so the counts read
 * 1 and then 2. A weekly-code broadcast without extras ends the request, after which a press opens
 * the sys_state tab.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.ToneGenerator;

import jp.co.velralio.advop.stateinfo.Panel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class RejectedKeyTest {

    @Test
    public void aKeyRefusedByTheLegacyUiOrForTheWeeklyCodeSoundsTheRejectToneAndOpensNothing() throws Exception {
        final Panel panel = new Panel().boot();
        panel.send(new Intent("jp.co.velralio.advop.legacy.ENABLE_KEY_REJECT").putExtra("enabled", true));
        panel.pressStatusKey();
        panel.pass(1500);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(ToneGenerator.TONE_PROP_NACK, ShadowToneGenerator.getPlayedTones().get(0).type());
        assertTrue(panel.windows().isEmpty());
        assertNull(panel.controller.getShownTab());
        // Reject is switched off again so that only the weekly code can cause the second refusal.
        panel.send(new Intent("jp.co.velralio.advop.legacy.ENABLE_KEY_REJECT").putExtra("enabled", false));

        // While the weekly code is asked for; its state's end comes without extras.
        final String weeklyCode = "jp.co.rioch.advop.announce.WEEKLY_TIMER_CODE_STATE";
        panel.send(new Intent(weeklyCode).putExtra("inputRequestState", true));
        panel.pressStatusKey();
        panel.pass(1500);
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
        assertTrue(panel.windows().isEmpty());
        panel.send(new Intent(weeklyCode));
        panel.pressStatusKey();
        panel.waitFor("the state tab", () -> "sys_state".equals(panel.controller.getShownTab()));
    }
}
