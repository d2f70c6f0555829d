package jp.co.velralio.advop.cats.resources;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the base of the printer platform's CATS resources (no registry serves it). A
 * resource is a plain holder whose field names are the JSON keys of the CATS answer; the base
 * declares no fields, so a subclass may name its own "result".
 */
public class Resource implements Serializable {

    private static final long serialVersionUID = 1L;

    public Resource() {
    }

    /**
     * Reads an int from a map built by another program; numbers may arrive as Integer, Long,
     * Double or String. A missing or unreadable value gives -1.
     */
    protected static int intValue(Map<String, Object> map, String key) {
        Object value = (map != null) ? map.get(key) : null;
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }
}
