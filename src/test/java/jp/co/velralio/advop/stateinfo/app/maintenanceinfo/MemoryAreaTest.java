/*
 * Shows the maintenance Window and checks that its memory text follows PrinterStandIn's
 * MemoryInfo. First comes the reset value ending in 87%, with the whole area visible, then 42%
 * after hdd_memory_remain changes while the window stays shown.
 */
package jp.co.velralio.advop.stateinfo.app.maintenanceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stubs.device.PrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemoryAreaTest {

    @Test
    public void theMemoryAreaShowsThePrintersMemoryAndFollowsIt() throws Exception {
        PrinterStandIn.start();
        PrinterStandIn.reset();
        Window window = new Window(RuntimeEnvironment.getApplication());
        window.display();
        try {
            TextView memory = (TextView) window.find(R.id.tv_me_memory);
            awaitText(memory, "87%");
            assertEquals(View.VISIBLE, window.find(R.id.ll_me_all).getVisibility());

            PrinterStandIn.set("MemoryInfo", "hdd_memory_remain", 42);
            awaitText(memory, "42%");
        } finally {
            // Removed in finally, so a failed wait does not leave the window displayed.
            window.remove();
        }
    }

    /** Lets the 2-second poll run and its redraw reach the view. */
    private static void awaitText(TextView view, String end) throws InterruptedException {
        // Up to 100 rounds of 100 ms, about 10 seconds; each round idles the main looper so posted
        // redraws run, and the loop stops once the text ends as expected.
        for (int i = 0; i < 100 && !view.getText().toString().endsWith(end); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.getText() + " ends with " + end, view.getText().toString().endsWith(end));
    }
}
