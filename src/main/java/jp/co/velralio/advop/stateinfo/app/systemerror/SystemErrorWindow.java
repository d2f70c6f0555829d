/*
 * Tracks whether the system error screen is shown and reports changes through
 * HideScreen.REASON_SYSTEM_ERROR. The isDisplayed guards make repeated display or remove calls act
 * only once. updateErrorWindowList keeps the ids of the error windows currently shown.
 */
package jp.co.velralio.advop.stateinfo.app.systemerror;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.advop.stateinfo.app.HideScreen;
import jp.co.velralio.advop.stateinfo.app.ParentWindow;
import jp.co.velralio.advop.stateinfo.app.Tab;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;

/**
 * システムエラー表示を管理
 *
 */
public class SystemErrorWindow extends ParentWindow {

	// ログ表示用にクラス名を取得しておく
	private static final String TAG = "StateInfo:" + SystemErrorWindow.class.getSimpleName();

	private List<Integer> errorWindowList = new ArrayList<Integer>();

	public SystemErrorWindow(Context context) {
		super(context, Tab.ERROR);
	}

	@Override
	protected String TAG() {
		return TAG;
	}

	@Override
	public void display() {
		if (!isDisplayed) {
			Log.d(TAG, "display");
			HideScreen.REASON_SYSTEM_ERROR.occurred(context);
			isDisplayed = true;
		}
	}

	@Override
	public void remove() {
		if (isDisplayed) {
			Log.d(TAG, "remove");
			/**
			 *  画面を復帰して、現在の状態画面を表示
			 */
			HideScreen.REASON_SYSTEM_ERROR.disappeared(context);
			isDisplayed = false;
			errorWindowList.clear();
		}
	}

	/**
	 * Matches remove except for the HideScreen call it makes; both clear the id list.
	 */
	public void removeWithoutReDisplay() {
		if (isDisplayed) {
			Log.d(TAG, "removeWithoutReDisplay");
			/**
			 *  画面復帰しない
			 */
			HideScreen.REASON_SYSTEM_ERROR.disappearedWithoutControlScreen(context);
			isDisplayed = false;
			errorWindowList.clear();
		}
	}

	/**
	 * The list acts as a set: an id is added only if it is absent and shown, and removed by index
	 * only if it is present and hidden. Starting from [3, 7], a call with (3, false) leaves [7],
	 * and then (7, false) leaves [].
	 */
	public void updateErrorWindowList(int errorId, boolean isShow){
		int idx = errorWindowList.indexOf(errorId);
        Log.d(TAG, "updateErrorWindowList. errorId = "+errorId+", show = "+isShow+", index = "+idx);
        if (idx != -1) {
			if (!isShow) {
	        	errorWindowList.remove(idx);
			}
        } else {
        	if (isShow) {
        		errorWindowList.add(errorId);
        	}
        }

        // This fires on every call that leaves the list empty, including hiding an id that was
        // never shown while the list was already empty.
        if (errorWindowList.isEmpty()) {
        	DispTransContext.getInstance(context).closedMachineErrorWindow();
        }
	}
}
