/*
 * Decodes JSON text into a raw Map or List using the decoder from JsonUtils. On a DecodedException
 * it prints the stack trace and returns an immutable empty collection instead of throwing.
 */
package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.json.DecodedException;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.json.Decoder;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.json.JsonUtils;

public class GenericJsonDecoder {

	private static <T> T decode(String resultBody, Class<T> type)
			throws DecodedException {
		Decoder decoder = JsonUtils.getDecoder();
		T responsePersonalBody = decoder.decode(resultBody, type);
		return responsePersonalBody;
	}

	/**
	 * The element types are not checked, so a mismatched K or V only fails when the caller uses
	 * the entries.
	 */
	public static <K, V> Map<K, V> decodeToMap(String resultBody) {
		Map<K, V> map;
		try {
			map = decode(resultBody, Map.class);
		} catch (DecodedException e) {
			e.printStackTrace();
			map = Collections.emptyMap();
		}
		return map;
	}


	public static <T> List<T> decodeToList(String resultBody) {
		List<T> list;
		try {
			list = decode(resultBody, List.class);
		} catch (DecodedException e) {
			e.printStackTrace();
			list = Collections.emptyList();
		}
		return list;
	}


	/**
	 * The private constructor keeps this class a static-only utility.
	 */
	private GenericJsonDecoder() {
	};
}
