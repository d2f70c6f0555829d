/*
 * Models the level C state after ParPowerMode_Low, reached from OpenState.powerModeLow, as a
 * shared singleton driven by DispTransContext. entry enables the system buttons and the
 * app-management button, disables the stop key and allows SystemReset-forced display changes; no
 * timer is started, so exit has nothing to undo. Only two events act. A window-close notice from
 * the UI disables both button groups and sends a power-mode-low close action without changing
 * state. A closed-window event moves to CloseState. All other events, including the status monitor
 * key, the back key and SystemReset, are ignored here.
 */
package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.common.ParamDefinition;

/**
 * 「ParPowerMode_Low」受信後、ステータスモニターキー待機(レベルC状態)クラス.
 *
 */
public class PowerModeLowTransState implements State {

	/** TAG */
	private static final String TAG = "StateInfo:State:" + PowerModeLowTransState.class.getSimpleName();
	/** インスタンス */
	private static PowerModeLowTransState instance = null;

	/**
	 * インスタンス生成
	 *
	 * @return インスタンス
	 */
	public static synchronized PowerModeLowTransState getInstance() {
		// Synchronized, so concurrent first calls share one instance.
		if (instance == null) {
			instance = new PowerModeLowTransState();
		}
		return instance;
	}

	/**
	 * コンストラクタ
	 */
	private PowerModeLowTransState() {
		// Nothing
	}

	@Override
	public String getStateName() {
		return PowerModeLowTransState.class.getSimpleName();
	}

	/**
	 * 「ParPowerMode_Low」受信後、ステータスモニターキー待機(レベルC状態)に移る際に行う.
	 */
	@Override
	public void entry(final DispTransContext context) {
		// No timeout timer is started here, unlike MachineErrorTransState and OpenTransState, so
		// this state can remain until a window close arrives.
		DispTransContext.debugLog(TAG, "entry");

		// ステータスモニターキー以外のキーを有効にする
		context.enableSystemButton();

		// アプリ管理画面呼び出しボタンを有効にする
		context.enableStateInfoAppButton();

		// ストップキーを無効にする
		context.disableStopKey();

		//SystemResetによる強制遷移許可
		context.setCanChangeDispFromSystemReset(true);
	}

	/**
	 * 「ParPowerMode_Low」受信後、ステータスモニターキー待機(レベルC状態)から抜ける際に行う.
	 */
	@Override
	public void exit(final DispTransContext context) {
		// Nothing
	}

	/* 以下、画面からの直接入力系イベント通知 */

	/** ステータスモニターキーが押された場合に、createContextした際に状態応じて呼ばれる */
	/**
	 * 待避中、ステータスモニターキー押下
	 */
	@Override
	public void pushedStatusMonitorKey(final DispTransContext context) {
		// Nothing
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
		// 窓クローズ要求
		context.disableSystemButton();
		context.disableStateInfoAppButton();
		Message message = new Message();
		message.what = ParamDefinition.DISPTRANS_ACTION_CLOSE_POWER_MODE_LOW;
		// arg1 and arg2 are set to 0 explicitly, the same values a new Message already holds.
		message.arg1 = 0;
		message.arg2 = 0;
		// The request is handed over as a Message through syncAction rather than through action.
		context.syncAction(message);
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
		// This is the only transition this state makes: a closed window of any type leads to
		// CloseState.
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
		// Nothing
	}

	/**
	 * Cheetahアプリエラーボタンが押された
	 */
	@Override
	public void pushedCheetahAppliErrorButton(final DispTransContext context) {
		// Nothing
	}

	/**
	 * マシンエラーボタンが押された
	 * @param errorKind エラー種別
	 */
	@Override
	public void pushedMachineErrorButton(final DispTransContext context,
			final String errorKind) {
		// Nothing
	}

	/**
	 * Cheetahアプリからホーム表示ボタン操作を受信（ホーム画面）
	 */
	@Override
	public void actionHomeDisplay_home(final DispTransContext context) {
		// Nothing
	}

	/**
	 * Cheetahアプリからホーム表示ボタン操作を受信（機能キー）
	 */
	@Override
	public void actionHomeDisplay_functionKey(final DispTransContext context) {
		// Nothing
	}

	/**
	 * BOXはコピーなどのボタンからのダイレクト遷移の要求を受信
	 */
	@Override
	public void forceTransition(final DispTransContext context) {
		// Nothing
	}

	/**
	 * ログアウト成功
	 */
	@Override
	public void logoutSuccess(final DispTransContext context) {
		// Nothing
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
		// Nothing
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
		// Nothing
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
		// Nothing
	}

	/**
	 * 「SystemReset」を受信
	 */
	@Override
	public void systemReset(final DispTransContext context) {
		// Nothing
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
	 * BackKey押下を確認
	 */
	@Override
	public void receiveBackKeyPressed(final DispTransContext context) {
		// Nothing
	}

	/**
	 * Logout start is ignored here, whereas OpenState and MachineErrorTransState force a close and
	 * show the black-out screen.
	 */
	@Override
	public void notifyLogoutStart(final DispTransContext context) {
		// Nothing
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
		// Nothing
	}

	@Override
	public void updateLatestApplication(final DispTransContext context, Bundle bundle) {
		// Nothing
	}

	/**
	 * 表示関連ハードキーボタン押下テンキーボタン
	 */
	@Override
	public void displayTenKey(final DispTransContext context) {
		// Nothing
	}

	/**
	 * A repeated ParPowerMode_Low notice while already in this state has no effect.
	 */
	@Override
	public void powerModeLow(final DispTransContext context) {
		//Nothing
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
		// Nothing
	}

}
