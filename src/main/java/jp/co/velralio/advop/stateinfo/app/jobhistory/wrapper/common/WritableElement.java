package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common;

import java.util.Map;

/**
 * An element whose values are set before it is encoded as a request body.
 */
public class WritableElement extends Element {

    protected WritableElement(Map<String, Object> values) {
        super(values);
    }

    protected void setStringValue(String key, String value) {
        values.put(key, value);
    }

    protected String removeStringValue(String key) {
        String value = getStringValue(key);
        values.remove(key);
        return value;
    }
}
