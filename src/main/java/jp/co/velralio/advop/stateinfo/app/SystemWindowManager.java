/*
 * Keeps one full-screen overlay window whose root frame holds the app's screens as children, and
 * can also add standalone overlay windows. The root is attached to the window service when its
 * first child arrives. Removing the last child is deferred until removePreDeleteViews, which then
 * closes the window, clears the black-out and gray-out covers and notifies the transition and
 * app-change managers. hideAll and showAll detach and reattach the root without touching its
 * children, tracked by a three-state display flag, and the root intercepts MENU and BACK presses.
 */
package jp.co.velralio.advop.stateinfo.app;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.velralio.advop.stateinfo.app.cover.BlackOutWindow;
import jp.co.velralio.advop.stateinfo.app.cover.GrayOutWindow;
import jp.co.velralio.advop.stateinfo.app.display.appchange.state.AppChangeStateManager;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;
import jp.co.velralio.advop.stateinfo.common.Buzzer;

public class SystemWindowManager {

	// ログ用TAG
	private static final String TAG = "StateInfo:" + SystemWindowManager.class.getSimpleName();

	/**
	 * Lazily created by getInstance from the application context, so the shared manager does not
	 * hold on to any activity.
	 */
	private static SystemWindowManager instance = null;

	private Context mContext;

	/**
	 * Shared by the root and every standalone view: a TYPE_PHONE overlay, full screen, translucent
	 * and anchored top-left.
	 */
	WindowManager.LayoutParams mLayoutParams;
	private WindowManager mWindowService;
	private ViewGroup mRoot;
	/**
	 * Views added as windows of their own rather than as children of mRoot.
	 */
	private List<View> anotherViewList = new CopyOnWriteArrayList<View>();

	private boolean isBackKeyEnabled = false;

    //removeView()で最後のViewが指定された場合は、ここに保持しておき、
    //removePreDeleteViews()が呼ばれたタイミングで実際の削除をおこなう。
    private final CopyOnWriteArrayList<View> mPreDeleteViews = new CopyOnWriteArrayList<View>();

	/**
	 * NOT_DISPLAYED means the root is detached with no children, DISPLAYED means it is attached,
	 * and HIDE means hideAll detached it but kept its children.
	 */
	private eDISP_STAT mDispStat = eDISP_STAT.NOT_DISPLAYED;


	/**
	 * インスタンスの取得　シングルトン
	 * @param context コンテキスト
	 * @return SystemWindowManagerインスタンス
	 */
	public static synchronized SystemWindowManager getInstance(Context context) {
		if(instance == null) {
			instance = new SystemWindowManager(context.getApplicationContext());
		}
		return instance;
	}


	private SystemWindowManager(final Context context) {

		mContext = context;

		// インスタンス取得
		mWindowService = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

		// ウィンドウの属性設定
		mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_PHONE);

		// ウィンドウの大きさ
		mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

		// フラグの設定（それぞれ代入しているため、最後の設定値が有効になる）
		mLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		mLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
		mLayoutParams.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;

		// 透過のPixelFormatに設定
		mLayoutParams.format = PixelFormat.TRANSLUCENT;

		// 左上に表示する
		mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		// WindowManagerに張り付けるRoot Viewの生成
		mRoot = new FrameLayout(mContext) {
			// キーイベント取得
			@Override
			public boolean dispatchKeyEvent(final KeyEvent event) {
				// Only ACTION_DOWN is examined; up events and all other keys return false. super
				// is never called, so no key event reaches child views through this root.
				final int keyCode = event.getKeyCode();
				Log.d(TAG, "dispatchKeyEvent. keyCode = " + keyCode);
				boolean ret_val = false;

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if(keyCode == KeyEvent.KEYCODE_MENU) {
						//MENUキーが押下されたらブザーを鳴らす
						Buzzer.onBuzzer(Buzzer.KEY_REJECT);
						ret_val = true;
					} else if(keyCode == KeyEvent.KEYCODE_BACK) {

						// When enabled, BACK is forwarded to the transition context but ret_val
						// stays false, so the event is reported as unhandled.
						if(!isBackKeyEnabled) {
							//BACKキーが押下されたが、backkeyの状態が無効ならブザーを鳴らす。
							Buzzer.onBuzzer(Buzzer.KEY_REJECT);
							ret_val = true;
						} else {
							DispTransContext.getInstance(mContext).receiveBackKeyPressed();
						}
					}
				}
				return ret_val;
			}
		};
	}

	public synchronized void addView(View view) {
		if(view == null) return;

		// A view that is already a child is ignored, so a duplicate add does nothing.
		if(mRoot.indexOfChild(view) < 0) {
			// Zero children means the root is detached, so it is attached first. A hidden root
			// still has children, so it only gets the new child, which stays unseen until showAll.
			if(mRoot.getChildCount() == 0) {
				//SystemWindow未表示状態の時はWindowManagerにも追加する。
				mWindowService.addView(mRoot, mLayoutParams);

				mRoot.addView(view);
				mDispStat = eDISP_STAT.DISPLAYED;
			}
			else {
				mRoot.addView(view);
			}
		}
	}


	public synchronized void removeView(View view) {
        if(null == view){
            return;
        }
        // Views that are not children are ignored. The last child is only queued so the window
        // stays up; for example, with one child A, removeView(A) leaves A on screen until
        // removePreDeleteViews.
        if(mRoot.indexOfChild(view) >= 0) {
            if (mRoot.getChildCount() == 1) {
                mPreDeleteViews.add(view);
            }
            else {
                mRoot.removeView(view);
            }
        }
	}


	/**
	 * The back key is disabled on every call, even when view is null.
	 */
	public synchronized void addAnotherView(View view) {
		BackKey.getInstance(mContext).disableBackKey();

		if(view != null) {
			anotherViewList.add(view);
			mWindowService.addView(view, mLayoutParams);
		}
	}

	public synchronized void removeAnotherView(View view) {
		BackKey.getInstance(mContext).disableBackKey();

		if(view != null) {
			try {
				mWindowService.removeView(view);
			} catch(Exception ex) {
				//view 削除に失敗した場合にWARNレベルのログを出力
				Log.w(TAG, "fail to removeView",ex);
			}
			// The list entry is dropped even when removing the window failed.
			anotherViewList.remove(view);
		}
	}


	/**
	 * Unlike removeView, this removes the view at once and closes the whole system window when the
	 * root becomes empty.
	 */
	public synchronized void actRemoveView(View view) {

		if(view != null && mRoot.indexOfChild(view) >= 0) {
			mRoot.removeView(view);
			if(mRoot.getChildCount() == 0) {
				closeSystemWindow();
			}
		}
	}

    public synchronized void removePreDeleteViews(){
        if(!mPreDeleteViews.isEmpty()){
            Log.d(TAG, "removePreDeleteViews. SystemWindow Closed.");
           // If addView added a view after the queueing, the root keeps a child and stays open;
           // for example, queued A plus a new B leaves B shown.
           for (View view : mPreDeleteViews) {
                actRemoveView(view);
            }

            // Cleared after the loop so the same views are not processed again on a later call.
            mPreDeleteViews.clear();
        }

    }

	public synchronized void showAll(){
		// Only a hidden root is reattached. After closeSystemWindow the state is NOT_DISPLAYED, so
		// this does nothing.
		if(mDispStat == eDISP_STAT.HIDE) {
			mWindowService.addView(mRoot, mLayoutParams);

			mDispStat = eDISP_STAT.DISPLAYED;

			BackKey.getInstance(mContext).changeEnableBackKey();
		}
	}

	public synchronized void hideAll(){
		// Detaches the root but keeps its children, so showAll can bring them back unchanged.
		if(mDispStat == eDISP_STAT.DISPLAYED) {
			mWindowService.removeView(mRoot);
			mDispStat = eDISP_STAT.HIDE;

			BackKey.getInstance(mContext).removeEnableBackKey();
		}
	}

	/**
	 * システムウィンドウをクローズする
	 */
	private void closeSystemWindow() {
		// SystemWindowをクローズする
		// 以下の条件で行う
		//   SystemWindowに画面が全く無い状態になったら、SystemWindowをクローズする

		Log.i(TAG, "closeSystemWindow");

		// If the root is not attached, its IllegalArgumentException is ignored and the covers are
		// still removed; finally resets the state and notifies both managers.
		try {
			try {
				mWindowService.removeView(mRoot);
			} catch(IllegalArgumentException e) {
			}
			BlackOutWindow.getInstance(mContext).remove();
			GrayOutWindow.getInstance(mContext).remove();

		} catch(IllegalArgumentException e) {
		} finally {

			mDispStat = eDISP_STAT.NOT_DISPLAYED;

			DispTransContext.getInstance(mContext).closedWindow();
			AppChangeStateManager.getInstance(mContext).closedWindow();
		}
	}

	/**
	 * backkeyの有効/無効を切り替える。
	 * @param enabled true:backkey有効 false:backkey無効
	 */
	public void setIsBackKeyEnabled(boolean enabled){
		Log.i(TAG,"setIsBackKeyEnabled : enabled = "+enabled + " before ="+isBackKeyEnabled);
		// The root's key handler reads this on each BACK press, so a change takes effect on the
		// next press.
		isBackKeyEnabled = enabled;
	}

	public boolean getIsBackKeyEnabled(){
		Log.i(TAG,"getIsBackKeyEnabled = "+isBackKeyEnabled);
		return isBackKeyEnabled;
	}

	private enum eDISP_STAT{
		NOT_DISPLAYED,
		DISPLAYED,
		HIDE
	}

}
