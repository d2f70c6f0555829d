package jp.co.velralio.advop.cats.resources;

/**
 * Stand-in for the CATS resource NotifyTouchStatusMonitorKey (no registry serves it): the answer to the status monitor key notice (0 accepted, 1 rejected, 2 queued).
 */
public class NotifyTouchStatusMonitorKey extends Resource {

    private static final long serialVersionUID = 1L;

    public int result;
}
