package jp.co.velralio.advop.cats.resources;

/**
 * Stand-in for the CATS resource DoorStat (no registry serves it): open cover flags: plot (engine) and scan (scanner); not 0 means open.
 */
public class DoorStat extends Resource {

    private static final long serialVersionUID = 1L;

    public int plot;
    public int scan;
}
