/*
 * Checks where closing the monitor leads. It returns to the last app the launcher reported
 * starting, or to the legacy UI's LCD activity for an app the legacy app manager started, or
 * straight home once home is shown and the home change has finished. Launcher and
 * legacy-app-manager broadcasts are played with send, and the activities the app starts are read
 * from panel.startedElsewhere. It also checks that the workspace-type notice decides whether smart
 * apps come first.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import jp.co.velralio.advop.stateinfo.Panel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LatestAppTest {

    private static final String COPY = "jp.co.velralio.advop.smartcopy";
    private static final String MANAGER = "jp.co.velralio.advop.legacyappmanager";
    private static final String LAUNCHER = "com.android.launcher";

    @Test
    public void closingReturnsToTheLatestAppTheLegacyUiOrHome() throws Exception {
        final Panel panel = new Panel();
        // While the service is down the app's receiver keeps the launcher's notice as a sticky relay.
        panel.send(started(COPY, COPY + ".CopyActivity"));
        panel.boot();
        ForcedCloseTest.open(panel);
        panel.send(started("jp.co.velralio.advop.smartfax", "Fax"));
        // The fax app's start notice, arriving after the monitor opened, does not replace the copy
        // app as the place to return to.
        closeThroughTheLauncher(panel);
        Intent copy = last(panel);
        assertEquals(COPY + ".CopyActivity", copy.getComponent().getClassName());
        assertEquals("CLOSE_STATE_INFO", copy.getStringExtra("START_REASON"));
        assertTrue(copy.getBooleanExtra("DO_NOT_COUNT_UP", false));

        // An app the legacy app manager started: the monitor returns to the legacy UI.
        panel.send(started(MANAGER, MANAGER + ".LegacyAppActivity"));
        ForcedCloseTest.open(panel);
        closeThroughTheLauncher(panel);
        assertEquals("jp.co.velralio.advop.legacy.act.LCDActivity", last(panel).getComponent().getClassName());

        // Home shown and the home change finished (a result outside 0, 11, -1, -200 is no finish):
        // the monitor closes straight to home.
        panel.send(new Intent(LAUNCHER).putExtra("ACTION_HOME", "ACTION_HOME_DISPLAY").putExtra("DESTINATION", "HOME"));
        // Result 1 does not count as a finish, so the latest app stays the legacy app manager;
        // result 11 finishes and makes the launcher the latest.
        panel.send(finished(1));
        assertEquals(MANAGER, StateInfoApplication.LatestApplication.getPackageName());
        panel.send(finished(11));
        assertEquals(LAUNCHER, StateInfoApplication.LatestApplication.getPackageName());
        ForcedCloseTest.open(panel);
        // Here the close skips the launcher's pre-close round: exactly one more start goes out,
        // and it carries the home category.
        int starts = panel.startedElsewhere.size();
        panel.pressStatusKey();
        ForcedCloseTest.closed(panel);
        assertEquals(starts + 1, panel.startedElsewhere.size());
        assertTrue(last(panel).hasCategory(Intent.CATEGORY_HOME));

        // The launcher's default workspace: type 1 puts the legacy apps first, 2 and 3 the smart apps.
        panel.send(new Intent(LAUNCHER + ".action.DEFAULT_WORKSPACE_ICON_INFO").putExtra("type", 1));
        assertFalse(StateInfoApplication.getIsSmartAppsPrior());
        panel.send(new Intent(LAUNCHER + ".action.DEFAULT_WORKSPACE_ICON_INFO").putExtra("type", 3));
        assertTrue(StateInfoApplication.getIsSmartAppsPrior());
    }

    /** The status key closes; the launcher comes up first and says so. */
    private static void closeThroughTheLauncher(final Panel panel) throws Exception {
        int starts = panel.startedElsewhere.size();
        panel.pressStatusKey();
        // Polls until a new start appears whose reason is the pre-close; only the launcher's home
        // notice with that same reason lets the monitor finish closing.
        panel.waitFor("the launcher before the close", () -> panel.startedElsewhere.size() > starts
                && "STATE_INFO_PRE_CLOSE".equals(last(panel).getStringExtra("INTENT_REASON")));
        panel.send(new Intent(LAUNCHER).putExtra("ACTION_HOME", "ACTION_HOME_DISPLAY")
                .putExtra("HOME_DISPLAY_REASON", "STATE_INFO_PRE_CLOSE").putExtra("DESTINATION", "HOME"));
        ForcedCloseTest.closed(panel);
    }

    private static Intent started(String packageName, String className) {
        // The started component travels as a ComponentName extra.
        return new Intent(LAUNCHER + ".action.START_ACTIVTY_INFO")
                .putExtra("COMPONENT_NAME", new ComponentName(packageName, className));
    }

    private static Intent finished(int result) {
        return new Intent("jp.co.velralio.advop.legacyappmanager.action.FINISH_CHANGE_CTL_HOME_REQUEST")
                .putExtra("result", result);
    }

    /**
     * The most recent activity start the app made outside itself; the list must not be empty when
     * this is called.
     */
    private static Intent last(Panel panel) {
        return panel.startedElsewhere.get(panel.startedElsewhere.size() - 1);
    }
}
