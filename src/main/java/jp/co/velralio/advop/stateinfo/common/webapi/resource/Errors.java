package jp.co.velralio.advop.stateinfo.common.webapi.resource;

import java.util.List;

/**
 * A class containing the result message of HTTP request.
 */
public class Errors {
    /**
     * Null when the response carries no error list; check before iterating.
     */
    public List<Error> errors;

    /**
     * Non-static inner class, so each Error is tied to an enclosing Errors instance.
     */
    public class Error {
        public String message;
        public String message_id;
    }
}
