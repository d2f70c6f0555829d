/*
 * Models the display-transition state shown while a machine error (level B) window is being opened
 * after the status monitor key, as one shared instance of the State interface driven by a
 * DispTransContext. entry narrows input to the status monitor key, disables the app-management
 * button, starts the display-transition timeout timer and lets SystemReset force a display change;
 * exit cancels that timer. Each event handler either ignores the event or hands the context
 * another singleton state through setState, sometimes with context actions before or after. An
 * open notice from ChumWindow leads to MachineErrorState, while close, home, logout, SP, reset and
 * remote-support events lead to closing, forced-closing or reset states.
 */
package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.app.display.appchange.state.AppChangeStateManager;
import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;
import jp.co.velralio.advop.stateinfo.common.UtilTimer;

/**
 * ステータスモニターキー押下後、マシンエラー表示中(レベルB状態)状態クラス.
 *
 */
public class MachineErrorTransState implements State {

	/** TAG */
	private static final String TAG = "StateInfo:State:" + MachineErrorTransState.class.getSimpleName();
	/** インスタンス */
	private static MachineErrorTransState instance = null;

	/**
	 * インスタンス生成
	 *
	 * @return インスタンス
	 */
	public static MachineErrorTransState getInstance() {
		// Lazily creates the single instance on the first call; every later call, from any
		// context, gets the same object, so the class keeps no per-context fields.
		if (instance == null) {
			instance = new MachineErrorTransState();
		}
		return instance;
	}

	/**
	 * コンストラクタ
	 */
	private MachineErrorTransState() {
		// Nothing
	}

	@Override
	public String getStateName() {
		// The name comes from the class itself, giving "MachineErrorTransState" and following any
		// rename of the class.
		return MachineErrorTransState.class.getSimpleName();
	}

	/**
	 * MachineErrorTransState ステートに移る際に行う.
	 */
	@Override
	public void entry(final DispTransContext context) {
		// The timeout timer started in this method is stopped in exit, so entry and exit are meant
		// to be called as a pair around each stay in this state.
		DispTransContext.debugLog(TAG, "entry");

		// ステータスモニターキー以外のキーを無効にする
		context.disableOnlyStatusMonitorkey();
		// アプリ管理画面呼び出しボタンを無効にする
		context.disableStateInfoAppButton();
		//表示遷移タイムアウトタイマを開始する
		context.startDispTransTimer();
		//SystemResetによる強制遷移を許可
		context.setCanChangeDispFromSystemReset(true);
	}

	/**
	 * MachineErrorTransState ステートから抜ける際に行う.
	 */
	@Override
	public void exit(final DispTransContext context) {
		//表示遷移タイムアウトタイマを止める
		context.cancelDispTransTimer();
	}

	/* 以下、画面からの直接入力系イベント通知 */
	/** ステータスモニターキーが押された場合に、createContextした際に状態応じて呼ばれる */
	/**
	 * レベルB状態中、ステータスモニターキー押下
	 */
	@Override
	public void pushedStatusMonitorKey(final DispTransContext context) {
		Log.d(TAG, "pushedStatusMonitorKey");
		// A second press of the status monitor key abandons the error display and moves to
		// CloseTransState.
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
		// No state change happens here: the start of an app change is recorded twice, once on the
		// context and once on the AppChangeStateManager singleton obtained from the context's
		// Android context.
		Log.d(TAG, "receivedWindowClose");
		// タブ遷移時アプリ起動完了フラグを変更
		context.startAppChange();
		AppChangeStateManager.getInstance(context.getContext())
				.startAppChange();
	}

	/**
	 * ChumWindowから表示ウィンドウのオープンを受信
	 */
	@Override
	public void receiveMachineErrorWindowOpen(final DispTransContext context,
			final int errorId) {
		// The order is fixed: the error window is put on display first, then the error list is
		// updated with errorId and the second argument 1, and only after both actions does the
		// context move to MachineErrorState.
		Log.d(TAG, "receiveMachineErrorWindowOpen");
		// 操作を無効、Appボタン押下を有効
		context.action(ParamDefinition.DISPTRANS_ACTION_DISPLAY_MACHINE_ERROR_WINDOW);
		// エラー表示開始
		context.action(ParamDefinition.DISPTRANS_ACTION_UPDATE_ERROR_WINDOW_LIST,
				errorId, 1);
		// MachineErrorStateに遷移する
		context.setState(MachineErrorState.getInstance());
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
		// A close of any window type goes directly to CloseState, skipping CloseTransState.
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
		Log.d(TAG, "actionHomeDisplay_home");
		// A home-screen request from the Cheetah app forces the window shut through
		// ForceCloseTransState, as the function-key variant below also does.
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
		// Only asks SCS to close through an action; the state stays MachineErrorTransState, so any
		// transition depends on a later event.
		context.action(ParamDefinition.DISPTRANS_ACTION_REQUEST_CLOSE_TO_SCS);
	}

	/**
	 * ログアウト成功
	 */
	@Override
	public void logoutSuccess(final DispTransContext context) {

		Log.d(TAG, "logoutSuccess");
		// The switch to ForceCloseTransState comes before the black-out screen action is issued;
		// notifyLogoutStart below repeats the same pair.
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
		Log.d(TAG, "displaySP");
		// The S button forces the window closed in the same way as a home request.
		context.setState(ForceCloseTransState.getInstance());
	}

	/**
	 * 「SystemReset」を受信
	 */
	@Override
	public void systemReset(final DispTransContext context) {
		Log.d(TAG, "systemReset");
		// SystemReset moves to SystemResetTransState; while in this state, the context's
		// SystemReset flag was set to true by entry.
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
	 * BackKey押下を確認し、Buzzerを鳴らす
	 */
	@Override
	public void receiveBackKeyPressed(final DispTransContext context) {
		// メインボタンを押していた場合の処理
		Buzzer.onBuzzer(Buzzer.KEY_REJECT);
	}

	@Override
	public void notifyLogoutStart(final DispTransContext context) {
		Log.d(TAG, "notifyLogoutStart");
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
	 * 表示関連ハードキーボタン押下テンキーボタン
	 */
	@Override
	public void displayTenKey(final DispTransContext context) {
		// Closing happens in two stages: the state changes to CloseTransState at once, and 1000 ms
		// later a UtilTimer named "RequestCloseToScsTimer" sends the close request to SCS. The
		// timer object is not kept, so nothing in this class can cancel it once started.
		Log.d(TAG, "displayTenKey");

		// 画面を閉じる(CloseTransState)
		context.setState(CloseTransState.getInstance());

		// ToScsRequestCloseを発行する(RequestClose)
		new UtilTimer(new Runnable() {
			@Override
			public void run() {
				// 非同期処理
				Message message = new Message();
				// Only what is set; arg1 and arg2 keep the Message default of 0.
				message.what = ParamDefinition.DISPTRANS_ACTION_REQUEST_CLOSE_TO_SCS;
				context.syncAction(message);
			}
		}, 1000L,
				"RequestCloseToScsTimer").start();
	}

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
		// A request to show the remote support app forces the window closed through
		// ForceCloseTransState.
		Log.d(TAG, "displayRemoteSupportApp");
		context.setState(ForceCloseTransState.getInstance());
	}

}
