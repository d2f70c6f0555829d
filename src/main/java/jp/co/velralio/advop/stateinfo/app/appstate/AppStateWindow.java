/*
 * Builds and refreshes a status tab with fixed rows for the machine, remote support and panel,
 * plus a list of per-application states, and lets the user open an errored application from its
 * row. While the tab is displayed, refreshes arrive as messages from StateManager, MovieInfoLoader
 * and StringIdConverter. update() fills the fixed rows on the calling thread and hands list
 * building to a worker HandlerThread, which posts the finished BindData list back through a second
 * handler to the adapter. A row's check button either confirms the shown app at once or first asks
 * the smart-app service and waits on its own thread for the answer. After an app is confirmed,
 * timers poll the top task and close the window when the legacy package comes to the front, or
 * when a timeout fires.
 */
package jp.co.velralio.advop.stateinfo.app.appstate;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.AutoResetTimer;
import jp.co.velralio.advop.stateinfo.app.ParentWindow;
import jp.co.velralio.advop.stateinfo.app.StateInfoApplication;
import jp.co.velralio.advop.stateinfo.app.StateInfoService;
import jp.co.velralio.advop.stateinfo.app.Tab;
import jp.co.velralio.advop.stateinfo.app.appstate.state.IAppState;
import jp.co.velralio.advop.stateinfo.app.appstate.state.LegacyApp;
import jp.co.velralio.advop.stateinfo.app.appstate.state.SdkjState;
import jp.co.velralio.advop.stateinfo.app.appstate.state.SmartApp;
import jp.co.velralio.advop.stateinfo.app.appstate.state.SmartSdkState;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;
import jp.co.velralio.advop.stateinfo.app.movie.state.MovieInfoLoader;
import jp.co.velralio.advop.stateinfo.app.movie.state.MovieStateManager;
import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;
import jp.co.velralio.advop.stateinfo.common.StringIdConverter;
import jp.co.velralio.advop.stateinfo.common.StringModifying;
import jp.co.velralio.advop.stateinfo.util.CertificationStatus;

public class AppStateWindow extends ParentWindow {

    /**
     * Delay in milliseconds before WindowCloseTimerTask first polls the top task; later polls
     * follow every WINDOW_CLOSE_TIMER_POLLING ms, so checks run at about 200, 300, 400 ms and so
     * on.
     */
    private static final int WINDOW_CLOSE_TIMER_POLLING_START = 200;
    private static final int WINDOW_CLOSE_TIMER_POLLING = 100;
    /**
     * Milliseconds after which WindowCloseTimerTimeOutTask closes the window even if polling never
     * saw the legacy package, so about 88 polls fit in the window (200 ms start, then every 100 ms
     * up to 9000).
     */
    private static final int WINDOW_CLOSE_TIMER_TIMEOUT = 9000;
    private static final String TAG = "StateInfo:"
			+ AppStateWindow.class.getSimpleName();
    @Override
	protected String TAG(){
		return TAG;
	}

    /**
     * Upper bound on Smart SDK rows added in one list build. Only ready entries with a non-zero
     * stat count toward it.
     */
    private static final int SMARTSDKAPP_LIST_MAXNUM = 50;

    /**
     * Holders for the three fixed rows built in display(). They reuse the list-row layout, and
     * update() fills them outside the adapter.
     */
    ViewHolder mMachineStat;
    ViewHolder mPanelStat;
    ViewHolder mRemoteSupportStat;

    /**
     * Root of the reboot dialog while it is attached to mRoot; null whenever
     * mIsRebootDialogDisplayed is false.
     */
    private ViewGroup mRootRebootDialog;

    Views mViews;

    StateAdapter mAdapter;

    // Reboot dialog shown or not. true=shown
    private volatile boolean mIsRebootDialogDisplayed = false;

    /**
     * Set when a check button sends the START_SMARTAPP_SERVICE request. While true, update() and
     * updateListView() do nothing, so the progress bar stays up. Only remove() clears it.
     */
    boolean isProgressShown = false;

    /**
     * Cleared when WaitSmartAppsResponseThread starts and set by pressedHomeKey(). Being volatile,
     * a press on another thread is seen by the waiting thread, which then skips opening any app.
     */
    private volatile boolean isHomeKeyPressed = false;

    /**
     * Copied from StateInfoApplication in display(). canShiftToSmartApps and getErroredAppToShow
     * use it to decide between smart and legacy apps.
     */
    private boolean isSmartAppsPrior = false;
    /**
     * Four flags indexed COPY=0, FAX=1, SCAN=2, PRINTER=3, as updateAllAppStateList reads them.
     * display() replaces the array with the application's copy.
     */
    private boolean[] isSmartAppsLaunchedLatest = {false, false, false, false};
    private boolean isExtCtrlAvailable = false;

    /**
     * Worker thread for list building. Its Handler queues the Runnables from
     * updateAllAppStateList, so list builds run one at a time in posting order.
     */
    private HandlerThread mSubThread;
    private Handler mSubThreadHandler;
    /**
     * Bound to the looper of the thread that constructed the window. sendMainThreadUpdateListView
     * posts through it so adapter changes run there, not on the worker.
     */
    private Handler mMainThreadHandler;

    /**
     * Daemon timers started by sendErroredApp. Either may be running at a time, and
     * cancelWindowCloseTimer stops and nulls both.
     */
    private Timer windowCloseTimer;
    private Timer windowCloseTimeoutTimer;

    private static class Views{
        ListView list;
        View progress;
        ImageView line;
        FrameLayout machine_state_container;
    }

    /**
     * One list row. app is the state whose messages are shown and that a click confirms. legacyApp
     * is set only for built-in rows and decides whose function permission is checked.
     */
    private static class BindData {
        IAppState app;
        String appName;
        String message1;
        String message2;
        int stat;
        LegacyApp legacyApp;
        /**
         * True when clicking may confirm app directly via sendErroredApp. False only for a
         * built-in app that has errors but no app to show, which sends the click through the
         * smart-app service request path instead.
         */
        boolean canShiftToShownApp;
    }

    /**
     * Caches a row's child views so getView need not search them on reuse; display() also builds
     * three unrecycled instances for the fixed rows.
     */
    private class ViewHolder {
        public ImageView   icon_state;
        public ViewFlipper icon_state_anim;
        public TextView    app_name;
        public TextView    message_line1;
        public TextView    message_line2;
        public View        btn_check;
    }

	/**
	 * Receives notices from StateManager and MovieInfoLoader on the main looper. It is registered
	 * in display() and removed in remove().
	 */
	private Handler mCallbackHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Codes 0 and 1 both trigger a full refresh, but only while displayed, because
			// update() needs the views that display() builds.
			switch (msg.what) {
			case 0:
			case 1:
				if (isDisplayed) {
					update();
				}
				break;
			// Code 23 is passed on to MovieStateManager without touching this window's views.
			case 23:
				MovieStateManager.getInstance(context).pushedRemoveMovieButton();
				break;
			default:
				break;
			}
			return true;
		}
	});

    /**
     * Backed by the BindData list that updateListView replaces in full on each refresh; it
     * inflates listview_row_appstate itself, so the layout id passed to super is 0.
     */
    private class StateAdapter extends ArrayAdapter<BindData> {

        public StateAdapter(Context context, ArrayList<BindData> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // New rows get their holder and click listener once. Reused rows take the holder from
            // the view tag, and the listener reads the current BindData from the button tag set
            // below.
            final ViewHolder holder;

            if(convertView == null){
                convertView = layout_inflater.inflate(R.layout.listview_row_appstate, parent, false);
                holder = new ViewHolder();
                holder.icon_state = (ImageView)convertView.findViewById(R.id.icon_state);
                holder.icon_state_anim = (ViewFlipper)convertView.findViewById(R.id.icon_state_anim);
                holder.app_name = (TextView)convertView.findViewById(R.id.app_name);
                holder.message_line1 = (TextView)convertView.findViewById(R.id.message_line1);
                holder.message_line2 = (TextView)convertView.findViewById(R.id.message_line2);
                holder.btn_check = convertView.findViewById(R.id.btn_check);
                // set onClick
                holder.btn_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
						// While DispTransContext has app buttons disabled, the click is only
						// logged; no buzzer or timer reset happens.
						if (!DispTransContext.getInstance(AppStateWindow.this.context).isStateInfoAppButtonEnable()) {
							Log.i(TAG, "holder.btn_check");
							return;
						}
						// The tag is null only before the first bind, so an early click does
						// nothing.
						if (view.getTag() == null) {
							return;
						}
						BindData data = (BindData)view.getTag();
                        IAppState app = data.app;

                        Log.i(TAG, "onClick check [" + app + "]");


                        IAppState legacyApp = data.legacyApp;
                        Log.i(TAG, "legacyApp: " + legacyApp);

                        // A permitted click resets the auto-reset timer and plays the click sound
                        // before either path. A refused click plays the reject sound and logs the
                        // certification state.
                        if(isUserPermitted(data)){
                            // reset timeout count
                            AutoResetTimer.sendNop(context);

                            // Buzzer
                            Buzzer.onBuzzer(Buzzer.KEY_CLICK);

							// canShiftToShownApp true confirms the row's app at once. False means
							// the built-in app has errors but nothing to show, so the smart-app
							// service is asked first and the list is hidden behind the progress
							// bar.
							if (data.canShiftToShownApp) {
								sendErroredApp(app);
							}
                            else {
                                Log.i(TAG, "Show progress Bar.");
                                // Hides the list and the remote-support and panel rows, and sets
                                // isProgressShown so later refreshes do not bring them back while
                                // the request is pending.
                                setListShown(false);
                                isProgressShown = true;
                                ViewGroup remoteSupportState = (ViewGroup)mRoot
                                        .findViewById(R.id.linear_remote_support);
                                remoteSupportState.setVisibility(View.GONE);
                                ViewGroup panelState = (ViewGroup)mRoot
                                        .findViewById(R.id.linear_panel);
                                panelState.setVisibility(View.GONE);

                                Intent intent = new Intent();
                                // Do not change hard-coded characters. Fixed value.
                                intent.setAction("jp.co.velralio.isdk.sdkservice.system.START_SMARTAPP_SERVICE");
                                String packageName = context.getPackageName();
                                intent.putExtra("PACKAGE_NAME", packageName);
                                // APP_TYPE numbering differs from the func numbers in
                                // updateAllAppStateList: COPY=0, FAX=1, SCAN=2, PRINTER=3 here.
                                // Any other app sends -1.
                                int appType = -1;
                                if(LegacyApp.COPY.equals(app)){
                                    appType = 0;
                                }
                                else if(LegacyApp.SCAN.equals(app)){
                                    appType = 2;
                                }
                                else if(LegacyApp.FAX.equals(app)){
                                    appType = 1;
                                }
                                else if(LegacyApp.PRINTER.equals(app)){
                                    appType = 3;
                                }

                                intent.putExtra("APP_TYPE", appType);
                                context.sendBroadcast(intent);
                                Log.i(TAG, "sendBroadcast START_SMARTAPP_SERVICE : packageName = "
                                        + packageName + ", appType = " + appType);

                                // The wait runs on a new thread because it polls StateManager with
                                // sleeps for up to five seconds, which must not block the click
                                // handler.
                                WaitSmartAppsResponseThread waitSmartAppsResponseThread = new WaitSmartAppsResponseThread(app);
                                waitSmartAppsResponseThread.start();

                            }

                        }else{
                            // reset timeout count
                            AutoResetTimer.sendNop(context);

                            // Buzzer
                            Buzzer.onBuzzer(Buzzer.KEY_REJECT);

                            Log.i(TAG, "onClick check [" + app + "] user is not permitted.");

                            CertificationStatus.getInstance().logging();
                        }
                    }
                });
                // The holder is stored on the row view, while the BindData is stored on the
                // button; the click listener depends on the latter.
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            // bind data
            BindData data = this.getItem(position);
            // Rebinding the tag on every call keeps recycled rows pointing at their current item,
            // so a click opens the app now shown in that row.
            holder.btn_check.setTag(data);

            holder.app_name.setText(
                    StringModifying.getInstance().getNotWordWrappedString(data.appName));
            holder.message_line1.setText(
                    StringModifying.getInstance().getNotWordWrappedString(data.message1));

            if (data.message2 != null && !data.message2.isEmpty()) {
                holder.message_line2.setText(
                        StringModifying.getInstance().getNotWordWrappedString(data.message2));
                holder.message_line2.setVisibility(View.VISIBLE);
            }
            else {
                holder.message_line2.setVisibility(View.GONE);
            }

            // stat 1 or 2 shows the blue exclamation and the check button. stat 3 or 4 shows the
            // animated icon without a button. 0 and any other value hide icon and button.
            switch (data.stat) {
            case 0:
            default:
                holder.icon_state.setVisibility(View.INVISIBLE);
                holder.icon_state_anim.setVisibility(View.INVISIBLE);
                holder.btn_check.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                holder.icon_state.setBackgroundResource(R.drawable.com_icon_blueexclamation_big);
                holder.icon_state.setVisibility(View.VISIBLE);
                holder.icon_state_anim.setVisibility(View.INVISIBLE);
                holder.btn_check.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                holder.icon_state.setVisibility(View.INVISIBLE);
                holder.icon_state_anim.setVisibility(View.VISIBLE);
                holder.btn_check.setVisibility(View.GONE);
                break;
            }

            // CONNECT rows always get a visible check button and no static icon, whatever stat
            // chose above; the animated icon is left as the switch set it.
            if (data.legacyApp == LegacyApp.CONNECT) {
                holder.icon_state.setVisibility(View.GONE);
                holder.btn_check.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

	/**
	 * Starts the worker HandlerThread and creates both handlers once per window. The main-thread
	 * handler takes the constructing thread's looper.
	 */
	public AppStateWindow(Context context) {
		super(context, Tab.STATE);

		if (mSubThread == null) {
			mSubThread = new HandlerThread(this.getClass().getSimpleName());
			mSubThread.start();
			mSubThreadHandler = new Handler(mSubThread.getLooper());
		}

		if (mMainThreadHandler == null) {
			mMainThreadHandler = new Handler();
		}

	}

	@Override
	public void display() {
		// A second call while displayed returns early, so listeners and fixed rows are not added
		// twice.
		if (isDisplayed) {
            return;
		}
	    // The tab page is added before super.display(). The fixed rows and list are looked up in
	    // mRoot afterwards, so those views must already be in the tree.
	    mRoot = (ViewGroup) layout_inflater.inflate(
	    		R.layout.state_common, null);
		setTabListener();

		mRoot.findViewById(R.id.btn_tab_state).setSelected(true);

		// inflate state page and add to mRoot
		mRoot.addView(layout_inflater.inflate(R.layout.tab_state, null));


		// call super's display()
		super.display();

		mViews = new Views();

		// Read once per display(). Changes made later in StateInfoApplication are not seen until
		// the window is displayed again.
		isSmartAppsPrior = StateInfoApplication.getIsSmartAppsPrior();
		isSmartAppsLaunchedLatest = StateInfoApplication.getIsSmartAppsLaunchedLatest();
		isExtCtrlAvailable = StateInfoApplication.getIsExtCtrlAvailable();
		Log.d(TAG, "isSmartAppsPrior = " + isSmartAppsPrior);
		Log.d(TAG, "isSmartAppsLaunchedLatest = " + isSmartAppsLaunchedLatest[0] + ", " + isSmartAppsLaunchedLatest[1] + ", " + isSmartAppsLaunchedLatest[2] + ", " + isSmartAppsLaunchedLatest[3]);
		Log.d(TAG, "isExtCtrlAvailable = " + isExtCtrlAvailable);

		// machine state
		View machine_state = layout_inflater.inflate(R.layout.listview_row_appstate, null);
		mMachineStat = new ViewHolder();
		mMachineStat.app_name = (TextView)machine_state.findViewById(R.id.app_name);
		mMachineStat.app_name.setText(LegacyApp.SYSTEM.getTitle(context));
		mMachineStat.message_line1 = (TextView)machine_state.findViewById(R.id.message_line1);
		mMachineStat.message_line2 = (TextView)machine_state.findViewById(R.id.message_line2);
		mMachineStat.icon_state = (ImageView)machine_state.findViewById(R.id.icon_state);
		mMachineStat.icon_state_anim = (ViewFlipper)machine_state.findViewById(R.id.icon_state_anim);
		mMachineStat.btn_check = machine_state.findViewById(R.id.btn_check);
		// The machine row button plays an animation when one is configured. With stat 1 it prefers
		// the first system-error animation and falls back to sendConfirm. With any other stat it
		// plays the first general animation, or nothing when the list is empty.
		mMachineStat.btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				if (!DispTransContext.getInstance(context).isStateInfoAppButtonEnable()) {
                    Log.i(TAG, "ignore mMachineStat.btn_check");
                    return;
                }
				List<String> animationPartsList = MovieInfoLoader.getInstance().getAnimationPartsList();
				if (LegacyApp.SYSTEM.getStat() == 1) {
					List<String> animationPartsListSystemErrorArray = MovieInfoLoader.getInstance().getAnimationPartsListSystemError();
					if (!animationPartsListSystemErrorArray.isEmpty()) {
						String target = animationPartsListSystemErrorArray.get(0);
						MovieStateManager.getInstance(context).pushedMovieDisplayButton(target);
					} else {
						LegacyApp.SYSTEM.sendConfirm(context);
					}
				} else {
					if (!animationPartsList.isEmpty()) {
						String target = animationPartsList.get(0);
						MovieStateManager.getInstance(context).pushedMovieDisplayButton(target);
					}
				}
			}
		});
		ViewGroup machienStateContainer = (ViewGroup)mRoot.findViewById(R.id.machine_state_container);
		machienStateContainer.addView(machine_state);

		// remote support state
		View remote_support_state = layout_inflater.inflate(R.layout.listview_row_appstate, null);
		mRemoteSupportStat = new ViewHolder();
		mRemoteSupportStat.app_name = (TextView)remote_support_state.findViewById(R.id.app_name);
		mRemoteSupportStat.app_name.setText(RemoteSupport.getInstance().getTitle(context));
		mRemoteSupportStat.message_line1 = (TextView)remote_support_state.findViewById(R.id.message_line1);
		mRemoteSupportStat.message_line2 = (TextView)remote_support_state.findViewById(R.id.message_line2);
		mRemoteSupportStat.icon_state = (ImageView)remote_support_state.findViewById(R.id.icon_state);
		mRemoteSupportStat.icon_state_anim = (ViewFlipper)remote_support_state.findViewById(R.id.icon_state_anim);
		mRemoteSupportStat.btn_check = remote_support_state.findViewById(R.id.btn_check);
		// Only the remote-support row relabels its button, using the startup text; its click
		// starts the remote support application with no permission check.
		TextView remoteSupportBtnText = (TextView)remote_support_state.findViewById(R.id.btn_check_text);
		remoteSupportBtnText.setText(context.getResources().getString(R.string.stateinfo_bt_startup));
		mRemoteSupportStat.btn_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.d(TAG, "remote_support_state : onClick");
				RemoteSupport.getInstance().startRemoteSupportApplication(context);
			}
		});
		ViewGroup remoteSupportStateContainer = (ViewGroup)mRoot.findViewById(R.id.remote_support_state_container);
		remoteSupportStateContainer.addView(remote_support_state);

		// panel state
		View panel_state = layout_inflater.inflate(R.layout.listview_row_appstate, null);
		mPanelStat = new ViewHolder();
		mPanelStat.app_name = (TextView)panel_state.findViewById(R.id.app_name);
		mPanelStat.message_line1 = (TextView)panel_state.findViewById(R.id.message_line1);
		mPanelStat.message_line2 = (TextView)panel_state.findViewById(R.id.message_line2);
		mPanelStat.icon_state = (ImageView)panel_state.findViewById(R.id.icon_state);
		mPanelStat.icon_state_anim = (ViewFlipper)panel_state.findViewById(R.id.icon_state_anim);
		mPanelStat.btn_check = panel_state.findViewById(R.id.btn_check);
		// The panel row button opens the reboot confirmation dialog, which showRebootDialog guards
		// against opening twice.
		mPanelStat.btn_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.d(TAG, "panel_state : onClick");
				Buzzer.onBuzzer(Buzzer.KEY_CLICK);
				showRebootDialog();
			}
		});
		ViewGroup panelStateContainer = (ViewGroup)mRoot.findViewById(R.id.panel_state_container);
		panelStateContainer.addView(panel_state);

		// setup ListView
		mViews.list = (ListView)mRoot.findViewById(android.R.id.list);
		mViews.progress = mRoot.findViewById(R.id.progress_bar);
		mViews.line = (ImageView)mRoot.findViewById(R.id.image_line);
		mViews.machine_state_container = (FrameLayout)mRoot.findViewById(R.id.machine_state_container);
		// The adapter starts empty. Rows appear only after the first worker build posts its list
		// back through updateListView.
		mAdapter = new StateAdapter(context, new ArrayList<BindData>());
		mViews.list.setAdapter(mAdapter);
		mViews.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// reset timeout count
				AutoResetTimer.sendNop(context);
			}
		});

		// Show progress bar until the list is ready
		setListShown(false);

		// Wait certification ready
		CertificationStatus.getInstance().waitCerStatusReady(context, 0L);

		// Listeners are registered only after all holders exist, because a callback may call
		// update(), which writes to mMachineStat, mRemoteSupportStat and mPanelStat.
		StateManager.getInstance().addListener(mCallbackHandler);
		// Asks StateManager to refresh everything. The result comes back as a message on
		// mCallbackHandler and triggers update().
		StateManager.getInstance().updateAllInfo(context);
		StringIdConverter.getInstance().addListener(mIStringIdConvertListener);

		DispTransContext.getInstance(context).addDispTransListener(dispTransHandler);

		MovieInfoLoader.getInstance().addListener(mCallbackHandler);

		// Request to get Remote Support Application status.
		RemoteSupport.getInstance().requestRemoteSupportInfo(context);
    }

    @Override
	public void remove() {
    	// Does nothing when not displayed, so calling it twice is harmless; it mirrors the
    	// listener registration in display().
    	if (!isDisplayed) {
            return;
    	}
    	super.remove();
    	StateManager.getInstance().removeListener(mCallbackHandler);
		StringIdConverter.getInstance().removeListener(mIStringIdConvertListener);
		MovieInfoLoader.getInstance().removeListener(mCallbackHandler);
    	// mViews is dropped here. setListShown and updateListView check isDisplayed first, so a
    	// list build finishing after removal does not touch the views.
    	mViews = null;
    	isProgressShown = false;
    	// Closes any open reboot dialog so its AutoResetTimer reason is paired with disappeared().
    	removeRebootDialog();

		DispTransContext.getInstance(context).removeDispTransListener(dispTransHandler);
    }

    public void update() {
    	Log.i(TAG, "update. isProgressShown = " + isProgressShown);
        // Returns early while a smart-app request is pending, so the list hidden in the click
        // handler is not shown again by a refresh.
        if (!isDisplayed || isProgressShown) {
            Log.i(TAG, "update.end. isProgressShown = " + isProgressShown);
            return;
        }

        mMachineStat.message_line1.setText(
                StringModifying.getInstance().getNotWordWrappedString(LegacyApp.SYSTEM.getMessage1(context)));

        String message_line2 = LegacyApp.SYSTEM.getMessage2(context);
        if (message_line2 != null && !message_line2.isEmpty()) {
            mMachineStat.message_line2.setText(
            		StringModifying.getInstance().getNotWordWrappedString(message_line2));
            mMachineStat.message_line2.setVisibility(View.VISIBLE);
        }
        else {
            mMachineStat.message_line2.setVisibility(View.GONE);
        }

        // Machine row: 1 shows the red exclamation with the check button, 2 the blue one without a
        // button, and 0 or any other value neither.
        int machine_stat = LegacyApp.SYSTEM.getStat();
        switch (machine_stat) {
        case 0:
        default:
            mMachineStat.icon_state.setVisibility(View.INVISIBLE);
            mMachineStat.btn_check.setVisibility(View.GONE);
            break;
        case 2:
            mMachineStat.icon_state.setBackgroundResource(R.drawable.com_icon_blueexclamation_big);
            mMachineStat.icon_state.setVisibility(View.VISIBLE);
            mMachineStat.btn_check.setVisibility(View.GONE);
            break;
        case 1:
            mMachineStat.icon_state.setBackgroundResource(R.drawable.com_icon_redexclamation_big);
            mMachineStat.icon_state.setVisibility(View.VISIBLE);
            mMachineStat.btn_check.setVisibility(View.VISIBLE);
            break;
        }
		// Any configured animation makes the machine button visible even when the stat switch hid
		// it, for example at stat 0 with one animation part.
		List<String> animationPartsList = MovieInfoLoader.getInstance().getAnimationPartsList();
		if (!animationPartsList.isEmpty()) {
			mMachineStat.btn_check.setVisibility(View.VISIBLE);
		}

		// remote support state
		if (RemoteSupport.getInstance().isAvailable()) {
			mRemoteSupportStat.message_line1.setText(RemoteSupport.getInstance().getMessage1(context));
			String remoteSupportMessage2 = RemoteSupport.getInstance().getMessage2(context);
			if (remoteSupportMessage2 != null && !remoteSupportMessage2.isEmpty()) {
				mRemoteSupportStat.message_line2.setText(RemoteSupport.getInstance().getMessage2(context));
				mRemoteSupportStat.message_line2.setVisibility(View.VISIBLE);
			}
			else {
				mRemoteSupportStat.message_line2.setVisibility(View.GONE);
			}

			mRemoteSupportStat.icon_state.setVisibility(View.INVISIBLE);
			ViewGroup remoteSupportState = (ViewGroup)mRoot
					.findViewById(R.id.linear_remote_support);
			remoteSupportState.setVisibility(View.VISIBLE);
			mRemoteSupportStat.icon_state.setVisibility(View.VISIBLE);
			mRemoteSupportStat.btn_check.setVisibility(View.VISIBLE);
		}
		else {
			ViewGroup remoteSupportState = (ViewGroup)mRoot
					.findViewById(R.id.linear_remote_support);
			remoteSupportState.setVisibility(View.GONE);
		}


		// panel state
		IAppState mPanelStatus = StateManager.getInstance().getPanelErrorState();
		if (mPanelStatus == null) {
			ViewGroup panelState = (ViewGroup)mRoot
					.findViewById(R.id.linear_panel);
			panelState.setVisibility(View.GONE);
		}
		else if (mPanelStatus.getStat() == 1) {
			mPanelStat.message_line1.setText(
					StringModifying.getInstance().getNotWordWrappedString(mPanelStatus.getMessage1(context)));

			mPanelStat.app_name.setText(
					StringModifying.getInstance().getNotWordWrappedString(mPanelStatus.getTitle(context)));

			mPanelStat.message_line2.setVisibility(View.GONE);
			mPanelStat.icon_state.setBackgroundResource(R.drawable.com_icon_blueexclamation_big);

			ViewGroup panelState = (ViewGroup)mRoot
					.findViewById(R.id.linear_panel);
			panelState.setVisibility(View.VISIBLE);
			mPanelStat.icon_state.setVisibility(View.VISIBLE);
			mPanelStat.btn_check.setVisibility(View.VISIBLE);
		}
		else {
			ViewGroup panelState = (ViewGroup)mRoot
					.findViewById(R.id.linear_panel);
			panelState.setVisibility(View.GONE);
		}

        // Runs last so the fixed rows are already updated; the list itself is rebuilt
        // asynchronously.
        updateAllAppStateList();
    	Log.i(TAG, "update.end. isProgressShown = " + isProgressShown);

    }

    /**
     * Collects the states to show on the worker thread and then updates the list view.
     */
    private void updateAllAppStateList(){
        // Runs on the worker thread. It reads state objects and resolves titles, messages and
        // labels, then hands the finished list to the main handler. No adapter calls are made
        // here.
        mSubThreadHandler.post(new Runnable() {
            @Override
            public void run() {

                List<BindData> appStateList = new ArrayList<BindData>();

                // Rows are ordered as built-in apps in enum order, then ready SDKJ apps, then
                // ready Smart SDK apps that are not at stat 0.
                for(LegacyApp app : LegacyApp.values()){
                    // Skip the system entry and items that are not ready.
                    if (app != LegacyApp.SYSTEM && app.isReady()){
                    	BindData adapterItem = new BindData();

                        // func is the index passed to StateManager: COPY=0, SCAN=1, FAX=2,
                        // PRINTER=3, else -1. The launch flag is read from
                        // isSmartAppsLaunchedLatest with FAX and SCAN swapped, for example SCAN
                        // reads index 2.
                        int func = -1;
                        boolean tmpIsSmartAppsLaunchedLatest = false;

                        if (app == LegacyApp.COPY) {
							func = 0;
                            tmpIsSmartAppsLaunchedLatest = isSmartAppsLaunchedLatest[0];
                        }
                        else if (app == LegacyApp.SCAN) {
							func = 1;
                            tmpIsSmartAppsLaunchedLatest = isSmartAppsLaunchedLatest[2];
                        }
                        else if (app == LegacyApp.FAX) {
							func = 2;
                            tmpIsSmartAppsLaunchedLatest = isSmartAppsLaunchedLatest[1];
                        }
                        else if (app == LegacyApp.PRINTER) {
							func = 3;
                            tmpIsSmartAppsLaunchedLatest = isSmartAppsLaunchedLatest[3];
                        }

                    	adapterItem.appName = app.getTitle(context);
                    	adapterItem.legacyApp = app;
						// With no errored app for this function, the row shows the built-in app
						// itself and can be confirmed directly. FAX at stat 0 gets its own
						// normal-state message.
						if (!StateManager.getInstance().existsErroredApp(func)) {
                            adapterItem.app = app;
                            adapterItem.message1 = app.getMessage1(context);
                            adapterItem.message2 = app.getMessage2(context);
                            adapterItem.stat = app.getStat();
                            if (app == LegacyApp.FAX && adapterItem.stat == 0) {
                                adapterItem.message1 = context.getString(R.string.stateinfo_text_normal_fax);
                            }
                            adapterItem.canShiftToShownApp = true;
                        }
                        else {
							// getErroredAppToShow picks the errored app to display. When it
							// returns null the built-in app is shown and canShiftToShownApp is
							// false, so a click goes through the smart-app service request.
							IAppState erroredApp = StateManager.getInstance().getErroredAppToShow(func, tmpIsSmartAppsLaunchedLatest, isSmartAppsPrior);
							if (erroredApp == null) {
                                erroredApp = app;
                                adapterItem.canShiftToShownApp = false;
                            }
                            else {
                                adapterItem.canShiftToShownApp = true;
                            }
                            adapterItem.app = erroredApp;
                            adapterItem.message1 = erroredApp.getMessage1(context);
                            adapterItem.message2 = erroredApp.getMessage2(context);
                            adapterItem.stat = erroredApp.getStat();

                            Log.d(TAG, "Non-SDKJ(Error) : appName = " + adapterItem.appName
                            		+ ", message1 = " + adapterItem.message1
                            		+ ", message2 = " + adapterItem.message2
                            		+ ", stat = " + adapterItem.stat
                            		+ ", canShiftToShownApp = " + adapterItem.canShiftToShownApp);
                        }

                        appStateList.add(adapterItem);
                    }
                }

                ArrayList <SdkjState> sdkjapps = StateManager.getInstance().getSdkjAppList();
                for(SdkjState state : sdkjapps){
                    if(state.isReady()){
                        BindData adapterItem = new BindData();

                        adapterItem.app = state;
                        adapterItem.appName = state.getTitle(context);
                        adapterItem.message1 = state.getMessage1(context);
                        adapterItem.message2 = state.getMessage2(context);
                        adapterItem.stat = state.getStat();
                        // SDKJ rows at stat 0 show the generic normal message in place of the
                        // app's own message1.
                        if (adapterItem.stat == 0) {
                            adapterItem.message1 = context.getString(R.string.stateinfo_text_normal);
                        }
                        adapterItem.canShiftToShownApp = true;

                        appStateList.add(adapterItem);

                        Log.d(TAG, "SDKJ : appName = " + adapterItem.appName
                                + ", message1 = " + adapterItem.message1
                                + ", message2 = " + adapterItem.message2
                                + ", stat = " + adapterItem.stat);
                    }
                }

                // Counts only Smart SDK rows actually added. Entries not ready or at stat 0 are
                // skipped without counting.
                int smarSdkAppCnt = 0;
                List <SmartSdkState> smartSdkapps = StateManager.getInstance().getSmartSdkAppList();
                Log.i(TAG, "SmartSdkApp : appcnt = " + smartSdkapps.size());
                for(SmartSdkState state : smartSdkapps){
                    if(state.isReady()){
                        BindData adapterItem = new BindData();

                        adapterItem.app = state;
                        // The title comes from the launcher label of the package.
                        // getApplicationName returns an empty string when no launchable activity
                        // matches.
                        adapterItem.appName = getApplicationName(context, state.getPackageName());
                        adapterItem.message1 = state.getMessage1(context);
                        adapterItem.message2 = state.getMessage2(context);
                        adapterItem.stat = state.getStat();

                        if (adapterItem.stat == 0) {
                            Log.i(TAG, "SmartSdkApp : appName = " + adapterItem.appName
                                    + ", message1 = " + adapterItem.message1
                                    + ", message2 = " + adapterItem.message2
                                    + ", stat = " + adapterItem.stat);
                            continue;
                        }
                        adapterItem.canShiftToShownApp = true;

                        appStateList.add(adapterItem);

                        Log.i(TAG, "SmartSdkApp : appName = " + adapterItem.appName
                                + ", message1 = " + adapterItem.message1
                                + ", message2 = " + adapterItem.message2
                                + ", stat = " + adapterItem.stat);

                        // At most SMARTSDKAPP_LIST_MAXNUM Smart SDK apps are listed.
                        smarSdkAppCnt++;
                    }
                    // Checked after every entry, so the loop stops as soon as the 50th row is
                    // added; with 60 ready errored entries, the last 10 are never read.
                    if(smarSdkAppCnt == SMARTSDKAPP_LIST_MAXNUM){
                        Log.i(TAG, "SmartSdkApp count over: " + SMARTSDKAPP_LIST_MAXNUM);
                        break;
                    }
                }

                // Hands the list over to the other thread; the worker keeps no reference to it
                // afterwards.
                sendMainThreadUpdateListView(appStateList);
            }
        });
    }

    /**
     * The list is passed whole to the main handler so the adapter is changed only on that thread.
     */
    private void sendMainThreadUpdateListView(final List<BindData> appStateList){
        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                updateListView(appStateList);
            }
        });
    }

    private void updateListView(List<BindData> listBindData){

    	Log.i(TAG, "updateListView. isDesplayed = " + isDisplayed + "isProgressShown = " + isProgressShown);
    	// A list that arrives after remove() or while a smart-app request is pending is dropped
    	// rather than applied.
    	if (isDisplayed && !isProgressShown) {
            mAdapter.clear();
            // The adapter is cleared and refilled in full, so rows from a previous build never
            // remain.
            mAdapter.addAll(listBindData);
            mAdapter.notifyDataSetChanged();
            setListShown(true);
    	}
    }

    /**
     * If Value is True, ListView is shown. If value is False,
     * Progress Bar is shown.
     *
     * @param shown
     */
    private void setListShown(boolean shown){
    	// Before display() or after remove(), mViews may be missing, so nothing is touched when
    	// not displayed.
    	if (isDisplayed) {
	        mViews.list.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
	        mViews.line.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
	        mViews.machine_state_container.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
			mViews.progress.setVisibility(shown ? View.INVISIBLE : View.VISIBLE);
    	}
	}

    /**
    * Checks the function permission first, then the application permission.
    *
    * @param data
    * @return true if the user may open the item
    */
    private boolean isUserPermitted(final BindData data){
        // Returns false unless both checks pass. The application check runs only when the function
        // check passes, so a refused function never queries the app.
        boolean ret = false;
        if(isFuncPermitted(data)){
            ret = data.app.isApplicationPermitted(context);
            Log.i(TAG, "isUserPermitted: FuncPermision=true AppPermition=" + ret);
        }else{
            Log.i(TAG, "isUserPermitted\uff1a FuncPermision=" + ret);
        }
        return ret;
    }

    /**
     * Uses the legacy app's function permission when set, else the app's own.
     *
     * @param data
     * @return true if the function is permitted
     */
    private boolean isFuncPermitted(final BindData data){
        // A null app gives false. Without legacyApp the app's own check is used, and any Throwable
        // it throws is logged and treated as false. Otherwise the built-in app's check decides.
        boolean ret = false;
        IAppState app = data.app;
        IAppState legacyApp = data.legacyApp;

        if(app == null){
            Log.i(TAG, "app is null.  isFuncPermitted:false");

        }else if(legacyApp == null){
            Log.i(TAG, "legacyApp is null.");
            try {
                ret = app.isFunctionPermitted(context);
            }catch(Throwable t) {
                Log.i(TAG, "isFuncPermitted method is unsupported", t);
            }

        }else{
            ret = legacyApp.isFunctionPermitted(context);
        }

        return ret;
    }

    /**
     * Request to close window.
     *
     * @param context
     */
    private void closeAppStateWindow(Context context){
    	// close StateInfo window
		DispTransContext.getInstance(context).legacyAppLaunched();
    }

    /**
     * Polls the top task and closes the window once the legacy UI is in front.
     */
    private class WindowCloseTimerTask extends TimerTask {
        /**
         * The package whose arrival at the top of the task stack means the opened app is in front
         * and the window can close.
         */
        private static final String LUI_PACKAGE_NAME = "jp.co.velralio.advop.legacy";

        private Context context;

    	WindowCloseTimerTask(Context context) {
    		this.context = context;
		}

        @Override
        public void run() {

            // Reads only the top running task. A null or empty result or null entry skips this
            // tick, and the timer polls again 100 ms later.
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (taskInfo == null){
                Log.w(TAG, "RunningTaskInfo is null");
                return;
            }else if (taskInfo.isEmpty()){
                Log.w(TAG, "RunningTaskInfo is Empty");
                return;
            }


            ActivityManager.RunningTaskInfo info = taskInfo.get(0);
            if (info == null){
                Log.w(TAG, "RunningTaskInfo is null");
                return;
            }

            String packageName = info.topActivity.getPackageName();
            Log.d(TAG, "packageName : " + packageName);

            // Cancels both timers before closing, so the timeout task cannot close a second time.
            if (packageName.equals(LUI_PACKAGE_NAME)){
            	cancelWindowCloseTimer();
                Log.i(TAG, "WindowCloseTimerTask requests close");

                closeAppStateWindow(context);
            }
        }
	}

    /**
     * Closes the window when the polling timer has not closed it in time.
     */
    private class WindowCloseTimerTimeOutTask extends TimerTask {

        private Context context;

    	WindowCloseTimerTimeOutTask(Context context) {
    		this.context = context;
		}

        @Override
        public void run() {
        	// Runs only if polling has not cancelled it first. It cancels the polling timer too,
        	// then closes once.
        	cancelWindowCloseTimer();
            Log.i(TAG, "WindowCloseTimerTimeOutTask requests close");
            closeAppStateWindow(context);
        }
	}

    /**
     * Canceling timer
     */
    private void cancelWindowCloseTimer() {
        // Called from both TimerTask threads and from sendErroredApp's replacements. Nulling the
        // fields makes a second call a no-op.
        if (windowCloseTimer != null) {
        	windowCloseTimer.cancel();
        	windowCloseTimer = null;
        }
        if (windowCloseTimeoutTimer != null) {
        	windowCloseTimeoutTimer.cancel();
        	windowCloseTimeoutTimer = null;
        }
    }

	/**
	 * Any string update or clear triggers a full refresh while displayed, so rows rebuilt by
	 * update() pick up the new text.
	 */
	private StringIdConverter.IStringIdConvertListener mIStringIdConvertListener = new StringIdConverter.IStringIdConvertListener() {
		@Override
		public void notifyUpdateString(long updatedStringId, String convertResult) {
			if (isDisplayed) {
				update();
			}
		}

		@Override
		public void notifyAllStringsCleared() {
			if (isDisplayed) {
				update();
			}
		}
	};

	/**
	 * Registered with DispTransContext in display() and removed in remove(). It masks keys on
	 * disable and plays a reject sound on back-key presses.
	 */
	Handler dispTransHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case ParamDefinition.DISPTRANS_ACTION_TAB_BACKKEY_PRESSED:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_TAB_BACKKEY_PRESSED");
				Buzzer.onBuzzer(Buzzer.KEY_REJECT);
				break;
			case ParamDefinition.DISPTRANS_ACTION_DISABLE_APP_BUTTON:
				Log.d(TAG,"dispTransHandler DISPTRANS_ACTION_DISABLE_APP_BUTTON");
				maskAllKeys(true);
				break;
			case ParamDefinition.DISPTRANS_ACTION_ENABLE_APP_BUTTON:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_ENABLE_APP_BUTTON");
				// msg.obj must be a String here. Keys are unmasked only when the target is
				// "sys_state"; any other target leaves them masked.
				String targetScreen = (String)msg.obj;
				if (targetScreen.equals("sys_state")) {
					maskAllKeys(false);
				}
				break;
			}
			return true;
		}
	});

	/**
	 * Waits on its own thread for the smart-app service result for one built-in app, then confirms
	 * the smart app, the built-in app, or rejects the click.
	 */
	private class WaitSmartAppsResponseThread extends Thread {

		private IAppState erroredApp;

		public WaitSmartAppsResponseThread(IAppState app) {
			erroredApp = app;
		}

		@Override
		public void run()  {
			// Reset before waiting, so only a home-key press during this wait cancels the outcome
			// below.
			isHomeKeyPressed = false;

			DispTransContext.getInstance(context).pushedCheetahAppliErrorButton();

			// Waiting for a response from Smart SDKApp
			StateManager.ErrorAppType errorAppType = StateManager.ErrorAppType.NOT_NOTIFIED;
			long timeStart = System.currentTimeMillis();
			Log.d(TAG, "WaitSmartAppsResponseThread:  timeStart = " + timeStart);
			// Polls every 100 ms for up to 5000 ms, about 50 checks. It leaves early on the first
			// result other than NOT_NOTIFIED, and on timeout errorAppType is still NOT_NOTIFIED.
			while ((System.currentTimeMillis() - timeStart) <= 5000) {
				errorAppType = StateManager.getInstance().getErrorAppType(erroredApp);
				if (StateManager.ErrorAppType.NOT_NOTIFIED == errorAppType) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException ex) {
						Log.w(TAG, "InterruptedException");
					}
				} else {
					Log.d(TAG, "Notifed from SmartApps. time = " + (System.currentTimeMillis() - timeStart));
					break;
				}
			}
			Log.d(TAG, "Timeout : time = " + (System.currentTimeMillis() - timeStart)
					+ ", errorAppType = " + errorAppType
					+ ", isDisplayed = " + isDisplayed);
			// A home-key press during the wait skips every outcome, including the reject sound.
			if (!isHomeKeyPressed) {
				Log.d(TAG, "canShiftToSmartApps = " + canShiftToSmartApps(errorAppType));
				// For a shift, each built-in app maps to its smart counterpart, for example
				// PRINTER to SIMPLE_PRINTER. Any other app leaves null, which is passed on as is.
				if (canShiftToSmartApps(errorAppType)) {
					IAppState erroredSmartApp = null;
					if (LegacyApp.COPY.equals(erroredApp)) {
						erroredSmartApp = SmartApp.SMART_COPY;
					} else if (LegacyApp.SCAN.equals(erroredApp)) {
						erroredSmartApp = SmartApp.SMART_SCAN;
					} else if (LegacyApp.FAX.equals(erroredApp)) {
						erroredSmartApp = SmartApp.SMART_FAX;
					} else if (LegacyApp.PRINTER.equals(erroredApp)) {
						erroredSmartApp = SmartApp.SIMPLE_PRINTER;
					}
					sendErroredApp(erroredSmartApp);
				}
				else if(erroredApp.isApplicationPermitted(context)){
					sendErroredApp(erroredApp);
				}
				else{
					// reset timeout count
					AutoResetTimer.sendNop(context);
					// Buzzer
					Buzzer.onBuzzer(Buzzer.KEY_REJECT);
					Log.i(TAG, "onClick check [" + erroredApp + "] user is not permitted.");
					CertificationStatus.getInstance().logging();
				}
			}
		}

	}

	private boolean canShiftToSmartApps(StateManager.ErrorAppType errorAppType) {
		Log.d(TAG, "canShiftToSmartApps : errorAppType = " + errorAppType
				+ ", isSmartAppsPrior = " + isSmartAppsPrior);

		// Decision table: NOT_NOTIFIED or NOT_ERRORED gives false. Any other type gives true when
		// smart apps are preferred. Otherwise only REMOTE gives true.
		if (StateManager.ErrorAppType.NOT_NOTIFIED == errorAppType) {
			Log.d(TAG, "NOT_NOTIFIED");
			return false;
		} else if (StateManager.ErrorAppType.NOT_ERRORED == errorAppType) {
			Log.d(TAG, "NOT_ERRORED");
			return false;
		} else if (isSmartAppsPrior) {
			Log.d(TAG, "Home Smart Prior");
			return true;
		} else {
			if (StateManager.ErrorAppType.REMOTE == errorAppType) {
				Log.d(TAG, "Home Legacy Prior. Remote App Errored");
				return true;
			} else {
				Log.d(TAG, "Home Legacy Prior. SmartApp Errored");
				return false;
			}
		}
	}

	private void sendErroredApp(final IAppState app) {
		Log.d(TAG, "sendErroredApp");

		// Sent as an ordered broadcast with "show" false for this tab's kind. The final receiver
		// below runs after every other receiver has handled it.
		Intent intent = new Intent("jp.co.rioch.advop.stateinfo.DISP_STATE_PRE_INFO");
		intent.putExtra("kind", mTabKind.getPrefString());
		intent.putExtra("show", false);

		context.sendOrderedBroadcast(intent, null, new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent){

				// The app is confirmed only once the broadcast has passed all receivers; the
				// window then closes either at once or through the timers.
				app.sendConfirm(context);
				Log.d(TAG, "appCategory = " + app.getAppCategory());

				// Apps of category 1 or 2 close the window at once and notify StateInfoService.
				// Any other category waits for the legacy package to reach the front, or for the
				// 9000 ms timeout.
				if (app.getAppCategory() != 1 && app.getAppCategory() != 2) {
					// Earlier timers are cancelled before being replaced, so repeated confirms
					// leave at most one poller and one timeout running.
					if (windowCloseTimer != null) {
						windowCloseTimer.cancel();
					}
					// true makes the Timer thread a daemon, so it does not keep the process alive.
					windowCloseTimer = new Timer(true);
					windowCloseTimer.schedule(new WindowCloseTimerTask(context), WINDOW_CLOSE_TIMER_POLLING_START, WINDOW_CLOSE_TIMER_POLLING);

					if (windowCloseTimeoutTimer != null) {
						windowCloseTimeoutTimer.cancel();
					}
					windowCloseTimeoutTimer = new Timer(true);
					windowCloseTimeoutTimer.schedule(new WindowCloseTimerTimeOutTask(context), WINDOW_CLOSE_TIMER_TIMEOUT);

				} else {
					closeAppStateWindow(context);
					StateInfoService.sendChangeStateInfo(context, mTabKind.getPrefString(), false);
				}
			}
		}, null, 0, null, null);

	}

	/**
	 * Read by WaitSmartAppsResponseThread after its wait; a press then suppresses opening or
	 * rejecting the app.
	 */
	public void pressedHomeKey() {
		isHomeKeyPressed = true;
	}

	/**
     * Dialog of reboot request
     */
    private void showRebootDialog() {
        // The volatile flag makes a second request while the dialog is shown a no-op, so only one
        // dialog is ever attached to mRoot.
        if (mIsRebootDialogDisplayed) {
            return;
        }
        mIsRebootDialogDisplayed = true;

		mRootRebootDialog = (ViewGroup) layout_inflater.inflate(R.layout.dialog_common, null);

		mRoot.addView(mRootRebootDialog);

		// The dialog root takes touches itself through mTouchListener, as do both buttons.
		mRootRebootDialog.setOnTouchListener(mTouchListener);

		((TextView) mRootRebootDialog.findViewById(R.id.main_message))
				.setText(R.string.stateinfo_text_media_dialog);

		Button btn_center = (Button) mRootRebootDialog.findViewById(R.id.btn_center);
		Button btn_left = (Button) mRootRebootDialog.findViewById(R.id.btn_left);
		Button btn_right = (Button) mRootRebootDialog.findViewById(R.id.btn_right);

		btn_left.setText(R.string.auth_bt_cancel);
		btn_left.setOnTouchListener(mTouchListener);
		btn_left.setVisibility(View.VISIBLE);
		setKeyAvailability(btn_left, true);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.isEnabled()) {
					Buzzer.onBuzzer(Buzzer.KEY_CLICK);
					removeRebootDialog();
				}
			}
		});

		btn_right.setText(R.string.auth_bt_doing);
		btn_right.setOnTouchListener(mTouchListener);
		btn_right.setVisibility(View.VISIBLE);
		setKeyAvailability(btn_right, true);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.isEnabled()) {

					Buzzer.onBuzzer(Buzzer.KEY_CLICK);

					Intent intent = new Intent("jp.co.velralio.advop.monitorservice.REBOOT_INFO");
					// The right button sends REBOOT_INFO with type 2 and this package's name; the
					// dialog stays open afterwards.
					intent.putExtra("REBOOT_TYPE", 2);
					intent.putExtra("APP_NAME", "jp.co.velralio.advop.stateinfo");
					context.sendBroadcast(intent);
					Log.d(TAG, "send REBOOT_INFO");
				}
			}
		});

		btn_center.setVisibility(View.INVISIBLE);

        // Paired with disappeared() in removeRebootDialog, which both the cancel button and
        // remove() reach.
        AutoResetTimer.REASON_JOBLIST_DELETE_DIALOG.occurred(context);
    }

	/**
	 * Erase reboot dialog
	 */
	private void removeRebootDialog() {
    	Log.i(TAG, "removeConfirmingDialog");
        // Returns when no dialog is shown, so calling it from remove() with no dialog does not
        // report disappeared() twice.
        if (!mIsRebootDialogDisplayed) {
        	return;
        }
        mIsRebootDialogDisplayed = false;
        mRoot.removeView(mRootRebootDialog);
        mRootRebootDialog = null;

        AutoResetTimer.REASON_JOBLIST_DELETE_DIALOG.disappeared(context);
	}

	private String getApplicationName(Context context, String packageName){
		String appName = "";
        final Intent intent = new Intent(android.content.Intent.ACTION_MAIN, null);//インテントにセット

        PackageManager packageManager = context.getPackageManager();//パッケージマネージャを取得

        List<ResolveInfo> resolveInfoList;
        // Queries every activity that handles ACTION_MAIN; the loop below keeps the first
        // non-empty label whose package matches.
        resolveInfoList = packageManager.queryIntentActivities(intent, 0);//インテントに一致するアプリケーションを取得

        // An empty package name or null query result gives the empty name, which then appears as
        // the Smart SDK row title.
        if(context == null || TextUtils.isEmpty(packageName) || resolveInfoList == null){
            return appName;
        }

        // Stops at the first matching activity with a non-empty label; matches with an empty label
        // are passed over, and with no match the result stays empty.
        for (final ResolveInfo resolveInfo: resolveInfoList) {//アイテムを列挙
            if ((resolveInfo.activityInfo != null) && packageName.equals(resolveInfo.activityInfo.packageName)) {
				String loadLabel = (String) resolveInfo.loadLabel(packageManager);
				if(!TextUtils.isEmpty(loadLabel)){
					appName = loadLabel;
		            Log.i(TAG, "getApplicationName = " + appName);
		            break;
				}
            }
        }

        return appName;
	}

}
