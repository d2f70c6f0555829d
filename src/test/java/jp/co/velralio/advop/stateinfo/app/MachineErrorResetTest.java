/*
 * Checks two resets during a machine error. The launcher's system-reset question is answered
 * through the ordered broadcast's result extras; it is not rejected, and the error-screen state
 * stays. The monitor service's status-monitor reset moves the state machine into its reset state.
 * The current state is read from DispTransContext's private state field.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;
import jp.co.velralio.advop.stateinfo.app.disptrans.MachineErrorState;
import jp.co.velralio.advop.stateinfo.app.disptrans.StatusMonitorResetTransState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MachineErrorResetTest {

    @Test
    public void duringAMachineErrorASystemResetFixKeepsTheStateAndAMonitorResetEntersItsReset() throws Exception {
        final Panel panel = new Panel().boot();
        MachineErrorTest.openWithMachineError(panel);
        MachineErrorTest.pressMachineButton(panel);
        final DispTransContext states = DispTransContext.getInstance(panel.app);
        // Waits until the press has taken the state machine into the machine-error state.
        panel.waitFor("the error screen", () -> ReflectionHelpers.getField(states, "state") == MachineErrorState.getInstance());

        // The launcher asks whether the system reset may change the display.
        final Bundle reply = new Bundle();
        panel.app.sendOrderedBroadcast(new Intent("com.android.launcher.action.PANEL_SYSTEM_RESET_ASK"), null,
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        reply.putAll(getResultExtras(true));
                    }
                }, null, 0, null, null);
        // Runs the ordered broadcast through the app's receivers to the final receiver before the
        // reply is read.
        panel.pump();
        assertFalse(reply.getBoolean("reject", true));
        assertSame(MachineErrorState.getInstance(), ReflectionHelpers.getField(states, "state"));

        // The monitor service's status-monitor reset.
        panel.send(new Intent("jp.co.velralio.advop.monitorservice.DID_CHANGE_RESOURCE.StatusMonitorResetInfo"));
        assertSame(StatusMonitorResetTransState.getInstance(), ReflectionHelpers.getField(states, "state"));
    }
}
