/*
 * Wraps the printer's REST endpoints for the printer job list, spool jobs and printer
 * configuration in typed calls. Each public method gets a fresh URI from createBasicBuilder, sets
 * a path, and sends it through one of the base class's req* helpers. A ResponseHandler turns the
 * one expected status into a Gson-parsed object or a Boolean, and turns anything else into an
 * HttpResponseException carrying that status. The method then catches that exception, logs it, and
 * returns null, false or an empty list. The spool job and configuration calls rethrow a 503
 * instead. Calls share no state apart from the inherited Gson instance and product id.
 */
package jp.co.velralio.advop.stateinfo.common.webapi;

import android.util.Log;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.HttpStatus;
import ch.boye.httpclientandroidlib.client.ClientProtocolException;
import ch.boye.httpclientandroidlib.client.HttpResponseException;
import ch.boye.httpclientandroidlib.client.ResponseHandler;
import ch.boye.httpclientandroidlib.client.methods.CloseableHttpResponse;
import ch.boye.httpclientandroidlib.client.utils.URIBuilder;
import ch.boye.httpclientandroidlib.entity.ContentType;
import ch.boye.httpclientandroidlib.entity.StringEntity;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.velralio.advop.stateinfo.common.webapi.resource.Errors;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.PrinterConfiguration;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.PrinterJob;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.PrinterJobDeleteRequest;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.PrinterJobDeleteResult;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.PrinterJobList;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.PrinterJobStopRequest;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.SpoolJob;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.SpoolJobList;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.TraySettings;

public class SmartSdkClient extends WebApiClient {
    /**
     * The same path serves three operations, told apart by HTTP method: GET reads the job list,
     * PUT deletes jobs and POST sets the paper feed stop time.
     */
    private static final String PATH_PRINTER_JOBLIST =
            "/rws/service/printersys/prtjob/list";
    /**
     * GET on this path lists spool jobs, and deleteSpoolJob appends "/" and a job id for DELETE.
     */
    private static final String PATH_SPOOL_JOBLIST =
            "/rws/service/printer/spoolJobs";
    private static final String PATH_SPOOL_CONFIGURATION =
            "/rws/service/printer/configuration";
    private static final String TAG =
	    "StateInfo:" + SmartSdkClient.class.getSimpleName();
    /** Three tries in all, as for the spool job list. */
    private static final int STOP_PAPER_FEED_RETRIES = 2;

    public SmartSdkClient(String productId) {
	super(productId);
    }

    /**
     * Returns the parsed list only for a 200 response that has an entity. Any other status is
     * logged and gives null. Other IOExceptions reach the caller, and so does a
     * JsonSyntaxException from a malformed body, since it is unchecked and not caught here.
     */
    public PrinterJobList getPrinterJobList() throws IOException {
	PrinterJobList printerJobList = null;
	URIBuilder builder = createBasicBuilder();
	builder.setPath(PATH_PRINTER_JOBLIST);
	try {
	    printerJobList = reqGetRequest(builder,
		    new ResponseHandler<PrinterJobList>() {
		@Override
		public PrinterJobList handleResponse(
			HttpResponse httpResponse) throws ClientProtocolException, IOException {
		    int status = httpResponse.getStatusLine().getStatusCode();
		    String body = null;
		    if (httpResponse.getEntity() == null) {
			Log.d(TAG, "Entity = null");
		    }
		    // A 200 without an entity also takes the error branch, so it is reported like a failed
		    // status.
		    if (status == HttpStatus.SC_OK && httpResponse.getEntity() != null) {
			body = EntityUtils.toString(httpResponse.getEntity(),
				CHARCODE_UTF8);
			Log.i(TAG, "getPrinterJobList body:" + body);
			return convertJsonToObject(body, PrinterJobList.class);
		    } else {
			// body is still null here because it is only read on success, so the exception carries
			// the status code alone.
			throw new HttpResponseException(status, body);
		    }
		}
	    });
	    Log.i(TAG, printerJobList.toString());
	} catch (HttpResponseException e) {
	    int statusCode = e.getStatusCode();
	    // The parsed errors are used only in the log line.
	    Errors errors = checkErrors(e.getMessage());
	    Log.w(TAG, "getPrinterJobList err. path:" + builder.getPath()
		    + " code:" + statusCode + " errs:" + errors);
	} catch (IOException e) {
	    throw e;
	}
	return printerJobList;
    }

    /**
     * printerJobList must be non-null, because its size is read to fill the request. The ids are
     * sent in list order as one PUT. An empty list still sends a request with a count of 0 and an
     * empty id array. The reply is expected as 202 with a body. Any other status is logged and
     * yields an empty result instead of an exception.
     */
    public List<PrinterJob> deletePrinterJobs(final List<PrinterJob> printerJobList)
	    throws IOException {

	List<PrinterJob> result = new CopyOnWriteArrayList<PrinterJob>();
	URIBuilder builder = createBasicBuilder();
	builder.setPath(PATH_PRINTER_JOBLIST);
	try {
	    PrinterJobDeleteRequest printerJobDelete =
		    new PrinterJobDeleteRequest();
	    // jobcnt and the ujobid array length are both taken from the input size, so they always
	    // agree.
	    printerJobDelete.jobcnt = printerJobList.size();
	    printerJobDelete.ujobid =
		    new Integer[printerJobDelete.jobcnt];
	    for (int i = 0; i < printerJobDelete.ujobid.length; ++i) {
		printerJobDelete.ujobid[i] = printerJobList.get(i).ujobid;
	    }
	    String jsonBody = mGson.toJson(printerJobDelete);
	    StringEntity myEntity = new StringEntity(jsonBody,
		    ContentType.create(ACCEPT_APPLICATION_JSON, CHARCODE_UTF8));
	    Log.w(TAG, "deletePrinterJobs body:" + jsonBody);
	    PrinterJobDeleteResult printerJobDeleteResult = reqPutRequest(builder,
		    myEntity, new ResponseHandler<PrinterJobDeleteResult>() {

		@Override
		public PrinterJobDeleteResult handleResponse(
			HttpResponse httpResponse) throws IOException,
				HttpResponseException {
		    int status = httpResponse.getStatusLine().getStatusCode();
		    Log.d(TAG, "deletePrinterJobs : code = " + status);
		    String body = null;
		    if (status == HttpStatus.SC_ACCEPTED && httpResponse.getEntity() != null) {
			body = EntityUtils.toString(httpResponse.getEntity(),
				CHARCODE_UTF8);
			Log.i(TAG, "deletePrinterJobs body:" + body);
			return convertJsonToObject(body, PrinterJobDeleteResult.class);
		    } else {
			throw new HttpResponseException(status, body);
		    }
		}
	    });
	    // The returned list holds only input jobs whose id the server reported as "Success" or
	    // "Failure". Other result strings, null entries and unmatched ids are skipped. Example:
	    // input ids 5, 7 and 9 with replies {5, Success}, {7, Busy}, {9, Failure} return the jobs
	    // for 5 and 9, in reply order.
	    if (printerJobDeleteResult != null
		    && printerJobDeleteResult.printerJobDelete != null) {
		for (int i = 0; i < printerJobDeleteResult.printerJobDelete.length; i++) {
		    if (printerJobDeleteResult.printerJobDelete[i] != null
			    && printerJobDeleteResult.printerJobDelete[i].result != null) {
			if (printerJobDeleteResult.printerJobDelete[i].result
				.equals("Success")
				|| printerJobDeleteResult.printerJobDelete[i].result
					.equals("Failure")) {
			    // only the first job with a matching id is reported
			    for (PrinterJob printerJob : printerJobList) {
				if (printerJobDeleteResult.printerJobDelete[i].ujobid == printerJob.ujobid) {
				    result.add(printerJob);
				    break;
				}
			    }
			}
		    }
		}
	    }

	} catch (HttpResponseException e) {
	    int statusCode = e.getStatusCode();
	    Log.w(TAG, "deletePrinterJobs err. path:" + builder.getPath() + " code:"
		    + statusCode);
	    // The parsed errors are discarded, so an error status only shows up as the warning above
	    // and the empty result.
	    checkErrors(e.getMessage());
	}
	return result;
    }

    /**
     * Sends a stop time of 0 through the same POST and retry path as stopPaperFeed.
     */
    public Boolean restartPaperFeed() throws IOException {
        return stopPaperFeed(0);
    }

    /**
     * Posts a stop time for paper feed. Returns true only on 200 and false for any other status.
     * A 503 is retried up to STOP_PAPER_FEED_RETRIES times. IOExceptions propagate.
     */
    public Boolean stopPaperFeed(int time) throws IOException {
        return stopPaperFeed(time, STOP_PAPER_FEED_RETRIES);
    }

    /**
     * Makes one POST per call. Each 503 recurses with retries reduced by one. Starting from 2, the
     * sequence 503, 503, 200 returns true. Three 503s in a row reach retries == 0 on the third
     * call, which falls through and returns false. Retries follow each other with no delay.
     */
    private Boolean stopPaperFeed(int time, int retries) throws IOException {
        Log.d(TAG, "Called stopPaperFeed");
	Boolean result = false;
	URIBuilder builder = createBasicBuilder();
	builder.setPath(PATH_PRINTER_JOBLIST);
	try {
	    PrinterJobStopRequest printerJobStop =
		    new PrinterJobStopRequest();
	    // The requested time goes into the request's stoptime field unchanged and is serialized to
	    // JSON with the shared Gson.
	    printerJobStop.stoptime = time;
	    String jsonBody = mGson.toJson(printerJobStop);
	    StringEntity myEntity = new StringEntity(jsonBody,
		    ContentType.create(ACCEPT_APPLICATION_JSON, CHARCODE_UTF8));
	    Log.w(TAG, "stopPrinterJobs body:" + jsonBody);

	    // result is null rather than false if the URI cannot be built, since reqPostRequest then
	    // returns null without calling the handler.
	    result = reqPostRequest(builder, myEntity,
		    new ResponseHandler<Boolean>() {

		@Override
		public Boolean handleResponse(HttpResponse httpResponse)
			throws ClientProtocolException, IOException {
		    int status = httpResponse.getStatusLine().getStatusCode();
		    Log.i(TAG, "stopPaperFeed: code=" + status);
		    if (status == HttpStatus.SC_OK) {
			return true;
		    } else {
			throw new HttpResponseException(status, null);
		    }
		}
	    });
	} catch (HttpResponseException e) {
	    int statusCode = e.getStatusCode();
            // retry while the service is busy
            if (statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE && retries > 0) {
                // The recursive call's result is returned directly, so only the last attempt's
                // outcome reaches the caller.
                return stopPaperFeed(time, retries - 1);
            }
	    Errors errors = checkErrors(e.getMessage());
	    Log.w(TAG, "getPrinterJobList err. path:" + builder.getPath()
		    + " code:" + statusCode + " errs:" + errors);
	    result = false;
	} catch (IOException e) {
	    throw e;
	}
	return result;
    }

    /**
     * Always returns a non-null Errors with a non-null errors list. A null message, a message that
     * is not valid JSON, or a null parse result all end up as an empty list. That lets callers log
     * or iterate the result without null checks.
     */
    protected Errors checkErrors(String message) {
	Errors errors = null;
	if (message != null) {
	    try {
		errors = convertJsonToObject(message, Errors.class);
	    } catch (JsonSyntaxException e) {
	    }
	}
	if (errors == null) {
	    errors = new Errors();
	}
	if (errors.errors == null) {
	    errors.errors = new ArrayList<Errors.Error>();
	}
	// The collected message ids are not logged or returned, so this loop has no effect on the
	// result.
	StringBuffer sb = new StringBuffer("checkErrors err:");
	for (Errors.Error error : errors.errors) {
	    sb.append(error.message_id + " ");
	}
	return errors;
    }

    /**
     * Returns the parsed configuration for a 200 response with a body. A 503 is rethrown to the
     * caller as HttpResponseException. Every other error status gives null after a warning, and
     * other IOExceptions propagate.
     */
    public PrinterConfiguration getPrinterConfiguration() throws IOException {
	URIBuilder builder = createBasicBuilder();
	builder.setPath(PATH_SPOOL_CONFIGURATION);
	PrinterConfiguration printerConfiguration = null;
	try {
	    printerConfiguration = reqGetRequest(builder,
		    new ResponseHandler<PrinterConfiguration>() {
		@Override
		public PrinterConfiguration handleResponse(
			HttpResponse httpResponse) throws ClientProtocolException, IOException {
		    int statusCode = httpResponse.getStatusLine().getStatusCode();
		    String body = null;
		    Log.d(TAG, "getPrinterConfiguration : " + statusCode);
		    if (statusCode == HttpStatus.SC_OK && httpResponse.getEntity() != null) {
			body = EntityUtils.toString(httpResponse.getEntity(), CHARCODE_UTF8);
			return convertJsonToObject(body, PrinterConfiguration.class);
		    } else {
			throw new HttpResponseException(statusCode, body);
		    }
		}
	    });
	} catch (HttpResponseException e) {
	    int statusCode = e.getStatusCode();
	    Errors errors = checkErrors(e.getMessage());
	    Log.w(TAG, "getPrinterConfiguration err. path:" + builder.getPath()
		    + " code:" + statusCode + " errs:" + errors);
	    // Only 503 escapes, so a caller can handle a busy service apart from the null returned for
	    // other failures.
	    if (statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
	        throw e;
	    }
	} catch (IOException e) {
	    throw e;
	}
	return printerConfiguration;
    }

    /**
     * Follows the same status rules as getPrinterConfiguration: a parsed list on 200 with a body,
     * a rethrow on 503, and null for any other status.
     */
    public SpoolJobList getSpoolJobList() throws IOException {
	URIBuilder builder = createBasicBuilder();
	builder.setPath(PATH_SPOOL_JOBLIST);
	SpoolJobList spoolJobList = null;
	try {
	    spoolJobList = reqGetRequest(builder, new ResponseHandler<SpoolJobList>() {
		@Override
		public SpoolJobList handleResponse(
			HttpResponse httpResponse) throws ClientProtocolException, IOException {
		    int statusCode = httpResponse.getStatusLine().getStatusCode();
		    Log.d(TAG, "getSpoolJobList : code = " + statusCode);
		    String body = null;
		    if (statusCode == HttpStatus.SC_OK && httpResponse.getEntity() != null) {
			body = EntityUtils.toString(httpResponse.getEntity(), CHARCODE_UTF8);
			return convertJsonToObject(body, SpoolJobList.class);
		    } else {
			throw new HttpResponseException(statusCode, body);
		    }
		}
	    });
	} catch (HttpResponseException e) {
	    int statusCode = e.getStatusCode();
	    Errors errors = checkErrors(e.getMessage());
	    Log.w(TAG, "getSpoolJobList err. path:" + builder.getPath()
		    + " code:" + statusCode + " errs:" + errors);
	    if (statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
	        throw e;
	    }
	} catch (IOException e) {
	    throw e;
	}
	return spoolJobList;
    }

    /**
     * Returns true for 202 and also for 404, so deleting a job that is already gone counts as
     * done. A 503 is rethrown. Any other status, and any other IOException, is logged and gives
     * false instead of propagating. A null id is concatenated into the path as the text "null".
     */
    public boolean deleteSpoolJob(String spoolJobId) throws IOException {
	boolean result = false;
	URIBuilder builder = createBasicBuilder();
	String path = PATH_SPOOL_JOBLIST + "/" + spoolJobId;
	builder.setPath(path);
	Log.d(TAG, "deleteSpoolJob : path = " + path);
	try {
	    CloseableHttpResponse closeableHttpResponse = reqDeleteRequest(builder);
	    // The inner try ensures the response is closed in the finally block even when a
	    // non-success status throws below.
	    try {
	    int status = closeableHttpResponse.getStatusLine().getStatusCode();
	    Log.d(TAG, "deleteSpoolJob : code = " + status);
	    // Both 202 and 404 set true. Every other status throws, so the outer catch decides between
	    // rethrowing and returning false.
	    if (status == HttpStatus.SC_ACCEPTED || status == HttpStatus.SC_NOT_FOUND) {
	        result = true;
	    } else {
		throw new HttpResponseException(status, null);
	    }
	    } finally {
		closeableHttpResponse.close();
	    }
	} catch (HttpResponseException e) {
	    Log.d(TAG, "deleteSpoolJob: " + e);
	    if (e.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE) {
	        throw e;
	    }
	} catch (IOException e) {
	    Log.d(TAG, "deleteSpoolJob: " + e);
	}
	return result;
    }

    // Builds a placeholder spool job list for testing
    private SpoolJobList getTmpList() {
	// Builds 15 jobs with ids "0" to "14", each with the same "testN" text as both user and
	// document name, all in the printing status. fileSize is the current clock second, 0 to 59,
	// taken once per job.
	SpoolJobList spoolJobList = new SpoolJobList();
	spoolJobList.spoolJobList = new ArrayList<SpoolJob>();

	for (int i = 0; i < 15; i++) {
	    SpoolJob spoolJob = new SpoolJob();
	    spoolJob.spoolJobId = Integer.toString(i);
	    spoolJob.userName = spoolJob.documentName = new StringBuilder("test").append(i)
		    .toString();
	    spoolJob.spoolJobStatus = SpoolJob.STATUS_PRINTING;
	    spoolJob.fileSize = Calendar.getInstance().get(Calendar.SECOND);
	    spoolJobList.spoolJobList.add(spoolJob);
	}
	spoolJobList.totalSpoolJob = spoolJobList.spoolJobList.size();
	return spoolJobList;
    }

    /**
     * Returns a fixed configuration with spool jobs off, "test" in every string field, and a
     * single tray.
     */
    private PrinterConfiguration getTmpConfiguration() {
	final PrinterConfiguration printerConfiguration = new PrinterConfiguration();
	printerConfiguration.autoResetTimer = "test";
	printerConfiguration.memoryDeviceToPrint = "test";
	printerConfiguration.userCodeRequired = "test";
	printerConfiguration.spoolJob = PrinterConfiguration.SPOOL_JOB_OFF;
	printerConfiguration.traySettings = new ArrayList<TraySettings>();
	TraySettings traySettings = new TraySettings();
	traySettings.priority = "test";
	traySettings.name = "test";
	printerConfiguration.traySettings.add(traySettings);
	return printerConfiguration;
    }
}
