package jp.co.velralio.advop.cats.resources;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the CATS resource JobDeleteRequest (no registry serves it): the jobs of an order
 * change, delete preparation or delete request, and in the answer each job's result (0 done,
 * 2 nothing to do, others failed).
 */
public class JobDeleteRequest extends Resource {

    private static final long serialVersionUID = 1L;

    public int result;
    public int job_num;
    public Detail detail;

    public static class Detail implements Serializable {

        private static final long serialVersionUID = 1L;

        public List<Request> array;
    }

    public static class Request implements Serializable {

        private static final long serialVersionUID = 1L;

        public int job_id;
        public int rsv_id;
        public int result;
    }
}
