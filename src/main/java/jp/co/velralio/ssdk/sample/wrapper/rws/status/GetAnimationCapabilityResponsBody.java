/*
 * Read-only view of the decoded JSON map of an animation capability response. Two top-level lists,
 * the normal parts list and a system-error parts list, are wrapped in the same array type. Each
 * entry of that array exposes one string under its own inner key.
 */
package jp.co.velralio.ssdk.sample.wrapper.rws.status;

import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.ArrayElement;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.Element;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.ResponseBody;

public class GetAnimationCapabilityResponsBody extends Element implements ResponseBody {

	private static final String KEY_ANIMATION_PARTS = "animationPartsList";
	private static final String KEY_ANIMATION_PARTS_LIST_SYSTEM_ERROR = "animationPartsListSystemError";

	public GetAnimationCapabilityResponsBody(Map<String, Object> values) {
		super(values);
	}

	public AnimationPartsListArray getAnimationPartsListArray() {
		// Returns null rather than an empty array when the key yields no list, so callers must
		// check before iterating.
		List<Map<String, Object>> value = getArrayValue(KEY_ANIMATION_PARTS);
		return (value == null) ? null : new AnimationPartsListArray(value);
	}

	public AnimationPartsListArray getAnimationPartsListSystemErrorArray() {
		// Entries of the system-error list are read with the same AnimationParts wrapper, so they
		// are expected to carry the same inner key.
		List<Map<String, Object>> value = getArrayValue(KEY_ANIMATION_PARTS_LIST_SYSTEM_ERROR);
		return (value == null) ? null : new AnimationPartsListArray(value);
	}

	public static class AnimationPartsListArray extends ArrayElement<AnimationParts> {

		AnimationPartsListArray(List<Map<String, Object>> list) {
			super(list);
		}

		@Override
		protected AnimationParts createElement(Map<String, Object> values) {
			return new AnimationParts(values);
		}

	}

	public static class AnimationParts extends Element {

		/**
		 * Inner key of each list entry; it differs from the outer list key that has the same
		 * constant name.
		 */
		private static final String KEY_ANIMATION_PARTS = "animationParts";

		AnimationParts(Map<String, Object> values) {
			super(values);
		}

		public String getAnimationParts() {
			return getStringValue(KEY_ANIMATION_PARTS);
		}

	}

}
