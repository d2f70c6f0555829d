/*
 * Fetches job logs, their continuation pages, the authentication log and the e-mail settings from
 * a device REST API through DeviceLog. Each call builds a Request with headers (and, for job logs,
 * a query), creates a fresh BasicRestContext and DeviceLog, and returns the decoded body. It
 * returns null when an InvalidResponseException or IOException occurs; the exception is logged
 * through logOutputErrorResponse rather than thrown. Only the two synchronized job log methods
 * write the shared statusCode, which callers read afterward through getStatusCode.
 */
package jp.co.velralio.advop.stateinfo.app.jobhistory.logic;

import android.util.Log;

import java.io.IOException;
import java.util.Iterator;

import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.client.BasicRestContext;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.ErrorResponseBody;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.InvalidResponseException;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.Request;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.RequestHeader;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.RequestQuery;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.Response;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.rws.log.printerlog.DeviceLog;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.rws.log.printerlog.GetAuthLogResponseBody;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.rws.log.printerlog.GetDeviceLogResponseBody;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.rws.log.printerlog.GetEmailSettingsResponseBody;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;

public class MachineStatusSampleLogic {

	/**
	 * Status code from the most recent getJobLog or getContinuationJobLog call; it stays 0 until
	 * one of them has run.
	 */
	private int statusCode = 0;

	/**
	 * Sent as the X-Application-Id header on every request this class builds.
	 */
	private final String productId;

	public MachineStatusSampleLogic(String productId) {
		this.productId = productId;
	}

	/**
	 * Get Job log
	 *
	 * @param selectedButton Button value
	 * @return GetDeviceLogResponseBody
	 */
	public synchronized GetDeviceLogResponseBody getJobLog(int selectedButton, boolean isAuthAvailable) {
		// Stays null when the request throws, so a null return means failure; getStatusCode then
		// gives the detail.
		GetDeviceLogResponseBody responseBody = null;
		Request request = new Request();

		RequestHeader reqHeader;
		// If cheetah system is being used, then apply X-Ss-Authorization header.
		if (isAuthAvailable){
			// A true isAuthAvailable sends only X-Application-Id, while false also adds
			// X-SS-Authorization.
			reqHeader = getRequestHeader();
		} else {
			reqHeader = getRequestHeaderCheetahSystem();
		}
		request.setHeader(reqHeader);

		// Limits the result to 100 entries, newest first, filtered by the job types for the
		// selected button.
		RequestQuery reqQuery = getJobLogSearchCondition(selectedButton);
		request.setQuery(reqQuery);

		// Create REST Context
		BasicRestContext context = new BasicRestContext();
		DeviceLog api = new DeviceLog(context);
		try {
			Response<GetDeviceLogResponseBody> response = api
					.getJobLog(request);
			responseBody = response.getBody();
		} catch (InvalidResponseException ire) {
			Log.d("MachineStatusSample", "InvalidResponseException");
			logOutputErrorResponse(ire);
		} catch (IOException ioe) {
			logOutputErrorResponse(ioe);
		} finally {
			// Runs in finally so the status is recorded even when the call threw; it overwrites
			// the value from any earlier call.
			statusCode = api.getStatusCode();
			Log.d("MachineStatusSample", "statusCode = " + statusCode);
		}

		return responseBody;
	}

	public int getStatusCode(){
		return this.statusCode;
	}

	/**
	 * Get Continuation Job log
	 *
	 * @param nextUrl Link described by the continuous job log
	 * @return GetDeviceLogResponseBody
	 */
	public synchronized GetDeviceLogResponseBody getContinuationJobLog(
			String nextUrl, boolean isAuthAvailable) {
		GetDeviceLogResponseBody responseBody = null;
		Request request = new Request();

		RequestHeader reqHeader;
		// If cheetah system is being used, then apply X-Ss-Authorization header.
		if (isAuthAvailable){
			reqHeader = getRequestHeader();
		} else {
			reqHeader = getRequestHeaderCheetahSystem();
		}
		request.setHeader(reqHeader);

		// Create REST Context
		BasicRestContext context = new BasicRestContext();
		DeviceLog api = new DeviceLog(context);
		try {
			// Unlike getJobLog, no query is attached; the request goes to nextUrl through
			// getContinuationResponse.
			Response<GetDeviceLogResponseBody> response = api
					.getContinuationResponse(request, nextUrl);
			responseBody = response.getBody();
		} catch (InvalidResponseException ire) {
			logOutputErrorResponse(ire);
		} catch (IOException ioe) {
			logOutputErrorResponse(ioe);
		} finally {
			statusCode = api.getStatusCode();
			Log.d("MachineStatusSample", "statusCode = " + statusCode);
		}

		return responseBody;
	}

	/**
	 * Create header
	 * 
	 * @return header
	 */
	private RequestHeader getRequestHeader() {
		// Used when isAuthAvailable is true, and always by getAuthLog and getEmailSettings.
		RequestHeader header = new RequestHeader();
		header.put("X-Application-Id", productId);
		return header;
	}

	/**
	 * Create header
	 * 
	 * @return header
	 */
	private RequestHeader getRequestHeaderCheetahSystem() {
		// Used when isAuthAvailable is false; it carries the same application id plus a fixed
		// X-SS-Authorization value.
		RequestHeader header = new RequestHeader();
		header.put("X-Application-Id", productId);
		// Apply authentication header.
		header.put("X-SS-Authorization", "JExvY2FsU3lzdGVtATo=");
		return header;
	}

	/**
	 * Set query parameters
	 * 
	 * @param selectedButton Button value
	 * @return query
	 */
	private RequestQuery getJobLogSearchCondition(int selectedButton) {
		RequestQuery query = new RequestQuery();
		query.put("num", "100");
		query.put("order", "descending");
		Log.d("MachineStatusSampleLogic", "selectedButton = " + selectedButton);
		String[] array;
		// 0: copy, 1: printer, 2: fax, 3: other
		switch (selectedButton) {
		case 0:
			array = ParamDefinition.QUERY_VALUE_TYPE_COPY;
			for (int i = 0; i < array.length; i++) {
				query.put("type" + i, array[i]);
			}
			break;
		case 1:
			array = ParamDefinition.QUERY_VALUE_TYPE_PRINTER;
			for (int i = 0; i < array.length; i++) {
				query.put("type" + i, array[i]);
			}
			break;
		case 2:
			array = ParamDefinition.QUERY_VALUE_TYPE_FAX;
			for (int i = 0; i < array.length; i++) {
				query.put("type" + i, array[i]);
			}
			break;
		case 3:
			array = ParamDefinition.QUERY_VALUE_TYPE_OTHER;
			for (int i = 0; i < array.length; i++) {
				query.put("type" + i, array[i]);
			}
			break;
		}
		return query;
	}

	/**
	 * Writes failures to the error log in a form that depends on the exception type.
	 */
	private void logOutputErrorResponse(Exception e) {
		if (e instanceof InvalidResponseException) {
			InvalidResponseException ire = (InvalidResponseException) e;
			Log.e("", "", ire);

			StringBuffer buf = new StringBuffer();
			// For a 400 response with one error, this builds "Request failed.", then "  Error code
			// = 400", then one "    messageId : message" line per error.
			buf.append("Request failed.").append("\n");
			buf.append("  ").append("Error code = ")
					.append(ire.getStatusCode()).append("\n");
			// The error body is optional; without it, only the status code line is logged.
			if (ire.hasBody()) {
				ErrorResponseBody errorBody = ire.getBody();
				ErrorResponseBody.ErrorsArray errorsArray = errorBody.getErrors();
				Iterator<ErrorResponseBody.Errors> itr = errorsArray.iterator();
				while (itr.hasNext()) {
					ErrorResponseBody.Errors errors = itr.next();
					buf.append("    ").append(errors.getMessageId())
							.append(" : ").append(errors.getMessage())
							.append("\n");
				}
			}
			Log.e("", buf.toString());
		} else {
			// Other exceptions, such as IOException, log only their message and stack trace.
			Log.e("", e.getMessage(), e);
		}
	}

	/**
	 * Obtaining log related to authentication processing
	 * 
	 * @return GetAuthLogResponseBody
	 */
	public GetAuthLogResponseBody getAuthLog() {
		// Not synchronized, and it leaves statusCode unchanged, so getStatusCode still reports the
		// last job log call.
		GetAuthLogResponseBody responseBody = null;
		Request request = new Request();

		RequestHeader reqHeader = getRequestHeader();

		request.setHeader(reqHeader);

		// Create REST Context
		BasicRestContext context = new BasicRestContext();
		DeviceLog api = new DeviceLog(context);

		try {
			Response<GetAuthLogResponseBody> response = api
					.getAuthLog(request);
			responseBody = response.getBody();
		} catch (InvalidResponseException ire) {
			logOutputErrorResponse(ire);
		} catch (IOException ioe) {
			logOutputErrorResponse(ioe);
		}

		return responseBody;

	}
	
	/**
	 * Obtaining E-mail setting
	 * 
	 * @return GetEmailSettingsResponseBody
	 */
	public GetEmailSettingsResponseBody getEmailSettings() {
		// Follows the same pattern as getAuthLog: it uses the plain header, sends no query,
		// returns null on failure and does not change statusCode.
		GetEmailSettingsResponseBody responseBody = null;
		Request request = new Request();

		RequestHeader reqHeader = getRequestHeader();

		request.setHeader(reqHeader);

		// Create REST Context
		BasicRestContext context = new BasicRestContext();
		DeviceLog api = new DeviceLog(context);

		try {
			Response<GetEmailSettingsResponseBody> response = api
					.getEmailSettings(request);
			responseBody = response.getBody();
		} catch (InvalidResponseException ire) {
			logOutputErrorResponse(ire);
		} catch (IOException ioe) {
			logOutputErrorResponse(ioe);
		}

		return responseBody;

	}
}
