/*
 * Handles display-transition events while switching to a legacy app error screen, and closes the
 * system state only after two separate events have both arrived. legacyAppLaunched and
 * receivedWindowClose each set their own flag. Once both flags are set, in either order, they ask
 * the context to proceed, and readyToDisplayLegacyAppErrorWindow then sends a close-system-state
 * message with no delay value. The flags are cleared on entry and on exit. Entry also blocks
 * hardware keys and starts the transition timer, and exit cancels that timer. A window opening or
 * an owner end failure leads to OpenState, and a closed window leads to CloseState.
 */
package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;

public class LegacyAppErrorTransState implements State {

    private static final String TAG =
            "StateInfo:State:" + LegacyAppErrorTransState.class.getSimpleName();

    /** シングルトンインスタンス */
	private static LegacyAppErrorTransState instance = null;
	/**
	 * Set when legacyAppLaunched arrives during this visit; it is one half of the close condition.
	 */
	private boolean flagLegacyAppLaunched = false;
	/**
	 * Set when receivedWindowClose arrives during this visit; it is the other half of the close
	 * condition.
	 */
	private boolean flagReceivedWindowClose = false;

	private LegacyAppErrorTransState() {
	}

	public static LegacyAppErrorTransState getInstance() {
		if (instance == null) {
			instance = new LegacyAppErrorTransState();
		}
		return instance;
	}

	@Override
	public String getStateName() {
		return LegacyAppErrorTransState.class.getSimpleName();
	}

	@Override
	public void entry(DispTransContext context) {
		DispTransContext.debugLog(TAG, "entry");

		//	ハードウェア操作無効化
		context.disableOnlyStatusMonitorkey();
		context.disableStateInfoAppButton();

		//	インテンタイムオーターの開始
		context.startDispTransTimer();

		//	フラグを初期化
		flagLegacyAppLaunched = false;
		// Both flags start false on each visit, so events seen on an earlier visit to the shared
		// instance cannot satisfy canCloseWindow.
		flagReceivedWindowClose = false;

		//	システムリセット画面の遷移を許可する
		context.setCanChangeDispFromSystemReset(true);
	}

	@Override
	public void exit(DispTransContext context) {

		context.cancelDispTransTimer();

		//	フラグを初期化
		flagLegacyAppLaunched = false;
		flagReceivedWindowClose = false;
	}

	@Override
	public void pushedStatusMonitorKey(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void rejectStatusMonitorKey(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void retryStatusMonitorKey(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void receivedWindowOpen(DispTransContext context, String appPkgName) {
		Log.d(TAG, "receivedWindowOpen");
		// The tab kind is stored on the context before the switch to OpenState.
		context.setTabKind(appPkgName);
		//OpenStateのメッセージ処理を実行
		context.setState(OpenState.getInstance());
	}

	@Override
	public void receivedWindowClose(DispTransContext context) {

		Log.d(TAG, "receivedWindowClose");

		// Recorded before the check, so if legacyAppLaunched has already come, this event
		// completes the pair.
		flagReceivedWindowClose = true;

		if(canCloseWindow()) {
		    // legacy appli error画面を閉じる
		    context.readyToDisplayLegacyAppErrorWindow();
		}

	}

	@Override
	public void receiveMachineErrorWindowOpen(DispTransContext context, int errorCode) {
		// 何もしない
	}

	@Override
	public void receiveMachineErrorWindowClose(DispTransContext context, int errorCode) {
		// 何もしない
	}

	@Override
	public void closedWindow(DispTransContext context) {
		Log.d(TAG, "closedWindow");
		// CloseStateに遷移
		context.setState(CloseState.getInstance());
	}

	@Override
	public void closedMachineErrorWindow(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void pushedLegacyAppliErrorButton(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void pushedCheetahAppliErrorButton(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void pushedMachineErrorButton(DispTransContext context, String errorPkgName) {
		// 何もしない
	}

	@Override
	public void actionHomeDisplay_home(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void actionHomeDisplay_functionKey(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void forceTransition(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void logoutSuccess(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void opOwnerReqEndSuccess(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void opOwnerReqEndFali(DispTransContext context) {

		// Unlike the force-close states, no black-out or error window removal is issued here.
		Log.d(TAG, "opOwnerReqEndFali");

		//OpenState（ホーム or 機種依存・スタンバイディスプレイ）に遷移
		context.setState(OpenState.getInstance());
	}

	@Override
	public void pushedTab(DispTransContext context, String appPkgName) {
		// 何もしない
	}

	@Override
	public void finishedTabTrans(DispTransContext context, String appPkgName) {
		// 何もしない
	}

	 @Override
	    public void openDialog(DispTransContext context) {
	        // 何もしない
	    }

	    @Override
	    public void closeDialog(DispTransContext context) {
	        // 何もしない
	    }

    @Override
    public void legacyAppLaunched(DispTransContext context) {
        Log.d(TAG, "legacyAppLaunched");

        // Example: a launch arriving first gives true and false, so nothing closes. A later
        // receivedWindowClose makes both true and asks for the close. The flags stay set until
        // exit, so a repeat of either event while still here asks again.
        flagLegacyAppLaunched = true;

        if(canCloseWindow()) {
            // legacy appli error画面を閉じる
            context.readyToDisplayLegacyAppErrorWindow();
        }
    }

	@Override
	public void readyToDisplayLegacyAppErrorWindow(DispTransContext context) {
		// legacy appli error画面の起動準備ができたらイベントを受け取る

		// legacy app クローズメッセージをスケジューリング
		Log.d(TAG, "readyToDisplayLegacyAppErrorWindow");

		// arg2 is 0 here, while the force-close states send 500 as their delay value, so this
		// close carries no delay.
		Message cu_msg = new Message();
		cu_msg.what = ParamDefinition.DISPTRANS_ACTION_CLOSE_SYSTEM_STATE;
		cu_msg.arg1 = 0;
		cu_msg.arg2 = 0;

		context.syncAction(cu_msg);
	}

	/**
	 * True only once both events have been seen during the current visit.
	 */
	private boolean canCloseWindow(){

		return (flagLegacyAppLaunched && flagReceivedWindowClose);
	}

	@Override
	public void displaySP(DispTransContext context) {
		// 何もしない
	}

    @Override
    public void systemReset(DispTransContext context) {
        //  何もしない
    }

    @Override
    public void systemResetFix(DispTransContext context) {
        //  何もしない
    }

	@Override
	public void timeUpAutoCloseTimer(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void receiveBackKeyPressed(DispTransContext context) {
		// Back is refused with the reject buzzer.
		Buzzer.onBuzzer(Buzzer.KEY_REJECT);
	}

	@Override
	public void notifyLogoutStart(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void logoutFailure(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void finishActiviy(DispTransContext context) {
		// 何もしない

	}

	@Override
	public void statusMonitorResetInfo(DispTransContext context) {
		// 何もしない

	}

	@Override
	public void updateLatestApplication(DispTransContext context, Bundle data) {

		Log.d(TAG, "updateLatestApplication");
		// Forwards the bundle unchanged and keeps this state.
		context.action(ParamDefinition.DISPTRANS_ACTION_UPDATE_LATEST_APPLICATION, data);

		//setState()はしない

	}

	@Override
	public void displayTenKey(DispTransContext context) {

	}

	@Override
	public void powerModeLow(DispTransContext context) {
		// 何もしない

	}

	@Override
	public void startAppChange(DispTransContext context) {
		// 何もしない
	}

	@Override
    public void displayRemoteSupportApp(DispTransContext context) {
        // 何もしない
    }
}
