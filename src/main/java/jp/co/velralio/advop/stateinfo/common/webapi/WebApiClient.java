/*
 * Provides the HTTP plumbing that SmartSdkClient's calls go through: a fixed scheme, host and
 * port, a client configured with timeouts and default headers, and Gson conversion. Each req*
 * method creates its own CloseableHttpClient through createHttpClient, executes one request, and
 * closes the client in a finally block. A URI that cannot be built is logged and returns null,
 * while I/O errors and exceptions thrown by a response handler propagate to the caller. Subclasses
 * supply the path, the body and the ResponseHandler that maps status codes to results.
 */
package jp.co.velralio.advop.stateinfo.common.webapi;

import android.util.Log;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.client.ResponseHandler;
import ch.boye.httpclientandroidlib.client.config.RequestConfig;
import ch.boye.httpclientandroidlib.client.methods.CloseableHttpResponse;
import ch.boye.httpclientandroidlib.client.methods.HttpDelete;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.client.methods.HttpPut;
import ch.boye.httpclientandroidlib.client.utils.URIBuilder;
import ch.boye.httpclientandroidlib.impl.client.CloseableHttpClient;
import ch.boye.httpclientandroidlib.impl.client.HttpClientBuilder;
import ch.boye.httpclientandroidlib.message.BasicHeader;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class WebApiClient {
    /**
     * Both timeouts are given to RequestConfig in milliseconds: 1 second to connect and 20 seconds
     * of socket inactivity.
     */
    private static final int CONNECTION_TIMEOUT = 1000;
    private static final int SOCKET_TIMEOUT = 20 * 1000;
    private static final int DEFAULT_HTTPS_PORT = 54443;
    private static final int DEFAULT_HTTP_PORT = 54080;
    private static final String DEFAULT_SCHEME = "http";
    private static final String DEFAULT_HOST_NAME = "gw.machine.address";

    protected static final String CHARCODE_UTF8 = "UTF-8";
    protected static final String ACCEPT_APPLICATION_JSON = "application/json";
    protected static final String ACCEPT_APPLICATION_XML = "application/xml";
    private static final String KEY_ACCEPT = "Accept";
    private static final String KEY_X_APPLICATION_ID = "X-Application-Id";
    private static final String KEY_X_SUBSCRIPTION_ID = "X-Subscription-Id";
    private static final String KEY_HOST = "Host";
    private static final String KEY_AUTHORIZATION = "Authorization";
    private static final String KEY_X_TARGET = "X-Target";
    private static final String VALUE_X_TARGET_INTERNAL = "Internal";
    /**
     * Decides whether createHttpClient adds any default headers.
     */
    final String mProductId;
    private static final String TAG =
	    "StateInfo:" + WebApiClient.class.getSimpleName();
    CloseableHttpClient mClient;
    /**
     * Shared with subclasses, which use it to serialize request bodies as well as to parse
     * replies.
     */
    protected Gson mGson = new Gson();

    protected WebApiClient(String productId) {
	mProductId = productId;
    }

    /**
     * A new client is built for every request, so settings never carry over between calls. The
     * three default headers are added only when mProductId is non-null and non-empty. Otherwise
     * requests go out with no X-Application-Id, X-Target or explicit Host header.
     */
    private CloseableHttpClient createHttpClient() {

	RequestConfig requestConfig = RequestConfig.custom()
		.setConnectTimeout(CONNECTION_TIMEOUT)
		.setSocketTimeout(SOCKET_TIMEOUT).build();

	List<Header> headerList = new ArrayList<Header>();
	if (mProductId != null && !mProductId.isEmpty()) {
	    headerList.add(new BasicHeader(KEY_X_APPLICATION_ID, mProductId));
	    headerList.add(new BasicHeader(KEY_HOST, DEFAULT_HOST_NAME));
	    headerList.add(new BasicHeader(KEY_X_TARGET, VALUE_X_TARGET_INTERNAL));
	}
	CloseableHttpClient client = HttpClientBuilder.create()
		.setDefaultRequestConfig(requestConfig)
		.setDefaultHeaders(headerList).build();
	return client;
    }

    /**
     * Returns a new builder each time, so one call's path never leaks into another. It always uses
     * DEFAULT_SCHEME, DEFAULT_HOST_NAME and DEFAULT_HTTP_PORT, and callers only add the path.
     */
    protected URIBuilder createBasicBuilder() {
	URIBuilder builder = new URIBuilder().setScheme(DEFAULT_SCHEME)
		.setHost(DEFAULT_HOST_NAME).setPort(DEFAULT_HTTP_PORT);
	return builder;
    }

    /**
     * Executing with a handler lets the library consume the response entity after the handler
     * returns. The handler's return value or exception reaches the caller. null is returned only
     * when builder.build() fails.
     */
    protected <T> T reqGetRequest(URIBuilder builder, ResponseHandler<T> handler) throws IOException {
	CloseableHttpClient client = createHttpClient();
	try {
	    HttpGet httpGet = new HttpGet(builder.build());
	    T ret = client.execute(httpGet, handler);
	    return ret;
	} catch (URISyntaxException e) {
	    Log.w(TAG, "reqGetRequest " + e);
	} finally {
	    // An error while closing the client is ignored so it cannot replace the request's result
	    // or exception.
	    try {
		client.close();
	    } catch (IOException e) {
		;
	    }
	}
	return null;
    }

    /**
     * Works like reqGetRequest but attaches entity as the PUT body and logs the target URI before
     * sending.
     */
    protected <T> T reqPutRequest(URIBuilder builder, HttpEntity entity, ResponseHandler<T> handler)
	    throws IOException {
	CloseableHttpClient client = createHttpClient();
	try {
	    HttpPut httpPut = new HttpPut(builder.build());
	    httpPut.setEntity(entity);
	    Log.i(TAG, "reqPutRequest " + httpPut.getURI());
	    T ret = client.execute(httpPut, handler);
	    return ret;
	} catch (URISyntaxException e) {
	    Log.w(TAG, "reqPutRequest " + e);
	} finally {
	    try {
		client.close();
	    } catch (IOException e) {
		;
	    }
	}
	return null;
    }

    /**
     * Works like reqPutRequest but sends the entity with POST.
     */
    protected <T> T reqPostRequest(URIBuilder builder, HttpEntity entity, ResponseHandler<T> handler) throws IOException {
	CloseableHttpClient client = createHttpClient();
	try {
	    HttpPost httpPost = new HttpPost(builder.build());
	    httpPost.setEntity(entity);
	    Log.i(TAG, "reqPostRequest " + httpPost.getURI());
	    T ret = client.execute(httpPost, handler);
	    return ret;
	} catch (URISyntaxException e) {
	    Log.w(TAG, "reqPostRequest " + e);
	} finally {
	    try {
		client.close();
	    } catch (IOException e) {
		;
	    }
	}
	return null;
    }
    /**
     * Executes without a handler and hands back the raw response, which the caller must close, as
     * deleteSpoolJob does. null means the URI could not be built.
     */
    protected CloseableHttpResponse reqDeleteRequest(URIBuilder builder) throws IOException {
	CloseableHttpClient client = createHttpClient();
	try {
	    HttpDelete httpDelete = new HttpDelete(builder.build());
	    CloseableHttpResponse ret = client.execute(httpDelete);
	    return ret;
	} catch (URISyntaxException e) {
	    Log.w(TAG, "reqDeleteRequest " + e);
	} finally {
	    try {
		client.close();
	    } catch (IOException e) {
		;
	    }
	}
	return null;
    }

    /**
     * A null class gives null without parsing. A null message is replaced with an empty string
     * before it reaches Gson. A JsonSyntaxException from malformed input is passed on to the
     * caller.
     */
    protected <T> T convertJsonToObject(String message, Class<T> classOfTarget) throws JsonSyntaxException {
	T result = null;
	if (classOfTarget != null) {
	    if (message == null) {
		message = "";
	    }
	    result = mGson.fromJson(message, classOfTarget);
	}
	return result;
    }

    /**
     * Uses the same null handling as convertJsonToObject, but passes Gson a Type obtained from
     * TypeToken instead of the Class itself.
     */
    public <T> T convertJsonToObjectMap(String message, Class<T> classOfTarget) throws JsonSyntaxException {
	T result = null;
	if (classOfTarget != null) {
	    Type listType = TypeToken.get(classOfTarget).getType();
	    if (message == null) {
		message = "";
	    }
	    result = mGson.fromJson(message, listType);
	}
	return result;

    }
}
