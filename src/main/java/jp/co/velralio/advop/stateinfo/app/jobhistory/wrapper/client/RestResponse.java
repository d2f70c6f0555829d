package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.client;

import java.io.IOException;
import java.util.Map;

/**
 * A response read in full: status code, headers (a repeated name keeps its last value) and the
 * body bytes, which stay readable after the connection is closed.
 */
public class RestResponse {

    private final int statusCode;
    private final Map<String, String> headers;
    private final byte[] content;

    public RestResponse(int statusCode, Map<String, String> headers, byte[] content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The body as text in the given charset; an empty string when the response has no body.
     */
    public String makeContentString(String charset) throws IOException {
        return (content == null) ? "" : new String(content, charset);
    }
}
