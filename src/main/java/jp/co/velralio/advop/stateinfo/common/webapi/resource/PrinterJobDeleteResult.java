/*
 * Holds a job count and, for each job in a deletion response, a result string with its job ID.
 */
package jp.co.velralio.advop.stateinfo.common.webapi.resource;

public class PrinterJobDeleteResult {
    public int jobcnt;
    public ResultDetail[] printerJobDelete;

    public static class ResultDetail {
        public String result;
        public int ujobid;
    }
}
