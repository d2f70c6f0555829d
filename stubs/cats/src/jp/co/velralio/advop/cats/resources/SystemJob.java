package jp.co.velralio.advop.cats.resources;

/**
 * Stand-in for an element of the CATS resource SystemJobList (no registry serves it): one job of
 * the machine's job queue. job_stat: 0 reserved, 1/3/4 printing, 2 scanning, 5 suspended, 6 error.
 */
public class SystemJob extends Resource {

    private static final long serialVersionUID = 1L;

    public int job_id;
    public int rsv_id;
    public int apli_id;
    public int job_stat;
    public long job_entry_id;
    public String doc_name;
    public String usr_name;
    public int job_list_operable;
    public int finish_time;
    public int org_num;
    public int set;
    /** Reservation time in seconds since the epoch. */
    public long rsv_time;
}
