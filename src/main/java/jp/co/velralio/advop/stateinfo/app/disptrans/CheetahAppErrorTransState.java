/*
 * Error-display state of the display-transition machine. Entry restricts keys and the state-info
 * app button and starts the context's display-transition timer, which exit cancels. A window-close
 * request does not change state: it sends the app a delayed close through syncAction and waits for
 * the closedWindow report, which moves to CloseState. A window-open event stores the tab and moves
 * to OpenState, the back key sounds a reject buzzer and latest-application updates are forwarded.
 * The other events are ignored.
 */
package jp.co.velralio.advop.stateinfo.app.disptrans;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;

/**
 * Cheetahアプリエラー発生時の状態
 */
public class CheetahAppErrorTransState implements State {
	private static final String TAG = "StateInfo:State:" + CheetahAppErrorTransState.class.getSimpleName();

	/**
	 * インスタンス
	 */
	private static CheetahAppErrorTransState instance = null;

	/**
	 * インスタンスを取得する
	 * @return インスタンス
	 */
	public static CheetahAppErrorTransState getInstance() {
		if (instance == null) {
			instance = new CheetahAppErrorTransState();
		}
		return instance;
	}
	
	/**
	 * コンストラクタ
	 */
	private CheetahAppErrorTransState() {
		// do nothing.
	}

	@Override
	public String getStateName() {
		return CheetahAppErrorTransState.class.getSimpleName();
	}

	@Override
	public void entry(DispTransContext context) {
		// Unlike AutoCloseTransState, the system button and stop key are not touched here, so they
		// keep whatever the previous state set.
		DispTransContext.debugLog(TAG, "entry");

		// ステータスモニタキー以外を無効化
		context.disableOnlyStatusMonitorkey();
		context.disableStateInfoAppButton();

		// システムエラー状況を監視するタイマーを動かす
		context.startDispTransTimer();
		
		context.setCanChangeDispFromSystemReset(true);
	}
	
	@Override
	public void exit(DispTransContext context) {
		// Undoes the startDispTransTimer call made in entry.
		context.cancelDispTransTimer();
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
	
	/**
	 * 受け取ったイメージが入ったタブとの情報を渡して、openの状態へ遷移するだけ
	 * @param context ステートマシーンのコンテキスト
	 * @param tabKindStr 受け取ったイメージが入ったタブ情報
	 */
	@Override
	public void receivedWindowOpen(DispTransContext context, String tabKindStr) {
		// 受け取ったイメージが入ったタブとの情報を渡して、openの状態へ遷移する
		context.setTabKind(tabKindStr);
		
		Log.d(TAG, "receivedWindowOpen");
		
		// The tab kind was stored before this transition, so it is already set when OpenState is
		// entered.
		context.setState(OpenState.getInstance());
	}


	@Override
	public void receivedWindowClose(DispTransContext context) {
		Log.d(TAG, "receivedWindowClose");

		// キャンセルキーを無効化していて、本当はアプリ切り替えを行わなければならないが
		// 表示されているウインドウを一度すべて無くしたいので、アプリが自発的にクローズ処理
		// を行なってくれるまで待ってからアプリ切り替えを行う
		// 一定時間（1秒）後にアプリへクローズイベントを渡す
		Message msg1 = new Message();
		msg1.what = ParamDefinition.DISPTRANS_ACTION_CLOSE_SYSTEM_STATE; //アプリに対して閉じるイベント
		msg1.arg1 = 0; //遅延時間
		msg1.arg2 = 1000; //表示時間
		// Only the request is sent; the state stays until closedWindow arrives, so each further
		// close request here builds and sends another message.
		context.syncAction(msg1);
	}

	/**
	 * 二重表示では、何もしない。
	 * @param context ステートマシーンのコンテキスト
	 */
	public void receiveMachineErrorWindowOpen(DispTransContext context, int stopErrorNum) {
		// Do nothing.
	}

	/**
	 * 二重表示では、何もしない。
	 * @param context ステートマシーンのコンテキスト
	 */
	public void receiveMachineErrorWindowClose(DispTransContext context, int stopErrorNum) {
		// Do nothing.
	}

	@Override
	public void closedWindow(DispTransContext context) {
		Log.d(TAG, "closedWindow");
		// 背面にあったウインドウが自身のクローズ処理を終えたことを通知してくるので、closeの状態へ遷移する
		context.setState(CloseState.getInstance());
	}

	/**
	 * 二重表示では、何もしない。
	 * @param context ステートマシーンのコンテキスト
	 */
	@Override
	public void closedMachineErrorWindow(DispTransContext context) {
		// Do nothing.
	}

	/**
	 * From here down to timeUpAutoCloseTimer, each handler is empty: error buttons, home actions,
	 * tabs, dialogs, resets and the auto-close timeout all have no effect in this state.
	 */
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
		// Do nothing.
	}

	@Override
	public void opOwnerReqEndSuccess(DispTransContext context) {
		// Do nothing.
	}

	@Override
	public void opOwnerReqEndFali(DispTransContext context) {
		// Do nothing.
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

	/**
	 * A system reset has no effect here, unlike AutoCloseTransState, where it starts an app
	 * change.
	 */
	@Override
	public void systemReset(DispTransContext context) {
	}

	@Override
	public void systemResetFix(DispTransContext context) {
	}

	@Override
	public void timeUpAutoCloseTimer(DispTransContext context) {
	}

	@Override
	public void receiveBackKeyPressed(DispTransContext context) {
		// The back key is refused audibly rather than silently ignored.
		Buzzer.onBuzzer(Buzzer.KEY_REJECT);
	}

	@Override
	public void notifyLogoutStart(DispTransContext context) {
		// ログアウトは発生しないので何もしない
	}

	@Override
	public void logoutFailure(DispTransContext context) {
		// ログアウトは発生しないので何もしない
	}

	@Override
	public void finishActiviy(DispTransContext context) {
		// 既にステータスモニタは終了している可能性が高く、できることはない。
	}

	/**
	 * Ignored here, so unlike AutoCloseTransState a status-monitor reset starts no app change.
	 */
	@Override
	public void statusMonitorResetInfo(DispTransContext context) {
		
	}

	@Override
	public void updateLatestApplication(DispTransContext context, Bundle bundle) {
		// Forwards the bundle for latest-application display, the same handling CloseState and
		// AutoCloseTransState use.
		Log.d(TAG, "updateLatestApplication");
		// 最新コンテンツー表示処理
		context.action(ParamDefinition.DISPTRANS_ACTION_UPDATE_LATEST_APPLICATION, bundle);
	}

	@Override
	public void displayTenKey(DispTransContext context) {
		//Do nothing.
	}
	
	/**
	 * Low power mode is ignored, whereas AutoCloseTransState sends a timed close message for it.
	 */
	@Override
	public void powerModeLow (DispTransContext context){
      //Do nothing.		
	}
	
	/**
	 * アプリ切り替え中。
	 * @param context 親からの参照
	 */
	public void startAppChange(DispTransContext context) {
		// Do nothing.
	}
	
	@Override
	public void displayRemoteSupportApp(DispTransContext context) {
		// Do nothing
	}

}
