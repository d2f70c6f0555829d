package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.client.config.RequestConfig;
import ch.boye.httpclientandroidlib.client.methods.CloseableHttpResponse;
import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;
import ch.boye.httpclientandroidlib.client.methods.RequestBuilder;
import ch.boye.httpclientandroidlib.client.utils.URIBuilder;
import ch.boye.httpclientandroidlib.entity.ContentType;
import ch.boye.httpclientandroidlib.entity.StringEntity;
import ch.boye.httpclientandroidlib.impl.client.CloseableHttpClient;
import ch.boye.httpclientandroidlib.impl.client.HttpClientBuilder;
import ch.boye.httpclientandroidlib.util.EntityUtils;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.client.BasicRestContext;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.client.RestContext;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.client.RestResponse;

/**
 * Base of the REST API clients. build makes a request for the context's scheme, host and port;
 * execute sends it on a client of its own and reads the whole response, whatever its status.
 */
public class ApiClient {

    private final RestContext context;

    protected ApiClient() {
        this(new BasicRestContext());
    }

    protected ApiClient(RestContext context) {
        this.context = context;
    }

    /**
     * path may carry a query, or be a whole URL (as a next link is); its scheme, host and port
     * are replaced by the context's, and the request's query is added to it.
     */
    protected HttpUriRequest build(String method, String path, Request request) throws IOException {
        RequestBuilder builder = RequestBuilder.create(method);
        try {
            URIBuilder uri = new URIBuilder(path).setScheme(context.getScheme())
                    .setHost(context.getHost()).setPort(context.getPort());
            if (request.getQuery() != null) {
                for (Map.Entry<String, String> entry : request.getQuery().entrySet()) {
                    uri.addParameter(entry.getKey(), entry.getValue());
                }
            }
            builder.setUri(uri.build());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        if (request.getHeader() != null) {
            for (Map.Entry<String, String> entry : request.getHeader().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (request.getBody() != null) {
            RequestBody body = request.getBody();
            builder.setEntity(new StringEntity(body.toEntityString(), ContentType.parse(body.getContentType())));
        }
        builder.setConfig(RequestConfig.custom().setConnectTimeout(context.getConnectionTimeout())
                .setSocketTimeout(context.getSoTimeout()).build());
        return builder.build();
    }

    /**
     * Throws IOException only for a transport failure; every HTTP status comes back as a response.
     */
    protected RestResponse execute(HttpUriRequest request) throws IOException {
        CloseableHttpClient client = HttpClientBuilder.create().build();
        try {
            CloseableHttpResponse response = client.execute(request);
            try {
                Map<String, String> headers = new LinkedHashMap<String, String>();
                for (Header header : response.getAllHeaders()) {
                    headers.put(header.getName(), header.getValue());
                }
                HttpEntity entity = response.getEntity();
                byte[] content = (entity == null) ? null : EntityUtils.toByteArray(entity);
                return new RestResponse(response.getStatusLine().getStatusCode(), headers, content);
            } finally {
                response.close();
            }
        } finally {
            client.close();
        }
    }
}
