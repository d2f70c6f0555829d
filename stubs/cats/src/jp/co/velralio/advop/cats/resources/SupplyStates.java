package jp.co.velralio.advop.cats.resources;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the CATS resource SupplyStates (no registry serves it): the supply states and
 * whether they changed since the last query (result 1).
 */
public class SupplyStates extends Resource {

    private static final long serialVersionUID = 1L;

    public int result;
    public int staple_stat_unit1;
    public int staple_stat_unit2;
    public int staple_stat_sdl_upper;
    public int staple_stat_sdl_lower;
    public int punch_stat_unit1;
    public int punch_stat_unit2;
    public Detail detail = new Detail();

    public static class Detail implements Serializable {

        private static final long serialVersionUID = 1L;

        public List<SupplyState> array;
    }
}
