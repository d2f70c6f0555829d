/*
 * Sends broadcasts that register, change or remove this package's back-button setting, always with
 * the window type TYPE_PHONE. getInstance lazily creates one shared instance that keeps the first
 * context it is given. mIsEnabled and mIsEntry are static, so all instances share them. The ENABLE
 * extra is 1 only when SystemWindowManager reports the back key enabled and setEnabled(true) was
 * the last setting; otherwise it is 0. mIsEntry records whether an add broadcast was sent, so that
 * changeEnableBackKey can register first when needed.
 */
package jp.co.velralio.advop.stateinfo.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;

public class BackKey {

	/** TAG */
	private static final String TAG = "StateInfo:" + BackKey.class.getSimpleName();

	/** コンテキスト */
	private Context mContext = null;

	/** ハードキーの登録状態 */
	private static boolean mIsEntry = false;

	/** ハードキーの有効／無効 */
	private static boolean mIsEnabled = false;

	/** インスタンス */
	private static BackKey mInstance = null;

	/**
	 * @brief 	インスタンスの取得
	 */
	public static BackKey getInstance(Context context){
		// The context from the first call is kept, and contexts passed later are ignored.
		if (mInstance == null) {
			mInstance = new BackKey(context);
		}
		return (mInstance);
	}

	public BackKey(Context context){
		mContext = context;
	}

	/**
	 * @brief 	有効／無効の設定
	 */
	public synchronized void setEnabled(boolean isEnabled){
		mIsEnabled = isEnabled;
	}

	/**
	 * @brief 	ハードキーの登録
	 */
	public void addEnableBackKey(){
		Intent intent;
		// With a null context, this method and the other broadcast methods send nothing and leave
		// mIsEntry unchanged.
		if (mContext != null) {
			intent = new Intent("android.intent.action.ADD_ENABLE_BACK_BUTTON");
			intent.putExtra("PACKAGE", mContext.getPackageName());
			intent.putExtra("TYPE", WindowManager.LayoutParams.TYPE_PHONE);
			// For example, if setEnabled(true) was called but SystemWindowManager reports the back
			// key disabled, ENABLE is 0.
			if(SystemWindowManager.getInstance(mContext).getIsBackKeyEnabled()) {
				Log.i(TAG, "addEnableBackKey mIsEnabled=" + mIsEnabled);
				if (mIsEnabled) {
					intent.putExtra("ENABLE", 1);
				} else {
					intent.putExtra("ENABLE", 0);
				}
			} else {
				intent.putExtra("ENABLE", 0);
			}
			mContext.sendBroadcast(intent);
			// Setting this after the add broadcast stops changeEnableBackKey from sending a second
			// add.
			mIsEntry = true;
			Log.i(TAG, "send ADD_ENABLE_BACK_BUTTON enable=" + mIsEnabled);
		}
	}

	/**
	 * @brief 	ハードキーの解除
	 */
	public void removeEnableBackKey(){
		Intent intent;
		if (mContext != null) {
			intent = new Intent("android.intent.action.REMOVE_ENABLE_BACK_BUTTON");
			intent.putExtra("PACKAGE", mContext.getPackageName());
			intent.putExtra("TYPE", WindowManager.LayoutParams.TYPE_PHONE);
			mContext.sendBroadcast(intent);
			// Clearing the flag means the next changeEnableBackKey sends an add before the change.
			mIsEntry = false;
			Log.i(TAG, "send REMOVE_ENABLE_BACK_BUTTON");
		}
	}

	/**
	 * @brief 	ハードキーの有効／無効設定の変更
	 */
	public void changeEnableBackKey(){
		Intent intent;
		if (mContext != null) {
			Log.i(TAG, "changeEnableBackKey mIsEntry=" + mIsEntry);
			// After a remove, or before any add, two broadcasts go out, add then change, and both
			// carry the same ENABLE value.
			if (mIsEntry == false) {
				addEnableBackKey();
			}
			intent = new Intent("android.intent.action.CHANGE_ENABLE_BACK_BUTTON");
			intent.putExtra("PACKAGE", mContext.getPackageName());
			intent.putExtra("TYPE", WindowManager.LayoutParams.TYPE_PHONE);
			if(SystemWindowManager.getInstance(mContext).getIsBackKeyEnabled()) {
				Log.i(TAG, "changeEnableBackKey mIsEnabled=" + mIsEnabled);
				if (mIsEnabled) {
					intent.putExtra("ENABLE", 1);
				} else {
					intent.putExtra("ENABLE", 0);
				}
			} else {
				intent.putExtra("ENABLE", 0);
			}
			mContext.sendBroadcast(intent);
			Log.i(TAG, "send CHANGE_ENABLE_BACK_BUTTON enable=" + mIsEnabled);
		}
	}

	/**
	 * @brief 	ハードキーを無効にする
	 */
	public void disableBackKey(){
		Intent intent;
		if (mContext != null) {
			// The add action is sent with ENABLE fixed at 0, ignoring mIsEnabled and
			// SystemWindowManager, and mIsEntry is set so a later change will not add again.
			intent = new Intent("android.intent.action.ADD_ENABLE_BACK_BUTTON");
			intent.putExtra("PACKAGE", mContext.getPackageName());
			intent.putExtra("TYPE", WindowManager.LayoutParams.TYPE_PHONE);
			intent.putExtra("ENABLE", 0);
			mContext.sendBroadcast(intent);
			Log.i(TAG, "send DISABLE_BACK_BUTTON");
			mIsEntry = true;
		}
	}
}
