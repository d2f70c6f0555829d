package jp.co.velralio.advop.stateinfo.app.currentjob;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.util.CertificationStatus;

/**
 * The jobs tab as the tests work it on the panel: opened with the status key and the tab bar; views
 * are looked up last first in drawing order (a dialog's over the tab's); and the auth app's
 * certification pushes.
 */
final class JobTab {

    static final String MASKED = "********";

    private final Panel panel;

    private JobTab(Panel panel) {
        this.panel = panel;
    }

    /** Presses the status key, chooses the jobs tab on the tab bar and waits for its list. */
    static JobTab open(final Panel panel) throws Exception {
        final JobTab tab = new JobTab(panel);
        panel.pressStatusKey();
        panel.waitFor("the state tab", () -> "sys_state".equals(panel.controller.getShownTab()));
        panel.pass(500);
        tab.click(R.id.btn_tab_joblist);
        panel.waitFor("the job list", () -> "job_state".equals(panel.controller.getShownTab())
                && tab.view(R.id.joblist_area_tab) != null && tab.list().getVisibility() == View.VISIBLE
                && tab.rows().size() > 0);
        return tab;
    }

    /** The auth app's pushes: user authentication on or off, the user's entry id (-1: none), machine administrator or not. */
    static void certify(Panel panel, boolean auth, long entryId, boolean admin) {
        int setting = auth ? CertificationStatus.LIMIT_AUTH_U | CertificationStatus.LIMIT_ADMIN_M : 0;
        panel.send(new Intent("jp.co.velralio.advop.auth.CER_SETTING").putExtra("limit_func_sys", setting));
        Intent state = new Intent("jp.co.velralio.advop.auth.CER_STATE")
                .putExtra("limit_func_sys", admin ? 0x1FE : 0x1FF);
        if (entryId >= 0) {
            state.putExtra("ticket_info_exist", 1).putExtra("ticket_info_entryid", (double) entryId);
        }
        panel.send(state);
    }

    /** The last view with the id in drawing order (a dialog's over the tab's), or null. */
    View view(int id) {
        return panel.windows().isEmpty() ? null : last(panel.windows().get(0), id);
    }

    private static View last(View view, int id) {
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = last(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return view.getId() == id ? view : null;
    }

    ListView list() {
        return (ListView) view(android.R.id.list);
    }

    void click(int id) {
        view(id).performClick();
        panel.pump();
    }

    void tap(int row) {
        list().performItemClick(list().getChildAt(row), row, row);
        panel.pump();
    }

    /** The visible texts of each row of the topmost list, joined with " | ". */
    List<String> rows() {
        List<String> rows = new ArrayList<String>();
        ListView list = list();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The visible texts of the view, joined with " | ". */
    static String texts(View view) {
        return Panel.texts(view);
    }
}
