/*
 * Base class for overlay windows shown through SystemWindowManager. A subclass supplies mRoot and
 * TAG(). display() then adds the view, starts a HandlerThread for this window, registers a locale
 * receiver and a StateManager listener, and refreshes the error icon; remove() undoes those steps.
 * StateManager change messages reach mParentHandler on the main looper and redraw the icon while
 * the window is shown. A static counter shared by all instances tracks open windows, so the
 * overlay register broadcast goes out when the first window opens and the unregister broadcast
 * when the last one closes, and tab buttons request a tab change by broadcast unless two or more
 * windows are open.
 */
package jp.co.velralio.advop.stateinfo.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.advop.cats.CatsClient;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.appstate.StateManager;
import jp.co.velralio.advop.stateinfo.app.appstate.state.IAppState;
import jp.co.velralio.advop.stateinfo.app.appstate.state.LegacyApp;
import jp.co.velralio.advop.stateinfo.app.appstate.state.SdkjState;
import jp.co.velralio.advop.stateinfo.app.appstate.state.SmartSdkState;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;

/**
 * システムとして表示するウィンドウの雛形
 *
 * - StateManagerから変更があると自動的にタブアイコンへ反映。
 * - Layoutを変更するため、java側はこのクラスの継承で書く。
 */
public abstract class ParentWindow {
    /** ウィンドウのrootView */
    protected ViewGroup mRoot;
    /** SystemWindowManager(WindowManager)のラッパー */
    protected SystemWindowManager mWinManager;

    /** 本クラスのインスタンスが保持するTabの種類 */
    protected final Tab mTabKind;
    /** Application Context */
    protected final Context context;
    /** 任意viewを使う場合に利用 */
    protected final LayoutInflater layout_inflater;
    /** タブが表示されているか */
    protected boolean isDisplayed = false;
    /** Serviceからのtapなどの処理を管理するhandler */
    protected Handler mServicedHandler;
    /** Thread内のhandler */
    protected Handler mSubThreadHandler;
    /** CatsClient */
    protected CatsClient mCatsClient = new CatsClient(1000, 600000);
    /** 表示中のタブ数 */
    private static int numOpenTab = 0;
    /** Product ID */
    protected String productId = "";

    /** 背景（マスク）のview */
    protected View mMaskView;
    /** マスクの全キーをイベント発生させずに消費 */
    protected boolean mMaskAllKey = false;
    /** サブスレッド */
    private HandlerThread mSubThread;

    /* broadcast intents send to monitor service */
    private static final String INTENT_ACTION_OVERLAY_SYSTEM_REGISTER = "jp.co.velralio.advop.monitorservice.OVERLAY_SYSTEM_REGISTER";
    private static final String INTENT_ACTION_OVERLAY_SYSTEM_UNREGISTER = "jp.co.velralio.advop.monitorservice.OVERLAY_SYSTEM_UNREGISTER";
    /**
     * Sent as the ID extra of both the register and the unregister broadcast. Every window uses
     * this same id, so only the shared open count decides when each broadcast goes out.
     */
    private static final String OVERLAY_ID = "jp.co.velralio.advop.stateinfo.STATE_INFO";
    private static final String INTENT_EXTRA_KEY_OVERLAY_ID = "ID";

    /** デバッグ情報出力用タグ */
    private static final String TAG = "StateInfo:" + ParentWindow.class.getSimpleName();

    /**
     * Language情報の変更を監視
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // display() registers the receiver for the locale change action only. A window of kind
            // ERROR is never rebuilt here, and a window that is not shown is skipped.
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                // 異常ポップアップ表示中は変更しない。
                if (mTabKind != Tab.ERROR) {
                	// 表示中の場合のみ再生成する。
                	if (isDisplayed) {
	                    Log.i(TAG(), "Language Changed. recreate screen");
	                    // 一度削除し再度生成させる。動的な言語変更に対応する動作。
	                    final View oldRoot = mRoot;
	                    // remove() also decrements the shared open count and sends the unregister
	                    // broadcast when this was the only open window. The posted display() then
	                    // counts the window again and sends register, so a lone window
	                    // re-registers across a language change.
	                    remove();
	                    // display() runs as a later message instead of directly. That way the
	                    // receiver remove() just unregistered is registered again outside its own
	                    // onReceive call. The new view then replaces the old one, which remove()
	                    // leaves in the overlay when it is the only one there.
	                    new Handler().post(new Runnable() {
	                        @Override
	                        public void run() {
	                            display();
	                            mWinManager.actRemoveView(oldRoot);
	                        }
	    				});
                	}
                }
            }
        }
    };

    /**
     * Bound to the main looper whatever thread StateManager sends from, so the view work in
     * actUpdateTabIcon runs on the UI thread. Messages with what 0 or 1 refresh the icon, any
     * other value is dropped, and every message is reported as handled.
     */
    private Handler mParentHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
        	switch (msg.what) {
        	case 0:
        	case 1:
        		// 表示中のみアイコンを更新する。
        		if (isDisplayed) {
        			actUpdateTabIcon();
        		}
        		break;
        	}
        	return true;
        }
    });

	/**
	 * コンストラクタ
	 *
	 * Service上でのインスタンス生成となるため、Applicationコンテキストとする
	 *
	 * @param context Application Context
	 * @param tab Tabの種別
	 */
    protected ParentWindow(Context context, Tab tab) {
        this.context = context;
        this.mTabKind = tab;

        mWinManager = SystemWindowManager.getInstance(context);

        layout_inflater = LayoutInflater.from(context);

        // productIdを取得
        try {
            ApplicationInfo app = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Reads this package's int meta-data productId and keeps it as decimal text; when the
            // key is absent the default 0 gives "0".
            productId = String.valueOf(app.metaData.getInt("productId", 0));
        } catch (PackageManager.NameNotFoundException e) {
            // When the own package is not found, construction ends with an unchecked exception, so
            // no window exists without productId set.
            throw new RuntimeException("getPackageName not found.");
        }
    }

    /**
     * 自分のタブに関する名前。
     *
     * ログ出力用のタグとして使う
     *
     * @return タグに付けるタブ名
     */
    protected abstract String TAG();

    /**
     * タブを表示する。
     */
    protected void display() {
        // This guard keeps display() and remove() paired. A second call would otherwise add the
        // view again, start a second thread and register the receiver twice.
        if (isDisplayed) {
            return;
        }
        Log.i(TAG(), "display");
        //////////////////// SystemWindowに表示する
        mWinManager.addView(mRoot);
        // タッチされたときの処理
        mRoot.setOnTouchListener(mTouchListener);
        // Set before the listener is added below, because mParentHandler only redraws the icon
        // while this flag is true.
        isDisplayed = true;

        //////////////////// Thread作成
        // HandlerThreadの生成
        mSubThread = new HandlerThread(TAG());
        // A new HandlerThread named after TAG() is started on each display. Its looper exists only
        // after start(), so the handler below must be created after this call.
        mSubThread.start();
        // Threadにあった message handlerを生成
        mSubThreadHandler = new Handler(mSubThread.getLooper());

        //////////////////// Language変更を検出するフィルタ、レシーバー
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // Registered on every display and unregistered in remove(). Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered, so the
        // two calls must stay balanced.
        context.registerReceiver(mReceiver, filter);

        // StateManagerの状態変更リスナーとして登録
        StateManager.getInstance().addListener(mParentHandler);

        // タブアイコンを現在の状態で更新
        actUpdateTabIcon();

        // A subclass layout may omit windowMask. Without it, maskAllKeys only stores the flag and
        // no touch is swallowed.
        mMaskView = mRoot.findViewById(R.id.windowMask);
        if (mMaskView != null) {
            // 全キーマスク有効時、全てのキーイベントを消費する。
            mMaskView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mMaskAllKey && event.getAction() == MotionEvent.ACTION_DOWN) {
                        AutoResetTimer.sendNop(ParentWindow.this.context);
                    }
                    // Returning the flag consumes every touch on the mask while masking is on and
                    // lets touches through otherwise. Only ACTION_DOWN reaches AutoResetTimer, so
                    // one gesture makes one call.
                    return mMaskAllKey;
                }
            });
        }
        // AEの通知
        if ( numOpenTab == 0 ){
    		Log.d(TAG, "sendOverlaySystemRegister");
    		// Sent only when the static count is 0, meaning no window of any subclass is open yet.
    		sendOverlaySystemRegister(OVERLAY_ID);
        }
        // Incremented after the check. With two windows opened in turn the count goes 0, register
        // sent, 1, then 2 with no second broadcast.
        numOpenTab++;
        Log.d(TAG, "display : numOpenTab = "+ numOpenTab);
    }

    /**
     * Shows or hides the mask and sets the flag its touch listener returns. Before the first
     * display() mMaskView is still null, so only the flag changes.
     */
    public void maskAllKeys(boolean maskAllKey) {
        mMaskAllKey = maskAllKey;

        if (mMaskView != null) {
            if (maskAllKey) {
                mMaskView.setVisibility(View.VISIBLE);
            } else {
                mMaskView.setVisibility(View.GONE);
            }
        }
    }

    /** タブを削除する。 */
    protected void remove() {
        // Returning early when hidden keeps the receiver unregister and the count decrement from
        // running twice.
        if (!isDisplayed) {
            return;
        }
        Log.i(TAG(), "removed");
        mWinManager.removeView(mRoot);
        isDisplayed = false;

        //////////////////// Thread削除
        mSubThreadHandler.removeCallbacksAndMessages(null);
        // All pending tasks are dropped before the thread quits. The field stays null from here
        // until the next display().
        mSubThreadHandler = null;
        if (mSubThread != null) {
            // 終了
            HandlerThread moribund = mSubThread;
            // The field is cleared before quit(), so the next display() starts a fresh thread.
            mSubThread = null;
            moribund.quit();
        }
        //////////////////// Language変更レシーバーの登録解除
        context.unregisterReceiver(mReceiver);
        // StateManagerから削除
        StateManager.getInstance().removeListener(mParentHandler);
        // Checked before the decrement: a count of 1 means this is the last open window, so
        // unregister is sent and the count drops to 0.
        if ( numOpenTab == 1 ){
    		Log.d(TAG, "sendOverlaySystemUnregister");
    		sendOverlaySystemUnregister(OVERLAY_ID);
        }
        numOpenTab--;
        Log.d(TAG, "remove : numOpenTab = "+ numOpenTab);
    }

    /**
     *  サービスのhandlerを設定する
     **/
    public void setServiceHandler(Handler handler) {
        this.mServicedHandler = handler;
    }

    /** Tab用Imageのクリックイベントリスナー */
	protected void setTabListener() {

		// The layout must contain all four tab buttons, and mRoot must be set before this call.
		View tab_state = mRoot.findViewById(R.id.btn_tab_state);
		View tab_log = mRoot.findViewById(R.id.btn_tab_joblist);
		View tab_history = mRoot.findViewById(R.id.btn_tab_history);
		View tab_parts = mRoot.findViewById(R.id.btn_tab_maintenance);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while DispTransContext reports the buttons disabled and while
                // two or more windows are open.
                if (!DispTransContext.getInstance(context).isStateInfoAppButtonEnable()) {
                    Log.d(TAG(), "ignore onTabClick Tab");
                    return;
                }
                int openTabCount = getNumOpenTab();
                if (openTabCount >= 2) {
                    Log.d(TAG(), "ignore onTabClick Tab. numOpenTab:" + openTabCount);
                } else {
                    Tab tab;
                    String pushedTabString = "";
                    // Each button maps to its Tab and to the name later passed to
                    // DispTransContext.pushedTab. An unknown id returns without any broadcast.
                    switch (v.getId()) {
                    case R.id.btn_tab_state:
                        tab = Tab.STATE;
                        pushedTabString = "sys_state";
                        break;
                    case R.id.btn_tab_joblist:
                        tab = Tab.JOB;
                        pushedTabString = "job_state";
                        break;
                    case R.id.btn_tab_history:
                        tab = Tab.HISTORY;
                        pushedTabString = "job_history";
                        break;
                    case R.id.btn_tab_maintenance:
                        tab = Tab.MAINTENANCE;
                        pushedTabString = "supply_info";
                        break;
                    default:
                        return;
                    }
                    // Clicking the tab already shown sends nothing. A different tab is requested
                    // by a broadcast carrying the tab's pref string as kind and show set to true,
                    // and DispTransContext is told only after that broadcast.
                    if (mTabKind != tab) {	// 切り替え先が現在のタブと異なる場合のみ、切り替え処理を実施する
                    	Log.d(TAG(), "onTabClick Tab:" + tab);
                        Intent intent = new Intent();
                        intent.setAction("jp.co.velralio.advop.legacy.CHANGE_STATE_INFO");
                        intent.putExtra("kind", tab.getPrefString());
                        intent.putExtra("show", true);
                        context.sendBroadcast(intent);
                        // ディスパッチ文脈にタブクリックを通知
                        DispTransContext.getInstance(context).pushedTab(pushedTabString);
                    }
                }
            }
        };

		tab_state.setOnClickListener(onClickListener);
		tab_log.setOnClickListener(onClickListener);
		tab_history.setOnClickListener(onClickListener);
		tab_parts.setOnClickListener(onClickListener);

        // The shared touch listener returns false, so these buttons still receive their clicks
        // after the timer notice.
        tab_state.setOnTouchListener(mTouchListener);
        tab_log.setOnTouchListener(mTouchListener);
        tab_history.setOnTouchListener(mTouchListener);
        tab_parts.setOnTouchListener(mTouchListener);

        // 割り込みモードが2以外のときはジョブ一覧、履歴タブを無効にする
        int mode = InterruptModeManager.getInstance().getInterruptMode();
        // Only interrupt mode 2 enables the job list and history tabs, and every other mode
        // disables both. The state and maintenance tabs are left untouched.
        if (mode != 2) {
			tab_log.setEnabled(false);
			tab_history.setEnabled(false);
		} else {
			tab_log.setEnabled(true);
			tab_history.setEnabled(true);
		}
	}

	/** タブを表示しているかの取得
     *
     * @return タブが表示されている場合trueを返す
     */
    public boolean isDisp() {
        return isDisplayed;
    }

    protected View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN calls AutoResetTimer.sendNop. Returning false leaves the event to
			// the view's own handling.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				AutoResetTimer.sendNop(context);
			}
			return false;
		}
	};

    /**
     * ボタンの押下可否を設定し、表示状態に応じて不透明度を変える
     *
     * @param v Button
     * @param isAvailable 押下可否
     */
    public static void setKeyAvailability(View v, boolean isAvailable) {
        // Null views are ignored. Opacity comes from a zero-length AlphaAnimation whose fill-after
        // keeps the value: available or selected views stay at 1.0, other visible views go to 0.3,
        // and hidden views get a 0 run that is not kept. Example: a visible, unselected button
        // made unavailable is released, disabled and drawn at 0.3.
        if (v != null) {
            // A pressed button that becomes unavailable is released first, so it is not left drawn
            // as pressed while disabled.
            if (v.isPressed() && !isAvailable) {
                v.setPressed(false);
            }
            v.setEnabled(isAvailable);
            // ボタンが非表示の場合は、非表示を維持。
            if (v.getVisibility() == View.VISIBLE) {
                if (isAvailable || v.isSelected()) {
                    AlphaAnimation animation = new AlphaAnimation(1.0f, 1.0f);
                    animation.setDuration(0);
                    animation.setFillBefore(false);
                    animation.setFillAfter(true);
                    v.startAnimation(animation);
                } else {
                    AlphaAnimation animation = new AlphaAnimation(0.3f, 0.3f);
                    animation.setDuration(0);
                    animation.setFillBefore(false);
                    animation.setFillAfter(true);
                    v.startAnimation(animation);
                }
            } else {
                AlphaAnimation animation = new AlphaAnimation(0, 0);
                animation.setDuration(0);
                animation.setFillBefore(false);
                animation.setFillAfter(false);
                v.startAnimation(animation);
            }
        }
    }

	/**
	 * Takes the first match in a fixed order and returns at once. SYSTEM stat 1 shows the red icon
	 * and SYSTEM stat 2 the blue one. After that, panel error stat 1, any other ready LegacyApp,
	 * any ready SDKJ app or any Smart SDK app with a value of 1 or 2 shows blue, and no match
	 * hides the icon. Example: SYSTEM at 0 and a ready SDKJ app at 2 give blue.
	 */
	private void actUpdateTabIcon() {
		// Does nothing before a subclass sets mRoot or when its layout has no error icon view.
		if (mRoot != null) {
			ImageView errorImage = (ImageView) mRoot.findViewById(R.id.icon_tab_state_error);
	        if (errorImage != null) {
	        	int machine_stat = LegacyApp.SYSTEM.getStat();	// パネル接続エラーも含めた最新状態
	        	switch (machine_stat) {
		        case 1 :
		        	errorImage.setImageResource(R.drawable.com_icon_redexclamation_big);
			        errorImage.setVisibility(View.VISIBLE);
			        return;
		        case 2 :
		        	errorImage.setImageResource(R.drawable.com_icon_blueexclamation_big);
			        errorImage.setVisibility(View.VISIBLE);
			        return;
		        }

		        // パネルエラー状態をチェック
		        IAppState panelappState = StateManager.getInstance().getPanelErrorState();
	            if (panelappState != null && panelappState.getStat() == 1) {
	            	errorImage.setImageResource(R.drawable.com_icon_blueexclamation_big);
	    	        errorImage.setVisibility(View.VISIBLE);
			        return;
	            }

		        // LegacyApp側の異常状態
		        for(LegacyApp app : LegacyApp.values()){
		        	// SYSTEM was already checked above, so it is skipped here. Apps that are not
		        	// ready are skipped whatever their stat.
		        	if ( app != LegacyApp.SYSTEM && app.isReady()) {	// 準備できていないものは対象外
		        		switch (app.stat) {
				        case 1 :
				        case 2 :
				        	errorImage.setImageResource(R.drawable.com_icon_blueexclamation_big);
					        errorImage.setVisibility(View.VISIBLE);
					        return;
		        		}
	                }
		        }
		        // For SDKJ apps
		        ArrayList<SdkjState> sdkjappList = StateManager.getInstance().getSdkjAppList();
		        for (SdkjState app: sdkjappList) {
		        	if (app.isReady()) { // 準備できていないものは対象外
		        		switch (app.stat) {
				        case 1 :
				        case 2 :
				        	errorImage.setImageResource(R.drawable.com_icon_blueexclamation_big);
					        errorImage.setVisibility(View.VISIBLE);
					        return;
		        		}
		        	}
		        }
		        // For Smart SDK apps
		        List<SmartSdkState> smartsdkappList = StateManager.getInstance().getSmartSdkAppList();
		        // Smart SDK entries are checked on err_stat, with no readiness filter.
		        for (SmartSdkState sState: smartsdkappList) {
		        	switch(sState.err_stat) {
		        	case 1:
		        	case 2:
		        		errorImage.setImageResource(R.drawable.com_icon_blueexclamation_big);
		        		errorImage.setVisibility(View.VISIBLE);
		        		return;
		        	}
		        }
		        // INVISIBLE rather than GONE keeps the icon's space in the layout.
		        errorImage.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * AEに異常状態表示を通知する
	 * @param id オーバーレイID
	 */
	private void sendOverlaySystemRegister(String id) {
		Log.i(TAG, "sendOverlaySystemRegister: ID=" + id);
		Intent intent = new Intent(INTENT_ACTION_OVERLAY_SYSTEM_REGISTER);
		intent.putExtra(INTENT_EXTRA_KEY_OVERLAY_ID, id);
		context.sendBroadcast(intent);
	}

	/**
	 * AEに異常状態非表示を通知する
	 * @param id オーバーレイID
	 */
	private void sendOverlaySystemUnregister(String id) {
		Log.i(TAG, "sendOverlaySystemUnregister: ID=" + id);
		Intent intent = new Intent(INTENT_ACTION_OVERLAY_SYSTEM_UNREGISTER);
		intent.putExtra(INTENT_EXTRA_KEY_OVERLAY_ID, id);
		context.sendBroadcast(intent);
	}

	/**
	 * 表示中のタブ数を取得します。
	 * 複数タブの表示の抑止に使用します
	 * @return 表示中のタブ数
	 */
	protected int getNumOpenTab(){
		// Returns the static count shared by all windows, not a per-instance value.
		return numOpenTab;
	}

}
