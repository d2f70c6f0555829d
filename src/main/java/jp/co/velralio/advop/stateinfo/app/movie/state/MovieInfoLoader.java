/*
 * Polls a system status web API for animation capability every 2 seconds while at least one
 * Handler is registered, and keeps the latest lists of animation parts. Adding the first listener
 * starts a Timer that runs WebApiAccessTask, and removing the last one cancels it. Each poll
 * rebuilds both lists and stores a new one only when its contents differ. A change in the main
 * list sends empty message 0 to every listener; the system-error list is replaced without any
 * message. A 500 status from the API cancels polling.
 */
package jp.co.velralio.advop.stateinfo.app.movie.state;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.client.RestResponse;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.InvalidResponseException;
import jp.co.velralio.ssdk.sample.wrapper.rws.status.GetAnimationCapabilityResponsBody;
import jp.co.velralio.ssdk.sample.wrapper.rws.status.SystemStatusClient;

public class MovieInfoLoader {
	private static final String TAG = "StateInfo:" + MovieInfoLoader.class.getSimpleName();

	/**
	 * Created eagerly; one instance shared by all callers.
	 */
	private static MovieInfoLoader mInstance = new MovieInfoLoader();

	/**
	 * A new Timer is made each time polling restarts, because a cancelled Timer cannot be
	 * scheduled again.
	 */
	Timer webApiAccessTimer;

	/**
	 * Readers get this list through getAnimationPartsList; the poll thread swaps in a new list
	 * instead of changing this one.
	 */
	List<String> animationPartsList = new ArrayList<String>();
	List<String> mAnimationPartsListSystemError = new ArrayList<String>();

	private CopyOnWriteArrayList<Handler> mListenerList = new CopyOnWriteArrayList<Handler>();

	private MovieInfoLoader() {
	}

	public static MovieInfoLoader getInstance() {
		return mInstance;
	}

	public void addListener(Handler listener) {
		// Only the first listener, added to an empty list, starts polling; any earlier timer is
		// cancelled first so it does not keep running alongside the new one.
		if (mListenerList.isEmpty()) {
			if (webApiAccessTimer != null) {
				webApiAccessTimer.cancel();
			}
			webApiAccessTimer = new Timer();
			// Delay 0, so the first poll runs at once and then every 2000 ms at a fixed rate.
			webApiAccessTimer.scheduleAtFixedRate(new WebApiAccessTask(), 0,
					2000);
		}

		if (!mListenerList.contains(listener)) {
			mListenerList.add(listener);
			// A new listener gets message 0 at once, so it can read the current lists without
			// waiting for a change; a duplicate gets no message.
			listener.sendEmptyMessage(0);
		}
	}

	public void removeListener(Handler listener) {
		mListenerList.remove(listener);
		// Polling stops when the last listener leaves; the lists keep their last values.
		if (mListenerList.isEmpty()) {
			if (webApiAccessTimer != null) {
				webApiAccessTimer.cancel();
			}
		}
	}

	public List<String> getAnimationPartsList() {
		return animationPartsList;
	}

	public List<String> getAnimationPartsListSystemError() {
		return mAnimationPartsListSystemError;
	}

	/**
	 * Returns true when the sizes differ or any position differs, comparing by equals with two
	 * nulls counted equal. For example, [a, b] against [a, c] gives true at index 1, and [a, null]
	 * against [a, null] gives false. The null checks come first, so equals is reached only when
	 * both entries are non-null.
	 */
	private boolean diff(List<String> oldList, List<String> newList) {
		boolean diff = true;

		if (oldList.size() == newList.size()) {
			diff = false;
			for (int i = 0; i < oldList.size(); i++) {
				String oldTag = oldList.get(i);
				String newTag = newList.get(i);
				if (oldTag == null && newTag == null) {
					continue;
				} else if ((oldTag != null && newTag == null)
						|| (oldTag == null && newTag != null)
						|| !oldTag.equals(newTag)) {
					diff = true;
					break;
				}
			}
		}
		return diff;
	}

	class WebApiAccessTask extends TimerTask {
		@Override
		public void run() {
			Log.i(TAG, "WebApiAccessThread start");
			SystemStatusClient systemStatusCilnet = new SystemStatusClient();
			GetAnimationCapabilityResponsBody res = null;
			try {
				res = systemStatusCilnet.getAnimationCapability();
			} catch (InvalidResponseException e) {
				RestResponse response = e.getResponse();
				if (response == null) {
					return;
				}
				if (response.getStatusCode() == 500 && webApiAccessTimer != null) {
					webApiAccessTimer.cancel();
					return;
				}
			}
			if (res == null) {
				Log.e(TAG, "GetAnimationCapabilityResponsBody is null");
			} else {
				// If the array is missing, this list stays empty, so a previously non-empty main
				// list counts as changed and is cleared.
				List<String> tmpAnimationPartsList = new ArrayList<String>();
				GetAnimationCapabilityResponsBody.AnimationPartsListArray animationPartsListArray = res
						.getAnimationPartsListArray();
				if (animationPartsListArray != null) {
					for (GetAnimationCapabilityResponsBody.AnimationParts parts : animationPartsListArray) {
						tmpAnimationPartsList.add(parts.getAnimationParts());
					}
				}
				boolean diff = false;
				diff = diff(animationPartsList, tmpAnimationPartsList);
				Log.i(TAG, "animationPartsList, animationParts:"
						+ tmpAnimationPartsList);
				Log.d(TAG, "diff:" + diff);
				if (diff == true) {
					Log.i(TAG, "AnimationParts:" + tmpAnimationPartsList);
					// The reference is swapped, so a reader still holding the old list keeps an
					// unchanged copy.
					animationPartsList = tmpAnimationPartsList;
					for (Handler handler : mListenerList) {
						handler.sendEmptyMessage(0);
					}
				}

				List<String> tmpAnimationPartsSystemErrorList = new ArrayList<String>();
				GetAnimationCapabilityResponsBody.AnimationPartsListArray animationPartsListSystemErrorArray = res
						.getAnimationPartsListSystemErrorArray();
				// The system-error list is compared and replaced only when its array is present;
				// otherwise the previous list is kept.
				if (animationPartsListSystemErrorArray != null) {
					for (GetAnimationCapabilityResponsBody.AnimationParts parts : animationPartsListSystemErrorArray) {
						tmpAnimationPartsSystemErrorList.add(parts
								.getAnimationParts());
					}

					diff = false;
					diff = diff(mAnimationPartsListSystemError,
							tmpAnimationPartsSystemErrorList);

					// No listener message is sent for this list; readers see the new value the
					// next time they read it.
					if (diff == true) {
						Log.i(TAG, "animationPartsSystemError, animationParts:"
								+ tmpAnimationPartsSystemErrorList);
						mAnimationPartsListSystemError = tmpAnimationPartsSystemErrorList;
					}
				}
			}
		}
	}

}
