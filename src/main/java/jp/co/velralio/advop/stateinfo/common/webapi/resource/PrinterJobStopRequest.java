package jp.co.velralio.advop.stateinfo.common.webapi.resource;

/**
 * stoptime stays 0 unless the caller sets it before sending.
 */
public class PrinterJobStopRequest {
    /**
     * Duration to stop the job.
     */
    public int stoptime = 0;
}
