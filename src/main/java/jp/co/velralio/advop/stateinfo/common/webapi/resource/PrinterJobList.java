/*
 * Holds a printer job count and the job list, and renders the jobs as a one-line summary for
 * logging.
 */
package jp.co.velralio.advop.stateinfo.common.webapi.resource;

import java.util.List;

/**
 * Printer job list
 */
public class PrinterJobList {

    public int jobcnt;
    /**
     * List of PrinterJob
     */
    public List<PrinterJob> printerJobList;

    @Override
    public String toString() {
        // Each job adds a brace-wrapped summary and a comma, so two jobs give "{...},{...}," with
        // a trailing comma; a null list returns an empty string.
        String ret = "";
        if (printerJobList != null) {
            for (PrinterJob job : printerJobList) {
                ret += "{ rsv:" + job.reserve_no + " entryId:" + job.entryid + " user:" + job.username + " doc:"
                        + job.jobname + " mode:" + job.job_mode + "},";

            }
        }
        return ret;
    }
}
