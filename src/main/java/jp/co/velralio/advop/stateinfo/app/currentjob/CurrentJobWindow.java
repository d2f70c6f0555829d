/*
 * Shows the job list tab of the state screen: a ListView of the jobs for the chosen application
 * tab, keys for detail, sort, pause or resume, delete and spool, and an area for jam and door
 * errors. display builds the views and registers with JobListLoader, whose main-looper callbacks
 * pick a default tab and trigger update. update rebuilds the list by merging system jobs and
 * printer jobs on reserve ID, then refreshes the selection, the error area and the keys, in that
 * order, because the keys read both the selection and the suspend flags that the merge sets. The
 * selection lives in mSelectedJobs, keyed by reserve ID, and is shared by the click handlers, the
 * adapter and the key logic. Pause requests are posted to mSubThreadHandler and set a volatile
 * flag that the main thread reads; remove tears down the dialogs, polling and listeners.
 */
package jp.co.velralio.advop.stateinfo.app.currentjob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.velralio.advop.cats.resources.DoorStat;
import jp.co.velralio.advop.cats.resources.JamStat;
import jp.co.velralio.advop.cats.resources.SystemJob;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.ApplicationTab;
import jp.co.velralio.advop.stateinfo.app.AutoResetTimer;
import jp.co.velralio.advop.stateinfo.app.ParentWindow;
import jp.co.velralio.advop.stateinfo.app.Tab;
import jp.co.velralio.advop.stateinfo.app.appstate.StateManager;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;
import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;
import jp.co.velralio.advop.stateinfo.common.StringIdConverter;
import jp.co.velralio.advop.stateinfo.common.StringModifying;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.PrinterJob;
import jp.co.velralio.advop.stateinfo.util.CertificationStatus;

public class CurrentJobWindow extends ParentWindow {

	private static final String	TAG = "StateInfo:" + CurrentJobWindow.class.getSimpleName();

	@Override
	protected String TAG() {
		return TAG;
	}

	/**
	 * Reserve IDs from 300 to 399 inclusive mark the system jobs that createMergedList may pair
	 * with a printer job of the same reserve number; a system job outside the range never gets a
	 * printer job attached.
	 */
	private static final int PRINTER_MIN_RESERVE_ID = 300;
	private static final int PRINTER_MAX_RESERVE_ID = 399;

	/**
	 * The views are looked up once in display, and remove sets this holder to null, so code that
	 * reaches it must first check isDisplayed, as update and setListShown do.
	 */
	static private class Views {
		View			joblist_area_tab;
		View			btn_app_copy;
		View			btn_app_printer;
		View			btn_app_other;

		View			key_area;
		View			btn_detail;
		View			btn_sort;
		View			btn_pause;
		View			btn_delete;
		View			btn_spool;
		ListView		list;
		View			progress;
		TextView		text_pause_keytop;
		View			waiting_job_area;
		TextView		waiting_job_num;
		View			error1_container;
		View			error1_check;
		TextView		error1_text;
		View			error2_container;
		View			error2_check;
		TextView		error2_text;
		ViewAnimator	dialog_container;
	}

	/**
	 * The printer-job and the system-job are in the same reserved ID.
	 */
	private static class RunningJob {
		/**
		 * createMergedList always sets at least one of the two. A row built from a system job may
		 * also carry the printer job with the same reserve number, and then the system job's
		 * rsv_id is the row's key everywhere.
		 */
		PrinterJob	printer_job;
		SystemJob	system_job;
	}

	/**
	 * This is null until CALLBACK_PREPARED chooses a default tab, and display resets it to null.
	 * changeAppTab compares against it, so asking for the current tab does nothing.
	 */
	private ApplicationTab						mCurrentAppTab = null;
	/**
	 * Holds the selected rows keyed by reserve ID: rsv_id for rows with a system job, otherwise
	 * reserve_no. Because the map is concurrent, actUpdateSelection can put and remove entries
	 * while iterating it without a ConcurrentModificationException.
	 */
	private ConcurrentHashMap<Integer,RunningJob>	mSelectedJobs = new ConcurrentHashMap<>();
	/**
	 * Both flags are volatile because the pause runnable writes mIsRequestingJobSuspend on the
	 * sub-thread handler while the main thread reads them. mIsJobSuspending is recomputed on every
	 * merge and is true when any listed system job has job_stat 5, which the adapter shows as
	 * suspended.
	 */
	private volatile boolean					mIsJobSuspending = false;
	private volatile boolean					mIsRequestingJobSuspend = false;

	Views			mViews;
	JobListAdapter	mAdapter;
	private final JobListLoader mJobListLoader;


	private DialogJobDetail	mDialogJobDetail;
	private DialogJobDelete	mDialogJobDelete;
	private DialogJobSort	mDialogJobSort;
	private DialogSpoolJob	mDialogSpoolJob;

	/**
	 * The loader comes from JobListLoader.getInstance; polling only starts once changeAppTab picks
	 * a tab.
	 */
	public CurrentJobWindow(Context ctx) {
		super(ctx, Tab.JOB);

		mJobListLoader = JobListLoader.getInstance(ctx);
	}

	/**
	 * Receives the loader's notifications on the main looper, so update and tab changes touch
	 * views only on the UI thread. Each case checks isDisplayed because a message that is already
	 * queued can still run after remove.
	 */
	private Handler mCallbackHandler = new Handler(Looper.getMainLooper(),new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			ApplicationTab defaultApp;
			switch (msg.what) {
				case ParamDefinition.CALLBACK_DATA_UPDATED:
					if (isDisplayed) {
						update();
					}
					break;
				case ParamDefinition.CALLBACK_PREPARED:
					if (isDisplayed) {
						// Only the first prepare picks a default tab, so later ones keep the
						// user's tab. Machine type 1 hides the copy tab in display, so PRINTER is
						// chosen; otherwise the choice is ALL_APP when job queuing is set, else
						// COPY_DOC.
						if (mCurrentAppTab == null) {
							if(StateManager.getInstance().getMachineType() == 1)
								defaultApp = ApplicationTab.PRINTER;
							else
								defaultApp = mJobListLoader.isJobQueuingSet() ? ApplicationTab.ALL_APP : ApplicationTab.COPY_DOC;

							changeAppTab(defaultApp);
						}
					}
					break;
				case ParamDefinition.CALLBACK_SPOOL_AVAILABLE:
					Log.d(TAG,"CALLBACK_SPOOL_AVAILABLE");
					if(isDisplayed) {
						setKeyAvailability(mViews.btn_spool, mJobListLoader.getSpoolAvailable());
					}
					break;
				case ParamDefinition.CALLBACK_SPOOL_DIALOG_CLOSED:
					Log.d(TAG,"CALLBACK_SPOOL_DIALOG_CLOSED");
					if(isDisplayed) {
						// Leaves the SPOOL tab that the spool key switched to, going back to
						// ALL_APP or PRINTER depending on the queuing setting.
						defaultApp = mJobListLoader.isJobQueuingSet() ? ApplicationTab.ALL_APP : ApplicationTab.PRINTER;
						changeAppTab(defaultApp);
					}
					break;
				default:
					break;
			}
			return true;
		}
	});

	/**
	 * Handles the five function keys. While DispTransContext disables app buttons, every key is
	 * ignored. Otherwise a key whose view is disabled is dropped before the buzzer and the
	 * auto-reset timer, so it gives no click feedback.
	 */
	private View.OnClickListener	mFuncKeyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!DispTransContext.getInstance(context).isStateInfoAppButtonEnable())
			{
				Log.d(TAG(),"ignore mFuncKey");
			}
			else{
				if (v.isEnabled() == false) return;
				Buzzer.onBuzzer(Buzzer.KEY_CLICK);
				AutoResetTimer.sendNop(context);
				int resid = v.getId();
				switch(resid){
				case R.id.btn_detail:
					{
						Log.i(TAG, "onClick DETAIL");
						// getCurrentSelectedJob returns a job only when exactly one row is
						// selected. mAdapter.getPosition can find it because actUpdateSelection
						// replaces each selected entry with the very object the adapter holds, and
						// RunningJob keeps identity equality.
						RunningJob job = getCurrentSelectedJob();
						if (job != null) {
							mDialogJobDetail.showDialog(mViews.dialog_container, job.system_job, job.printer_job, mAdapter.getPosition(job));

							DispTransContext.getInstance(context).openDialog();
						}
					}
					break;
				case R.id.btn_sort:
					{
						Log.i(TAG, "onClick SORT");
						RunningJob job = getCurrentSelectedJob();
						// Sorting is offered only for a single selected row that has a system job,
						// because the sort dialog works on that SystemJob.
						if ((job != null) && (job.system_job != null)) {
							mDialogJobSort.showDialog(mViews.dialog_container, job.system_job,mCurrentAppTab);

							DispTransContext.getInstance(context).openDialog();
						}
					}
					break;
				case R.id.btn_pause:
					// While a job is suspended the key acts as resume and sends the request with
					// zero job and reserve IDs, so it needs no selection. An IOException from the
					// request only sounds the reject buzzer.
					if (mIsJobSuspending) {
						Log.i(TAG, "onClick PAUSE SUSPENDING ==> RUNNING");
						mSubThreadHandler.post(new Runnable() {
							@Override
							public void run() {
								try {
									mCatsClient.setJobSuspend(0, 0, 1);
								} catch (IOException e) {
									Buzzer.onBuzzer(Buzzer.KEY_REJECT);
								}
							}
						});
					}
					else {
						Log.i(TAG, "onClick PAUSE RUNNING ==> SUSPENDING");
						RunningJob job = getCurrentSelectedJob();
						if ((job != null) && (job.system_job != null)) {
							// The IDs are copied into finals before posting, so the runnable sends
							// the job that was selected at click time even if the selection
							// changes before it runs.
							final int jobid = job.system_job.job_id;
							final int rsvid = job.system_job.rsv_id;
							mSubThreadHandler.post(new Runnable() {
								@Override
								public void run() {
									try {
										// Set before the request so the keys are disabled while it
										// is in flight; message 0 runs update on the main thread.
										// The flag is cleared in createMergedList, or here when the
										// request fails.
										mIsRequestingJobSuspend = true;
										mCallbackHandler.sendEmptyMessage(ParamDefinition.CALLBACK_DATA_UPDATED);
										mCatsClient.setJobSuspend(jobid, rsvid, 0);
										Log.d(TAG, "setJobSuspend Finish");
									} catch (IOException e) {
										mIsRequestingJobSuspend = false;
										mCallbackHandler.sendEmptyMessage(ParamDefinition.CALLBACK_DATA_UPDATED);
										Buzzer.onBuzzer(Buzzer.KEY_REJECT);
									}
								}
							});
						}
					}
					break;
				case R.id.btn_delete:
					{
						Log.i(TAG, "onClick DELETE");
						// A row that pairs a system job with a printer job goes only into the
						// system list, so the pair is deleted as one system job. The dialog opens
						// only when at least one job was collected.
						CopyOnWriteArrayList<SystemJob> sys_list = new CopyOnWriteArrayList<>();
						CopyOnWriteArrayList<PrinterJob> prt_list = new CopyOnWriteArrayList<>();
						for (Map.Entry<Integer, RunningJob> e : mSelectedJobs.entrySet()) {
							RunningJob job = e.getValue();
							if (job.system_job != null) {
								sys_list.add(job.system_job);
							}
							else if (job.printer_job != null) {
								prt_list.add(job.printer_job);
							}
						}
						if (! (sys_list.isEmpty() && prt_list.isEmpty())) {
							mDialogJobDelete.showDialog(mViews.dialog_container, sys_list, prt_list);

							DispTransContext.getInstance(context).openDialog();
						}
					}
					break;
				case R.id.btn_spool:
					{
						Log.i(TAG, "onClick SPOOL");
						// The spool dialog opens on the window manager rather than in
						// dialog_container. Switching to SPOOL hides the tab strip, and
						// CALLBACK_SPOOL_DIALOG_CLOSED later switches back.
						mDialogSpoolJob.showDialog(mWinManager);
						changeAppTab(ApplicationTab.SPOOL);

						DispTransContext.getInstance(context).openDialog();
					}
					break;
				}
			}
		}
	};
	/**
	 * Forwards taps on the error checks to DispTransContext. actUpdateErrorArea sets the tag to
	 * plotter_error or scanner_error, and a view with any other tag, or none, is ignored.
	 */
	private View.OnClickListener mErrorKeyClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v)
		{
			if(!DispTransContext.getInstance(context).isStateInfoAppButtonEnable())
			{
				Log.d(TAG(),"ignore mErrorKey");
			}
			else
			{
				String key_kind = (String) v.getTag();
				if ( "plotter_error".equals(key_kind) ||
						"scanner_error".equals(key_kind))
				{
					DispTransContext.getInstance(context).pushedMachineErrorButton(key_kind);
				}
			}
		}
	};

	@Override
	public void display() {
		// The whole build runs only when the window is not yet displayed, so a second call while
		// it is shown does nothing.
		if(isDisplayed==false){
			// Create the root view and add the job list layout to it.
			mRoot = (ViewGroup) layout_inflater.inflate(R.layout.state_common, null);
		    setTabListener();
			mRoot.findViewById(R.id.btn_tab_joblist).setSelected(true);
			mRoot.addView(layout_inflater.inflate(R.layout.tab_joblist, null));

			super.display();

			mViews = new Views();
			mViews.joblist_area_tab = mRoot.findViewById(R.id.joblist_area_tab);
			mViews.btn_app_copy = mRoot.findViewById(R.id.btn_app_copy);
			mViews.btn_app_printer = mRoot.findViewById(R.id.btn_app_printer);
			mViews.btn_app_other = mRoot.findViewById(R.id.btn_app_other);

			// With machine type 1 the copy tab and its border line are hidden and the printer tab
			// takes the left-end background, matching the PRINTER default chosen in
			// CALLBACK_PREPARED.
			if (StateManager.getInstance().getMachineType() == 1) {
				mViews.btn_app_copy.setVisibility(View.GONE);
				mRoot.findViewById(R.id.job_tab_bordr_line_01).setVisibility(View.GONE);
				mViews.btn_app_printer.setBackground(context.getResources().getDrawable(R.drawable.selector_sys_status_tab02_left));
			}

	        // Each tab button carries its ApplicationTab in its tag. Clicking the already selected
	        // tab is ignored, so changeAppTab does not clear the selection or restart polling.
	        View.OnClickListener onTabClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!DispTransContext.getInstance(context).isStateInfoAppButtonEnable())
					{
						Log.d(TAG(),"ignore appTab");
					}
					else {
						if (v.isSelected() == false) {
							AutoResetTimer.sendNop(context);
							Buzzer.onBuzzer(Buzzer.KEY_CLICK);
							changeAppTab((ApplicationTab) v.getTag());
						}
					}
				}
			};

			mViews.btn_app_copy.setTag(ApplicationTab.COPY_DOC);
			mViews.btn_app_copy.setOnClickListener(onTabClick);
			mViews.btn_app_copy.setOnTouchListener(mTouchListener);

			mViews.btn_app_printer.setTag(ApplicationTab.PRINTER);
			mViews.btn_app_printer.setOnClickListener(onTabClick);
			mViews.btn_app_printer.setOnTouchListener(mTouchListener);

			mViews.btn_app_other.setTag(ApplicationTab.OTHER);
			mViews.btn_app_other.setOnClickListener(onTabClick);
			mViews.btn_app_other.setOnTouchListener(mTouchListener);

			mViews.key_area = mRoot.findViewById(R.id.key_area);

			mViews.btn_detail = mRoot.findViewById(R.id.btn_detail);
			mViews.btn_detail.setOnClickListener(mFuncKeyClickListener);
			mViews.btn_detail.setOnTouchListener(mTouchListener);
			// Every key starts disabled and is enabled only by actUpdateKeys after data or a
			// selection arrives.
			setKeyAvailability(mViews.btn_detail, false);

			mViews.btn_sort = mRoot.findViewById(R.id.btn_sort);
			mViews.btn_sort.setOnClickListener(mFuncKeyClickListener);
			mViews.btn_sort.setOnTouchListener(mTouchListener);
			setKeyAvailability(mViews.btn_sort, false);

			mViews.btn_pause = mRoot.findViewById(R.id.btn_pause);
			mViews.btn_pause.setOnClickListener(mFuncKeyClickListener);
			mViews.btn_pause.setOnTouchListener(mTouchListener);
			setKeyAvailability(mViews.btn_pause, false);

			mViews.text_pause_keytop = (TextView) mRoot.findViewById(R.id.text_pause_keytop);

			mViews.btn_delete = mRoot.findViewById(R.id.btn_delete);
			mViews.btn_delete.setOnClickListener(mFuncKeyClickListener);
			mViews.btn_delete.setOnTouchListener(mTouchListener);
			setKeyAvailability(mViews.btn_delete, false);

			mViews.btn_spool = mRoot.findViewById(R.id.btn_spool);
			mViews.btn_spool.setOnClickListener(mFuncKeyClickListener);
			mViews.btn_spool.setOnTouchListener(mTouchListener);
			setKeyAvailability(mViews.btn_spool, false);

			mViews.list = (ListView) mRoot.findViewById(android.R.id.list);

			mViews.progress = mRoot.findViewById(android.R.id.progress);

			// The adapter starts empty, and setListShown(false) below keeps the progress view up
			// until actUpdateJobList has both lists for the tab.
			mAdapter = new JobListAdapter(context, new ArrayList<RunningJob>());
			mViews.list.setAdapter(mAdapter);

			// Swallow list touches while the app buttons are disabled.
			mViews.list.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Returning true consumes the event, so neither scrolling nor onItemClick
					// happens; returning false lets the ListView handle the touch normally.
					boolean cutEvent = false;
					if(!DispTransContext.getInstance(context).isStateInfoAppButtonEnable())
					{
						Log.d(TAG,"ignore mViews.list.setOnTouchListener");
						cutEvent = true;
					}
					else{
						Log.d(TAG,"mViews.list.setOnTouchListener false");
					}
					return cutEvent;
				}
		    });
			mViews.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					if(!DispTransContext.getInstance(context).isStateInfoAppButtonEnable())
					{
						Log.d(TAG,"ignore mViews.list");
					}
					else
					{
						Buzzer.onBuzzer(Buzzer.KEY_CLICK);
						AutoResetTimer.sendNop(context);

						final RunningJob job = mAdapter.getItem(position);
						int reserveId;
	                    if (job.system_job != null) {
	                        reserveId = job.system_job.rsv_id;
	                    } else {
	                        reserveId = job.printer_job.reserve_no;
	                    }
	                    // A tap toggles the row in mSelectedJobs under its reserve ID, so several
	                    // rows can be selected at once. Keys are recomputed at once, and
	                    // notifyDataSetChanged redraws the row backgrounds from mSelectedJobs.
	                    if(mSelectedJobs.containsKey(reserveId)) {
	                        Log.d(TAG, "onItemClick job(rsc:" + reserveId + ")unselected");
	                        mSelectedJobs.remove(reserveId);
	                    }
	                    else{
	                        Log.d(TAG, "onItemClick selected");
	                        mSelectedJobs.put(reserveId, job);
	                    }
						actUpdateKeys();
						mAdapter.notifyDataSetChanged();
					}
				}
			});

			setListShown(false);

			mViews.waiting_job_area = mRoot.findViewById(R.id.waiting_job_area);
			mViews.waiting_job_num = (TextView) mRoot.findViewById(R.id.waiting_job_num);

			mViews.error1_container = mRoot.findViewById(R.id.error1_container);
			mViews.error1_check = mRoot.findViewById(R.id.error1_check);
			mViews.error1_check.setOnClickListener(mErrorKeyClickListener);
				mViews.error1_text = (TextView) mRoot.findViewById(R.id.error1_text);

			mViews.error2_container = mRoot.findViewById(R.id.error2_container);
			mViews.error2_check = mRoot.findViewById(R.id.error2_check);
			mViews.error2_check.setOnClickListener(mErrorKeyClickListener);
			mViews.error2_text = (TextView) mRoot.findViewById(R.id.error2_text);

			mViews.dialog_container = (ViewAnimator) mRoot.findViewById(R.id.dialog_container);

			mDialogJobDetail = new DialogJobDetail(context);
			mDialogJobDelete = new DialogJobDelete(context);
			mDialogJobSort   = new DialogJobSort(context);
			mDialogSpoolJob  = new DialogSpoolJob(context);

			// Clearing the tab lets CALLBACK_PREPARED choose the default again. The handler is
			// registered before prepare is called, so callbacks sent from then on reach it.
			mCurrentAppTab = null;

			mJobListLoader.addListener(mCallbackHandler);
			mJobListLoader.prepare();

			StringIdConverter.getInstance().addListener(mIStringIdConvertListener);

			DispTransContext.getInstance(context).addDispTransListener(dispTransHandler);
		}
	}

	@Override
	public void remove() {
		// Runs only while displayed. Polling is stopped and the cached data cleared, so a later
		// display starts from an empty list and a fresh prepare. Because mViews becomes null,
		// anything that touches views afterwards must check isDisplayed.
		if (isDisplayed == true) {
			super.remove();

			StringIdConverter.getInstance().removeListener(mIStringIdConvertListener);

			mDialogJobDetail.removeDialog();
			mDialogJobDetail = null;

			mDialogJobDelete.removeDialog();
			mDialogJobDelete = null;

			mDialogJobSort.removeDialog();
			mDialogJobSort = null;

			mDialogSpoolJob.removeDialog();
			mDialogSpoolJob = null;

			mAdapter.clear();

			mJobListLoader.stopUpdatePolling();
			mJobListLoader.clearCachedData();

			mJobListLoader.removeListener(mCallbackHandler);

			mViews = null;

			DispTransContext.getInstance(context).removeDispTransListener(dispTransHandler);
		}
	}

	private void changeAppTab(ApplicationTab tab) {
		// Does nothing for the current tab. Otherwise the list is hidden behind the progress view
		// and the cache cleared so the old tab's jobs are not shown, polling restarts for the new
		// tab and the selection is dropped. The refresh is posted as CALLBACK_DATA_UPDATED rather
		// than called directly, so it runs after the current handler returns.
		if (mCurrentAppTab != tab) {
			setListShown(false);
			mJobListLoader.clearCachedData();

			Log.i(TAG, "changeAppTab "+mCurrentAppTab+" >>> "+tab);

			mCurrentAppTab = tab;
			mJobListLoader.startUpdatePolling(tab);

			mSelectedJobs.clear();

			mViews.waiting_job_area.setVisibility(View.GONE);

			mCallbackHandler.sendEmptyMessage(ParamDefinition.CALLBACK_DATA_UPDATED);
		}
	}

	public void update() {
		// Order matters: actUpdateJobList rebuilds the adapter and, through createMergedList, the
		// suspend flags; actUpdateSelection then matches the selection to the new rows;
		// actUpdateErrorArea and actUpdateKeys read both.
		if (isDisplayed) {
			actUpdateAppTab();
			actUpdateJobList();
			actUpdateSelection();
			actUpdateErrorArea();
			actUpdateKeys();
		}
	}

	private void actUpdateAppTab() {
		// The tab strip appears only for COPY_DOC, PRINTER and OTHER, and any other tab, including
		// null, hides it. The loop marks only the button for the current tab as selected and skips
		// tabs that have no button.
		if ((mCurrentAppTab == ApplicationTab.COPY_DOC) || (mCurrentAppTab == ApplicationTab.PRINTER) || (mCurrentAppTab == ApplicationTab.OTHER)) {
			mViews.joblist_area_tab.setVisibility(View.VISIBLE);

			View view_copy      = mViews.btn_app_copy;
			View view_printer   = mViews.btn_app_printer;
			View view_other     = mViews.btn_app_other;

			for (ApplicationTab tab : ApplicationTab.values()) {
				View view;

				switch(tab) {
				case COPY_DOC:      view = view_copy;      break;
				case PRINTER:       view = view_printer;   break;
				case OTHER:         view = view_other;     break;
					default:		continue;
				}

				view.setSelected(tab == mCurrentAppTab);
			}
		}
		else {
			mViews.joblist_area_tab.setVisibility(View.GONE);
		}
	}

	private void actUpdateKeys() {
		mViews.key_area.setVisibility(View.VISIBLE);

		// Counts the selected rows by kind and gathers blockers. A selected system job with
		// job_list_operable 1 clears isOperable, and one with apli_id 14, shown with the
		// consolidated icon in the adapter, sets existsSelectedConnectJob.
		int total_selected_num = mSelectedJobs.size();
		int system_selected_num = 0, printer_selected_num = 0;
		boolean isOperable = true, canOperatePrinterJob = true, existsSelectedConnectJob = false;
		for (Map.Entry<Integer, RunningJob> e : mSelectedJobs.entrySet()) {
			RunningJob job = e.getValue();
			if (job.system_job != null) {
				++system_selected_num;
				Log.i(TAG, "job_list_operable = "+job.system_job.job_list_operable+", job_entry_id = "+job.system_job.job_entry_id );
				if (job.system_job.job_list_operable == 1) { isOperable = false; }
				Log.i(TAG, "apli_id = "+job.system_job.apli_id);
				if (job.system_job.apli_id == 14) { existsSelectedConnectJob = true; }
			}
			else if (job.printer_job != null) {
				++printer_selected_num;
				// Unless printer jobs are operable, a non secure-in job whose job mode or user info is UNDEF blocks operations.
				if ( ! mJobListLoader.canOperatePrinterJobs()) {
					if ( ! job.printer_job.job_mode.equals(PrinterJob.JOBMODE_SECURE_IN)
							&& ( job.printer_job.job_mode.equals(PrinterJob.JOBMODE_UNDEF) || job.printer_job.uinfostate.equals(PrinterJob.JOBMODE_UNDEF) )
					) {
						Log.d(TAG, "printer_job : UNDEF");
						canOperatePrinterJob = false;
					}
				}
			}
		}

		// Scans the tab's whole system list, not only the selection. Any job with job_stat 0
		// (shown as reserved) and apli_id 14 disables deletion for every selection.
		boolean existsReservedConnectJob = false;
		CopyOnWriteArrayList<SystemJob> sys_list = mJobListLoader.getSystemJobList(mCurrentAppTab);
		if(sys_list != null) {
			for(SystemJob job : sys_list) {
				if (job.job_stat == 0 &&
						job.apli_id == 14) {
					existsReservedConnectJob = true;
					break;
				}
			}
		}
		
		// Counts the loader's raw entries, so a system job and its paired printer job count as two
		// even though they share one row.
		int numAllJobs = 0;
		if(sys_list != null) {
			numAllJobs += sys_list.size();
		}
		CopyOnWriteArrayList<PrinterJob> prt_list = mJobListLoader.getPrinterJobList(mCurrentAppTab);
		if(prt_list != null) {
			numAllJobs += prt_list.size();
		}
		Log.i(TAG, "numAllJobs = " + numAllJobs);

		// Detail is available only when exactly one row is selected.
		setKeyAvailability(mViews.btn_detail, total_selected_num == 1);

		// Delete needs no blocker and no pending suspend request. Selected system jobs are also
		// refused while any job is suspended, but the else branch still allows deletion when
		// printer jobs are selected too. Example: with one system job and one printer job selected
		// during suspension, the first test fails, the second passes and canDelete is true.
		boolean canDelete = false;
		if (isOperable
				&& canOperatePrinterJob
				&& ! mIsRequestingJobSuspend
		) {
			if (system_selected_num > 0 && ! mIsJobSuspending) {
				canDelete = true;
			}
			else if (printer_selected_num > 0) {
				canDelete = true;
			}
		}
		Log.i(TAG, "existsSelectedConnectJob = " + existsSelectedConnectJob + ", existsReservedConnectJob = " + existsReservedConnectJob);
		if (existsSelectedConnectJob) { // Don't delete consolidated job.
			canDelete = false;
		}
		if (existsReservedConnectJob) {
			canDelete = false;
		}
		setKeyAvailability(mViews.btn_delete, canDelete);

		// Sort also needs no suspended job and exactly one selected row that is a system job with
		// job_stat 0. Whatever the selection, sort is turned off when the tab's lists hold exactly
		// two entries in total.
		boolean canSort = false;
		if (isOperable
				&& canOperatePrinterJob
				&& ! mIsJobSuspending
				&& ! mIsRequestingJobSuspend
		) {
			RunningJob cur_selected_job = getCurrentSelectedJob();
			if (cur_selected_job != null
					&& cur_selected_job.system_job != null
					&& cur_selected_job.system_job.job_stat == 0) {
				canSort = true;
			}
		}
		if(numAllJobs == 2){
			canSort = false;
		}
		setKeyAvailability(mViews.btn_sort, canSort);

		// The pause key exists only on ALL_APP. hasPermission holds when authentication is
		// unavailable or the user is a machine admin. While suspended the key reads resume and
		// needs no selection; otherwise it needs one selected system job whose apli_id is not 14.
		// A selected non-operable job disables the key in both states.
		if (mCurrentAppTab == ApplicationTab.ALL_APP) {
			mViews.btn_pause.setVisibility(View.VISIBLE);

			boolean hasPermission = false;
			if (isOperable) {
				if (! CertificationStatus.getInstance().isAuthAvailable()) {
					hasPermission = true;
				}
				else if (CertificationStatus.getInstance().isMachineAdmin()) {
					hasPermission = true;
				}
				if (mIsJobSuspending) {
					mViews.text_pause_keytop.setText(R.string.joblist_bt_resume);
					setKeyAvailability(mViews.btn_pause, hasPermission);
				}
				else {
					mViews.text_pause_keytop.setText(R.string.joblist_bt_pause);
					RunningJob cur_selected_job = getCurrentSelectedJob();
					if (cur_selected_job != null
							&& cur_selected_job.system_job != null
							&& cur_selected_job.system_job.apli_id != 14) { // Don't pause consolidated job.
						setKeyAvailability(mViews.btn_pause, hasPermission);
					}
					else {
						setKeyAvailability(mViews.btn_pause, false);
					}
				}
			}
			else {
				setKeyAvailability(mViews.btn_pause, false);
			}

		}
		else {
			mViews.btn_pause.setVisibility(View.GONE);
			setKeyAvailability(mViews.btn_pause, false);
		}

		// The spool key shows on ALL_APP and PRINTER only; its availability comes from the loader,
		// and CALLBACK_SPOOL_AVAILABLE also refreshes it.
		if ((mCurrentAppTab == ApplicationTab.ALL_APP) || (mCurrentAppTab == ApplicationTab.PRINTER)) {
			mViews.btn_spool.setVisibility(View.VISIBLE);

			setKeyAvailability(mViews.btn_spool, mJobListLoader.getSpoolAvailable());
		}
		else {
			mViews.btn_spool.setVisibility(View.GONE);
		}
	}

	private void actUpdateJobList() {
		if (mCurrentAppTab == null) {
			Log.i(TAG, "mCurrentAppTab is null!!");
		} else {
			CopyOnWriteArrayList<SystemJob> sys_list = mJobListLoader.getSystemJobList(mCurrentAppTab);
			CopyOnWriteArrayList<PrinterJob> prt_list = mJobListLoader.getPrinterJobList(mCurrentAppTab);
			// Keeps the progress view up until the loader has both lists for the current tab.
			if( (sys_list == null) || (prt_list == null) ) {
				setListShown(false);
			}
			else
			{
				ListView listview = mViews.list;
				// Records the first visible row's reserve ID and pixel offset before the rows are
				// replaced, then scrolls so that job keeps the same offset; if the job is gone,
				// the list returns to the top. Example: reserve ID 12 at row 4 with top -30
				// becomes row 2 after two earlier jobs finish, so the list is set to position 2 at
				// -30.
				int old_pos = listview.getFirstVisiblePosition();
				int old_y;
				if (listview.getChildAt(0) != null) {
					old_y = listview.getChildAt(0).getTop();
				} else {
					old_y = 0;
				}
				RunningJob prev;
				if (mAdapter.getCount() > old_pos) {
					prev = mAdapter.getItem(old_pos);
				}
				else {
					prev = null;
				}
				// -1 marks that no anchor row was recorded, for example when the adapter was
				// empty.
				int top_reserveId = -1;
				if (prev != null) {
					if (prev.system_job != null) {
						top_reserveId = prev.system_job.rsv_id;
					}
					else {
						top_reserveId = prev.printer_job.reserve_no;
					}
				}

				CopyOnWriteArrayList<RunningJob> mergedList = createMergedList(sys_list, prt_list);

				mAdapter.clear();
				for (RunningJob job : mergedList) {
					mAdapter.add(job);
				}
				mAdapter.notifyDataSetChanged();

				int new_pos = 0;
				int new_y = 0;
				if (top_reserveId != -1) {
					for (int i = 0; i < mAdapter.getCount(); ++i) {
						RunningJob cur = mAdapter.getItem(i);
						int reserveId;
						if ( cur.system_job != null) {
							reserveId = cur.system_job.rsv_id;
						}
						else {
							reserveId = cur.printer_job.reserve_no;
						}
						if (top_reserveId == reserveId) {
							new_pos = i;
							new_y = old_y;
							break;
						}
					}
				}
				listview.setSelectionFromTop(new_pos, new_y);
				setListShown(true);
			}
		}
	}

	/**
	 * Builds one row per system job and records those with reserve IDs from 300 to 399. A printer
	 * job whose reserve_no is in that set is attached to the first system row with that rsv_id
	 * instead of getting a row. Other printer jobs get their own row, except that, once any system
	 * job is in the range, a printer job in STATUS_PRINTING is added only if an earlier printer
	 * job in prt_list has a reserve_no equal to any system job's rsv_id.
	 */
	private CopyOnWriteArrayList<RunningJob> createMergedList(
			CopyOnWriteArrayList<SystemJob> sys_list,
			CopyOnWriteArrayList<PrinterJob> prt_list
	) {
		// Counts the system jobs with job_stat 1, 3 or 4, which the adapter shows as printing; the
		// waiting count below excludes them.
		int mNumPrinting = 0;
		CopyOnWriteArrayList<RunningJob> mergedList = new CopyOnWriteArrayList<RunningJob>();
		TreeSet<Integer> reserve_id_set = new TreeSet<Integer>();
		mIsJobSuspending = false;

		for (SystemJob sys_job: sys_list) {
			RunningJob running_job = new RunningJob();
			running_job.system_job = sys_job;
			mergedList.add(running_job);
			if (PRINTER_MIN_RESERVE_ID <= sys_job.rsv_id && sys_job.rsv_id <= PRINTER_MAX_RESERVE_ID) {
				reserve_id_set.add(sys_job.rsv_id);
			}
			if(!mIsJobSuspending && sys_job.job_stat == 5)
			{
				mIsJobSuspending = true;
			}

			Log.d(TAG, "job_stat = " +  sys_job.job_stat);
			if (sys_job.job_stat == 3
					|| sys_job.job_stat == 1
					|| sys_job.job_stat == 4) {
				mNumPrinting++;
			}
		}
		// A pending suspend request ends once a suspended job appears in the list, or when the
		// request fails. Until then delete and sort stay disabled.
		if (mIsJobSuspending)
			mIsRequestingJobSuspend = false;// Suspend is conform.

		for (PrinterJob job: prt_list) {
			RunningJob running_job = new RunningJob();
			running_job.printer_job = job;

			if (reserve_id_set.contains(job.reserve_no)) {
				for (RunningJob run_job : mergedList) {
					if (run_job.system_job != null) {
						if (run_job.system_job.rsv_id == job.reserve_no) {
							run_job.printer_job = job;
							break;
						}
					}
				}
			} else {
				// Example: with system job 301 and prt_list [301, 500 printing], 301 is attached
				// and 500 is added because 301 comes before it. With prt_list [500 printing, 301],
				// the scan meets 500 itself first and 500 is dropped.
				if (! reserve_id_set.isEmpty() && PrinterJob.STATUS_PRINTING.equals(job.jobliststatus)) {
					boolean isPreviousJobPrinting = false;
					for (PrinterJob previous_job : prt_list) {
						if (previous_job == job) {
							break;
						}
						if (isPreviousJobPrinting) {
							break;
						}
						for (RunningJob run_job : mergedList) {
							if (run_job.system_job != null) {
								if (run_job.system_job.rsv_id == previous_job.reserve_no) {
									isPreviousJobPrinting = true;
									break;
								}
							}
						}
					}
					if (isPreviousJobPrinting) {
						mergedList.add(running_job);
					}
				}
				else {
					mergedList.add(running_job);
				}
			}
		}

		// The waiting count is the number of rows minus the printing system jobs, so 5 rows with 2
		// printing show 3. Because it writes views, the merge must run on the main thread while
		// mViews is set.
		mViews.waiting_job_area.setVisibility(View.VISIBLE);
		mViews.waiting_job_num.setText(String.valueOf(mergedList.size() - mNumPrinting));

		return mergedList;
	}

	private void actUpdateSelection() {
		// Replaces each selected entry with the adapter's current row that has the same reserve
		// ID, and drops selections whose job has left the list. Keeping the adapter's own objects
		// lets the keys read fresh job state and lets getPosition find the row by identity.
		for (Map.Entry<Integer, RunningJob> e : mSelectedJobs.entrySet()) {
			int selected = e.getKey();
			boolean hasMatched = false;
			for (int i = 0; i < mAdapter.getCount(); i++) {
				RunningJob job = mAdapter.getItem(i);
				int reserveId;
				if ( job.system_job != null) {
					reserveId = job.system_job.rsv_id;
				}
				else {
					reserveId = job.printer_job.reserve_no;
				}
				if ( selected == reserveId) {
					mSelectedJobs.put(selected, job);
					hasMatched = true;
					break;
				}
			}
			if (! hasMatched) {
				mSelectedJobs.remove(selected);
			}
		}
	}

	private void actUpdateErrorArea() {
		boolean hasPlotError  = false;
		boolean hasScanError = false;
		JamStat jamStat;
		DoorStat doorStat;

		// Only the first listed system job with job_stat 6 or 4 matters, and the method then
		// returns. The job only decides whether to look at the loader's jam and door state, which
		// is not per job.
		for (int i=0 ; i<mAdapter.getCount() ; i++) {
			RunningJob job = mAdapter.getItem(i);
			if ((job.system_job != null) && (job.system_job.job_stat == 6 || job.system_job.job_stat == 4)) {
				// Is there any jam and open door error ?
				jamStat = JobListLoader.getInstance(context).getJamStat();
				doorStat = JobListLoader.getInstance(context).getDoorStat();
				if ((jamStat!= null) && (doorStat != null)) {
					// A nonzero plot or scan field in either state counts as an error. When both
					// errors are present, the plotter goes in the first slot and the scanner in
					// the second; the tags set here drive mErrorKeyClickListener.
					hasPlotError  = ((jamStat.plot != 0) || (doorStat.plot != 0));
					hasScanError  = ((jamStat.scan != 0) || (doorStat.scan != 0));
					Log.d(TAG, "hasPlotError = " + hasPlotError + ", hasScanError = " + hasScanError);

					mViews.error1_check.setVisibility(View.VISIBLE);
					if (hasPlotError && ! hasScanError) {
						mViews.error1_container.setVisibility(View.VISIBLE);
						mViews.error1_text.setText(R.string.joblist_text_error_plotter);
						mViews.error1_check.setTag("plotter_error");
						mViews.error2_container.setVisibility(View.GONE);
					}
					else if (! hasPlotError && hasScanError) {
						mViews.error1_container.setVisibility(View.VISIBLE);
						mViews.error1_text.setText(R.string.joblist_text_error_scan);
						mViews.error1_check.setTag("scanner_error");
						mViews.error2_container.setVisibility(View.GONE);
					}
					else if (hasPlotError && hasScanError) {
						mViews.error1_container.setVisibility(View.VISIBLE);
						mViews.error1_text.setText(R.string.joblist_text_error_plotter);
						mViews.error1_check.setTag("plotter_error");
						mViews.error2_container.setVisibility(View.VISIBLE);
						mViews.error2_text.setText(R.string.joblist_text_error_scan);
						mViews.error2_check.setTag("scanner_error");
					}
					else {
						mViews.error1_container.setVisibility(View.GONE);
						mViews.error2_container.setVisibility(View.GONE);
					}
				}
				else {
					mViews.error1_container.setVisibility(View.GONE);
					mViews.error2_container.setVisibility(View.GONE);
				}
				return;
			}
		}
		// With no system job in state 6 or 4, both error containers are hidden.
		mViews.error1_container.setVisibility(View.GONE);
		mViews.error2_container.setVisibility(View.GONE);
	}

	private void setListShown(boolean shown) {
		if (isDisplayed) {
			// The list becomes INVISIBLE rather than GONE, so it keeps its layout space while the
			// progress view shows in its place.
			mViews.list.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
			mViews.progress.setVisibility(shown ? View.INVISIBLE : View.VISIBLE);
		}
	}

	private RunningJob getCurrentSelectedJob() {
		// Returns the only selected row, or null when none or several are selected, so detail,
		// sort and pause always act on a single job.
		if (mSelectedJobs.size() == 1) {
			for (Map.Entry<Integer, RunningJob> e : mSelectedJobs.entrySet()) {
				return e.getValue();
			}
		}
		return null;
	}

	/**
	 * Recycles convertView through a ViewHolder stored in its tag. Every field is set on each call
	 * because a recycled row may still show another job's values.
	 */
	private class JobListAdapter extends ArrayAdapter<RunningJob> {

		public JobListAdapter(Context context, ArrayList<RunningJob> objects) {
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = layout_inflater.inflate(R.layout.listview_row_joblist, parent, false);

				holder = new ViewHolder();

				holder.no         = (TextView) convertView.findViewById(R.id.job_no);
				holder.status     = (TextView) convertView.findViewById(R.id.job_state);
				holder.username   = (TextView) convertView.findViewById(R.id.user_name);
				holder.docname    = (TextView) convertView.findViewById(R.id.doc_name);
				holder.page       = (TextView) convertView.findViewById(R.id.page_num);
				holder.set        = (TextView) convertView.findViewById(R.id.set_num);
				holder.time       = (TextView) convertView.findViewById(R.id.time);
				holder.shadow_bottom = (ImageView) convertView.findViewById(R.id.shadow_bottom);
				holder.job_icon   = (ImageView) convertView.findViewById(R.id.job_icon);
				holder.job_error  = (ImageView) convertView.findViewById(R.id.job_error);
				holder.time_container = convertView.findViewById(R.id.time_container);
				holder.background     = (ImageView) convertView.findViewById(R.id.background);
				// Marks the background selected on touch down for instant feedback. Returning
				// false lets the ListView still deliver the click, and the next getView resets the
				// state from mSelectedJobs.
				holder.background.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent ev) {
						int action = ev.getAction() & MotionEvent.ACTION_MASK;
						if (action == MotionEvent.ACTION_DOWN) {
							v.setSelected(true);
						}
						return false;
					}
				});

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final RunningJob job = getItem(position);

			if (job.system_job != null) {
				// The reserve ID is zero-padded to four digits, so 7 shows as 0007.
				holder.no.setText(String.format("%1$04d", job.system_job.rsv_id));
				holder.no.setVisibility(View.VISIBLE);

				// job_stat 1, 3 and 4 all show as printing, only 6 shows the error mark, and
				// values not listed show an empty status.
				switch (job.system_job.job_stat) {
				case 0:
					holder.status.setText(R.string.joblist_text_list_stat_reserved);
					holder.job_error.setVisibility(View.GONE);
					break;

				case 1:
				case 3:
					holder.status.setText(R.string.joblist_text_list_stat_printing);
					holder.job_error.setVisibility(View.GONE);
					break;

				case 2:
					holder.status.setText(R.string.joblist_text_list_stat_scanning);
					holder.job_error.setVisibility(View.GONE);
					break;

				case 4:
					holder.status.setText(R.string.joblist_text_list_stat_printing);
					holder.job_error.setVisibility(View.GONE);
					break;

				case 5:
					holder.status.setText(R.string.joblist_text_list_stat_suspend);
					holder.job_error.setVisibility(View.GONE);
					break;

				case 6:
					holder.status.setText(R.string.joblist_text_list_stat_error);
					holder.job_error.setVisibility(View.VISIBLE);
					break;
				default:
					holder.status.setText("");
					holder.job_error.setVisibility(View.GONE);
				}

				// apli_id picks the icon, and any ID not listed falls back to the SDK icon.
				switch (job.system_job.apli_id) {
				case 3:
					holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_copy);
					break;

				case 6:
					holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_printer);
					break;

				case 5:
					holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_fax);
					break;

				case 9:
					holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_docubox);
					break;

				case 4:
					holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_docuboxnetfile);
					break;

				case 16:
				case 17:
					holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_docuboxwim);
					break;

				case 14:
					holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_consolidated);
					break;

				default:
					holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_sdk);
					break;
				}

				holder.username.setText(StringModifying.getInstance().getNotWordWrappedString(job.system_job.usr_name));
				holder.page.setText(String.valueOf(job.system_job.org_num));
				holder.set.setText(String.valueOf(job.system_job.set));

				// A positive finish_time is divided by 60 and rounded up, so 61 gives 2 and 60
				// gives 1; zero or below hides the time.
				if (job.system_job.finish_time > 0) {
					holder.time_container.setVisibility(View.VISIBLE);
					holder.time.setText(String.valueOf((job.system_job.finish_time + 59) / 60));
				}
				else {
					holder.time_container.setVisibility(View.GONE);
				}
				holder.docname.setText(StringModifying.getInstance().getNotWordWrappedString(JobListLoader.getInstance(context).getMaskedDocumentName(job.system_job)));
			}
			else if (job.printer_job != null) {
				// A printer-only row has no reserve number or time and always shows as processing
				// with the printer icon.
				holder.no.setVisibility(View.GONE);
				holder.status.setText(R.string.joblist_text_list_stat_processing);
				holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_printer);
				holder.job_error.setVisibility(View.GONE);
				holder.username.setText(job.printer_job.userid);
				holder.page.setText(String.valueOf(job.printer_job.create_page));
				holder.set.setText(String.valueOf(job.printer_job.copies));
				holder.time_container.setVisibility(View.GONE);

				holder.docname.setText(StringModifying.getInstance().getNotWordWrappedString(JobListLoader.getInstance(context).getMaskedDocumentName(job.printer_job)));
			}

			// Only the last row shows the bottom shadow.
			holder.shadow_bottom.setVisibility((position == getCount() - 1) ? View.VISIBLE : View.GONE);

			int i;
			// The key follows the same rule as mSelectedJobs, so a paired row is looked up by its
			// system job's rsv_id.
			if (job.system_job != null) {
				i = job.system_job.rsv_id;
			}
			else {
				i = job.printer_job.reserve_no;
			}
			holder.background.setSelected(mSelectedJobs.containsKey(i));

			return convertView;
		}

		@Override
		public boolean isEnabled(int position) {
			return DispTransContext.getInstance(context).isStateInfoAppButtonEnable();
		}

		private class ViewHolder {
			public TextView no;
			public TextView status;
			public TextView username;
			public TextView docname;
			public TextView page;
			public TextView set;
			public ImageView shadow_bottom;
			public TextView time;
			public ImageView job_icon;
			public ImageView job_error;
			public View time_container;
			public ImageView background;
		}
	}

	/**
	 * Any converted string update, or the clearing of all strings, triggers a full update while
	 * the window is displayed.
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
	 * Masks all keys when DispTransContext disables app buttons, and unmasks them only for the
	 * job_state category carried in msg.obj. The back key on this tab only sounds the reject
	 * buzzer.
	 */
	Handler dispTransHandler = new Handler(Looper.getMainLooper(),new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case ParamDefinition.DISPTRANS_ACTION_DISABLE_APP_BUTTON:
				Log.d(TAG,"dispTransHandler DISPTRANS_ACTION_DISABLE_APP_BUTTON");
				maskAllKeys(true);
				break;

			case ParamDefinition.DISPTRANS_ACTION_ENABLE_APP_BUTTON:
			{
				Log.d(TAG,"dispTransHandler DISPTRANS_ACTION_ENABLE_APP_BUTTON");
				String category = (String)msg.obj;
				if(category.equals("job_state"))
					maskAllKeys(false);
			}
				break;
			case ParamDefinition.DISPTRANS_ACTION_TAB_BACKKEY_PRESSED:
				Log.d(TAG,"dispTransHandler DISPTRANS_ACTION_TAB_BACKKEY_PRESSED");
				Buzzer.onBuzzer(Buzzer.KEY_REJECT);
				break;
			default:
				break;
			}
			return true;
		}
	});
}
