/*
 * Builds the JSON body of an animation play request. The two setters store strings under fixed
 * keys in the map handed to the parent at construction. toEntityString encodes that map as JSON,
 * and getContentType labels it as UTF-8 JSON.
 */
package jp.co.velralio.ssdk.sample.wrapper.rws.status;

import android.util.Log;

import java.util.HashMap;

import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.RequestBody;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.WritableElement;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.json.EncodedException;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.json.JsonUtils;

public class AnimationPlayRequestBody extends WritableElement implements RequestBody {
	private final static String TAG = "StateInfo:" + AnimationPlayRequestBody.class.getSimpleName();
	private static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
	private static final String KEY_ANIMATION_PLAY = "animationPlay";
	private static final String KEY_ANIMATION_PARTS_NAME = "animationPartsName";

	public AnimationPlayRequestBody() {
		// Starts with an empty map, so a key that was never set is left out of the encoded JSON.
		super(new HashMap<String, Object>());
	}

	@Override
	public String getContentType() {
		return CONTENT_TYPE_JSON;
	}

	@Override
	public String toEntityString() {
		String ret = null;
		try {
			// Encodes the map held by the parent, so the output holds whatever the setters and
			// removers left in it at the time of the call.
			ret = JsonUtils.getEncoder().encode(values);
		} catch (EncodedException ee) {
			Log.e(TAG, ee.toString());
			// If encoding fails, the error is logged and an empty JSON object is returned instead,
			// so callers get a string rather than an exception.
			ret = "{}";
		}
		return ret;
	}

	public String getAnimationPlay() {
		return getStringValue(KEY_ANIMATION_PLAY);
	}

	public void setAnimationPlay(String value) {
		setStringValue(KEY_ANIMATION_PLAY, value);
	}

	public String removeAnimationPlay() {
		return removeStringValue(KEY_ANIMATION_PLAY);
	}

	public String getAnimationPartsName() {
		return getStringValue(KEY_ANIMATION_PARTS_NAME);
	}

	public void setAnimationPartsName(String value) {
		setStringValue(KEY_ANIMATION_PARTS_NAME, value);
	}

	public String removeAnimationPartsName() {
		return removeStringValue(KEY_ANIMATION_PARTS_NAME);
	}

}
