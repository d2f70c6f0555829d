/*
 * Drives MachineStatusSampleLogic against PrinterStandIn in three ways: the job log read page by
 * page through its next links, a forced 503 on the job-log path and then its recovery, and the fax
 * address in the email settings. Each fetch takes the isAuthAvailable value read in setUp.
 * getStatusCode is checked after each call, so it tracks the latest fetch.
 */
package jp.co.velralio.advop.stateinfo.app.jobhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.velralio.advop.stateinfo.app.jobhistory.logic.MachineStatusSampleLogic;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.rws.log.printerlog.GetDeviceLogResponseBody;
import jp.co.velralio.advop.stateinfo.util.CertificationStatus;
import jp.co.velralio.advop.stubs.device.PrinterStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The history tab's fetches (JobHistoryWindow's tasks) and the supplies tab's fax address,
 * through MachineStatusSampleLogic and DeviceLog against the printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JobLogTest {

    /**
     * JUnit makes a new test instance for each test, so each test has its own logic.
     */
    private final MachineStatusSampleLogic logic = new MachineStatusSampleLogic("0");
    private boolean isAuthAvailable;

    @Before
    public void setUp() throws Exception {
        PrinterStandIn.start();
        PrinterStandIn.reset();
        isAuthAvailable = CertificationStatus.getInstance().isAuthAvailable();
    }

    @Test
    public void copyTabReadsTwoPagesByTheNextLink() {
        List<String> jobs = new ArrayList<String>();
        int pages = 0;
        GetDeviceLogResponseBody page = logic.getJobLog(0, isAuthAvailable);
        while (page != null) {
            assertEquals(200, logic.getStatusCode());
            pages++;
            for (GetDeviceLogResponseBody.MachineLog log : page.getMachineLog()) {
                JobHistoryWindow.SimpleJobLogData data = new JobHistoryWindow.SimpleJobLogData(log);
                // Each job becomes number/originalType/printPages, e.g. 106/copy.storage/2; the
                // expected list runs from 108 down to 105 across both pages.
                jobs.add(data.getNumber() + "/" + data.getOriginalType() + "/" + data.getPrintPages());
            }
            // A null next link ends the loop; here the second page's link is null, which gives the
            // count of two pages.
            page = (page.getNextLink() == null) ? null : logic.getContinuationJobLog(page.getNextLink(), isAuthAvailable);
        }
        assertEquals(2, pages);
        assertEquals(Arrays.asList("108/copy/6", "107/copy/1", "106/copy.storage/2", "105/copy/4"), jobs);
    }

    @Test
    public void busyPrinterIsReportedAs503() {
        PrinterStandIn.setStatus("/rws/log/printerlog/jobLog", 503);
        assertNull(logic.getJobLog(1, isAuthAvailable));
        assertEquals(503, logic.getStatusCode());
        // Status 0 lifts the forced answer, so the next fetch returns a body and 200.
        PrinterStandIn.setStatus("/rws/log/printerlog/jobLog", 0);
        assertNotNull(logic.getJobLog(1, isAuthAvailable));
        assertEquals(200, logic.getStatusCode());
    }

    @Test
    public void suppliesTabReadsTheFaxAddress() {
        // A null anywhere in this chain fails the test with a NullPointerException.
        assertEquals("fax@printer.example", logic.getEmailSettings().getFaxEmailAccount().getFaxEmailAddress());
    }
}
