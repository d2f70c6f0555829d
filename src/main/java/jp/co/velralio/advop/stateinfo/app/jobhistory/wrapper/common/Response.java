/*
 * Pairs the raw RestResponse with the body decoded from it, so callers keep the status and headers
 * while reading typed fields. DeviceLog builds one only after a 200 status.
 */
package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common;

import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.client.RestResponse;

/**
 * A successful response with its decoded body.
 */
public class Response<T> {

    private final RestResponse response;
    private final T body;

    public Response(RestResponse response, T body) {
        this.response = response;
        this.body = body;
    }

    public RestResponse getResponse() {
        return response;
    }

    public T getBody() {
        return body;
    }
}
