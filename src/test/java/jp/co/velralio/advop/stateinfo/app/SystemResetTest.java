package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.List;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SystemResetTest {

    private static final String ASK = "com.android.launcher.action.PANEL_SYSTEM_RESET_ASK";

    @Test
    public void theLaunchersResetAskIsRefusedRightAfterOpeningAndClosesTheMonitorAfterASystemReset()
            throws Exception {
        final Panel panel = new Panel().boot();
        ForcedCloseTest.open(panel);
        // A tab opened from the tab bar enters the open state afresh.
        panel.windows().get(0).findViewById(R.id.btn_tab_maintenance).performClick();
        panel.waitFor("the supplies tab", () -> panel.service.mMaintenanceInfoWindow.isDisp()
                && DispTransContext.getInstance(panel.app).isStateInfoAppButtonEnable());

        // Within 5 s of that the monitor refuses, and the launcher's broadcast goes no further.
        Bundle answer = ask(panel);
        assertTrue(answer.getBoolean("reject"));
        assertEquals("jp.co.velralio.advop.stateinfo", answer.getString("package"));
        assertFalse(answer.getBoolean("passed"));

        // The monitor service's system reset: the ask is granted and the monitor asks the controller to close.
        panel.send(new Intent("jp.co.velralio.advop.monitorservice.SYSTEM_RESET_INFO"));
        answer = ask(panel);
        assertFalse(answer.getBoolean("reject"));
        assertTrue(answer.getBoolean("passed"));
        List<Intent> asked = panel.sent("jp.co.velralio.advop.legacy.CHANGE_STATE_INFO");
        assertEquals("supply_info", asked.get(asked.size() - 1).getStringExtra("kind"));
        assertFalse(asked.get(asked.size() - 1).getBooleanExtra("show", true));
        ForcedCloseTest.closed(panel);
    }

    /**
     * The launcher's ordered ask. Robolectric calls no result receiver once a broadcast is aborted, so the
     * answer is read from the app receiver's result; a receiver after the app's marks it when reached.
     */
    private static Bundle ask(Panel panel) {
        final Bundle answer = new Bundle();
        BroadcastReceiver after = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answer.putBoolean("passed", true);
            }
        };
        IntentFilter filter = new IntentFilter(ASK);
        filter.setPriority(-1);
        panel.app.registerReceiver(after, filter);
        panel.app.sendOrderedBroadcast(new Intent(ASK), null);
        BroadcastReceiver app = ReflectionHelpers.getField(panel.service, "mReceiver");
        BroadcastReceiver.PendingResult result = app.getPendingResult();
        panel.pump();
        panel.app.unregisterReceiver(after);
        answer.putAll(result.getResultExtras(false));
        return answer;
    }
}
