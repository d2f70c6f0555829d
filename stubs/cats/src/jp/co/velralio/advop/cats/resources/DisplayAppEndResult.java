package jp.co.velralio.advop.cats.resources;

import java.util.HashMap;

/**
 * Stand-in for the CATS resource DisplayAppEndResult (no registry serves it), as the monitor
 * service sends it in an intent: whether the operating application ended (1) or refused (0). A
 * missing result reads -1.
 */
public class DisplayAppEndResult extends Resource {

    private static final long serialVersionUID = 1L;

    private final int result;

    public DisplayAppEndResult(HashMap<String, Object> map) {
        result = intValue(map, "result");
    }

    public int getResult() {
        return result;
    }
}
