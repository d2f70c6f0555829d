/*
 * Handles display-transition events while a dialog is shown over the StateInfo screen. Entry
 * enables the back key and the status monitor key and disables the app button. Exit switches the
 * back key off again, so the back key is only turned on while this state is current. Closing the
 * dialog returns to OpenState, the status monitor key and the ten-key display lead to
 * CloseTransState, and system reset and status-monitor reset go to their own transition states.
 * Home, logout, displaySP and remote-support events go to ForceCloseTransState, while back-key
 * presses and forced transitions reach the listeners as actions without leaving the state.
 */
package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.app.BackKey;
import jp.co.velralio.advop.stateinfo.app.display.appchange.state.AppChangeStateManager;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;
import jp.co.velralio.advop.stateinfo.common.UtilTimer;

/**
 * StateInfo画面表示中ダイアログ表示中状態を表します。
 *
 */
public class DialogState implements State {

	private static final String TAG = "StateInfo:" + DispTransContext.DISP_TRANS_TAG
			+ DialogState.class.getSimpleName();

	private static DialogState instance = null;

	public static DialogState getInstance() {
		if (instance == null) {
			instance = new DialogState();
		}
		return instance;
	}

	private DialogState() {

	}

	@Override
	public String getStateName() {
		return DialogState.class.getSimpleName();
	}

	@Override
	public void entry(DispTransContext context) {
		// enableSystemButton sets only the status monitor key flag in the context; the app-button
		// disable also posts an action carrying the current tab kind.
		DispTransContext.debugLog(TAG, "entry");

		// BackKeyの活性制御
		BackKey.getInstance(context.getContext()).changeEnableBackKey();
		// システムボタン活性
		context.enableSystemButton();
		// ステータスモニタアプリボタン非活性
		context.disableStateInfoAppButton();
		// システムリセットからの画面遷移有効
		context.setCanChangeDispFromSystemReset(true);
	}

	@Override
	public void exit(DispTransContext context) {
		// setEnabled(false) comes before changeEnableBackKey so that the call sees the cleared
		// flag; this runs on every exit, whatever the next state.
		DispTransContext.debugLog(TAG, "exit");

		// BackKeyの活性制御
		BackKey.getInstance(context.getContext()).setEnabled(false);
		BackKey.getInstance(context.getContext()).changeEnableBackKey();
	}

	@Override
	public void pushedStatusMonitorKey(DispTransContext context) {
		// Moving to CloseTransState runs this state's exit first, then CloseTransState's entry,
		// which disables the status monitor key and arms its 10-second timer; a later reject
		// returns here through getPreState.
		Log.d(TAG, "pushedStatusMonitorKey");
		context.setState(CloseTransState.getInstance());
	}

	@Override
	public void rejectStatusMonitorKey(DispTransContext context) { }
	@Override
	public void retryStatusMonitorKey(DispTransContext context) { }
	@Override
	public void receivedWindowOpen(DispTransContext context, String tabKind) {
	}

    @Override
    public void receivedWindowClose(DispTransContext context) {
        // アプリ切り替え遷移処理を開始する。
        Log.d(TAG, "receivedWindowClose");
        // The context forwards this to the current state, which is this one and does nothing with
        // it, so only AppChangeStateManager starts the app change; the state is unchanged.
        context.startAppChange();
        AppChangeStateManager.getInstance(context.getContext()).startAppChange();
    }

	@Override
	public void receiveMachineErrorWindowOpen(DispTransContext context,
			int errorId) {
	    // 何もしない。
	}

	@Override
	public void receiveMachineErrorWindowClose(DispTransContext context,
			int errorId) {
	    // 何もしない。
	}

	@Override
    public void closedWindow(DispTransContext context) {
        Log.d(TAG, "closedWindow");
    	context.setState(CloseState.getInstance());
    }
	@Override
	public void closedMachineErrorWindow(DispTransContext context) { }
	@Override
	public void pushedLegacyAppliErrorButton(DispTransContext context) { }
	@Override
	public void pushedCheetahAppliErrorButton(DispTransContext context) { }
	@Override
	public void pushedMachineErrorButton(DispTransContext context, String errorKind) { }
	@Override
	public void actionHomeDisplay_home(DispTransContext context) {
		Log.d(TAG, "actionHomeDisplay_home");
		context.setState(ForceCloseTransState.getInstance());
	}
	@Override
	public void actionHomeDisplay_functionKey(DispTransContext context) {
		Log.d(TAG, "actionHomeDisplay_functionKey");
		context.setState(ForceCloseTransState.getInstance());
	}
	@Override
	public void forceTransition(DispTransContext context) {
		// The close request goes to the listeners as an asynchronous action and the state is left
		// as is.
		Log.d(TAG, "forceTransition");
		context.action(ParamDefinition.DISPTRANS_ACTION_REQUEST_CLOSE_TO_SCS);
	}
	@Override
	public void logoutSuccess(DispTransContext context) {
		Log.d(TAG, "logoutSuccess");
		context.setState(ForceCloseTransState.getInstance());
		context.action(ParamDefinition.DISPTRANS_ACTION_SHOW_BLACK_OUT);
	}

	@Override
	public void opOwnerReqEndSuccess(DispTransContext context) {
	    // 何もしない。
	}

	@Override
	public void opOwnerReqEndFali(DispTransContext context) {
	    // 何もしない。
	}
	@Override
	public void pushedTab(DispTransContext context, String tabKind) {
	}
	@Override
	public void finishedTabTrans(DispTransContext context, String tabKind) {
	}
    @Override
    public void openDialog(DispTransContext context) {
    }
    /**
     * Closing the dialog goes back to OpenState, running this state's exit first, so the back key
     * is switched off before OpenState's entry.
     */
    @Override
    public void closeDialog(DispTransContext context) {
        Log.d(TAG, "closeDialog");
        context.setState(OpenState.getInstance());
    }

    @Override
    public void legacyAppLaunched(DispTransContext context) {
        // 何もしない。
    }

	@Override
	public void readyToDisplayLegacyAppErrorWindow(DispTransContext context) {
        // 何もしない。
	}
	@Override
	public void displaySP(DispTransContext context) {
		Log.d(TAG, "displaySP");
		context.setState(ForceCloseTransState.getInstance());
	}
	/**
	 * A system reset leaves the dialog for SystemResetTransState; the later systemResetFix is
	 * ignored in this state.
	 */
	@Override
	public void systemReset(DispTransContext context) {
		Log.d(TAG, "systemReset");
		context.setState(SystemResetTransState.getInstance());
	}
	@Override
	public void systemResetFix(DispTransContext context) {
		// 本状態では遷移なし
	}

	@Override
	public void timeUpAutoCloseTimer(DispTransContext context) {
		// 何もしない。
	}
	/**
	 * The press is handed to the listeners as DISPTRANS_ACTION_DIALOG_BACKKEY_PRESSED rather than
	 * refused with a buzzer as in CloseTransState.
	 */
	@Override
	public void receiveBackKeyPressed(DispTransContext context) {
		context.action(ParamDefinition.DISPTRANS_ACTION_DIALOG_BACKKEY_PRESSED);
	}
	@Override
	public void notifyLogoutStart(DispTransContext context) {
		Log.d(TAG, "notifyLogoutStart");
		context.setState(ForceCloseTransState.getInstance());
		context.action(ParamDefinition.DISPTRANS_ACTION_SHOW_BLACK_OUT);
	}
	@Override
	public void logoutFailure(DispTransContext context) { }
	@Override
	public void finishActiviy(DispTransContext context) {
	}
	@Override
	public void statusMonitorResetInfo(DispTransContext context) {
		Log.d(TAG, "statusMonitorResetInfo");
		context.setState(StatusMonitorResetTransState.getInstance());
	}
	@Override
	public void updateLatestApplication(DispTransContext context,
			Bundle bundle) { }
	@Override
	public void displayTenKey(DispTransContext context) {
		// 一定時間経過後に同期イベントを送る。
		Log.d(TAG, "displayTenKey");
		// The transition happens at once, but the close request follows as a synchronous event
		// after a 1000L delay on a UtilTimer named RequestCloseToScsTimer. The callback does not
		// check the state, so the request is sent whatever state the context has reached by then.
		context.setState(CloseTransState.getInstance());
		new UtilTimer(new Runnable() {
			@Override
			public void run() {
				// A fresh Message carries only the action ID in what; syncAction takes the context
				// lock and hands it to each sync listener in turn on the thread that runs the
				// callback.
				Message message = new Message();
				message.what = ParamDefinition.DISPTRANS_ACTION_REQUEST_CLOSE_TO_SCS;
				context.syncAction(message);
			}
		}, 1000L, "RequestCloseToScsTimer").start();
	}
	@Override
	public void powerModeLow(DispTransContext context) {
	}
	@Override
	public void startAppChange(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void displayRemoteSupportApp(DispTransContext context) {
		Log.d(TAG, "displayRemoteSupportApp");
		context.setState(ForceCloseTransState.getInstance());
	}
}
