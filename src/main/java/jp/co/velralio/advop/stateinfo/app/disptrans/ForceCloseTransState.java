/*
 * Handles display-transition events while a forced close is in progress, and decides whether a
 * failed logout or owner end request should undo it. Entry blocks the status monitor key and the
 * state info app button, starts the transition timer and sets a trigger counter to one. Home,
 * function key, SP display and logout-start events each add one to that counter. Each failure
 * event subtracts one, and only a failure that finds the counter at one or below returns to a
 * state chosen from the context's previous state. Window open, window closed and machine error
 * window closed lead to OpenState, CloseState and ForceCloseTransMachineErrorCloseState.
 */
package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;

public class ForceCloseTransState implements State {

    private static final String TAG =
            "StateInfo:State:" + ForceCloseTransState.class.getSimpleName();

    /** シングルトンインスタンス */
	private static ForceCloseTransState instance = null;

    /**
     * Counts close triggers still waiting for a matching failure; entry sets it to 1 and exit
     * clears it to 0. For example, entry gives 1 and notifyLogoutStart raises it to 2. The first
     * logoutFailure then sees 2, stays here and leaves 1, and the second sees 1 and returns to the
     * previous state.
     */
    private int requiredCountOfTriggerToReturnPreState = 0;

	/**
	 * コンストラクタ
	 */
	private ForceCloseTransState() {
	}

	/**
	 * Returns the one shared instance, so the counter lives on that instance across visits.
	 */
	public static ForceCloseTransState getInstance() {
		if (instance == null) {
			instance = new ForceCloseTransState();
		}
		return instance;
	}

	@Override
	public String getStateName() {
		return ForceCloseTransState.class.getSimpleName();
	}

	@Override
	public void entry(DispTransContext context) {

		DispTransContext.debugLog(TAG, "entry");

		//	ハードウェア操作無効化
		context.disableOnlyStatusMonitorkey();
		context.disableStateInfoAppButton();

		//	インテンタイムオーターの開始
		context.startDispTransTimer();

		//	システムリセット画面の遷移を許可する
		context.setCanChangeDispFromSystemReset(true);

        //  正常なクローズシーケンスで終了するまで、画面遷移を行わない
        requiredCountOfTriggerToReturnPreState = 1;
	}

	@Override
	public void exit(DispTransContext context) {

		// Cancels the timer from entry; the counter is then zeroed so no count from this visit
		// stays on the shared instance.
		context.cancelDispTransTimer();

        //  正常なクローズシーケンスで終了した
        requiredCountOfTriggerToReturnPreState = 0;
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
		// A window opening overtakes the forced close. The tab kind from the package name is
		// stored on the context before switching to OpenState.
		context.setTabKind(appPkgName);
		//OpenStateのメッセージ処理を実行
		context.setState(OpenState.getInstance());
	}

	@Override
	public void receivedWindowClose(DispTransContext context) {

		Log.d(TAG, "receivedWindowClose");

		// 500ms後に、メッセージを待たずとも強制的に画面を閉じる
		Message cu_msg = new Message();
		// Same delayed close-system-state message as ForceCloseTransMachineErrorCloseState sends:
		// arg1 zero, arg2 500.
		cu_msg.what = ParamDefinition.DISPTRANS_ACTION_CLOSE_SYSTEM_STATE;
		cu_msg.arg1 = 0;
		cu_msg.arg2 = 500;

		context.syncAction(cu_msg);
	}

	@Override
	public void receiveMachineErrorWindowOpen(DispTransContext context, int errorCode) {
		// 何もしない
	}

	@Override
	public void receiveMachineErrorWindowClose(DispTransContext context, int errorCode) {
		Log.d(TAG, "receiveMachineErrorWindowClose");
		// Updates the error window list for errorCode with flag 0, the value MachineErrorState
		// sends for a close (it sends 1 for an open).
		context.action(ParamDefinition.DISPTRANS_ACTION_UPDATE_ERROR_WINDOW_LIST, errorCode, 0);
	}

	@Override
	public void closedWindow(DispTransContext context) {
		Log.d(TAG, "closedWindow");
		// CloseStateに遷移
		context.setState(CloseState.getInstance());
	}

	/**
	 * A closed machine error window hands the rest of the forced close to
	 * ForceCloseTransMachineErrorCloseState. That state has no counter and falls back to OpenState
	 * on failure.
	 */
	@Override
	public void closedMachineErrorWindow(DispTransContext context) {

		Log.d(TAG, "closedMachineErrorWindow");

		// ForceCloseTransMachineErrorCloseStateに遷移
		context.setState(ForceCloseTransMachineErrorCloseState.getInstance());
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

        Log.d(TAG, "actionHomeDisplay_home");
        // Another trigger arrived while closing, so one more failure is now needed before
        // returning.
        ++requiredCountOfTriggerToReturnPreState;
    }

    @Override
    public void actionHomeDisplay_functionKey(DispTransContext context) {

        Log.d(TAG, "actionHomeDisplay_functionKey");
        ++requiredCountOfTriggerToReturnPreState;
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

	        Log.d(TAG, "opOwnerReqEndFali");
	        // Only the failure matching the last outstanding trigger undoes the forced close. With
	        // a count of 2 or more, this failure is only counted off below.
	        if(1 >= requiredCountOfTriggerToReturnPreState) {

		        //前stateの確認
	            State preState = context.getPreState();

	            Log.d(TAG, "preState:" + preState);

	            //前stateがTabTransStateの場合は、OpenStateに遷移
	            if (preState == TabTransState.getInstance()) {
	            	context.setState(OpenState.getInstance());
	            }
	            else if (preState == MachineErrorTransState.getInstance()){
	            	//前stateがMachineErrorTransStateの場合、MachineErrorStateに遷移
	            	context.setState(MachineErrorState.getInstance());
	            }
	            else {
	            	//前stateに遷移
	            	context.setState(preState);
	            }

	            //上記のアイコン更新
	            context.action(ParamDefinition.DISPTRANS_ACTION_REMOVE_BLACK_OUT);
	        }
	        // Decrements in both branches, so a failure that did not transition still uses up one
	        // trigger.
	        requiredCountOfTriggerToReturnPreState--;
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
        // 何もしない
    }

	@Override
	public void readyToDisplayLegacyAppErrorWindow(DispTransContext context) {
		// 何もしない
	}

	@Override
	public void displaySP(DispTransContext context) {

		Log.d(TAG, "displaySP");
        // An SP display request counts as one more trigger.
        ++requiredCountOfTriggerToReturnPreState;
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
		// Back is refused with the reject buzzer and the counter is left as is.
		Buzzer.onBuzzer(Buzzer.KEY_REJECT);
	}

	@Override
	public void notifyLogoutStart(DispTransContext context) {

		Log.d(TAG, "notifyLogoutStart");
        // A logout start counts as one more trigger, which a later logoutFailure takes back.
        ++requiredCountOfTriggerToReturnPreState;
	}

	@Override
	public void logoutFailure(DispTransContext context) {

		Log.d(TAG, "logoutFailure");

		// Same counter rule and previous-state mapping as opOwnerReqEndFali. Both failure kinds
		// draw on the one shared counter.
		if(1 >= requiredCountOfTriggerToReturnPreState) {

	        //前stateの確認
            State preState = context.getPreState();

            Log.d(TAG, "preState:" + preState);

            //前stateがTabTransStateの場合は、OpenStateに遷移
            if (preState == TabTransState.getInstance()) {
            	context.setState(OpenState.getInstance());
            }
            else if (preState == MachineErrorTransState.getInstance()){
            	//前stateがMachineErrorTransStateの場合、MachineErrorStateに遷移
            	context.setState(MachineErrorState.getInstance());
            }
            else {
            	//前stateに遷移
            	context.setState(preState);
            }

            //上記のアイコン更新
            context.action(ParamDefinition.DISPTRANS_ACTION_REMOVE_BLACK_OUT);
		}
		// Decremented whether or not the state changed.
		requiredCountOfTriggerToReturnPreState--;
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
		// Forwards the bundle without touching the counter or the state.
		context.action(ParamDefinition.DISPTRANS_ACTION_UPDATE_LATEST_APPLICATION, data);

		//setState()はしない

	}

	@Override
	public void displayTenKey(DispTransContext context) {
		// 何もしない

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
