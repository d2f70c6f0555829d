/*
 * One state of the display-transition machine driven by DispTransContext. The system button,
 * state-info app button and stop key are disabled, a gray-out is shown, and a java.util.Timer
 * counts down a fixed auto-close delay. The timer is created in entry and cancelled in exit, so
 * leaving early drops the pending task. Expiry, a system reset or a status-monitor reset info
 * event each start an app change on both the context and AppChangeStateManager, without calling
 * setState here. A window-open event moves to OpenState and a closed-window report moves to
 * CloseState; most other events are ignored.
 */
package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.velralio.advop.stateinfo.app.display.appchange.state.AppChangeStateManager;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;

/**
 * 自動クローズを行う状態
 */
public class AutoCloseTransState implements State {
	private static final String TAG = "StateInfo:State:" + AutoCloseTransState.class.getSimpleName();
	
	/**
	 * Delay in milliseconds for Timer.schedule, so the task fires 3 seconds after entry.
	 */
	private static final long AUTO_CLOSE_TIMER_TIMEOUT = 3000L;

	/**
	 * インスタンスを保持する変数
	 */
	private static AutoCloseTransState instance = null;
	/**
	 * システムメッセージ自動クローズタイマー
	 */
	private Timer autoCloseTimer;
	

	/**
	 * インスタンスを取得する
	 * @return 自身のインスタンス
	 */
	public synchronized static AutoCloseTransState getInstance() {
		if (instance == null) {
			instance = new AutoCloseTransState();
		}
		return instance;
	}
	
	/**
	 * コンストラクタ
	 */
	private AutoCloseTransState() {
		// do nothing.
	}
	
	@Override
	public String getStateName() {
		return AutoCloseTransState.class.getSimpleName();
	}

	@Override
	public void entry(DispTransContext context) {
		DispTransContext.debugLog(TAG, "entry");
		
		context.disableSystemButton();
		context.disableStateInfoAppButton();
		context.disableStopKey();
		
		// 自動クローズも実行する必要があるかも
		autoCloseTimer = new Timer();
		// A delayed schedule runs the task once, on the Timer's own background thread rather than
		// the caller's.
		autoCloseTimer.schedule(new AutoCloseTimerTask(context), AUTO_CLOSE_TIMER_TIMEOUT);

		context.action(ParamDefinition.DISPTRANS_ACTION_SHOW_GRAY_OUT);
		
		context.setCanChangeDispFromSystemReset(true);
	}

	@Override
	public void exit(DispTransContext context) {
		// タイマー止める
		if (autoCloseTimer != null) {
			// cancel also ends the Timer's thread, and clearing the field lets a repeated exit
			// skip the cancel.
			autoCloseTimer.cancel();
			autoCloseTimer = null;
		}
		
	}


	/**
	 * ステータスモニタキー押下。
	 * なにもしない。
	 * @param context 親からの参照
	 */
	public void pushedStatusMonitorKey(DispTransContext context) {
		// Do nothing.		
	}


	/**
	 * ステータスモニタキー拒否通知。
	 * なにもしない。
	 * @param context 親からの参照
	 */
	public void rejectStatusMonitorKey(DispTransContext context) {
		// Do nothing.
	}


	/**
	 * ステータスモニタキー再実行通知。
	 * なにもしない。
	 * @param context 親からの参照
	 */
	public void retryStatusMonitorKey(DispTransContext context) {
		// Do nothing.
	}
	
	@Override
	public void receivedWindowOpen(DispTransContext context, String tabKind) {
		Log.d(TAG, "receivedWindowOpen");
		
		// The tab kind is stored before the transition so it is already set when OpenState is
		// entered.
		context.setTabKind(tabKind);
		
		context.setState(OpenState.getInstance());
	}

	@Override
	public void receivedWindowClose(DispTransContext context) {
		// do nothing.
	}
	
	public void receiveMachineErrorWindowOpen(DispTransContext context, int stopErrorNum) {
		
	}
	
	public void receiveMachineErrorWindowClose(DispTransContext context, int stopErrorNum) {
		
	}

	@Override
	public void closedWindow(DispTransContext context) {
		Log.d(TAG, "closedWindow");
		
		// closedWindow is the only event in this state that leads to CloseState.
		context.setState(CloseState.getInstance());
	}

	public void closedMachineErrorWindow(DispTransContext context) {
		
	}

	@Override
	public void pushedLegacyAppliErrorButton(DispTransContext context) {
		// Do nothing.
	}

	@Override
	public void pushedCheetahAppliErrorButton(DispTransContext context) {
		// Do nothing.
	}

	@Override
	public void pushedMachineErrorButton(DispTransContext context, String errorMsgTabKind) {
		// Do nothing.
	}

	@Override
	public void actionHomeDisplay_home(DispTransContext context) {
		// Do nothing.
	}

	@Override
	public void actionHomeDisplay_functionKey(DispTransContext context) {
		// Do nothing.
	}

	@Override
	public void forceTransition(DispTransContext context) {
		// Do nothing.
	}

	@Override
	public void logoutSuccess(DispTransContext context) {
		// ログアウト済みなので、ほっとく
	}

	@Override
	public void opOwnerReqEndSuccess(DispTransContext context) {
		// Do nothing.
	}

	@Override
	public void opOwnerReqEndFali(DispTransContext context) {
		// Do nothing.
	}

	/**
	 * Tab, dialog, launch and display events below have no effect while the auto close is pending.
	 */
	@Override
	public void pushedTab(DispTransContext context, String tabKind) {
		
	}

	@Override
	public void finishedTabTrans(DispTransContext context, String tabKind) {
		
		
	}

	@Override
	public void openDialog(DispTransContext context) {
		
	}

	@Override
	public void closeDialog(DispTransContext context) {
		
	}

	@Override
	public void legacyAppLaunched(DispTransContext context) {
		
	}

	@Override
	public void readyToDisplayLegacyAppErrorWindow(DispTransContext context) {
		
	}

	@Override
	public void displaySP(DispTransContext context) {
		
	}

	@Override
	public void systemReset(DispTransContext context) {
		Log.d(TAG, "systemReset");
		// アプリ切り替え状態に遷移させる
		context.startAppChange();
		// The same pair of calls as timeUpAutoCloseTimer: both the context and the
		// AppChangeStateManager obtained for the context's Context are told an app change starts.
		AppChangeStateManager.getInstance(context.getContext()).startAppChange();
		
	}

	@Override
	public void systemResetFix(DispTransContext context) {
		
		
	}

	@Override
	public void timeUpAutoCloseTimer(DispTransContext context) {
		// Reached when AutoCloseTimerTask reports expiry through the context; like systemReset, it
		// starts an app change on both the context and AppChangeStateManager.
		Log.d(TAG, "timeUpAutoCloseTimer");

		// アプリ切り替え状態に遷移させる
		context.startAppChange();
		AppChangeStateManager.getInstance(context.getContext()).startAppChange(); //アプリ切り替え
	}
	
	@Override
	public void receiveBackKeyPressed(DispTransContext context) {
		//do nothing
		
	}

	public void notifyLogoutStart(DispTransContext context) {
		// Do nothing.
	}
	
	public void logoutFailure(DispTransContext context) {
		// Do nothing.
	}
	
	
	public void finishActiviy(DispTransContext context) {
		// Do nothing.
	}
	
	/**
	 * アプリ切り替え中。
	 * @param context 親からの参照
	 */
	public void startAppChange(DispTransContext context) {
	}
	
	@Override
	public void statusMonitorResetInfo(DispTransContext context) {
		Log.d(TAG, "receivedWindowClose");
		
		// アプリ切り替え状態に遷移させる(Close表示状態を経由しないため、周知しなくてよい)
		context.startAppChange();
		// A third path to an app change, identical to systemReset and the timer expiry.
		AppChangeStateManager.getInstance(context.getContext()).startAppChange();
		
	}
	
	public void updateLatestApplication(DispTransContext context, Bundle bundle) {
		// The bundle is passed straight to the context's action for latest-application display.
		Log.d(TAG, "updateLatestApplication");
		
		// ActivityToCaller:最新コンテンツー表示処理実行
		context.action(ParamDefinition.DISPTRANS_ACTION_UPDATE_LATEST_APPLICATION, bundle);
		
	}
	
	public void displayTenKey(DispTransContext context) {
		//Do nothing.
	}
	
	public void powerModeLow (DispTransContext context){
		Log.d(TAG, "powerModeLow");
		
		//システムメッセージ非表示
		//ActivityToCallee:システムメッセージ非表示イベント発行
		Message msg1 = new Message();
		msg1.what = ParamDefinition.DISPTRANS_ACTION_CLOSE_POWER_MODE_LOW;//システムメッセージを閉じる
		msg1.arg1 = 0;//遅延時間
		msg1.arg2 = 500;//表示時間
		
		// Unlike action, syncAction receives a whole Message, so the zero delay and 500 display
		// time travel with the close code.
		context.syncAction(msg1);
		
		}
	
	public void displayRemoteSupportApp(DispTransContext context) {
		// Do nothing.
	}
	
	/**
	 * 自動クローズをするタイマータスク
	 */
	class AutoCloseTimerTask extends TimerTask {
		/**
		 * Context captured at entry; the task reports through it rather than through the singleton
		 * state.
		 */
		private DispTransContext context;
		/**
		 *  コンストラクタ
		 * @param aContext 自身のコンテキスト
		 */
		AutoCloseTimerTask(DispTransContext aContext) {
			context = aContext;
		}
		@Override
		public void run() {
			// Runs on the Timer thread; it only reports expiry via context.timeUpAutoCloseTimer
			// and changes nothing itself.
			Log.d(TAG, "AutoClose timeout");

			// タイマー値が設定時間(AUTO_CLOSE_TIMER_TIMEOUT)となった場合
			context.timeUpAutoCloseTimer();
		}
	}
	
}
