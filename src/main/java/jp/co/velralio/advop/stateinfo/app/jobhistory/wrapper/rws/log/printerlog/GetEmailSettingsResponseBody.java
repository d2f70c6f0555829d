/*
 * Wraps the map-based getEmailSetting response body and exposes its nested "faxEmailAccount"
 * object as a FaxEmailAccount view, whose accessor reads the "faxEmailAddress" string; each
 * non-null call builds a new wrapper around the nested map.
 */
package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.rws.log.printerlog;

import java.util.Map;

import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.Element;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.ResponseBody;

/**
 * Response body of Printer Log RWS getEmailSetting
 *
 */
public class GetEmailSettingsResponseBody extends Element implements ResponseBody {

	private static final String KEY_FAX_EMAIL_ACCOUNT = "faxEmailAccount";

	GetEmailSettingsResponseBody(Map<String, Object> body) {
		super(body);
	}

	/**
	 * Yields null rather than a wrapper when the nested object lookup returns null, so callers
	 * must check before reading the address.
	 */
	public FaxEmailAccount getFaxEmailAccount() {
		Map<String, Object> obj = getObjectValue(KEY_FAX_EMAIL_ACCOUNT);
		return obj == null ? null : new FaxEmailAccount(obj);
	}

	/**
	 * Fax Email Account
	 *
	 */
	public static class FaxEmailAccount extends Element {

		private static final String KEY_FAX_EMAIL_ADDRESS = "faxEmailAddress";

		FaxEmailAccount(Map<String, Object> body) {
			super(body);
		}

		public String getFaxEmailAddress() {
			return getStringValue(KEY_FAX_EMAIL_ADDRESS);
		}
	}
}
