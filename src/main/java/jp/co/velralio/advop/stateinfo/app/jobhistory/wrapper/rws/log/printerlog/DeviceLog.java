package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.rws.log.printerlog;

import android.util.Log;

import java.io.IOException;
import java.util.Map;

import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.client.RestContext;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.client.RestResponse;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.ApiClient;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.GenericJsonDecoder;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.InvalidResponseException;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.Request;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.Response;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.Utils;
import jp.co.velralio.advop.stateinfo.common.Tag;

/**
 * Printer Log RWS: the job log (paged by next links), the authentication settings and the e-mail
 * settings. Only 200 is success; any other status throws InvalidResponseException.
 */
public class DeviceLog extends ApiClient {

    private static final String TAG = Tag.PREFIX + DeviceLog.class.getSimpleName();

    private static final String REST_PATH_JOB_LOG = "/rws/log/printerlog/jobLog";
    private static final String REST_PATH_AUTH_LOG = "/rws/log/printerlog/authLog";
    private static final String REST_PATH_EMAIL_SETTINGS = "/rws/log/printerlog/emailSettings";

    /**
     * HTTP status of the latest request, kept when it threw InvalidResponseException; 0 before any
     * response and after a transport failure.
     */
    private int statusCode = 0;

    public DeviceLog(RestContext context) {
        super(context);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Response<GetDeviceLogResponseBody> getJobLog(Request request) throws IOException, InvalidResponseException {
        RestResponse res = get(REST_PATH_JOB_LOG, request);
        return new Response<GetDeviceLogResponseBody>(res, new GetDeviceLogResponseBody(decode(res)));
    }

    /**
     * nextUrl is a next link as the previous page gave it: a path with its query, or a whole URL.
     */
    public Response<GetDeviceLogResponseBody> getContinuationResponse(Request request, String nextUrl)
            throws IOException, InvalidResponseException {
        RestResponse res = get(nextUrl, request);
        return new Response<GetDeviceLogResponseBody>(res, new GetDeviceLogResponseBody(decode(res)));
    }

    public Response<GetAuthLogResponseBody> getAuthLog(Request request) throws IOException, InvalidResponseException {
        RestResponse res = get(REST_PATH_AUTH_LOG, request);
        return new Response<GetAuthLogResponseBody>(res, new GetAuthLogResponseBody(decode(res)));
    }

    public Response<GetEmailSettingsResponseBody> getEmailSettings(Request request)
            throws IOException, InvalidResponseException {
        RestResponse res = get(REST_PATH_EMAIL_SETTINGS, request);
        return new Response<GetEmailSettingsResponseBody>(res, new GetEmailSettingsResponseBody(decode(res)));
    }

    private RestResponse get(String path, Request request) throws IOException {
        Log.i(TAG, "request:" + path);
        statusCode = 0;
        RestResponse res = execute(build("GET", path, request));
        statusCode = res.getStatusCode();
        return res;
    }

    /**
     * The decoded body of a 200 response; any other status throws with the decoded error body.
     */
    private static Map<String, Object> decode(RestResponse res) throws IOException, InvalidResponseException {
        Map<String, Object> body = GenericJsonDecoder.decodeToMap(res.makeContentString("UTF-8"));
        if (res.getStatusCode() != 200) {
            throw Utils.createInvalidResponseException(res, body);
        }
        return body;
    }
}
