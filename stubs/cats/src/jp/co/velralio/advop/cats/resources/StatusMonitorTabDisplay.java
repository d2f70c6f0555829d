package jp.co.velralio.advop.cats.resources;

/**
 * Stand-in for the CATS resource StatusMonitorTabDisplay (no registry serves it): the answer to a tab display request (0 accepted, 1 rejected, 2 queued).
 */
public class StatusMonitorTabDisplay extends Resource {

    private static final long serialVersionUID = 1L;

    public int result;
}
