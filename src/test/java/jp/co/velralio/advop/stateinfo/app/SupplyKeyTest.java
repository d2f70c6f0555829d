/*
 * Opens the supplies tab alone through a control-key event with key 0 and checks what it offers
 * when opened that way: no Back key, a fusing-unit movie, one button per fault area and an exit
 * button. The printer is set up before boot so that those areas have something to show. A
 * Messenger on the main looper stands in for the error display app's movie service: it records
 * each request and keeps its replyTo. The test sends the movie's events back through that replyTo.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;
import jp.co.velralio.advop.stubs.device.PrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupplyKeyTest {

    @Test
    public void theSupplyKeyOpensTheTabAloneItsButtonsOpenErrorsAndMoviesAndExitCloses() throws Exception {
        final Panel panel = new Panel();
        SuppliesTabPrograms.answerStrings(panel.app);
        // The settings app lets the panel's Back key work.
        PanelPrograms.answer(panel.app, "jp.co.velralio.advop.settings2.ENABLE_BACKKEY", "ENABLE", true);
        // The error display app's movie service: it records what it is asked to play.
        final List<Bundle> asked = new ArrayList<Bundle>();
        // A one-slot array lets the lambda below store the app's reply Messenger. It stays null
        // until the first request arrives.
        final Messenger[] client = new Messenger[1];
        Messenger movies = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
            // The data is copied because a Message is recycled after its handler returns, which
            // would empty the recorded bundle.
            asked.add(new Bundle(msg.getData()));
            client[0] = msg.replyTo;
            return true;
        }));
        // Robolectric hands this binder to the app when it binds to the named component, so the
        // app's requests reach the handler above.
        shadowOf(panel.app).setComponentNameAndServiceForBindService(new ComponentName(
                "jp.co.velralio.advop.errordisplay", "jp.co.velralio.advop.errordisplay.movie.MovieDisplayService"),
                movies.getBinder());
        // A document jam, a full waste toner bottle and punch waste box, staples out.
        PrinterStandIn.set("JamStat", "scan", 1);
        PrinterStandIn.set("DispSystemInfo", "wasttoner_disp_info",
                SuppliesTabPrograms.json("{'lang_id':8570,'disp':1}"));
        PrinterStandIn.set("SupplyStates", "detail", SuppliesTabPrograms.json("{'array':[{},{},{},{}]}"));
        panel.boot();
        HashMap<String, Object> key = new HashMap<String, Object>();
        key.put("key", 0);
        panel.send(new Intent("jp.co.velralio.advop.monitorservice.DID_CHANGE_RESOURCE.CtlKeyEvent")
                .putExtra("RESOURCE_OBJECT", key));
        panel.waitFor("the supplies tab alone", () -> panel.service.mMaintenanceInfoWindow.isDisp());
        assertEquals("supply_info", panel.controller.getShownTab());
        // Opened alone, the tab does not offer the Back key.
        List<Intent> backKey = panel.sent("android.intent.action.CHANGE_ENABLE_BACK_BUTTON");
        // The default of 1 makes a missing extra fail the check, and only the last notice is the
        // one in force.
        assertEquals(0, backKey.get(backKey.size() - 1).getIntExtra("ENABLE", 1));
        final DispTransContext context = DispTransContext.getInstance(panel.app);

        // The fusing unit's movie: played by the service, the app's buttons off until it is closed.
        panel.waitFor("the movie button", () -> panel.windows().get(0).findViewById(R.id.bt_ma_fusing_unit).isShown());
        panel.windows().get(0).findViewById(R.id.bt_ma_fusing_unit).performClick();
        panel.waitFor("the movie", () -> asked.size() == 1);
        assertEquals("on", asked.get(0).getString("animationPlay"));
        assertEquals("fusing_unit_pm_end", asked.get(0).getString("animationPartsName"));
        assertFalse(context.isStateInfoAppButtonEnable());
        // The two events are sent in order, each pumped before the next. Only after both are
        // handled does the test expect an off request and the app button enabled again.
        for (String event : new String[] {"completedMovieDisplay", "pushedCloseButton"}) {
            Message message = Message.obtain();
            message.getData().putString("event", event);
            client[0].send(message);
            panel.pump();
        }
        panel.waitFor("the movie's end", () -> asked.size() == 2 && context.isStateInfoAppButtonEnable());
        assertEquals("off", asked.get(1).getString("animationPlay"));

        // Each area's button opens the machine-error screen of its kind; closing it comes back here.
        int[] buttons = {R.id.bt_ma_toner_step, R.id.bt_ma_waste_step, R.id.bt_ma_staple_step, R.id.bt_ma_doc,
            R.id.bt_ma_paper, R.id.bt_ma_cover, R.id.bt_ma_punchwaste};
        String[] kinds = {"toner_supply", "used_toner", "staple_supply", "doc_clear", "paper_waste", "door_open",
            "punch_waste"};
        // buttons[i] and kinds[i] pair up. Each round waits for the tab to be back with its
        // buttons enabled before clicking, because the previous round's error screen had removed
        // the overlay.
        for (int i = 0; i < buttons.length; i++) {
            // Copied into a final local so that the lambda below can capture it.
            final int button = buttons[i];
            panel.waitFor(kinds[i], () -> !panel.windows().isEmpty() && context.isStateInfoAppButtonEnable()
                    && panel.windows().get(0).findViewById(button).isShown());
            panel.windows().get(0).findViewById(button).performClick();
            panel.waitFor("the machine-error screen", () -> panel.windows().isEmpty());
            List<Intent> changes = panel.sent("jp.co.velralio.advop.legacy.CHANGE_STATE_INFO");
            assertEquals(kinds[i], changes.get(changes.size() - 1).getStringExtra("kind"));
            // Closing the controller's last error brings the tab back. The assertion after the
            // loop expects the id to end at 7, one for each button.
            panel.controller.closeError(panel.controller.getLastErrorId());
            panel.pump();
        }
        assertEquals(7, panel.controller.getLastErrorId());

        // Opened alone, the exit key closes the display (the launcher comes first).
        panel.waitFor("the tab again", () -> !panel.windows().isEmpty() && context.isStateInfoAppButtonEnable());
        panel.windows().get(0).findViewById(R.id.bt_maintenance_exit).performClick();
        // Exit first starts the launcher; the display only closes after the launcher's
        // home-display reply is sent below.
        panel.waitFor("the launcher", () -> panel.startedElsewhere.stream()
                .anyMatch(intent -> "STATE_INFO_PRE_CLOSE".equals(intent.getStringExtra("INTENT_REASON"))));
        panel.send(new Intent("com.android.launcher").putExtra("ACTION_HOME", "ACTION_HOME_DISPLAY")
                .putExtra("HOME_DISPLAY_REASON", "STATE_INFO_PRE_CLOSE").putExtra("DESTINATION", "HOME"));
        panel.waitFor("the closed display",
                () -> panel.windows().isEmpty() && !panel.service.mMaintenanceInfoWindow.isDisp());
        assertNull(panel.controller.getShownTab());
    }
}
