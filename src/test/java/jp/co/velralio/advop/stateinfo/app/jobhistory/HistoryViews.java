package jp.co.velralio.advop.stateinfo.app.jobhistory;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;

/** Finds and reads the history tab's views in the panel's overlay. */
final class HistoryViews {

    private HistoryViews() {
    }

    /** Opens the monitor with the status key and goes to the history tab on the tab bar. */
    static void open(final Panel panel) throws Exception {
        panel.pressStatusKey();
        panel.waitFor("the state tab", () -> view(panel, R.id.btn_tab_history) != null);
        panel.pass(500);
        view(panel, R.id.btn_tab_history).performClick();
    }

    static View view(Panel panel, int id) {
        List<View> windows = panel.windows();
        return windows.isEmpty() ? null : windows.get(0).findViewById(id);
    }

    /** The history tab's list, once the tab shows and its first load has ended; else null. */
    static ListView list(Panel panel) {
        View copy = view(panel, R.id.btn_app_copy);
        View tab = copy == null ? null : (View) copy.getParent().getParent();
        return tab == null || tab.findViewById(android.R.id.progress).getVisibility() == View.VISIBLE
                ? null : (ListView) tab.findViewById(android.R.id.list);
    }

    /** The texts of the history list's rows on screen, a string each. */
    static List<String> rows(Panel panel) {
        List<String> rows = new ArrayList<String>();
        ListView list = list(panel);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The texts of the visible text views under the view, blank-separated. */
    static String texts(View view) {
        return Panel.texts(view).replace(" | ", " ");
    }
}
