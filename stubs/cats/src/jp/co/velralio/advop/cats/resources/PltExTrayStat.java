package jp.co.velralio.advop.cats.resources;

/**
 * Stand-in for the CATS resource PltExTrayStat (no registry serves it): whether the external and output trays changed since the last query (1 changed).
 */
public class PltExTrayStat extends Resource {

    private static final long serialVersionUID = 1L;

    public int result;
}
