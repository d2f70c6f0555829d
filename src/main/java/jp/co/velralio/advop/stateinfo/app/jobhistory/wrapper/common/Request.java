package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common;

/**
 * What ApiClient.build sends besides the method and path: headers, query parameters and a body,
 * each optional.
 */
public class Request {

    private RequestHeader header;
    private RequestQuery query;
    private RequestBody body;

    public Request() {
    }

    public RequestHeader getHeader() {
        return header;
    }

    public void setHeader(RequestHeader header) {
        this.header = header;
    }

    public RequestQuery getQuery() {
        return query;
    }

    public void setQuery(RequestQuery query) {
        this.query = query;
    }

    public RequestBody getBody() {
        return body;
    }

    public void setBody(RequestBody body) {
        this.body = body;
    }
}
