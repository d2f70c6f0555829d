package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import java.util.List;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stubs.device.PrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuppliesTabTest {

    @Test
    public void theTabShowsTheMachinesSuppliesFollowsThemAndBackReturnsToTheJobsTab() throws Exception {
        final Panel panel = new Panel();
        SuppliesTabPrograms.answerStrings(panel.app);
        // The settings app lets the panel's Back key work.
        PanelPrograms.answer(panel.app, "jp.co.velralio.advop.settings2.ENABLE_BACKKEY", "ENABLE", true);
        panel.boot();
        SuppliesTabPrograms.certify(panel.app, false, false);
        panel.pressStatusKey();
        panel.waitFor("the state tab", () -> panel.service.mAppStateWindow.isDisp());
        panel.pass(500);
        panel.windows().get(0).findViewById(R.id.btn_tab_joblist).performClick();
        panel.waitFor("the jobs tab", () -> panel.service.mCurrentJobWindow.isDisp()
                && !panel.service.mAppStateWindow.isDisp());
        panel.pass(500);
        panel.windows().get(0).findViewById(R.id.btn_tab_maintenance).performClick();
        panel.waitFor("the supplies tab", () -> panel.service.mMaintenanceInfoWindow.isDisp()
                && !panel.service.mCurrentJobWindow.isDisp());

        // Toner (titles and messages through the legacy UI's strings), staples, trays, jam, cover,
        // the fusing unit; memory; fax number, address and fax e-mail; contacts and supply names.
        panel.waitFor("the supplies", () -> shows(panel, "L8501", "L8503", "L8504", "L8505", "L8506", "Add Staples",
                "L8592", "L8530", "L8531", "L8541", "Remove Paper Jam", "Close Open Cover", "L8521", "L8522", "87%",
                "03-5555-0101", "192.0.2.20", "fax@printer.example", "0120-555-010", "03-5555-0102",
                "03-5555-0103", "L8511Toner K-100", "L8512Waste Toner Bottle W-1"));
        View root = panel.windows().get(0);
        assertEquals(80, root.findViewById(R.id.iv_ma_toner_black).getLayoutParams().width);
        assertFalse(root.findViewById(R.id.ll_ma_right_doc).isShown());
        assertFalse(root.findViewById(R.id.ll_ma_left_waste).isShown());

        // The printer's jam is removed and its waste toner bottle fills: the next poll shows it.
        PrinterStandIn.clearJam();
        PrinterStandIn.set("DispSystemInfo", "wasttoner_disp_info",
                SuppliesTabPrograms.json("{'lang_id':8570,'disp':1}"));
        panel.waitFor("the waste toner and no jam", () -> root.findViewById(R.id.ll_ma_left_waste).isShown()
                && !root.findViewById(R.id.ll_ma_right_paper).isShown());
        assertTrue(shows(panel, "L8570"));

        // Back is offered on this tab, and takes the panel back to the jobs tab.
        List<Intent> backKey = panel.sent("android.intent.action.CHANGE_ENABLE_BACK_BUTTON");
        assertEquals(1, backKey.get(backKey.size() - 1).getIntExtra("ENABLE", 0));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        panel.waitFor("the jobs tab again", () -> panel.service.mCurrentJobWindow.isDisp()
                && !panel.service.mMaintenanceInfoWindow.isDisp());
        assertEquals("job_state", panel.controller.getShownTab());
    }

    /** Whether the overlay shows every text. */
    static boolean shows(Panel panel, String... texts) {
        String shown = PanelPrograms.texts(panel);
        for (String text : texts) {
            if (!shown.contains(text)) {
                return false;
            }
        }
        return true;
    }
}
