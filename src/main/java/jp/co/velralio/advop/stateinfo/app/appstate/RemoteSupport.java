/*
 * Tracks whether the remote support app is available and builds its title and status text for the
 * state screen. The availability flag starts false and changes only through changedAvailableState.
 * getMessage1 reads it and returns null when the app is unavailable. Starting the app first ends
 * the StateInfo display, then broadcasts the boot action with this package name, and finally
 * switches StateInfo to the STATE tab.
 */
package jp.co.velralio.advop.stateinfo.app.appstate;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.StateInfoService;
import jp.co.velralio.advop.stateinfo.app.Tab;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;

public class RemoteSupport {

	// ログ用TAG
	private static final String TAG = "StateInfo:" + RemoteSupport.class.getSimpleName();

	private static final String PACKAGE = "PACKAGE";

	private final static String ACTION_BOOT_REMOTE_ASSISTANT = "jp.co.velralio.advop.camelsl.ACTION_BOOT_REMOTE_ASSISTANT";

	// RemoteAssistantの利用可否を問い合わせる
	private final static String ACTION_REMOTE_ASSISTANT_AVAILABILITY_ASK = "jp.co.velralio.advop.camelsl.ACTION_REMOTE_ASSISTANT_AVAILABILITY_ASK";

	/**
	 * Because this starts false, getMessage1 returns null until a positive update arrives.
	 */
	private boolean available = false;

	private static RemoteSupport instance = null;

	/**
	 * Lazily created shared instance. The public constructor also lets callers make separate
	 * instances with their own flag.
	 */
	public static RemoteSupport getInstance() {
		if(instance == null) {
			instance = new RemoteSupport();
		}

		return instance;
	}

	public RemoteSupport() {
	}


	/**
	 * Remoteサポートアプリ利用可能状態変更
	 *
	 * @param available
	 */
	public void changedAvailableState(boolean available) {
		Log.i(TAG,"changedAvailableState:"+available);

		this.available = available;
	}

	public boolean isAvailable() {
		return available;
	}


	/**
	 * リモートサポート情報のタイトル取得
	 *
	 * @param context
	 * @return
	 */
	public String getTitle(Context context) {
		return context.getResources().getString(R.string.stateinfo_text_remote_support);
	}

	/**
	 * リモートサポート情報の状態取得
	 *
	 * @param context
	 * @return
	 */
	public String getMessage1(Context context) {
		String message1 = null;

		if(available) {
			message1 = context.getResources().getString(R.string.stateinfo_text_available);
		}

		return message1;
	}

	/**
	 * リモートサポート情報のエラー情報取得
	 *
	 * @return
	 */
	public String getMessage2(Context context) {
		// Always returns null, so no error text is ever shown for remote support.
		return null;
	}

	/**
	 * リモートサポートアプリ起動
	 *
	 * @param context
	 */
	public void startRemoteSupportApplication(Context context) {
		Log.i(TAG,"startRemoteSupportApplication");

		// stateinfo アプリ表示終了要求
		DispTransContext.getInstance(context).displayRemoteSupportApp();

		Log.i(TAG,"sendBroadcast:"+ACTION_BOOT_REMOTE_ASSISTANT);
		// An implicit broadcast addressed by action only, carrying this app's package name under
		// the PACKAGE extra.
		Intent intent = new Intent();
		intent.setAction(ACTION_BOOT_REMOTE_ASSISTANT);
		intent.putExtra(PACKAGE, context.getPackageName());
		context.sendBroadcast(intent);

		// Passes false when switching to the STATE tab.
		StateInfoService.sendChangeStateInfo(context, Tab.STATE.getPrefString(), false);
	}

	/**
	 * リモートサポート情報要求
	 *
	 * @param context
	 */
	public void requestRemoteSupportInfo(Context context) {
		Log.i(TAG,"requestRemoteSupportInfo");

		Log.i(TAG,"sendBroadcast:"+ACTION_REMOTE_ASSISTANT_AVAILABILITY_ASK);
		// Only sends the question and neither waits for nor reads a reply; available changes only
		// through changedAvailableState.
		Intent intent = new Intent();
		intent.setAction(ACTION_REMOTE_ASSISTANT_AVAILABILITY_ASK);
		intent.putExtra(PACKAGE, context.getPackageName());
		context.sendBroadcast(intent);
	}
}
