package jp.co.velralio.advop.cats.resources;

/**
 * Stand-in for the CATS resource JamStat (no registry serves it): paper jam flags: plot (engine) and scan (original); not 0 means jammed.
 */
public class JamStat extends Resource {

    private static final long serialVersionUID = 1L;

    public int plot;
    public int scan;
}
