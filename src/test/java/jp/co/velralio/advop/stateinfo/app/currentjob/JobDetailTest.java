/*
 * Opens job details from the job tab. The CATS job 0301 shows its number, user, printer function
 * and time, and OK closes it. The guest's printer job comes from the web API list and shows a
 * detail of its own, with the secure printer function and masked fields, and the Back key closes
 * it. A receiver playing the settings app answers the back key request with ENABLE true.
 */
package jp.co.velralio.advop.stateinfo.app.currentjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {

    @Test
    public void theDetailOfTheSelectedJobClosesWithOkOrBack() throws Exception {
        final Panel panel = new Panel();
        // The settings app's answer: the back key may be used.
        panel.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Result code 0 with ENABLE true in the result extras is the settings app's answer
                // to the ordered broadcast.
                setResultCode(0);
                getResultExtras(true).putBoolean("ENABLE", true);
            }
        }, new IntentFilter("jp.co.velralio.advop.settings2.ENABLE_BACKKEY"));
        final JobTab tab = JobTab.open(panel.boot());

        // Row 1 is job 0301.
        tab.tap(1);
        tab.click(R.id.btn_detail);
        assertEquals("0301", JobTab.texts(tab.view(R.id.detail_no)));
        assertEquals("sato", JobTab.texts(tab.view(R.id.detail_username)));
        assertEquals(panel.app.getString(R.string.joblist_text_detail_app_printer), JobTab.texts(tab.view(R.id.detail_function)));
        assertEquals("1 min.", JobTab.texts(tab.view(R.id.detail_time)));
        tab.click(R.id.dialog_bt_ok);
        // The detail view is gone once the dialog has closed.
        assertTrue(tab.view(R.id.detail_no) == null);

        // The printer job of its own row, from the web API's list; Back closes it.
        tab.tap(1);
        tab.tap(4);
        tab.click(R.id.btn_detail);
        // All texts of the detail's container joined into one string, with the masked value in
        // place.
        assertEquals("---- | 1 | guest | 1 | ******** | 2024/06/01 10:05 | "
                + panel.app.getString(R.string.joblist_text_detail_app_printer_secure_in) + " | ---- | OK",
                JobTab.texts((View) tab.view(R.id.detail_no).getParent()));
        // Back is dispatched to the monitor's root view, and pump() lets the key be handled before
        // the check.
        panel.windows().get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        panel.pump();
        assertTrue(tab.view(R.id.detail_no) == null);
    }
}
