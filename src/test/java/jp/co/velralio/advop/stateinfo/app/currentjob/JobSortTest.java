/*
 * Drives the sort dialog's Top, Next and Previous keys on a reserved job, then OK, and checks the
 * order on the jobs tab afterwards. awaitOrder reduces each visible row to its first four
 * characters and compares the list's toString form.
 */
package jp.co.velralio.advop.stateinfo.app.currentjob;

import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobSortTest {

    @Test
    public void topPreviousAndNextMoveTheReservedJobOnThePrinter() throws Exception {
        final Panel panel = new Panel().boot();
        final JobTab tab = JobTab.open(panel);
        // Certifies with user authentication off and no entry id.
        JobTab.certify(panel, false, -1, false);

        // Row 2 is the job that Top then lifts above 0301, so it is 0102.
        tab.tap(2);
        tab.click(R.id.btn_sort);
        // The dialog lists the reserved jobs; 0101 is printing.
        awaitOrder(panel, tab, "[0301, 0102, 0501]");
        panel.waitFor("the move keys", () -> tab.view(R.id.btn_top).isEnabled());
        tab.click(R.id.btn_top);
        awaitOrder(panel, tab, "[0102, 0301, 0501]");
        // Top is disabled once the selected job is already first.
        assertFalse(tab.view(R.id.btn_top).isEnabled());
        tab.click(R.id.btn_next);
        awaitOrder(panel, tab, "[0301, 0102, 0501]");
        tab.click(R.id.btn_previous);
        awaitOrder(panel, tab, "[0102, 0301, 0501]");

        tab.click(R.id.dialog_bt_ok);
        // view returns null once no window holds btn_top, which marks the dialog closed.
        panel.waitFor("the dialog gone", () -> tab.view(R.id.btn_top) == null);
        // The row without a job number is the web API's "Processing" row, so its first four
        // characters give "Proc".
        awaitOrder(panel, tab, "[0101, 0102, 0301, 0501, Proc]");
    }

    /**
     * Each row's first four characters are collected, e.g. [0102, 0301, 0501]. The wait ends only
     * on an exact match with numbers, including the brackets and ", " separators.
     */
    private static void awaitOrder(Panel panel, final JobTab tab, final String numbers) throws Exception {
        panel.waitFor(numbers, () -> {
            List<String> shown = new ArrayList<String>();
            for (String row : tab.rows()) {
                shown.add(row.substring(0, 4));
            }
            return shown.toString().equals(numbers);
        });
    }
}
