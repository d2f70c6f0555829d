package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common;

import java.util.List;
import java.util.Map;

/**
 * Read access to one decoded JSON object. A null map reads as an object with no keys, and a
 * value of another type than asked for reads as null.
 */
public class Element {

    protected Map<String, Object> values;

    protected Element(Map<String, Object> values) {
        this.values = values;
    }

    private Object getValue(String key) {
        return (values == null) ? null : values.get(key);
    }

    /**
     * A number or boolean is given as its text, e.g. 3 decodes to Double and reads as "3.0".
     */
    protected String getStringValue(String key) {
        Object value = getValue(key);
        return (value == null) ? null : String.valueOf(value);
    }

    protected Integer getIntegerValue(String key) {
        Object value = getValue(key);
        return (value instanceof Number) ? Integer.valueOf(((Number) value).intValue()) : null;
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> getObjectValue(String key) {
        Object value = getValue(key);
        return (value instanceof Map) ? (Map<String, Object>) value : null;
    }

    /**
     * The entries are taken to be objects, as every array of the web API holds.
     */
    @SuppressWarnings("unchecked")
    protected List<Map<String, Object>> getArrayValue(String key) {
        Object value = getValue(key);
        return (value instanceof List) ? (List<Map<String, Object>>) value : null;
    }
}
