/*
 * Calls two REST endpoints for status animations: a PUT that asks for an animation to be played
 * and a GET that lists which animations can be requested. Each public method builds a Request with
 * a fresh header, adding a JSON body for the play call. It then passes the request to a private
 * overload, which builds and executes the HTTP call through the inherited ApiClient methods,
 * decodes the reply as UTF-8 JSON and throws InvalidResponseException when the status is not
 * accepted. The public methods differ in failure handling: play only prints errors, while
 * capability logs them and then either rethrows or returns null.
 */
package jp.co.velralio.ssdk.sample.wrapper.rws.status;

import android.util.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.client.RestResponse;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.ApiClient;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.ErrorResponseBody;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.GenericJsonDecoder;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.InvalidResponseException;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.Request;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.RequestHeader;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.Response;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.Utils;

public class SystemStatusClient extends ApiClient {

	private final static String TAG = "StateInfo:" + SystemStatusClient.class.getSimpleName();

	/**
	 * Both endpoints share the /rws/status/animation prefix; play is sent as PUT and capability as
	 * GET.
	 */
	private final static String REST_PATH_ANIMATION = "/rws/status/animation/play";
	private final static String REST_PATH_ANIMATION_CAPABILITY = "/rws/status/animation/capability";

	/**
	 * constructor
	 */
	public SystemStatusClient(){

	}

	/**
	 * Requests playback of an animation. Request errors are only printed.
	 *
	 * @param animationPlay
	 * @param animationPartsName
	 */
	public void animationPlayRequest(
			String animationPlay,
			String animationPartsName
	) {
		// Both arguments are checked before any request is built, so a null fails fast with
		// NullPointerException and nothing is sent.
		if(animationPlay == null){
			throw new NullPointerException("animationPlay is null");
		}
		if(animationPartsName == null){
			throw new NullPointerException("animationPartsName is null");
		}
		RequestHeader header = new RequestHeader();
		Request req = new Request();
		req.setHeader(header);
		AnimationPlayRequestBody body = new AnimationPlayRequestBody();
		body.setAnimationPlay(animationPlay);
		body.setAnimationPartsName(animationPartsName);
		req.setBody(body);

		try {
			// Failures are only printed as stack traces, so the caller cannot tell whether the
			// animation request was accepted.
			animationPlayRequest(req);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidResponseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get requestable animation information.
	 *
	 * @return <code>GetAnimationCapabilityResponsBody</code>
	 */
	public GetAnimationCapabilityResponsBody getAnimationCapability() throws InvalidResponseException {
		// The capability query sends no body, only a fresh header.
		RequestHeader header = new RequestHeader();
		Request request = new Request();
		request.setHeader(header);
		Response<GetAnimationCapabilityResponsBody> response;
		try {
			response = getAnimationCapability(request);
		} catch (InvalidResponseException ire) {
			// A rejected status is logged together with its error list and then rethrown to the
			// caller.
			logOutputErrorResponse(ire);
			throw ire;
		} catch (IOException ioe){
			// A transport failure is logged and reported as null, so callers must check the result
			// for null as well as catch the exception.
			logOutputErrorResponse(ioe);
			return null;
		}
		return response.getBody();
	}

	/**
	 * Sends the animation play request. A non-2xx response status is thrown as an error.
	 *
	 * @param request
	 * @throws IOException
	 * @throws InvalidResponseException
	 */
	private void animationPlayRequest(Request request) throws IOException, InvalidResponseException {
		Log.i(TAG, "request:" + REST_PATH_ANIMATION);
		RestResponse res = execute(build("PUT", REST_PATH_ANIMATION, request));
		// The body is decoded before the status check so that the content of an error reply can be
		// attached to the thrown exception.
		Map<String, Object> body = GenericJsonDecoder.decodeToMap(res.makeContentString("UTF-8"));
		int status = res.getStatusCode();
		// Any 2xx status counts as success; for example, 204 passes while 302 or 400 throws. On
		// success the decoded body is not used.
		if (status < 200 || status >= 300) {
			throw Utils.createInvalidResponseException(res, body);
		}
	}

	/**
	 * Get requestable animation information.
	 *
	 * @return <code>Response&lt;GetAnimationCapabilityResponsBody&gt;</code>
	 */
	private Response<GetAnimationCapabilityResponsBody> getAnimationCapability(Request request) throws IOException, InvalidResponseException {
		Log.i(TAG, "request:" + REST_PATH_ANIMATION_CAPABILITY);
		RestResponse res = execute(build("GET", REST_PATH_ANIMATION_CAPABILITY, request));
		Map<String, Object> body = GenericJsonDecoder.decodeToMap(res.makeContentString("UTF-8"));
		// Unlike the play call, only exactly 200 is accepted, so a 204 reply would throw.
		switch (res.getStatusCode()) {
		case 200:
			return new Response<GetAnimationCapabilityResponsBody>(res, new GetAnimationCapabilityResponsBody(body));
		default:
			throw Utils.createInvalidResponseException(res, body);
		}
	}

	/**
	 * Method of outputting the error response.
	 *
	 * @param e
	 */
	private void logOutputErrorResponse(Exception e) {
		// Only InvalidResponseException carries a status and an error list; any other exception is
		// logged as its string form.
		if(e instanceof InvalidResponseException) {
			InvalidResponseException ire = (InvalidResponseException) e;
			Log.e(TAG, ire.toString());
			// Collects one multi-line message so that the status and every error entry appear in a
			// single log entry.
			StringBuffer buf = new StringBuffer();
			// REST API request failed
			buf.append("Request failed.").append("\n");
			// Error code
			buf.append("  ").append("Error code = ").append(ire.getStatusCode()).append("\n");
			// The ErrorsArray
			if(ire.hasBody()) {
				// Error entries are appended only when the response carried a body, each on its
				// own indented line as message id and message.
				ErrorResponseBody.ErrorsArray errorsArray = ire.getBody().getErrors();
				Iterator<ErrorResponseBody.Errors> itr = errorsArray.iterator();
				while (itr.hasNext()) {
					ErrorResponseBody.Errors errors = itr.next();
					buf.append("    ").append(errors.getMessageId()).append(" : ").append(errors.getMessage()).append("\n");
				}
			}
			Log.e(TAG, buf.toString());
		} else {
			Log.e(TAG, e.toString());
		}
	}

}
