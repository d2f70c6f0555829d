package jp.co.velralio.advop.cats.resources;

/**
 * Stand-in for an element of the CATS resource SupplyStates (no registry serves it): one toner
 * colour (0 black, 1 cyan, 2 magenta, 3 yellow); the first element also carries the staple and
 * punch states (0 = end or full).
 */
public class SupplyState extends Resource {

    private static final long serialVersionUID = 1L;

    public int toner_endstat;
    public int toner_bottle_off;
    public int staple_stat_unit1;
    public int staple_stat_unit2;
    public int staple_stat_sdl_upper;
    public int staple_stat_sdl_lower;
    public int punch_stat_unit1;
    public int punch_stat_unit2;
}
