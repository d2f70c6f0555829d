/*
 * Wraps the map-based getAuthLog response body and exposes its nested "settings" object as an
 * AuthSettings view, whose one accessor reads "userAuthenticationMethod" as a string.
 */
package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.rws.log.printerlog;

import java.util.Map;

import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.Element;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.ResponseBody;

/**
 * Response body of Printer Log RWS getAuthLog
 *
 */
public class GetAuthLogResponseBody extends Element implements ResponseBody {

	private static final String KEY_SETTING = "settings";

	GetAuthLogResponseBody(Map<String, Object> body) {
		super(body);
	}

	/**
	 * Returns null instead of a wrapper when the "settings" lookup yields null, so callers must
	 * check before reading the method.
	 */
	public AuthSettings getAuthSettings() {
		Map<String, Object> obj = getObjectValue(KEY_SETTING);
		return obj == null ? null : new AuthSettings(obj);
	}

	/**
	 * User Authentication Settings
	 *
	 */
	public static class AuthSettings extends Element {

		AuthSettings(Map<String, Object> body) {
			super(body);
		}

		public String getAuthMethod() {
			return getStringValue("userAuthenticationMethod");
		}
	}
}
