package jp.co.velralio.advop.stateinfo.common.webapi.resource;

/**
 * Defaults describe an empty request: zero jobs and no ID array until the caller fills both.
 */
public class PrinterJobDeleteRequest {
    /**
     * Total number of target jobs
     */
    public int jobcnt = 0;

    /**
     * ID list for identifying job
     */
    public Integer[] ujobid = null;
}
