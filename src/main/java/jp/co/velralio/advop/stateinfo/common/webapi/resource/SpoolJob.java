package jp.co.velralio.advop.stateinfo.common.webapi.resource;

/**
 * Print job class
 */
public class SpoolJob {
    // Print job state
    /**
     * Status: Storing print data
     */
    public static String STATUS_STORING = "storing";

    /**
     * Status: Waiting
     */
    public static String STATUS_WAITING = "waiting";

    /**
     * Status: Printing
     */
    public static String STATUS_PRINTING = "printing";

    /**
     * Status: Deleting job
     */
    public static String STATUS_CANCELING = "canceling";

    /**
     * Status: Print job is being suspended/held.
     */
    public static String STATUS_PAUSING = "pausing";

    /**
     * Status: Waiting for suspension
     */
    public static String STATUS_PAUSE_WAITING = "pause_waiting";

    /**
     * Spool job ID
     */
    public String spoolJobId;

    /**
     * Status of spool job(i.e. storing, waiting, printing, canceling)
     */
    public String spoolJobStatus;

    /**
     * User's name which print job has requested
     */
    public String userName;

    /**
     * Document name
     */
    public String documentName;

    /**
     * Spool job file size
     */
    public int fileSize;
}
