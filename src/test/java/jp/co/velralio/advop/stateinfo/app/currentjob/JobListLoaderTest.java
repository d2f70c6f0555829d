package jp.co.velralio.advop.stateinfo.app.currentjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.co.velralio.advop.cats.resources.SystemJob;
import jp.co.velralio.advop.stateinfo.app.ApplicationTab;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.PrinterJob;
import jp.co.velralio.advop.stubs.device.PrinterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JobListLoaderTest {

    /**
     * Filled on the listener's thread and read on the test thread; the blocking queue carries the
     * codes between them.
     */
    private final BlockingQueue<Integer> messages = new LinkedBlockingQueue<Integer>();
    private Handler listener;
    private JobListLoader loader;

    @Before
    public void setUp() throws Exception {
        PrinterStandIn.start();
        PrinterStandIn.reset();
        HandlerThread thread = new HandlerThread("listener");
        thread.start();
        // Records each message's what and reports it as handled.
        listener = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                messages.add(msg.what);
                return true;
            }
        });
        // getInstance gives a shared loader, which is why the listener is removed again in
        // tearDown.
        loader = JobListLoader.getInstance(RuntimeEnvironment.getApplication());
        loader.addListener(listener);
        loader.startUpdatePolling(ApplicationTab.ALL_APP);
        // Code 0 is awaited so that the tests read a list that has already been loaded.
        await(0);
    }

    @After
    public void tearDown() {
        loader.removeListener(listener);
        listener.getLooper().quit();
    }

    @Test
    public void theJobListComesFromThePrinterAndADeletedJobLeavesIt() throws Exception {
        assertEquals(Arrays.asList(101, 301, 102, 501), rsvIds());
        assertEquals(1, loader.getJamStat().plot);

        // Index 1 is reserved job 301, stopped with an empty printer job list.
        loader.requestJobStop(jobs(loader.getSystemJobList(ApplicationTab.ALL_APP).get(1)),
                new CopyOnWriteArrayList<PrinterJob>());
        await(3);
        loader.deleteJobs();
        await(6);
        // Clearing drops old codes so that a 0 from before the jam was cleared is not counted.
        PrinterStandIn.clearJam();
        messages.clear();
        await(0);
        // Waiting for two zeros means at least one poll started after the jam was cleared.
        await(0);

        assertEquals(Arrays.asList(101, 102, 501), rsvIds());
        assertEquals(0, loader.getJamStat().plot);
    }

    @Test
    public void anErrorStatusArrivesAsIOException() throws Exception {
        SystemJob reserved = loader.getSystemJobList(ApplicationTab.ALL_APP).get(1);
        // A 500 status on this path makes the prepare fail.
        PrinterStandIn.setStatus("/cats/JobOrderPreparation", 500);
        loader.prepareSort(reserved);
        await(8);

        PrinterStandIn.setStatus("/cats/JobOrderPreparation", 0);
        loader.prepareSort(reserved);
        await(7);
        // The successful prepare records 301 as the job being reordered.
        assertEquals(301, loader.mSortTargetReserveId);
        loader.finishSort();
        await(8);
    }

    private List<Integer> rsvIds() {
        List<Integer> ids = new ArrayList<Integer>();
        for (SystemJob job : loader.getSystemJobList(ApplicationTab.ALL_APP)) {
            ids.add(job.rsv_id);
        }
        return ids;
    }

    private static CopyOnWriteArrayList<SystemJob> jobs(SystemJob job) {
        return new CopyOnWriteArrayList<SystemJob>(Arrays.asList(job));
    }

    /** Waits for the listener message, skipping others. */
    private void await(int what) throws InterruptedException {
        // One deadline for the whole wait, so skipped messages do not extend it.
        long end = System.currentTimeMillis() + 10000;
        Integer got;
        do {
            // Polls for the time that is left; once the deadline has passed the wait is negative,
            // poll returns null at once, and the assertion fails.
            got = messages.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            assertTrue("no message " + what, got != null);
        } while (got != what);
    }
}
