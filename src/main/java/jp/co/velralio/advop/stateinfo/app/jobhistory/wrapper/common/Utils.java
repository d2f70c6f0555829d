package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common;

import java.util.Map;

import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.client.RestResponse;

public class Utils {

    /**
     * body is the decoded response; a null or empty one (no JSON) gives an exception without a body.
     */
    public static InvalidResponseException createInvalidResponseException(RestResponse res, Map<String, Object> body) {
        return new InvalidResponseException(res,
                (body == null || body.isEmpty()) ? null : new ErrorResponseBody(body));
    }

    private Utils() {
    }
}
