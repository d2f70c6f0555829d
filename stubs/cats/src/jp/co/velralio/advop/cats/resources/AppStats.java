package jp.co.velralio.advop.cats.resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the list of the CATS resource AppStat (no registry serves it): the states of all
 * applications.
 */
public class AppStats extends Resource {

    private static final long serialVersionUID = 1L;

    private List<AppStat> array;

    /** Never null: an answer without the list reads as no applications. */
    public List<AppStat> getArray() {
        return (array != null) ? array : new ArrayList<AppStat>();
    }
}
