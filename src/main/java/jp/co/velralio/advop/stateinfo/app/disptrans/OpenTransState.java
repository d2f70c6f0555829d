/*
 * Models the short transition state while the status display window is being opened, as a shared
 * singleton driven by DispTransContext. entry re-enables the back key and disables the system
 * buttons and the app-management button. It then sends an ordered broadcast whose reply sets
 * SystemWindowManager's back-key flag, starts the display-transition timeout timer and blocks
 * SystemReset-forced changes; exit cancels the timer. A window-open notice from the Cheetah app
 * records the tab kind and moves to OpenState, while reject and retry of the status monitor key go
 * to CloseState and WaitingWindowState. A ten-key request is deferred through a
 * StateInfoApplication flag that OpenState.entry consumes, and the back key sounds a reject
 * buzzer.
 */
package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.app.BackKey;
import jp.co.velralio.advop.stateinfo.app.StateInfoApplication;
import jp.co.velralio.advop.stateinfo.app.SystemWindowManager;
import jp.co.velralio.advop.stateinfo.common.Buzzer;

/*
 * Open状態に遷移する際のステート.
 */
public class OpenTransState implements State {
	/** TAG */
	private static final String TAG = "StateInfo:State:" + OpenTransState.class.getSimpleName();
	/** インスタンス */
	private static OpenTransState instance = null;

	/**
	 * インスタンス生成
	 *
	 * @return インスタンス
	 */
	public static OpenTransState getInstance() {
		// Lazily creates the shared instance on the first call and returns that same object
		// afterwards.
		if (instance == null) {
			instance = new OpenTransState();
		}
		return instance;
	}

	/**
	 * コンストラクタ
	 */
	private OpenTransState() {
		// Nothing
	}

	@Override
	public String getStateName() {
		return OpenTransState.class.getSimpleName();
	}

	/* 以下、ステート変遷系イベント通知 */

	/**
	 * OpenTransState に移る際に行う.
	 */
	@Override
	public void entry(final DispTransContext context) {
		// Buttons are disabled before the broadcast and the timer start, so no other key input is
		// taken while the open is pending.
		DispTransContext.debugLog(TAG, "entry");

		// BackKeyを通常動作に戻す
		BackKey.getInstance(context.getContext()).changeEnableBackKey();

		// ステータスモニターキー以外のキーを無効にする
		context.disableSystemButton();
		// アプリ管理画面呼び出しボタンを無効にする
		context.disableStateInfoAppButton();

		// The reply is asynchronous: the result handler in sendBackKeyIntent runs later, after
		// this method has already started the timer.
		sendBackKeyIntent(context.getContext());

		// 表示遷移タイムアウトタイマを開始する
		context.startDispTransTimer();

		//SystemResetによる強制遷移禁止
		context.setCanChangeDispFromSystemReset(false);
	}

	/**
	 * OpenTransState から抜ける際に行う.
	 */
	@Override
	public void exit(final DispTransContext context) {

		// 表示遷移タイムアウトタイマを停止する
		context.cancelDispTransTimer();
	}

	/* 以下、画面からの直接入力系イベント通知 */

	@Override
	public void pushedStatusMonitorKey(final DispTransContext context) {
		// Nothing
	}

	/**
	 * BT制約「ステータスモニター」に対する追加対応
	 */
	@Override
	public void rejectStatusMonitorKey(final DispTransContext context) {
		Log.d(TAG, "rejectStatusMonitorKey");
		// A rejected status monitor key ends the open attempt by going straight to CloseState.
		context.setState(CloseState.getInstance());
	}

	/**
	 * BT制約「ステータスモニター」に対する追加対応
	 */
	@Override
	public void retryStatusMonitorKey(final DispTransContext context) {
		Log.d(TAG, "retryStatusMonitorKey");
		// A retry waits for the window again through WaitingWindowState.
		context.setState(WaitingWindowState.getInstance());
	}

	/**
	 * Cheetahアプリケーションから窓表示要求を受信
	 */
	@Override
	public void receivedWindowOpen(final DispTransContext context,
			final String tabKind) {
		Log.d(TAG, "receivedWindowOpen");
		// The tab kind is stored on the context before setState, so it is already set when
		// OpenState is entered.
		context.setTabKind(tabKind);
		context.setState(OpenState.getInstance());
	}

	/**
	 * BOXアプリ(ChumArea)以外からの窓クローズ要求を受信
	 */
	@Override
	public void receivedWindowClose(final DispTransContext context) {
		// Nothing
	}

	/**
	 * ChumAreaからエラー表示要求群を受信
	 */
	@Override
	public void receiveMachineErrorWindowOpen(final DispTransContext context,
			final int errorId) {
		// Nothing
	}

	/**
	 * ChumAreaから表示ウィンドウのクローズを受信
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
		// A close of any window type while opening goes to CloseState.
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
	 * BackKeyenableのIntent送信
	 */
	private void sendBackKeyIntent(Context context) {
		Log.d(TAG, "sendBackKeyIntent");
		Intent intent = new Intent("jp.co.velralio.advop.settings2.ENABLE_BACKKEY");
		// Sent as an ordered broadcast with no permission, with the anonymous receiver as final
		// result receiver and no scheduler, so it runs on the main thread. The initial result code
		// is 0, with no initial data or extras.
		context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// If no receiver changes it, the result code stays at the initial 0 given below,
				// so case 0 covers both a receiver reporting 0 and no reply at all.
				int result = getResultCode();
				Log.d(TAG, "sendBackKeyIntent : result = " + result);
				switch (result) {
				case 0:
					// With false, null is returned rather than an empty bundle being created. For
					// example, with no receiver at all, the code is 0 and the extras are null, so
					// the back-key flag is left untouched.
					Bundle data = getResultExtras(false);
					if (data != null) {
						// A missing "ENABLE" key reads as false, which then disables the back-key
						// flag.
						boolean enable = data.getBoolean("ENABLE");
						Log.d(TAG, "enable = " + enable);
						// enableの設定
						SystemWindowManager.getInstance(context).setIsBackKeyEnabled(enable);
					}
					break;
				// Any non-zero result code leaves SystemWindowManager unchanged.
				default:
					// Nothing
					break;
				}
			}
		}, null, 0, null, null);
	}

	/**
	 * BackKey押下を確認し、Buzzerを鳴らす
	 */
	@Override
	public void receiveBackKeyPressed(final DispTransContext context) {
		// メインボタンを押していた場合の処理
		Buzzer.onBuzzer(Buzzer.KEY_REJECT);
	}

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
	 * テンキーボタン表示
	 */
	@Override
	public void displayTenKey(final DispTransContext context) {
		// Nothing is shown yet; the flag makes OpenState.entry call displayTenKey once the window
		// is open and then clear it.
		Log.d(TAG, "displayTenKey");

		// Open状態の場合は、Entry時に判定するため、フラグを立てる
		StateInfoApplication.setDisplayTenKeyEventFlag(true);
	}

	@Override
	public void powerModeLow(final DispTransContext context) {
		// Nothing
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
