package jp.co.velralio.advop.stateinfo.app.currentjob;

import static org.junit.Assert.assertEquals;

import android.view.View;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stubs.device.PrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobKeyRulesTest {

    private static final int[] KEYS = {R.id.btn_detail, R.id.btn_sort, R.id.btn_pause, R.id.btn_delete};

    @Test
    public void theKeysFollowTheSelectionThePermissionAndTheJobStates() throws Exception {
        final Panel panel = new Panel();
        // An unreadable print priority (-2) counts as job queuing: the all-jobs tab, with the pause key.
        PrinterStandIn.set("PrintPrioritySetting", "result", -2);
        PrinterStandIn.set("PrintPrioritySetting", "value", 0);
        final JobTab tab = JobTab.open(panel.boot());
        JobTab.certify(panel, false, -1, false);
        assertEquals(View.GONE, tab.view(R.id.joblist_area_tab).getVisibility());
        assertEquals(View.VISIBLE, tab.view(R.id.btn_pause).getVisibility());

        // Rows: 0101 printing, 0301, 0102, 0501 reserved, the guest's printer job.
        expect(panel, tab, "");
        tab.tap(2);
        expect(panel, tab, "detail sort pause delete");
        tab.tap(0);
        expect(panel, tab, "delete");
        tab.tap(2);
        expect(panel, tab, "detail pause delete");
        tab.tap(0);
        tab.tap(4);
        expect(panel, tab, "detail delete");
        tab.tap(4);
        tab.tap(2);

        // Pause: only a machine administrator while user authentication is on.
        JobTab.certify(panel, true, 5, false);
        expect(panel, tab, "detail sort delete");
        JobTab.certify(panel, true, 5, true);
        expect(panel, tab, "detail sort pause delete");

        // A job the printer marks inoperable; a reserved consolidated job anywhere in the list.
        PrinterStandIn.setJob(102, "job_list_operable", 1);
        expect(panel, tab, "detail");
        PrinterStandIn.setJob(102, "job_list_operable", 0);
        PrinterStandIn.setJob(501, "apli_id", 14);
        expect(panel, tab, "detail sort pause");
        PrinterStandIn.setJob(501, "apli_id", 9);

        // While printing is suspended: no sort, only printer jobs may be deleted, resume needs no selection.
        PrinterStandIn.setJob(101, "job_stat", 5);
        expect(panel, tab, "detail pause");
        tab.tap(2);
        expect(panel, tab, "pause");
        tab.tap(4);
        expect(panel, tab, "detail pause delete");
    }

    /** Waits until exactly the named keys are enabled. */
    private static void expect(Panel panel, final JobTab tab, final String enabled) throws Exception {
        panel.waitFor("keys [" + enabled + "]", () -> {
            StringBuilder on = new StringBuilder();
            for (int key : KEYS) {
                if (tab.view(key).isEnabled()) {
                    on.append(on.length() > 0 ? " " : "")
                            .append(panel.app.getResources().getResourceEntryName(key).substring(4));
                }
            }
            return on.toString().equals(enabled);
        });
    }
}
