package jp.co.velralio.advop.stateinfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on its host (README): the printer and system controller stand-ins run, the
 * service comes up as Android brings it up, the status key is pressed, the tab given as -Dtab
 * (sys_state, job_state, job_history, supply_info) is chosen on the tab bar, and the texts that
 * the overlay shows are printed. Not one of the tests: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Map<String, Integer> tabButtons = new HashMap<String, Integer>();
        tabButtons.put("sys_state", R.id.btn_tab_state);
        tabButtons.put("job_state", R.id.btn_tab_joblist);
        tabButtons.put("job_history", R.id.btn_tab_history);
        tabButtons.put("supply_info", R.id.btn_tab_maintenance);
        final String tab = System.getProperty("tab", "sys_state");

        final Panel panel = new Panel().boot();
        panel.pressStatusKey();
        panel.waitFor("the monitor", () -> !panel.windows().isEmpty() && panel.controller.getShownTab() != null);
        panel.pass(1000);
        if (!tab.equals(panel.controller.getShownTab())) {
            panel.windows().get(0).findViewById(tabButtons.get(tab)).performClick();
            panel.waitFor(tab, () -> tab.equals(panel.controller.getShownTab()));
        }
        panel.pass(3000);
        System.out.println("== The overlay shows (" + tab + "), a line per window:");
        System.out.println(panel.visibleTexts());
    }
}
