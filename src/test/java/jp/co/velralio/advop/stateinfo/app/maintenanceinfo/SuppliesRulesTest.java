/*
 * Sets the printer's supply, tray, staple, door and address values in PrinterStandIn, shows the
 * maintenance Window, and checks which areas and rows it shows and how the toner bars are sized.
 * Values go in before display, and each check first waits through await until the views appear;
 * each window is removed in finally. The last test shows the same window a second time after
 * changing the values. The middle test only checks that removing the window before the parts
 * answer throws nothing.
 */
package jp.co.velralio.advop.stateinfo.app.maintenanceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.SuppliesTabPrograms;
import jp.co.velralio.advop.stubs.device.PrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuppliesRulesTest {

    @Test
    public void whatTheAreasShowFollowsThePrintersValues() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PrinterStandIn.start();
        PrinterStandIn.reset();
        SuppliesTabPrograms.answerStrings(app);
        // The machine-administrator setting is on and the user is not the administrator.
        SuppliesTabPrograms.certify(app, true, false);
        PrinterStandIn.set("DispInquiryArea", "result", 0);
        // Black 30 of 120; cyan's bottle is off; magenta's remain_max is 0; yellow has no gauge (-1);
        // red has no message.
        set("DispSystemInfo", "remain_disp_info_tonner", "{'title':8501,'button_name_lang_id':8502,'detail':{'array':["
                + "{'id':1,'icon_type':1,'icon_stat':2,'color':1,'remain':30,'remain_max':120,'msg_lang_id':8503},"
                + "{'id':1,'icon_type':1,'icon_stat':2,'color':2,'remain':50,'remain_max':100,'msg_lang_id':8504},"
                + "{'id':1,'icon_type':1,'icon_stat':2,'color':3,'remain':10,'remain_max':0,'msg_lang_id':8505},"
                + "{'id':1,'icon_type':1,'icon_stat':2,'color':4,'remain':-1,'remain_max':-1,'msg_lang_id':8506},"
                + "{'id':1,'color':5,'remain':5,'remain_max':10,'msg_lang_id':0}]}}");
        // The fusing unit's remain is not known (-1); the drum has 3 of 10.
        set("DispSystemInfo", "remain_disp_info_pm_parts", "{'detail':{'array':["
                + "{'id':10,'title':8521,'remain':-1,'remain_max':10,'msg_lang_id':8522},"
                + "{'id':17,'title':8523,'remain':3,'remain_max':10,'msg_lang_id':8524}]}}");
        // A tray named 0 ends the list: the tray after it is not shown.
        set("DispSystemInfo", "plt_fd_trays_disp_info", "{'detail':{'array':["
                + "{'tray_name':8531,'paper_size':8541,'remain':2,'remain_max':4,'width':210,'length':297},"
                + "{'tray_name':0},{'tray_name':8532,'paper_size':8542,'remain':2,'remain_max':4}]}}");
        // Only the upper saddle stapler is out (its row says "back"); no punch waste.
        set("SupplyStates", "detail", "{'array':[{'staple_stat_unit1':1,'staple_stat_unit2':1,"
                + "'staple_stat_sdl_upper':0,'staple_stat_sdl_lower':1,'punch_stat_unit1':1},"
                + "{'toner_bottle_off':1},{},{}]}");
        // The scanner's cover is open.
        PrinterStandIn.closeCover();
        PrinterStandIn.set("DoorStat", "scan", 1);

        // Final so the await lambdas can read it.
        final Window window = new Window(app);
        window.display();
        try {
            // Waits for the toner, parts and input rows together, so all three have been drawn
            // before any assertion.
            await(() -> window.find(R.id.ll_ma_left_toner_yellow).isShown()
                    && window.find(R.id.ll_ma_pmparts_drum).isShown() && window.find(R.id.ll_ma_right_input).isShown());
            // Black's 30 of 120 gives a width of 25, that is 30 × 100 / 120; magenta's remain_max
            // of 0 gives the full 100, with its base shown.
            assertEquals(25, window.find(R.id.iv_ma_toner_black).getLayoutParams().width);
            // Cyan's bar has width 0 although it has 50 of 100, matching the toner_bottle_off
            // entry in the second supply state.
            assertEquals(0, window.find(R.id.iv_ma_toner_cyan).getLayoutParams().width);
            assertEquals(100, window.find(R.id.iv_ma_toner_magenta).getLayoutParams().width);
            assertTrue(window.find(R.id.iv_ma_toner_magenta_base).isShown());
            // Yellow's remain of -1 hides the gauge base and puts its message text in the percent
            // view: L followed by msg_lang_id 8506.
            assertFalse(window.find(R.id.iv_ma_toner_yellow_base).isShown());
            assertEquals("L8506", text(window, R.id.tv_ma_toner_yellow_percent));
            // Red, whose msg_lang_id is 0, gets no row at all.
            assertFalse(window.find(R.id.ll_ma_left_toner_red).isShown());

            assertFalse(window.find(R.id.ll_ma_fusing_unit).isShown());
            // The drum text is compared with its U+FEFF characters removed; the fusing unit's
            // remain of -1 hid its row above.
            assertEquals("L8524", text(window, R.id.tv_ma_drum_percent).replace("\uFEFF", ""));
            // Two children although three trays are given: the tray after the tray_name 0 entry
            // adds none.
            assertEquals(2, ((ViewGroup) window.find(R.id.ll_ma_right_input)).getChildCount());

            // Only staple_stat_sdl_upper is 0, and only the center-back text shows.
            assertTrue(window.find(R.id.tv_ma_staple_center_back).isShown());
            assertFalse(window.find(R.id.tv_ma_staple_normal).isShown()
                    || window.find(R.id.tv_ma_staple_center).isShown()
                    || window.find(R.id.tv_ma_staple_center_front).isShown());
            // A punch_stat_unit1 of 1 hides the punch waste row; the scan door value of 1 shows
            // the cover row.
            assertFalse(window.find(R.id.ll_ma_right_punchwaste).isShown());
            assertTrue(window.find(R.id.ll_ma_right_cover).isShown());
            assertFalse(window.find(R.id.ll_ma_left_waste).isShown());
            // The inquiry area waits for getDispInquiryArea; the machine area for the administrator.
            assertFalse(window.find(R.id.ll_inq_all).isShown());
            assertFalse(window.find(R.id.ll_info_all).isShown());
        } finally {
            window.remove();
        }
    }

    @Test
    public void aPartsAnswerAfterTheTabIsLeftChangesNothing() throws Exception {
        PrinterStandIn.start();
        PrinterStandIn.reset();
        Window window = new Window(RuntimeEnvironment.getApplication());
        window.display();
        // The parts query starts; the tab is left before the printer answers.
        shadowOf(Looper.getMainLooper()).idle();
        window.remove();
        // About one second of posted work runs after removal; the test passes if none of it
        // throws.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theAddressAreaShowsOnlyTheNumbersAndAddressesOfEachDisplay() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PrinterStandIn.start();
        PrinterStandIn.reset();
        // With the administrator setting off, the machine area shows, unlike in the first test.
        SuppliesTabPrograms.certify(app, false, false);
        // The machine has a G3 number but no iG3 number.
        PrinterStandIn.set("SystemInfo", "machine_address_info_fax_no_ig3", null);
        final Window window = new Window(app);
        window.display();
        try {
            await(() -> window.find(R.id.ll_info_all).isShown());
            assertTrue(window.find(R.id.tv_info_fax_g31).isShown());
            // The null iG3 number hides its view while the G3 number still shows.
            assertFalse(window.find(R.id.tv_info_fax_ig3).isShown());
        } finally {
            window.remove();
        }

        // Shown again, the machine is fax-less and has no address.
        set("DispSystemInfo", "machine_disp_info", "{'layout_type':0,'fax_func':0}");
        PrinterStandIn.set("SystemInfo", "machine_address_info_ipv4_address", "");
        PrinterStandIn.set("SystemInfo", "machine_address_info_ipv6_link_local_address", "");
        PrinterStandIn.set("SystemInfo", "machine_address_info_ipv6_stateless_Address_1", "");
        final String faxless = app.getString(R.string.tv_maintenance_title_info_faxless);
        // The same window is shown again after remove, with the changed values.
        window.display();
        try {
            await(() -> faxless.equals(text(window, R.id.tv_info_title)));
            // With fax_func 0 and every address empty, the title turns to the faxless text and the
            // address area is hidden.
            assertFalse(window.find(R.id.ll_info_all).isShown());
        } finally {
            window.remove();
        }
    }

    private static void set(String document, String key, String json) {
        // Each single-quoted JSON string is passed through SuppliesTabPrograms.json, and that
        // result is stored under the document and key.
        PrinterStandIn.set(document, key, SuppliesTabPrograms.json(json));
    }

    private static String text(Window window, int id) {
        return ((TextView) window.find(id)).getText().toString();
    }

    /** Lets the polls run and their redraws reach the views. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 100 rounds of 100 ms, idling the main looper each time and stopping early once the
        // condition holds.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks the condition once more, so a timeout fails on the last state.
        assertTrue(condition.call());
    }
}
