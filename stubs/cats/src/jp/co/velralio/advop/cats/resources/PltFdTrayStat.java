package jp.co.velralio.advop.cats.resources;

/**
 * Stand-in for the CATS resource PltFdTrayStat (no registry serves it): whether the paper feed trays changed since the last query (1 changed).
 */
public class PltFdTrayStat extends Resource {

    private static final long serialVersionUID = 1L;

    public int result;
}
