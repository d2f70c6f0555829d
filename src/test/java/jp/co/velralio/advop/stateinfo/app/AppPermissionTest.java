package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.velralio.advop.stateinfo.app.appstate.state.LegacyApp;
import jp.co.velralio.advop.stateinfo.app.appstate.state.SmartApp;
import jp.co.velralio.advop.stateinfo.util.CertificationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What decides whether the check button of an errored application may open it. */
@RunWith(RobolectricTestRunner.class)
public class AppPermissionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The auth app pushes its setting and the logged-in user's state. */
    private void login(int setting, Object... state) {
        context.sendBroadcast(new Intent("jp.co.velralio.advop.auth.CER_SETTING")
                .putExtras(PanelPrograms.bundle("limit_func_sys", setting)));
        context.sendBroadcast(new Intent("jp.co.velralio.advop.auth.CER_STATE").putExtras(PanelPrograms.bundle(state)));
        shadowOf(Looper.getMainLooper()).idle();
        // As the service does on each certification update.
        CertificationStatus.getInstance().updateDisableAppList();
    }

    @Test
    public void functionLimitsAdministratorsAndTheDisabledAppListDecide() {
        // Without user authentication a limit does not count.
        login(0, "limit_func_sys", 0x1EF, "limit_func_copy", 1);
        assertTrue(LegacyApp.COPY.isFunctionPermitted(context));

        login(0x1FF, "limit_func_sys", 0x1EF, "limit_func_copy", 1, "limit_func_scan", 1, "limit_func_fax", 0);
        assertFalse(LegacyApp.COPY.isFunctionPermitted(context));
        assertFalse(LegacyApp.SCAN.isFunctionPermitted(context));
        assertTrue(LegacyApp.FAX.isFunctionPermitted(context));
        // A document administrator may scan; a machine administrator may use every function.
        login(0x1FF, "limit_func_sys", 0x1EF & ~CertificationStatus.LIMIT_ADMIN_D, "limit_func_copy", 1, "limit_func_scan", 1);
        assertTrue(LegacyApp.SCAN.isFunctionPermitted(context));
        assertFalse(LegacyApp.COPY.isFunctionPermitted(context));
        login(0x1FF, "limit_func_sys", 0x1EF & ~CertificationStatus.LIMIT_ADMIN_M, "limit_func_copy", 1);
        assertTrue(LegacyApp.COPY.isFunctionPermitted(context));

        // Disabled applications: the legacy printer (icon 3) and a smart application's activity.
        login(0x1FF, "limit_func_sys", 0x1EF, "disable_app_list", new ArrayList<String>(Arrays.asList(
                "jp.co.velralio.advop.legacyappmanager/3", "com.example.scan/com.example.scan.Main")));
        assertFalse(LegacyApp.PRINTER.isApplicationPermitted(context));
        assertTrue(LegacyApp.COPY.isApplicationPermitted(context));
        SmartApp.SMART_SCAN.err_apl_package = "com.example.scan";
        SmartApp.SMART_SCAN.err_apl_activity = "com.example.scan.Main";
        assertFalse(SmartApp.SMART_SCAN.isApplicationPermitted(context));
    }
}
