/*
 * Drives a Check on the system-state tab through a refusal and then a permitted confirm on a
 * booted panel. Before the status key is pressed, the auth app has set the copy limit and the copy
 * application has reported an error. A click on the Copier row's Check while copying is limited
 * only plays the reject tone and sends no pre-info broadcast. After a CER_STATE broadcast lifts
 * the limit, the same click sends one pre-info of kind sys_state with show false and one copy
 * confirm, and the monitor closes with no tab shown.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.ToneGenerator;

import java.util.List;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class SystemStateCheckTest {

    /**
     * The broadcast that the refused click must not send and that the permitted click must send
     * first.
     */
    private static final String PRE_INFO = "jp.co.rioch.advop.stateinfo.DISP_STATE_PRE_INFO";

    @Test
    public void checkRejectsARefusedUserAndConfirmsThePermittedOnesAppThenCloses() throws Exception {
        final Panel panel = new Panel().boot();
        PanelPrograms.authApp(panel.app, "limit_func_copy", 1);
        PanelPrograms.answer(panel.app, "jp.co.rioch.advop.stateinfo.APL_STATE_SIMPLECOPY_ASK",
                "err_stat", 1, "err_message", "Add paper");
        panel.pressStatusKey();
        panel.waitFor("the copy application's error", () -> PanelPrograms.texts(panel).contains("Copier | Add paper | Check")
                && DispTransContext.getInstance(panel.app).isStateInfoAppButtonEnable());

        // The user may not copy: the reject tone, and nothing more.
        PanelPrograms.checkButton(panel, "Copier").performClick();
        // Lets the click's handling run before the played tones are read.
        panel.pump();
        List<ShadowToneGenerator.Tone> tones = ShadowToneGenerator.getPlayedTones();
        // Only the last tone counts, since tones played before the click stay in the list.
        assertEquals(ToneGenerator.TONE_PROP_NACK, tones.get(tones.size() - 1).type());
        assertTrue(panel.sent(PRE_INFO).isEmpty());

        // The auth app: now a user who may copy.
        panel.send(new Intent("jp.co.velralio.advop.auth.CER_STATE")
                .putExtras(PanelPrograms.bundle("limit_func_sys", 0x1EF, "limit_func_copy", 0)));
        PanelPrograms.checkButton(panel, "Copier").performClick();
        panel.pump();
        assertEquals("sys_state", panel.sent(PRE_INFO).get(0).getStringExtra("kind"));
        assertFalse(panel.sent(PRE_INFO).get(0).getBooleanExtra("show", true));
        assertEquals(1, panel.sent("jp.co.velralio.advop.stateinfo.APL_STATE_SIMPLECOPY_CONFIRM").size());
        // The close happens after the confirm is sent, so the test polls until the panel has no
        // windows left.
        panel.waitFor("the closed monitor", () -> panel.windows().isEmpty());
        assertTrue(panel.controller.getShownTab() == null);
    }
}
