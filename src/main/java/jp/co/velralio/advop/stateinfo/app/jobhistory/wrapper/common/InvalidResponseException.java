package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common;

import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.client.RestResponse;

/**
 * The server answered with a status the call does not accept. Unlike a transport failure
 * (IOException), it carries the response and its decoded error body, if any.
 */
public class InvalidResponseException extends Exception {

    private final RestResponse response;
    private final ErrorResponseBody body;

    public InvalidResponseException(RestResponse response, ErrorResponseBody body) {
        super("status code: " + ((response == null) ? 0 : response.getStatusCode()));
        this.response = response;
        this.body = body;
    }

    public RestResponse getResponse() {
        return response;
    }

    /**
     * 0 when there is no response.
     */
    public int getStatusCode() {
        return (response == null) ? 0 : response.getStatusCode();
    }

    public boolean hasBody() {
        return body != null;
    }

    public ErrorResponseBody getBody() {
        return body;
    }
}
