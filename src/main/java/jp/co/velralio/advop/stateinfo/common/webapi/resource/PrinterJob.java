package jp.co.velralio.advop.stateinfo.common.webapi.resource;

/**
 * Class of the job that is in the printing job list
 */
public class PrinterJob {
    /**
     * Values of uinfostate, the authentication state of the job's owner.
     */
    static public final String STATE_UNDEF = "undef";
    static public final String STATE_GUEST = "guest";
    static public final String STATE_AUTH = "auth";
    // Job state
    static public String STATUS_UNDEF = "undef";
    static public String STATUS_PROCESSING = "processing";
    /**
     * The value is "print_que", not "print_queue"; comparisons must use this exact string.
     */
    static public String STATUS_PRINT_QUEUE = "print_que";
    static public String STATUS_PRINTING = "printing";
    static public String STATUS_JOBRESET = "jobreset";
    static public String STATUS_PAUSE_WAIT = "pause_wait";
    static public String STATUS_PAUSE_DONE = "pause_done";
    static public String STATUS_PRINT_STOPPED = "print_stopped";

    // Job Mode
    static public String JOBMODE_UNDEF = "undef";
    /**
     * Job mode strings for job_mode. These and the STATUS_ values are non-final statics, so any
     * code can reassign them, which would break comparisons against server values.
     */
    static public String JOBMODE_NORMAL = "normal";
    static public String JOBMODE_STORED = "stored";
    static public String JOBMODE_PROOF_IN = "proof_in";
    static public String JOBMODE_PROOF_OUT = "proof_out";
    static public String JOBMODE_SECURE_IN = "secure_in";
    static public String JOBMODE_SECURE_OUT = "secure_out";
    static public String JOBMODE_PAUSE_IN = "pause_in";
    static public String JOBMODE_PAUSE_OUT = "pause_out";
    static public String JOBMODE_KEEP_IN = "keep_in";
    static public String JOBMODE_KEEP_OUT = "keep_out";
    static public String JOBMODE_REPORT = "report";
    static public String JOBMODE_MAIL = "mail";
    static public String JOBMODE_MEDIA_PRINT = "media_print";
    static public String JOBMODE_HTML = "html";
    static public String JOBMODE_SDK = "sdk";
    /**
     * A mode of its own, separate from both KEEP_IN and normal printing; match it explicitly.
     */
    static public String JOBMODE_KEEP_IN_WITH_PRINT = "keep_in_with_print";
    static public String JOBMODE_IPDS = "ipds";


    /**
     * Internal information of the job
     */
    public int index;
    /**
     * Serial number for job display
     */
    public int printid;

    /**
     * Database identification number (ID) of this job
     */
    public int logid;

    /**
     * Entry ID of this job
     */
    public long entryid;

    /**
     * Identification number (ID) of held print job
     */
    public int reserve_no;

    /**
     * Priority (expedited)
     */
    public boolean priority;

    /**
     * Job name (document name)
     */
    public String jobname;

    /**
     * ID of the user
     */
    public String userid;

    /**
     * User's name
     */
    public String username;

    /**
     * Time
     */
    public String time;

    /**
     * Date
     */
    public String date;

    /**
     * Number of the copies
     */
    public int copies;

    /**
     * Job status
     */
    public String jobliststatus;

    /**
     * Job status of this job
     */
    public String sjobinfostate;

    /**
     * Authentication status of the user who launched this job (auth, guest,
     * undef)
     */
    public String uinfostate;

    /**
     * Job mode of this job
     */
    public String job_mode;

    /**
     * ID of the job
     */
    public int ujobid;

    /**
     * Number of pages that will be included in this job at the time
     */
    public int create_page;
}
