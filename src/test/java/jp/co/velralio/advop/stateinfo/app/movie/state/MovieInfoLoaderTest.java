/*
 * Checks MovieInfoLoader's animation poll and SystemStatusClient's error path against
 * PrinterStandIn, which is started and reset before each test. The first test registers a Handler
 * listener and waits for two messages before reading the parts list. The second forces a 500 on
 * the capability path and reads the status and error body from InvalidResponseException.
 */
package jp.co.velralio.advop.stateinfo.app.movie.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.InvalidResponseException;
import jp.co.velralio.advop.stubs.device.PrinterStandIn;
import jp.co.velralio.ssdk.sample.wrapper.rws.status.SystemStatusClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The animation capability poll (MovieInfoLoader through SystemStatusClient) against the printer
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieInfoLoaderTest {

    private static final String CAPABILITY = "/rws/status/animation/capability";

    @Before
    public void setUp() throws Exception {
        PrinterStandIn.start();
        PrinterStandIn.reset();
    }

    @Test
    public void pollReadsTheAnimationPartsList() throws Exception {
        final BlockingQueue<Integer> messages = new LinkedBlockingQueue<Integer>();
        HandlerThread thread = new HandlerThread("listener");
        thread.start();
        // The handler runs on its own HandlerThread, so messages arrive without idling
        // Robolectric's main looper; it records only each message's what.
        Handler listener = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                messages.add(msg.what);
                return true;
            }
        });
        // The loader is one shared instance, so the listener is removed in finally to keep it from
        // reaching later tests.
        MovieInfoLoader loader = MovieInfoLoader.getInstance();
        loader.addListener(listener);
        try {
            // One message on adding, one when the first poll changes the list.
            assertNotNull(messages.poll(10, TimeUnit.SECONDS));
            assertNotNull(messages.poll(10, TimeUnit.SECONDS));
            assertEquals(Arrays.asList("fusing_unit_pm_end"), loader.getAnimationPartsList());
        } finally {
            loader.removeListener(listener);
            thread.quit();
        }
    }

    @Test
    public void errorStatusReachesTheLoaderWithItsBody() {
        // MovieInfoLoader stops polling on a 500 that it reads from the exception's response.
        PrinterStandIn.setStatus(CAPABILITY, 500);
        try {
            // This call must throw; fail() marks a normal return as an error.
            new SystemStatusClient().getAnimationCapability();
            fail();
        } catch (InvalidResponseException e) {
            assertEquals(500, e.getResponse().getStatusCode());
            // The error body's first message id is forced.
            assertEquals("forced", e.getBody().getErrors().iterator().next().getMessageId());
        }
    }
}
