package jp.co.velralio.advop.cats.resources;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the CATS resource SystemJobList (no registry serves it): the jobs of one queue, in
 * queue order, and the guest user's entry id.
 */
public class SystemJobList extends Resource {

    private static final long serialVersionUID = 1L;

    public int result;
    public int job_num;
    public long guest_entry_id;
    public Detail detail;

    public static class Detail implements Serializable {

        private static final long serialVersionUID = 1L;

        public List<SystemJob> array;
    }
}
