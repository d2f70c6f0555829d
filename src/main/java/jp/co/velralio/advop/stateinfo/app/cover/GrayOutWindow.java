/*
 * Keeps a single lazily created cover window that shows the cover_gray_out layout over the screen
 * through SystemWindowManager. display builds a FrameLayout root, adds the inflated view to it and
 * registers the root as a window. The root consumes Back and Menu key-downs with a reject buzzer,
 * so those keys do nothing while the cover is up. remove takes the view and the root down again.
 * The isDisplayed flag turns repeated calls into no-ops, and all methods synchronize on the
 * instance.
 */
package jp.co.velralio.advop.stateinfo.app.cover;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.SystemWindowManager;
import jp.co.velralio.advop.stateinfo.common.Buzzer;

public class GrayOutWindow {
	private static final String TAG = "StateInfo:"+GrayOutWindow.class.getSimpleName();
	private static GrayOutWindow instance = null;
	/**
	 * Holds the gray cover view in spite of its name; it is inflated from cover_gray_out.
	 */
	private View blackOutView;
	private LayoutInflater layoutInflater;
	private Context mContext;
	private boolean isDisplayed = false;
	private ViewGroup mRoot;
	private SystemWindowManager windowManager;

	/**
	 * コンストラクタ。シングルトンとするためprivateとする。
	 * 
	 * @param context ウィンドウを表示するコンテキスト
	 */
	private GrayOutWindow(Context context) {
		mContext = context;
	}

	/**
	 * GrayOutWindowクラスのインスタンスオブジェクトを得る。
	 * 
	 * @param context ウィンドウを表示するコンテキスト
	 * @return インスタンス
	 */
	synchronized public static GrayOutWindow getInstance(Context context) {
		if (instance == null) {
			// The application context is stored so that the long-lived singleton keeps no Activity
			// reference.
			instance = new GrayOutWindow(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * グレーアウトを表示する。1回のみ表示を行う。
	 */
	synchronized public void display() {

		if (!isDisplayed) {
			Log.i(TAG, "display");
			windowManager = SystemWindowManager.getInstance(mContext);
			layoutInflater = LayoutInflater.from(mContext);
			//ビューを作成
			mRoot = new FrameLayout(mContext) {

				@Override
				public boolean dispatchKeyEvent(KeyEvent event) {

					int keyCode = event.getKeyCode();
					Log.d(TAG, "dispatchKeyEvent. keyCode = " + keyCode);

					boolean consume = false;
					// Key-ups and every other key code return false and are passed on unchanged.
					if (event.getAction() == KeyEvent.ACTION_DOWN &&
							(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
						Buzzer.onBuzzer(Buzzer.KEY_REJECT);
						consume = true;
					}
					return consume;
				}
			};

			blackOutView = layoutInflater.inflate(R.layout.cover_gray_out, null);
			//ビューを登録
			mRoot.addView(blackOutView);
			//生成したWindowを登録
			windowManager.addAnotherView(mRoot);

			// Set after registration; remove depends on it to know that mRoot and windowManager
			// were assigned.
			isDisplayed = true;
		}
	}

	/**
	 * グレーアウトを非表示とする。表示されていた場合のみ非表示にする。
	 */
	synchronized public void remove() {

		if (isDisplayed) {
			Log.i(TAG, "removed");
			//ビューを削除
			mRoot.removeView(blackOutView);
			//生成したWindowを削除
			windowManager.removeAnotherView(mRoot);
			// Cleared so the next display builds a new root window.
			isDisplayed = false;
		}
	}

	/**
	 * ウィンドウが表示されているかどうかを指示する。
	 * 
	 * @return 表示状態
	 */
	synchronized public boolean isDisplayed() {
		return isDisplayed;
	}
}
