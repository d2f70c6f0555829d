package jp.co.velralio.advop.stateinfo.app.currentjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stubs.device.PrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobDeleteTest {

    @Test
    public void anotherUsersJobIsDeletedAfterOneShotAuthenticationAndACancelReleasesTheJobs() throws Exception {
        final Panel panel = new Panel();
        // Set before the panel boots, so the tab opens with job authentication on.
        PrinterStandIn.set("JobAuthSetting", "job_certificate", 1);
        // The auth app: suzuki (entry id 7) authenticates once.
        panel.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Answers at once with success and entry id 7, passed as a long.
                context.sendBroadcast(new Intent("jp.co.velralio.advop.auth.SYS_RES_ONESHOT_AUTH")
                        .putExtra("result", true).putExtra("entry_id", 7L));
            }
        }, new IntentFilter("jp.co.velralio.advop.auth.REQ_ONESHOT_AUTH"));
        final JobTab tab = JobTab.open(panel.boot());
        // User authentication on, logged in as entry 5, which is not 7 and not an administrator.
        JobTab.certify(panel, true, 5, false);

        // sato selects suzuki's job 0501: only suzuki may delete it. The paper feed stop that comes
        // first stays busy; the prompt still follows.
        tab.tap(3);
        // A 503 status on the printer job list keeps the paper feed stop busy until it is reset
        // below, after the prompt has appeared.
        PrinterStandIn.setStatus("/rws/service/printersys/prtjob/list", 503);
        tab.click(R.id.btn_delete);
        prompt(panel, tab, "Delete the following job?");
        PrinterStandIn.setStatus("/rws/service/printersys/prtjob/list", 0);
        // Exactly one one-shot request has been sent for 0501.
        assertEquals(1, panel.sent("jp.co.velralio.advop.auth.REQ_ONESHOT_AUTH").size());
        String message = JobTab.texts(tab.view(R.id.main_message));
        // The message is passed as the failure text so that a mismatch shows it.
        assertTrue(message, message.contains("No. 0501") && message.contains(JobTab.MASKED));
        tab.click(R.id.btn_right);
        // Five rows become four, and row 3 is no longer 0501.
        panel.waitFor("0501 gone", () -> tab.view(R.id.main_message) == null && tab.rows().size() == 4
                && !tab.rows().get(3).startsWith("0501"));

        // sato's own job and the guest's printer job: no authentication; Cancel keeps them.
        tab.tap(1);
        tab.tap(3);
        tab.click(R.id.btn_delete);
        prompt(panel, tab, "Delete the 2 selected jobs?");
        // Still one request: neither selected job asked for authentication.
        assertEquals(1, panel.sent("jp.co.velralio.advop.auth.REQ_ONESHOT_AUTH").size());
        tab.click(R.id.btn_left);
        panel.waitFor("the prompt gone", () -> tab.view(R.id.main_message) == null);
        // A fixed wait so that any late deletion after Cancel would show in the count.
        panel.pass(1500);
        assertEquals(4, tab.rows().size());

        // Delete: CATS deletes 0301, the web API the printer job; 0301's printer job 5 then has a row of its own.
        tab.click(R.id.btn_delete);
        prompt(panel, tab, "Delete the 2 selected jobs?");
        tab.click(R.id.btn_right);
        // Three rows remain, and the last is printer job 5 of 0301, now processing.
        panel.waitFor("both gone", () -> tab.view(R.id.main_message) == null && tab.rows().size() == 3
                && tab.rows().get(2).startsWith("Processing | sato"));
        assertTrue(tab.rows().get(0).startsWith("0101") && tab.rows().get(1).startsWith("0102"));
    }

    private static void prompt(Panel panel, final JobTab tab, final String text) throws Exception {
        // Waits until a prompt exists and its text starts with the expected opening.
        panel.waitFor(text, () -> tab.view(R.id.main_message) != null
                && JobTab.texts(tab.view(R.id.main_message)).startsWith(text));
    }
}
