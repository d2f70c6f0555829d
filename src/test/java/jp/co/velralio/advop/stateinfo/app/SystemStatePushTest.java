/*
 * Checks how the shown system-state tab reacts to broadcasts pushed after it opens, on a 1024dp
 * square panel so every row fits. The legacy UI strings come from a map that the test keeps and
 * edits later. The map turns CATS message 8601 into the printer's text and 8602 into the copier's.
 * The monitor service's copier state and the fax application's error add messages to their rows.
 * Pushes without a package from a smart app or a smart SDK app either leave the rows as they are
 * or add and remove one Check. An online result reloads the states, while an offline result does
 * not, and a locale change rebuilds the tab inside the same single window.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import jp.co.velralio.advop.cats.resources.AppStat;
import jp.co.velralio.advop.stateinfo.Panel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h1024dp")
public class SystemStatePushTest {

    @Test
    public void pushesOfflineOnlineAndALanguageChangeUpdateTheTab() throws Exception {
        final Panel panel = new Panel().boot();
        // Kept in a variable because the language change below puts a new text under 8601 and
        // expects the tab to show it, so the test relies on the texts being asked for again rather
        // than kept from boot.
        final Map<Integer, String> strings = new HashMap<Integer, String>();
        strings.put(8601, "Out of paper");
        strings.put(8602, "Toner empty");
        PanelPrograms.legacyUi(panel.app, strings);
        panel.pressStatusKey();
        panel.waitFor("the tab", () -> PanelPrograms.texts(panel).contains("Printer | Out of paper"));

        // The monitor service's copier state and the fax application's error.
        AppStat copier = new Gson().fromJson("{apli_id: 2, stat: 1, message: 8602, message2: -1}", AppStat.class);
        // Message 8602 resolves through the map to "Toner empty", and apli_id 2 puts it on the
        // Copier row, as the expected text shows.
        panel.send(new Intent("jp.co.velralio.advop.monitorservice.DID_CHANGE_RESOURCE.AppStat")
                .putExtra("RESOURCE_OBJECT", copier));
        panel.send(new Intent("jp.co.velralio.advop.stateinfo.APL_STATE_SIMPLEFAX")
                .putExtra("err_stat", 1).putExtra("err_message", "Line busy"));
        // endsWith leaves the rows before Copier unchecked here.
        panel.waitFor("the pushed states", () -> PanelPrograms.texts(panel).endsWith("Copier | Toner empty | Check"
                + " | Fax | Line busy | Check | Printer | Out of paper | Check | Scan Router | Ready"));
        // Pushes without a package: a smart app's fax state leaves the rows; a smart SDK app's error adds its Check, and its end takes it away.
        String rows = PanelPrograms.texts(panel);
        panel.send(new Intent("jp.co.velralio.advop.stateinfo.APL_STATE_SMARTAPP").putExtra("err_func", 2).putExtra("err_stat", 0));
        // A fixed wait rather than waitFor, because the expected result is that nothing changes.
        panel.pass(300);
        assertEquals(rows, PanelPrograms.texts(panel));
        panel.send(new Intent("jp.co.velralio.advop.stateinfo.APL_STATE_SMARTSDK").putExtra("err_func", 4).putExtra("err_stat", 1));
        panel.pass(300);
        // The SDK error's Check is added at the very end of the texts, after the Scan Router row.
        assertEquals(rows + " | Check", PanelPrograms.texts(panel));
        panel.send(new Intent("jp.co.velralio.advop.stateinfo.APL_STATE_SMARTSDK").putExtra("err_func", 4).putExtra("err_stat", 0));
        panel.pass(300);
        assertEquals(rows, PanelPrograms.texts(panel));

        // Offline changes nothing; online again clears the cached states and reloads CATS's.
        panel.send(new Intent("jp.co.velralio.advop.monitorservice.APPLI_OFFLINE_RESULT").putExtra("MODE", 1));
        // MODE 1 is offline, so the fax's pushed message must still be there.
        assertTrue(PanelPrograms.texts(panel).contains("Fax | Line busy"));
        panel.send(new Intent("jp.co.velralio.advop.monitorservice.APPLI_OFFLINE_RESULT").putExtra("MODE", 0));
        // "| Copier | Fax |" can only appear once both pushed messages have been dropped by the
        // reload.
        panel.waitFor("the reload", () -> PanelPrograms.texts(panel).contains("| Copier | Fax |"));
        // Gives the reloaded fax state time to arrive before the full comparison.
        panel.pass(500);
        // The actual texts are passed as the message so that a failure shows them.
        assertTrue(PanelPrograms.texts(panel), PanelPrograms.texts(panel).endsWith("| Copier | Fax | Ready to send and receive"
                + " | Printer | Out of paper | Check | Scan Router | Ready"));

        // A language change: the tab is made again and the texts are asked for anew.
        final ViewGroup root = (ViewGroup) panel.windows().get(0);
        // The tab view is the root's last child; it is kept to check that the locale change
        // replaces it.
        View before = root.getChildAt(root.getChildCount() - 1);
        strings.put(8601, "Kein Papier");
        panel.send(new Intent(Intent.ACTION_LOCALE_CHANGED));
        panel.waitFor("the new language", () -> PanelPrograms.texts(panel).contains("Printer | Kein Papier"));
        // A different child means the tab was built anew, and the counts below show it replaced
        // the old view rather than being added beside it.
        assertNotSame(before, root.getChildAt(root.getChildCount() - 1));
        assertEquals(1, root.getChildCount());
        assertEquals(1, panel.windows().size());
    }
}
