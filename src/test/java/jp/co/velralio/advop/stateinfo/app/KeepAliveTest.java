/*
 * Checks that pressing down on the open overlay's state tab sends one fake-key broadcast and that
 * lifting the touch adds none. The count is taken after the monitor has opened, so fake keys sent
 * while opening do not count.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    private static final String FAKE_KEY = "jp.co.velralio.advop.legacy.SEND_FAKE_KEY";

    @Test
    public void aTouchOnTheOverlaySendsAFakeKey() throws Exception {
        final Panel panel = new Panel().boot();
        ForcedCloseTest.open(panel);
        int sent = panel.sent(FAKE_KEY).size();
        View tab = panel.windows().get(0).findViewById(R.id.btn_tab_state);

        tab.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(sent + 1, panel.sent(FAKE_KEY).size());
        // Only the press counts.
        tab.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals(sent + 1, panel.sent(FAKE_KEY).size());
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the touch lands at (1, 1) with no meta state.
        return MotionEvent.obtain(now, now, action, 1, 1, 0);
    }
}
