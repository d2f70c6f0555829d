/*
 * Models the fully open state of the status display window as a shared singleton driven by
 * DispTransContext. entry re-enables the back key, system buttons and app-management button,
 * disables the stop key, and blocks SystemReset-forced display changes for the first 5000 ms
 * through a timer that then lifts the block. It also replays a ten-key request that OpenTransState
 * deferred through a StateInfoApplication flag, and it tells MovieStateManager the display is
 * showing. exit stops that timer and notifies MovieStateManager of the exit. Event handlers route
 * to the error, tab, dialog, power-mode, closing and forced-closing states through setState.
 */
package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.app.BackKey;
import jp.co.velralio.advop.stateinfo.app.StateInfoApplication;
import jp.co.velralio.advop.stateinfo.app.StateInfoService;
import jp.co.velralio.advop.stateinfo.app.movie.state.MovieStateManager;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;
import jp.co.velralio.advop.stateinfo.common.UtilTimer;

/**
 * Unlike MachineErrorTransState, OpenTransState and PowerModeLowTransState, this state holds an
 * instance field; because one instance serves every caller, changeDispFalseCancelTimer always
 * refers to the timer from the latest entry.
 */
public class OpenState implements State {
	/** TAG */
	private static final String TAG = "StateInfo:State:" + OpenState.class.getSimpleName();
	/** インスタンス */
	private static OpenState instance = null;

	/** ChengeDispFalseのキャンセルをするためのタイマー */
	private UtilTimer changeDispFalseCancelTimer;

	/**
	 * インスタンス生成
	 *
	 * @return インスタンス
	 */
	public static synchronized OpenState getInstance() {
		// Synchronized, so two threads making the first call at the same moment cannot each build
		// their own instance.
		if (instance == null) {
			instance = new OpenState();
		}
		return instance;
	}

	/**
	 * コンストラクタ
	 */
	private OpenState() {
		// Nothing
	}

	@Override
	public String getStateName() {
		return OpenState.class.getSimpleName();
	}

	/* 以下、ステート変遷系イベント通知 */

	/**
	 * OpenStateに移る際に行う.
	 */
	@Override
	public void entry(final DispTransContext context) {
		// The SystemReset flag is cleared before the timer starts, so it reads false for the whole
		// delay: a SystemReset check 2 s after entry sees false, and one at 6 s sees true, unless
		// exit has stopped the timer first.
		DispTransContext.debugLog(TAG, "entry");

		// BackKeyを通常動作に戻す
		BackKey.getInstance(context.getContext()).changeEnableBackKey();

		// ステータスモニター以外のキーを有効にする
		context.enableSystemButton();

		// アプリ管理画面呼び出しボタンを有効にする
		context.enableStateInfoAppButton();

		// ストップキーを無効にする
		context.disableStopKey();

		//SystemResetによる強制遷移禁止
		context.setCanChangeDispFromSystemReset(false);

		// 一定時間経過後、SystemResetによる強制遷移を許可する
		changeDispFalseCancelTimer = new UtilTimer(new Runnable() {
			@Override
			public void run() {
				// Runs once after the 5000 ms delay given below, unless exit stops the timer
				// before then.
				context.setCanChangeDispFromSystemReset(true);
			}
		}, 5000L,
				"ChangeDispFalseCancelTimer");
		// Each entry replaces the field with a new timer, which exit later stops.
		changeDispFalseCancelTimer.start();

		// A ten-key request that arrived during OpenTransState set this flag instead of acting. It
		// is handled now that the window is open, and then cleared so it is not replayed on the
		// next entry.
		if (StateInfoApplication.isDisplayTenKeyEventFlag()) {
			context.displayTenKey();
			StateInfoApplication.setDisplayTenKeyEventFlag(false);
		}

		// The movie display is notified last, after key and timer setup; exit makes the matching
		// exitDisplayState call.
		MovieStateManager.getInstance(context.getContext()).entryDisplayState();
	}

	/**
	 * OpenState から抜ける際に行う.
	 */
	@Override
	public void exit(final DispTransContext context) {
		// ChengeDispFalseのキャンセルをするためのタイマー終了処理
		if (changeDispFalseCancelTimer != null) {
			// The null check covers an exit that comes before any entry, when no timer has been
			// created yet.
			changeDispFalseCancelTimer.stop();
		}

		MovieStateManager.getInstance(context.getContext()).exitDisplayState();
	}

	/* 以下、画面からの直接入力系イベント通知 */

	/**
	 * ステータスモニターキーが押された場合に、createContextした際に状態応じて呼ばれる
	 */
	@Override
	public void pushedStatusMonitorKey(final DispTransContext context) {
		Log.d(TAG, "pushedStatusMonitorKey");
		context.setState(CloseTransState.getInstance());
	}

	/**
	 * BT制約「ステータスモニター」に対する追加対応
	 */
	@Override
	public void rejectStatusMonitorKey(final DispTransContext context) {
		// Nothing
	}

	/**
	 * BT制約「ステータスモニター」に対する追加対応
	 */
	@Override
	public void retryStatusMonitorKey(final DispTransContext context) {
		// Nothing
	}

	/**
	 * Cheetahアプリから表示ウィンドウのオープンを受信
	 */
	@Override
	public void receivedWindowOpen(final DispTransContext context,
			final String tabKind) {
		// Nothing
	}

	/**
	 * UI(ChumWindowを除く)から表示ウィンドウのクローズを受信
	 */
	@Override
	public void receivedWindowClose(final DispTransContext context) {
		Log.d(TAG, "receivedWindowClose");
		// Unlike MachineErrorTransState, a window close here goes through AutoCloseTransState.
		context.setState(AutoCloseTransState.getInstance());
	}

	/**
	 * ChumWindowから表示ウィンドウのオープンを受信
	 */
	@Override
	public void receiveMachineErrorWindowOpen(final DispTransContext context,
			final int errorId) {
		// Nothing
	}

	/**
	 * ChumWindowから表示ウィンドウのクローズを受信
	 */
	@Override
	public void receiveMachineErrorWindowClose(final DispTransContext context,
			final int errorId) {
		// Nothing
	}

	/**
	 * 表示ウィンドウの種別問わず、窓クローズイベント
	 */
	@Override
	public void closedWindow(final DispTransContext context) {
		Log.d(TAG, "closedWindow");
		context.setState(CloseState.getInstance());
	}

	/**
	 * レベルBエラークローズイベント
	 */
	@Override
	public void closedMachineErrorWindow(final DispTransContext context) {
		// Nothing
	}

	/* 以下、表示イベント通知 */

	/**
	 * 旧アプリエラーボタンが押された
	 */
	@Override
	public void pushedLegacyAppliErrorButton(final DispTransContext context) {
		Log.d(TAG, "pushedLegacyAppliErrorButton");
		// Each of the two app-error buttons leads to its own transition state,
		// LegacyAppErrorTransState here and CheetahAppErrorTransState below.
		context.setState(LegacyAppErrorTransState.getInstance());
	}

	/**
	 * チータアプリエラーボタンが押された
	 */
	@Override
	public void pushedCheetahAppliErrorButton(final DispTransContext context) {
		Log.d(TAG, "pushedCheetahAppliErrorButton");
		context.setState(CheetahAppErrorTransState.getInstance());
	}

	/**
	 * マシンエラーボタンが押された
	 * @param errorKind エラー種別
	 */
	@Override
	public void pushedMachineErrorButton(final DispTransContext context,
			final String errorKind) {
		Log.d(TAG, "pushedMachineErrorButton");
		// The error kind is sent to StateInfoService with true before the state moves to
		// MachineErrorTransState, whose entry then limits keys to the status monitor key.
		StateInfoService.sendChangeStateInfo(context.getContext(),
				errorKind, true);
		context.setState(MachineErrorTransState.getInstance());
	}

	/**
	 * Cheetahアプリからホーム表示ボタン操作を受信（ホーム画面）
	 */
	@Override
	public void actionHomeDisplay_home(final DispTransContext context) {
		Log.d(TAG, "actionHomeDisplay_home");
		context.setState(ForceCloseTransState.getInstance());
	}

	/**
	 * Cheetahアプリからホーム表示ボタン操作を受信（機能キー）
	 */
	@Override
	public void actionHomeDisplay_functionKey(final DispTransContext context) {
		Log.d(TAG, "actionHomeDisplay_functionKey");
		context.setState(ForceCloseTransState.getInstance());
	}

	/**
	 * BOXはコピーなどのボタンからのダイレクト遷移の要求を受信
	 */
	@Override
	public void forceTransition(final DispTransContext context) {
		Log.d(TAG, "forceTransition");
		context.action(ParamDefinition.DISPTRANS_ACTION_REQUEST_CLOSE_TO_SCS);
	}

	/**
	 * ログアウト成功
	 */
	@Override
	public void logoutSuccess(final DispTransContext context) {
		Log.d(TAG, "logoutSuccess");
		context.setState(ForceCloseTransState.getInstance());
		context.action(ParamDefinition.DISPTRANS_ACTION_SHOW_BLACK_OUT);
	}

	/**
	 * 操作権限重複(成功時)
	 */
	@Override
	public void opOwnerReqEndSuccess(final DispTransContext context) {
		// Nothing
	}

	/**
	 * 操作権限重複(失敗時)
	 */
	@Override
	public void opOwnerReqEndFali(final DispTransContext context) {
		// Nothing
	}

	/**
	 * タブ遷移前要求
	 */
	@Override
	public void pushedTab(final DispTransContext context,
			final String tabKind) {
		Log.d(TAG, "pushedTab, tabKind = " + tabKind);
		// The tab kind is passed to the enable-app-button action and then stored on the
		// TabTransState singleton before setState, so it is already in place when that state
		// becomes current.
		context.action(ParamDefinition.DISPTRANS_ACTION_ENABLE_APP_BUTTON, tabKind);
		TabTransState.getInstance().setTabKind(tabKind);
		context.setState(TabTransState.getInstance());
	}

	/**
	 * タブ遷移完了
	 */
	@Override
	public void finishedTabTrans(final DispTransContext context,
			final String tabKind) {
		// Nothing
	}

	/**
	 * ダイアログの表示
	 */
	@Override
	public void openDialog(final DispTransContext context) {
		Log.d(TAG, "openDialog");

		// Opening a dialog hands control to DialogState.
		context.setState(DialogState.getInstance());
	}

	/**
	 * ダイアログの非表示
	 */
	@Override
	public void closeDialog(final DispTransContext context) {
		// Nothing
	}

	/**
	 * SCSからアプリ起動要求を受信
	 */
	@Override
	public void legacyAppLaunched(final DispTransContext context) {
		// Nothing
	}

	/**
	 * 2211Localへのエラー表示要求を受信
	 */
	@Override
	public void readyToDisplayLegacyAppErrorWindow(final DispTransContext context) {
		// Nothing
	}

	/**
	 * 「S」ボタンが押下されたことを受信
	 */
	@Override
	public void displaySP(final DispTransContext context) {
		Log.d(TAG, "displaySP");
		context.setState(ForceCloseTransState.getInstance());
	}

	/**
	 * 「SystemReset」を受信
	 */
	@Override
	public void systemReset(final DispTransContext context) {
		Log.d(TAG, "systemReset");
		// SystemReset moves to SystemResetTransState here; the flag set in entry lives on the
		// context and is not read by this method.
		context.setState(SystemResetTransState.getInstance());
	}

	/* 以下、制御系のイベント通知 */

	/**
	 * 「SystemResetFix」を受信
	 */
	@Override
	public void systemResetFix(final DispTransContext context) {
		// Nothing
	}

	/* 以下、時間系イベント */

	/**
	 * 表示遷移タイムアウト到達
	 */
	@Override
	public void timeUpAutoCloseTimer(final DispTransContext context) {
		// Nothing
	}

	/**
	 * BackKey押下を受信
	 */
	@Override
	public void receiveBackKeyPressed(final DispTransContext context) {
		// メインボタンを押していた場合の処理
		context.action(ParamDefinition.DISPTRANS_ACTION_TAB_BACKKEY_PRESSED);
	}

	@Override
	public void notifyLogoutStart(final DispTransContext context) {
		Log.d(TAG, "notifyLogoutStart");
		// Same pair of steps as logoutSuccess: forced close first, then the black-out screen
		// action.
		context.setState(ForceCloseTransState.getInstance());
		context.action(ParamDefinition.DISPTRANS_ACTION_SHOW_BLACK_OUT);
	}

	@Override
	public void logoutFailure(final DispTransContext context) {
		// Nothing
	}

	@Override
	public void finishActiviy(final DispTransContext context) {
		// Nothing
	}

	@Override
	public void statusMonitorResetInfo(final DispTransContext context) {
		Log.d(TAG, "statusMonitorResetInfo");
		context.setState(StatusMonitorResetTransState.getInstance());
	}

	@Override
	public void updateLatestApplication(final DispTransContext context, Bundle bundle) {
		// Nothing
	}

	/**
	 * テンキーボタン表示
	 */
	@Override
	public void displayTenKey(final DispTransContext context) {
		// Same two-stage close as in MachineErrorTransState: CloseTransState now, and a close
		// request to SCS 1000 ms later from a timer that is not kept.
		Log.d(TAG, "displayTenKey");

		// 画面を閉じる(CloseTransState)
		context.setState(CloseTransState.getInstance());

		// ToScsRequestCloseを発行する(RequestClose)
		new UtilTimer(new Runnable() {
			@Override
			public void run() {
				// 非同期アクション
				Message message = new Message();
				message.what = ParamDefinition.DISPTRANS_ACTION_REQUEST_CLOSE_TO_SCS;
				context.syncAction(message);
			}
		}, 1000L,
				"RequestCloseToScsTimer").start();
	}

	/**
	 * 「ParPowerMode_Low」を受信
	 */
	@Override
	public void powerModeLow(final DispTransContext context) {
		Log.i(TAG, "powerModeLow");
		// ParPowerMode_Low moves to PowerModeLowTransState and is logged at info level.
		context.setState(PowerModeLowTransState.getInstance());
	}

	@Override
	public void startAppChange(final DispTransContext context) {
		// Nothing
	}

	/**
	 * 「リモートサポートアプリ表示遷移」を受信
	 */
	@Override
	public void displayRemoteSupportApp(final DispTransContext context) {
		Log.d(TAG, "displayRemoteSupportApp");
		// A request to show the remote support app forces the window closed through
		// ForceCloseTransState.
		context.setState(ForceCloseTransState.getInstance());
	}
}
