/*
 * Holds a spool job total and the spool job list, and renders the jobs as a one-line summary for
 * logging.
 */
package jp.co.velralio.advop.stateinfo.common.webapi.resource;

import java.util.List;

/**
 * List of print job
 */
public class SpoolJobList {

    public int totalSpoolJob;
    /**
     * Spool job list
     */
    public List<SpoolJob> spoolJobList;

    @Override
    public String toString() {
        // Each job adds a brace-wrapped summary and a comma, so the result keeps a trailing comma;
        // a null list returns an empty string.
        String ret = "";
        if (spoolJobList != null) {
            for (SpoolJob job : spoolJobList) {
                ret += "{ id:" + job.spoolJobId + ", status:" + job.spoolJobStatus + ", user:" + job.userName
                        + ", doc:" + job.documentName + ", size:" + job.fileSize + "},";

            }
        }
        return ret;
    }
}
