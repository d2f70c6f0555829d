/*
 * Each constant is one reason to hide the windows. Whenever a reason's flag actually changes,
 * controlScreen checks all the flags: if any is set it calls SystemWindowManager.hideAll,
 * otherwise showAll. disappearedWithoutControlScreen clears a flag but leaves the windows as they
 * are until another reason changes.
 */
package jp.co.velralio.advop.stateinfo.app;

import android.content.Context;
import android.util.Log;

public enum HideScreen {
	// システム異常発生
	REASON_SYSTEM_ERROR,
	// サービス管理者ログイン
	REASON_SERVICE_LOGIN, 
	// 他UIからの強制遷移
	REASON_FORCE_TRANSITION;

	private static final String TAG = "StateInfo:" + HideScreen.class.getSimpleName();

	// 発生フラグ(trueならこの理由が発生している)
	private boolean mIsOccurring = false;

	// 引き金を引く 外部からコールされる
	public synchronized void occurred(Context context) {
		if (!mIsOccurring) {
			mIsOccurring = true;
			controlScreen(context);
		}
	}
	
	// 引き金を戻す 外部からコールされる
	public synchronized void disappeared(Context context) {
		if (mIsOccurring) {
			mIsOccurring = false;
			controlScreen(context);
		}
	}

	// 画面を制御せずに引き金を戻す 外部からコールされる
	public synchronized void disappearedWithoutControlScreen(Context context) {
		// The windows are not touched here, so a hidden screen stays hidden until a later occurred
		// or disappeared on any reason recalculates.
		if (mIsOccurring) {
			mIsOccurring = false;
		}
	}

	// 画面を制御する
	private synchronized static void controlScreen(Context context) {
		String reasonStr = "";
		boolean shouldHide = false;

		// For example, with REASON_SYSTEM_ERROR set and REASON_SERVICE_LOGIN cleared, the screen
		// still hides.
		for (HideScreen reason : HideScreen.values()) {
			reasonStr += reason + "[" + reason.mIsOccurring + "] ";
			if (reason.mIsOccurring) {
				shouldHide = true;
			}
		}
		if (shouldHide) {
			Log.i(TAG, "hide. " + reasonStr);
			SystemWindowManager.getInstance(context).hideAll();
		} else {
			Log.i(TAG, "show. ");
			SystemWindowManager.getInstance(context).showAll();
		}
	}

}
