/*
 * Checks the machine row's check button. With a machine error pushed, pressing it asks the legacy
 * UI to show its system-error screen, and the monitor's windows hide while the controller shows
 * that screen. The windows return only when every error screen the monitor was told of has closed.
 * openWithMachineError and pressMachineButton are also used by MachineErrorResetTest.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;

import java.util.List;

import jp.co.velralio.advop.cats.resources.AppStat;
import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MachineErrorTest {

    /** Opens the state tab and pushes a machine error; the machine row's check button shows. */
    static void openWithMachineError(final Panel panel) throws Exception {
        panel.pressStatusKey();
        panel.waitFor("the state tab", () -> panel.service.mAppStateWindow.isDisp()
                && DispTransContext.getInstance(panel.app).isStateInfoAppButtonEnable());
        // Gson builds the AppStat directly from the JSON field names, with no setters needed.
        AppStat machine = new Gson().fromJson("{apli_id: 1, stat: 1, message: -1, message2: -1}", AppStat.class);
        panel.send(new Intent("jp.co.velralio.advop.monitorservice.DID_CHANGE_RESOURCE.AppStat")
                .putExtra("RESOURCE_OBJECT", machine));
    }

    static void pressMachineButton(Panel panel) {
        panel.windows().get(0).findViewById(R.id.machine_state_container).findViewById(R.id.btn_check).performClick();
        // Runs the main looper so the effects of the click are in place before the caller checks
        // them.
        panel.pump();
    }

    @Test
    public void theMachineButtonShowsTheErrorScreenUntilItsLastErrorCloses() throws Exception {
        final Panel panel = new Panel().boot();
        openWithMachineError(panel);
        pressMachineButton(panel);
        List<Intent> asked = panel.sent("jp.co.velralio.advop.legacy.CHANGE_STATE_INFO");
        // The last CHANGE_STATE_INFO request is the one the press made.
        assertEquals("sys_error", asked.get(asked.size() - 1).getStringExtra("kind"));
        assertTrue(asked.get(asked.size() - 1).getBooleanExtra("show", false));
        // The controller shows its error screen (id 1): the monitor's windows hide.
        panel.waitFor("the error screen", () -> panel.windows().isEmpty());
        assertEquals(1, panel.sent("jp.co.velralio.advop.legacy.UP_STATE_INFO").size());
        assertTrue(panel.service.mAppStateWindow.isDisp());

        // A further error (id 7); closing the first leaves the monitor hidden, closing the last brings it back.
        panel.send(new Intent("jp.co.rioch.advop.stateinfo.DISP_STATE_INFO").putExtra("kind", "sys_error")
                .putExtra("show", true).putExtra("sys_error_id", 7));
        panel.controller.closeError(1);
        // After closing id 1 the monitor is still hidden 300 ms later, because id 7 is still open.
        panel.pass(300);
        assertTrue(panel.windows().isEmpty());
        panel.controller.closeError(7);
        panel.waitFor("the monitor again", () -> panel.windows().size() == 1);
        // When the overlay returns, its text begins with the tab bar and then the machine row.
        assertTrue(PanelPrograms.texts(panel).startsWith("Status | Jobs | Job Log | Supplies | Machine Status"));
    }
}
