/*
 * Reads the error array of a failed response. getErrors wraps the errors list in ErrorsArray,
 * whose iterator turns each entry into an Errors element that reads message_id and message as
 * text.
 */
package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The error body of a failed request: {"errors":[{"message_id":..., "message":...}]}.
 */
public class ErrorResponseBody extends Element implements ResponseBody {

    private static final String KEY_ERRORS = "errors";

    /**
     * Utils.createInvalidResponseException builds this from a decoded body only when that body is
     * not empty.
     */
    ErrorResponseBody(Map<String, Object> values) {
        super(values);
    }

    /**
     * Never null: a body without an errors array gives an empty one.
     */
    public ErrorsArray getErrors() {
        List<Map<String, Object>> value = getArrayValue(KEY_ERRORS);
        return new ErrorsArray((value == null) ? Collections.<Map<String, Object>>emptyList() : value);
    }

    public static class ErrorsArray extends ArrayElement<Errors> {

        ErrorsArray(List<Map<String, Object>> list) {
            super(list);
        }

        @Override
        protected Errors createElement(Map<String, Object> values) {
            return new Errors(values);
        }
    }

    public static class Errors extends Element {

        Errors(Map<String, Object> values) {
            super(values);
        }

        public String getMessageId() {
            // A numeric message_id decodes to Double, so 12 reads as "12.0", and a missing key
            // gives null.
            return getStringValue("message_id");
        }

        public String getMessage() {
            return getStringValue("message");
        }
    }
}
