package jp.co.velralio.advop.cats.resources;

/**
 * Stand-in for the CATS resource MemoryInfo (no registry serves it): memory and stored document
 * counts; -1 means not provided.
 */
public class MemoryInfo extends Resource {

    private static final long serialVersionUID = 1L;

    public int hdd_memory_remain;
    public int hdd_total_files;
    public int hold_print_jobs;
    public int stored_print_jobs;
    public int locked_print_jobs;
    public int sample_print_jobs;
    public int transmission_standby_files;
    public int memory_lock_files;
    public int rx_print_standby_files;
    public int others;
    public int memory_erase_status;
}
