package jp.co.velralio.advop.cats.resources;

import java.util.HashMap;

/**
 * Stand-in for the CATS resource CtlKeyEvent (no registry serves it), as the monitor service sends
 * it in an intent: a key of the machine's controller was pressed (0 = the supply key). A missing
 * key reads -1.
 */
public class CtlKeyEvent extends Resource {

    private static final long serialVersionUID = 1L;

    private final int key;

    public CtlKeyEvent(HashMap<String, Object> map) {
        key = intValue(map, "key");
    }

    public int getKey() {
        return key;
    }
}
