/*
 * Shows the job history tab: a list of device job logs filtered by the selected function tab, plus
 * a details panel for one selected row. display builds the views. A background thread then reads
 * the authentication and personal-information settings and the time zone, decides through
 * judgeIsValid whether logs may be listed, and posts displayNewListView to the handler.
 * displayNewListView runs DisplayNewListViewTask on a Timer. Each run fetches one page, appends
 * the jobs that match the tab to acquiredListOfJobData and posts the growing list to
 * updateListView. Once 100 jobs or the last page is reached, UpdateExistedListViewTask takes over;
 * it re-fetches on a five-second period and posts only complete lists. timesOfPress acts as a
 * generation counter so pages fetched for a tab the user has left are dropped, and jobDataLock
 * guards the state shared by the UI and timer threads.
 */
package jp.co.velralio.advop.stateinfo.app.jobhistory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.velralio.advop.cats.CatsClient;
import jp.co.velralio.advop.cats.resources.PersonalInfoProtect;
import jp.co.velralio.advop.cats.resources.TimeZoneSettingsGet;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.AutoResetTimer;
import jp.co.velralio.advop.stateinfo.app.BackKey;
import jp.co.velralio.advop.stateinfo.app.ParentWindow;
import jp.co.velralio.advop.stateinfo.app.Tab;
import jp.co.velralio.advop.stateinfo.app.appstate.StateManager;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;
import jp.co.velralio.advop.stateinfo.app.jobhistory.logic.MachineStatusSampleLogic;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.rws.log.printerlog.GetDeviceLogResponseBody;
import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;
import jp.co.velralio.advop.stateinfo.common.StringModifying;
import jp.co.velralio.advop.stateinfo.util.CertificationStatus;

/**
 * display and remove are paired through isDisplayed: display acts only while it is false,
 * registers dispTransHandler and starts the fetch; remove cancels the timer, drops the panel
 * reference and unregisters the handler.
 */
public class JobHistoryWindow extends ParentWindow {

	private static final String TAG = "StateInfo:" + JobHistoryWindow.class.getSimpleName();

	/**
	 * Inflated details panel while it is on screen, null otherwise; displayDialog treats null as
	 * the sign that no panel is open and adds no second one.
	 */
	private View detailsDialog;
	private ListView jobList;
	/**
	 * Filled by the background thread in display and handed to every JobData built afterwards;
	 * stays null if the fetch returns nothing or fails first.
	 */
	private TimeZoneSettingsGet timeZone;
	private View btDetails;
	private View btCopy;
	private View btPrinter;
	private View btOther;
	private View progress;
	/**
	 * Selected row, matched across refreshes by log number rather than object identity; null means
	 * no selection, and the details button is then disabled.
	 */
	private JobData selectedJobData = null;
	/**
	 * Built with the no-argument constructor, so posted runnables run on the Looper of the thread
	 * that constructed this window; timer threads use it to reach the views.
	 */
	private Handler handler = new Handler();
	/**
	 * Drives either the paging task or the five-second refresh task; each reschedule cancels the
	 * previous timer first, so one task is active at a time.
	 */
	private Timer timer;
	/**
	 * Code of the selected tab: 0 copy, 1 printer, 3 other. It is both the getJobLog argument and
	 * the canJobDisplay filter key.
	 */
	private int currentButton = 0;
	private JobListAdapter jobListAdapter = null;
	private MachineStatusSampleLogic logic;
	private View selectedViewButton;
	/**
	 * Bumped on each tab change; tasks snapshot it before a fetch and discard the result if it
	 * changed in the meantime.
	 */
	private int timesOfPress;
	/**
	 * Continuation link of the last fetched page; null means the next fetch starts from the first
	 * page.
	 */
	private String nextLink = null;
	/**
	 * Jobs gathered over the pages of the current pass; cleared when a pass starts and once 100
	 * jobs or the last page are reached.
	 */
	private List<JobData> acquiredListOfJobData = new ArrayList<JobData>();
	/**
	 * Guards timesOfPress, nextLink, acquiredListOfJobData and timer between the UI and timer threads.
	 */
	private final Object jobDataLock = new Object();
	/**
	 * -1 while the personal information setting is unknown (null response or IOException); a
	 * non-zero result code is stored as 0, otherwise the reported value is kept.
	 */
	private int personalValue = -1;
	private boolean isAuthAvailable = true;
	private boolean isAdmin = true;
	private boolean isAdminAvailable = true;
	/**
	 * Result of judgeIsValid; while false, getListOfJobData returns empty lists, so no jobs are
	 * shown.
	 */
	private boolean isValid = false;

	private PersonalInfoProtect personalInfoProtect;

	/**
	 * Receives screen-transition messages on the main Looper; registered in display, unregistered
	 * in remove, and every message is reported handled by returning true.
	 */
	Handler dispTransHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case ParamDefinition.DISPTRANS_ACTION_DISABLE_APP_BUTTON:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_DISABLE_APP_BUTTON");
				maskAllKeys(true);
				break;
			case ParamDefinition.DISPTRANS_ACTION_ENABLE_APP_BUTTON:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_ENABLE_APP_BUTTON");
				// Keys are unmasked only when the message names this window; msg.obj is cast to
				// String, so this message must carry one.
				if (((String)msg.obj).equals("job_history")) {
					maskAllKeys(false);
				}
				break;
			case ParamDefinition.DISPTRANS_ACTION_DIALOG_BACKKEY_PRESSED:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_DIALOG_BACKKEY_PRESSED");
				// The back key closes the details panel when one is open; without a panel it only
				// sounds the reject buzzer.
				if (isDisplayed && null != detailsDialog) {
					closeButtonClicked();
				} else {
					Buzzer.onBuzzer(Buzzer.KEY_REJECT);
				}
				break;
			case ParamDefinition.DISPTRANS_ACTION_TAB_BACKKEY_PRESSED:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_TAB_BACKKEY_PRESSED");
				// The tab-level back key has no action in this window beyond the reject sound.
				Buzzer.onBuzzer(Buzzer.KEY_REJECT);
				break;
			default:
				break;
			}
			return true;
		}
	});

	@Override
	protected String TAG() {
		return TAG;
	}

	/**
	 * Only creates the fetch logic for this product; views are built later in display.
	 */
	public JobHistoryWindow(Context context) {
		super(context, Tab.HISTORY);
		logic = new MachineStatusSampleLogic(productId);
		Log.d(TAG, "logic is created");
	}

	public void display() {
		// Acts once per show; a second call while displayed does nothing.
		if(! isDisplayed) {
			// Set layouts
			mRoot = (ViewGroup) layout_inflater.inflate(R.layout.state_common, null);
			setTabListener();
			mRoot.findViewById(R.id.btn_tab_history).setSelected(true);
			mRoot.addView(layout_inflater.inflate(R.layout.tab_history, null));
			super.display();

			// Initialize widgets
			jobList = (ListView) mRoot.findViewById(android.R.id.list);
			btDetails = (View) mRoot.findViewById(R.id.btn_detail);
			btCopy = (View) mRoot.findViewById(R.id.btn_app_copy);
			btPrinter = (View) mRoot.findViewById(R.id.btn_app_printer);
			btOther = (View) mRoot.findViewById(R.id.btn_app_other);
			progress = (View) mRoot.findViewById(android.R.id.progress);

			// Machine type 1 has no copy tab: its button and separator are hidden and the printer
			// tab takes the left-edge background.
			if (StateManager.getInstance().getMachineType() == 1) {
				btCopy.setVisibility(View.GONE);
				mRoot.findViewById(R.id.job_tab_bordr_line_01).setVisibility(View.GONE);
				btPrinter.setBackground(context.getResources().getDrawable(R.drawable.selector_sys_status_tab02_left));
			}

			// Details stay disabled until a row is selected.
			setKeyAvailability(btDetails, false);

			// Select the default tab for the machine type
			if (StateManager.getInstance().getMachineType() == 1) {
				btPrinter.setSelected(true);
				selectedViewButton = btPrinter;
				currentButton = 1;
			} else {
				btCopy.setSelected(true);
				selectedViewButton = btCopy;
				currentButton = 0;
			}
			timesOfPress = 0;

			// Set the adapter for showing Job logs in ListView  
			jobListAdapter = new JobListAdapter(context, new ArrayList<JobData>());
			jobList.setAdapter(jobListAdapter);

			setButtonListener();

			jobList.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// While app buttons are disabled every touch is swallowed; otherwise only
					// ACTION_DOWN is consumed by returning true, and other actions go on to the
					// ListView.
					if (!DispTransContext.getInstance(context).isStateInfoAppButtonEnable()) {
						Log.d(TAG, "ignore jobList.setOnTouchListener");
						return true;
					}

					int action = event.getAction();
					Log.i(TAG, "onTouch, Action=" + action);
					if(action != MotionEvent.ACTION_DOWN) {
						Log.i(TAG, "jobList.setOnTouchListener false");
						return false;
					}
				return true;
				}
			});

			jobList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (!DispTransContext.getInstance(context).isStateInfoAppButtonEnable()) {
						Log.d(TAG, "ignore jobList");
						return;
					}

					Log.d(TAG, "jobList.setOnItemClickListener");
					// Any tap restarts the auto-reset countdown through sendNop.
					AutoResetTimer.sendNop(context);
					Buzzer.onBuzzer(Buzzer.KEY_CLICK);

					// Tapping the selected row again clears the selection and disables details;
					// tapping another row selects it. notifyDataSetChanged redraws rows so getView
					// moves the highlight.
					if (isCurrentPositionSelected(selectedJobData ,jobListAdapter.getItem(position))) {
						Log.d(TAG, "Selected the row which was already selected. Position = " + position);
						selectedJobData = null;
						jobListAdapter.notifyDataSetChanged();
						setKeyAvailability(btDetails, false);
					} else {
						Log.d(TAG, "Selected the new row. Position = " + position);
						selectedJobData = (JobData) jobListAdapter.getItem(position);
						if (selectedJobData != null) {
							Log.d(TAG, "selectedJobData is set");
						}
						jobListAdapter.notifyDataSetChanged();
						setKeyAvailability(btDetails, true);
					}
				}

			});

			jobList.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Only an active drag or a fling counts as user activity and restarts the
					// auto-reset countdown; a change to idle does not.
					switch(scrollState) {
					case SCROLL_STATE_TOUCH_SCROLL:
					case SCROLL_STATE_FLING:
						Log.d(TAG, "Called onScrollStateChanged : " + scrollState);
						AutoResetTimer.sendNop(context);
						break;
					default:
						break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}

			});

			// The settings calls run off the UI thread; the first list load is posted back only
			// after they finish, so isValid is known before any page is fetched.
			new Thread(new Runnable() {

				@Override
				public void run() {
					isAuthAvailable = CertificationStatus.getInstance().isAuthAvailable();
					Log.d(TAG, "isAuthAvailable = " + isAuthAvailable);

					CatsClient catsClient = new CatsClient(1000, 600000);
					personalValue = -1;
					try {
						personalInfoProtect = catsClient.getPersonalInfoProtect();
						if (personalInfoProtect != null) {
							// A non-zero result code is stored as setting value 0, which
							// judgeIsValid accepts when authentication is unavailable.
							if (personalInfoProtect.result != 0) {
								// Exception
								personalValue = 0;
							} else {
								personalValue = personalInfoProtect.value;
							}
							Log.d(TAG, "result = " + personalInfoProtect.result + ", value = " + personalInfoProtect.value);
						} else {
							Log.d(TAG, "personalInfoProtect is null");
						}
						timeZone = catsClient.getTimeZone();
						if (timeZone == null) {
							Log.d(TAG, "timeZone Null");
						}
					} catch (IOException e) {
						e.printStackTrace();
						Log.d(TAG, "personalInfoProtect Exception");
					}

					// This is the setting value(T/F)
					isAdmin = CertificationStatus.getInstance().isMachineAdminNew();
					Log.i(TAG, "isAdmin = " + isAdmin);

					// Whether the administrator settings are enabled
					isAdminAvailable = CertificationStatus.getInstance().isAdminSettingEnable();
					Log.d(TAG, "isAdminAvailable = " + isAdminAvailable);

					// Must run after all inputs above have been read.
					judgeIsValid();

					handler.post(new Runnable() {

						@Override
						public void run() {
							displayNewListView();
						}
					});
				}
			}).start();
			DispTransContext.getInstance(context).addDispTransListener(dispTransHandler);
		}
	}

	/**
	 * Checks in order: an unknown setting (-1) blocks listing, available authentication allows it,
	 * setting 0 allows it, and any other setting allows it only for an administrator. Example:
	 * personalValue 1, isAuthAvailable false, isAdmin false gives false; with isAdmin true it
	 * gives true.
	 */
	private void judgeIsValid() {
		if (personalValue == -1) {
			Log.i(TAG, "Authentication: Error");
			isValid = false;
		} else if (isAuthAvailable) {
			Log.d(TAG, "Authentication: Case1");
			isValid = true;
		} else if (personalValue == 0) {
			Log.d(TAG, "Authentication: Case2");
			isValid = true;
		} else {
			if (isAdmin) {
				Log.i(TAG, "Authentication: Case3-1 : isAdmin=" + isAdmin);
				isValid = true;
			} else {
				Log.i(TAG, "Authentication: Case3-2");
				isValid = false;
			}
		}
	}

	/**
	 * Wires the details button and the three function tabs; all share mTouchListener and ignore
	 * clicks while DispTransContext has app buttons disabled.
	 */
	private void setButtonListener() {
		btDetails.setOnTouchListener(mTouchListener);
		btDetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "bt_details.setOnClickListener");
				if (!DispTransContext.getInstance(context).isStateInfoAppButtonEnable()) {
					Log.d(TAG(), "ignore mFuncKey");
					return;
				}

				Buzzer.onBuzzer(Buzzer.KEY_CLICK);

				displayDialog();
				// The transition context is told a dialog is open; removeDialog reports
				// closeDialog when the panel goes away.
				DispTransContext.getInstance(context).openDialog();
			}
		});

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!DispTransContext.getInstance(context).isStateInfoAppButtonEnable()) {
					Log.d(TAG(), "ignore appTab");
					return;
				}

				// Clicking the tab already selected does nothing, so the list is not reloaded.
				if (view != selectedViewButton) {
					Buzzer.onBuzzer(Buzzer.KEY_CLICK);

					selectedViewButton.setSelected(false);
					view.setSelected(true);
					selectedViewButton = view;

					if (selectedViewButton == btCopy) {
						currentButton = 0;
					} else if (selectedViewButton == btPrinter) {
						currentButton = 1;
					} else if (selectedViewButton == btOther) {
						currentButton = 3;
					}

					Log.d(TAG, "Button is pressed: " + currentButton);

					// Bumping timesOfPress under the lock makes any fetch still in flight for the
					// old tab discard its page; displayNewListView takes the same lock again,
					// which Java monitors allow because they are reentrant.
					synchronized (jobDataLock) {
					timesOfPress++;
					selectedJobData = null;
					setKeyAvailability(btDetails, false);
					displayNewListView();
					}
				}
			}
		};

		btCopy.setOnClickListener(onClickListener);
		btPrinter.setOnClickListener(onClickListener);
		btOther.setOnClickListener(onClickListener);
		btCopy.setOnTouchListener(mTouchListener);
		btPrinter.setOnTouchListener(mTouchListener);
		btOther.setOnTouchListener(mTouchListener);
	}

	/**
	 * Starts a fresh pass: hides the list behind the progress view, scrolls to the top, clears
	 * gathered jobs and the continuation link, and replaces the timer. Timer.schedule with a
	 * period is fixed-delay, so each page request starts about 1 ms after the previous run
	 * returns.
	 */
	private void displayNewListView() {
		if(isDisplayed) {
			Log.d(TAG, "displayNewListView is called");

			jobList.setVisibility(View.INVISIBLE);
			progress.setVisibility(View.VISIBLE);
			jobList.setSelection(0);
			synchronized (jobDataLock) {
			acquiredListOfJobData.clear();
			nextLink = null;

			if (timer != null) {
				timer.cancel();
			}

			DisplayNewListViewTask displayNewListViewTask = new DisplayNewListViewTask();
			timer = new Timer();
			timer.schedule(displayNewListViewTask, 0, 1);
			}
		}
	}

	/**
	 * Turns each log entry of one page into a JobData when its operation suits the tab, appends it
	 * to acquiredListOfJobData and returns a new list holding everything gathered so far. Later
	 * clearing of the shared list therefore leaves the returned list intact. With isValid false
	 * the result is empty; with a null page nothing is added and the jobs gathered so far are
	 * returned. Callers hold jobDataLock.
	 */
	private List<JobData> getListOfJobData(int func, GetDeviceLogResponseBody responseBody, int timesOfPress) {
		List<JobData> displayed_jobDataList;
		Log.d(TAG, "getListOfJobData is called ... isValid = " + isValid);
		if (isValid) {
			if(responseBody != null) {
				Log.d(TAG, "acquiredNumber = " + responseBody.getAcquiredNumber());
				GetDeviceLogResponseBody.MachineLogArray machineLogArray = responseBody.getMachineLog(); 
				if(machineLogArray != null) {
					Log.d(TAG, "machineLogArray size is = " + machineLogArray.size());
					Iterator<GetDeviceLogResponseBody.MachineLog> iiterator = machineLogArray.iterator();
					while(iiterator.hasNext()) {
						GetDeviceLogResponseBody.MachineLog logData = iiterator.next();
						SimpleJobLogData simpleJobLogData = new SimpleJobLogData(logData);

						Log.d(TAG, "status =" + simpleJobLogData.getFinishState());

						String number = simpleJobLogData.getNumber();
						String status = simpleJobLogData.getFinishState();
						String userName = simpleJobLogData.getDisplayName();
						String documentName = simpleJobLogData.getDocumentName();
						String printPages = simpleJobLogData.getPrintPages();
						String set = simpleJobLogData.getNumCopies();
						String function = simpleJobLogData.getOriginalType();
						String entryDate = simpleJobLogData.getEntryDate();
						String finishDate = simpleJobLogData.getFinishDate();
						String resultDetails = simpleJobLogData.getResultDetails();
						String sourceResultDetails = simpleJobLogData.getSourceResultDetails();
						String destinationResultDetails = simpleJobLogData.getDestinationResultDetails();
						boolean isMasked = simpleJobLogData.getIsMasked();

						String logNumber = simpleJobLogData.getLogNumber();
						String operation = simpleJobLogData.getOperation();
						String createDate = simpleJobLogData.getCreateDate();
						String createTime = simpleJobLogData.getCreateTime();
						String hostPrinterError = simpleJobLogData.getHostPrinterError();
						String docPrinterError = simpleJobLogData.getDocPrinterError();

						Log.d(TAG, "number=" + number + ", status=" + status + ", userName=" + userName
								+ ", documentName=" + documentName + ", printPages=" + printPages + ", set=" + set
								+ ", function=" + function + ", entryDate=" + entryDate + ", finishDate=" + finishDate
								+ ", resultDetails=" + resultDetails + ", sourceResultDetails=" + sourceResultDetails
								+ ", destinationResultDetails=" + destinationResultDetails + ", isMasked=" + isMasked
								+ ", logNumber=" + logNumber
								+ ", createDate=" + createDate
								+ ", createTime=" + createTime
								+ ", hostPrinterError=" + hostPrinterError
								+ ", docPrinterError=" + docPrinterError);

						// Entries of other tabs are dropped here, so a page may add fewer jobs
						// than it held, or none.
						if (canJobDisplay(func, operation)) {
							acquiredListOfJobData.add(new JobData(context, number, status, userName,documentName,
									printPages,	set, function, entryDate, finishDate, resultDetails, sourceResultDetails,
									destinationResultDetails, isMasked, logNumber, operation, timeZone,
									createDate, createTime, hostPrinterError, docPrinterError));
						}
					}
				}
			}
			displayed_jobDataList = new ArrayList<JobData>();
			displayed_jobDataList.addAll(acquiredListOfJobData);

		} else {
			displayed_jobDataList = new ArrayList<JobData>();
		}
		return displayed_jobDataList;
	}

	/**
	 * Switches from paging to periodic refresh: UpdateExistedListViewTask runs at once and then on
	 * a 5 second fixed-delay period. When called from a running task of the old timer,
	 * Timer.cancel lets that run finish and stops any further ones.
	 */
	private void updateExistedListView() {
		if(isDisplayed) {
			Log.d(TAG, "updateExistedListView is called");
			if (timer != null) {
				timer.cancel();
			}

			UpdateExistedListViewTask updateExistedListViewTask = new UpdateExistedListViewTask();
			timer = new Timer();
			timer.schedule(updateExistedListViewTask, 0, 5 * 1000);
		}
	}

	/**
	 * Runs on the handler's thread. It replaces the adapter contents and keeps the selection only
	 * if a job with the same log number is still present, enabling details just then. Example:
	 * with log number 42 selected, a refresh without 42 clears selectedJobData and disables
	 * details.
	 */
	private void updateListView (List<JobData> listOfJobData, int currentWebApi) {

		if(isDisplayed) {
			JobData selectedRowBeforeAck = selectedJobData;

			if (selectedRowBeforeAck != null) {
				Log.d(TAG, "Number of selected row = " + selectedRowBeforeAck.getDisplayedNumber());
			}

			selectedJobData = null;
			if (selectedRowBeforeAck != null) {
				for (JobData selectedLog : listOfJobData) {
					if (isCurrentPositionSelected(selectedRowBeforeAck, selectedLog)) {
						selectedJobData = selectedLog;
						break;
					}
				}
			}
			setKeyAvailability(btDetails, selectedJobData != null);

			jobListAdapter.clear();
			jobListAdapter.addAll(listOfJobData);
			jobListAdapter.notifyDataSetChanged();
			// Showing the list and hiding progress undoes what displayNewListView set up.
			jobList.setVisibility(View.VISIBLE);
			progress.setVisibility(View.INVISIBLE);
			Log.d(TAG, "Displayed JobHistoryList (Case1) : currentButton = " + currentButton + ", size of list = " + listOfJobData.size());
		}
	}

	public void remove() {
		if (isDisplayed) {
			super.remove();
			// Cancelling the timer stops further fetch runs after the window leaves the screen.
			if (timer != null) {
				timer.cancel();
			}
			selectedJobData = null;
			detailsDialog = null;
			DispTransContext.getInstance(context).removeDispTransListener(dispTransHandler);
		}
	}

	/**
	 * Two rows are the same job when their log numbers are equal; a null argument, or a selected
	 * job with no displayed number, gives false.
	 */
	private boolean isCurrentPositionSelected(JobData selected, JobData current) {
		return selected != null && current != null
				&& selected.getDisplayedNumber() != null
				&& selected.getLogNumber().equals(current.getLogNumber());
	}

	private void setDialogListener() {
		TextView tv_close = (TextView) detailsDialog.findViewById(R.id.bt_history_dlg_close);
		tv_close.setOnTouchListener(mTouchListener);
		// The close button takes the same path as the dialog back key, through closeButtonClicked.
		tv_close.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				closeButtonClicked();
			}
		});
	}

	/**
	 * Adds the details panel over the tab with the selected job's fields. selectedJobData is read
	 * without a null check; the details button is enabled only while it is set. A call while a
	 * panel is already open does nothing.
	 */
	private void displayDialog() {
		if (isDisplayed && detailsDialog == null) {
			BackKey.getInstance(context).setEnabled(true);

			detailsDialog = layout_inflater.inflate(R.layout.job_history_details, null);
			mRoot.addView(detailsDialog);

			JobData logData = selectedJobData;
			TextView tv;
			tv = (TextView) detailsDialog.findViewById(R.id.tv_history_dlg_no);
			tv.setText(StringModifying.getInstance().getNotWordWrappedString(logData.getDisplayedNumber()));
			tv = (TextView) detailsDialog.findViewById(R.id.tv_history_dlg_document);
			tv.setText(StringModifying.getInstance().getNotWordWrappedString(logData.getDisplayedPrintPages()));
			tv = (TextView) detailsDialog.findViewById(R.id.tv_history_dlg_username);
			tv.setText(StringModifying.getInstance().getNotWordWrappedString(logData.getDisplayedUserName()));
			tv = (TextView) detailsDialog.findViewById(R.id.tv_history_dlg_set);
			tv.setText(logData.getDisplayedSet());
			tv = (TextView) detailsDialog.findViewById(R.id.tv_history_dlg_docname);
			tv.setText(StringModifying.getInstance().getNotWordWrappedString(logData.getDisplayedDocName()));
			tv = (TextView) detailsDialog.findViewById(R.id.tv_history_dlg_start_date);
			tv.setText(logData.getDisplayedEntryDate());
			tv = (TextView) detailsDialog.findViewById(R.id.tv_history_dlg_function);
			tv.setText(StringModifying.getInstance().getNotWordWrappedString(logData.getDisplayedFunction()));
			tv = (TextView) detailsDialog.findViewById(R.id.tv_history_dlg_end_date);
			tv.setText(logData.getDisplayedFinishDate());
			tv = (TextView) detailsDialog.findViewById(R.id.tv_history_dlg_res);
			tv.setText(StringModifying.getInstance().getNotWordWrappedString(logData.getDisplayedResultDetails()));
			// Create date and printer errors belong to the printer tab only; other tabs hide both
			// sections.
			if (selectedViewButton == btPrinter) {
				Log.d(TAG,"Printer Tab. Show createTime and PrinterError.");
				tv = (TextView) detailsDialog.findViewById(R.id.tv_history_dlg_create_date);
				tv.setText(logData.getDisplayedCreateDateTime());
				String[] errorList = logData.getDisplayedErrorList();
				if (errorList != null) {
					int i;
					// Each error string goes to the row whose id is tv_history_dlg_error_ plus its
					// index, looked up by name; an empty string hides its row.
					for (i = 0; i < errorList.length; i++) {
						int id = context.getResources().getIdentifier("tv_history_dlg_error_"+i, "id", context.getPackageName());
						TextView tv_error = (TextView)detailsDialog.findViewById(id);
						if ((!"".equals(errorList[i]))) {
							tv_error.setText(errorList[i]);
							tv_error.setVisibility(View.VISIBLE);
						} else {
							tv_error.setVisibility(View.GONE);
						}
					}
					// Hide the remaining error rows
					for (i = errorList.length; i < 8; i++) {
						// Example: three errors fill indices 0 to 2, and this loop hides indices 3
						// to 7.
						int id = context.getResources().getIdentifier("tv_history_dlg_error_"+i, "id", context.getPackageName());
						TextView tv_error = (TextView)detailsDialog.findViewById(id);
						tv_error.setVisibility(View.GONE);
					}
				} else {
					// Without an error list the whole error section is hidden.
					LinearLayout ll_error = (LinearLayout)detailsDialog.findViewById(R.id.ll_history_dlg_error);
					ll_error.setVisibility(View.GONE);
				}
			} else {
				Log.d(TAG, "Not Printer Tab. Remove createTime and PrinterError.");
				FrameLayout fl_create_date = (FrameLayout) detailsDialog.findViewById(R.id.fl_history_dlg_create_date);
				fl_create_date.setVisibility(View.GONE);
				LinearLayout ll_error = (LinearLayout)detailsDialog.findViewById(R.id.ll_history_dlg_error);
				ll_error.setVisibility(View.GONE);
			}
			setDialogListener();
		}
	}

	/**
	 * Takes the panel off the root and reports closeDialog; with no panel open it does nothing, so
	 * repeated close requests have no further effect.
	 */
	private void removeDialog() {
		if (detailsDialog != null) {
			mRoot.removeView(detailsDialog);
			detailsDialog = null;
			DispTransContext.getInstance(context).closeDialog();
		}
	}

	/**
	 * Copy (0) lists only operationpanel jobs; printer (1) lists web, driver and operationpanel;
	 * other (3) lists web, pcutility and email. Any other code, or a null operation, gives false.
	 * Example: a web job shows under both printer and other.
	 */
	private boolean canJobDisplay(int buttonFunc, String operation){
		boolean canDsiplay = false;

		switch (buttonFunc){
		case 0:
			if ("operationpanel".equals(operation)) {
				canDsiplay = true;
			}
			break;
		case 1:
			if ("web".equals(operation)
					|| "driver".equals(operation)
					|| "operationpanel".equals(operation)) {
				canDsiplay = true;
			}
			break;
		case 3:
			if ("web".equals(operation)
					|| "pcutility".equals(operation)
					|| "email".equals(operation)) {
				canDsiplay = true;
			}
			break;
		default:
			break;
		}
		return canDsiplay;
	}

	/**
	 * Builds rows for the job list, keeping a ViewHolder in each view's tag so recycled rows skip
	 * the findViewById lookups.
	 */
	private class JobListAdapter extends ArrayAdapter<JobData> {

		public JobListAdapter(Context context, List<JobData> objects) {
			super(context, 0, objects);
		}

		private class ViewHolder {
			public ImageView job_icon;
			public TextView no;
			public TextView status;
			public TextView username;
			public TextView docname;
			public TextView page;
			public TextView set;
			public ImageView shadow_bottom;
			public ImageView  background;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = layout_inflater.inflate(R.layout.listview_row_history, parent, false);
				holder = new ViewHolder();
				holder.job_icon = (ImageView) convertView.findViewById(R.id.job_icon);
				holder.no = (TextView) convertView.findViewById(R.id.job_no);
				holder.status = (TextView) convertView.findViewById(R.id.job_state);
				holder.username = (TextView) convertView.findViewById(R.id.user_name);
				holder.docname = (TextView) convertView.findViewById(R.id.doc_name);
				holder.page = (TextView) convertView.findViewById(R.id.page_num);
				holder.set = (TextView) convertView.findViewById(R.id.set_num);
				holder.shadow_bottom = (ImageView) convertView.findViewById(R.id.shadow_bottom);
				holder.background = (ImageView) convertView.findViewById(R.id.background);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			JobData data = (JobData)getItem(position);

			holder.no.setText(data.getDisplayedNumber());
			holder.status.setText(data.getDisplayedStatus());
			holder.username.setText(StringModifying.getInstance().getNotWordWrappedString(data.getDisplayedUserName()));
			holder.docname.setText(StringModifying.getInstance().getNotWordWrappedString(data.getDisplayedDocName()));
			holder.page.setText(data.getDisplayedPrintPages());
			holder.set.setText(data.getDisplayedSet());

			if (jobListAdapter != null) {
				// The highlight follows selectedJobData by log number, so it stays on the same job
				// after the adapter is refilled.
				if (isCurrentPositionSelected(selectedJobData, jobListAdapter.getItem(position))) {
					holder.background.setSelected(true);
				} else {
					holder.background.setSelected(false);

				}
			}

			// Only the last row shows the bottom shadow; with 5 rows only position 4 shows it.
			holder.shadow_bottom.setVisibility((position+1) == getCount() ? View.VISIBLE : View.GONE);

			// DocBox jobs choose among three icons by operation; for types not listed the icon is
			// not set, so a recycled view keeps the one it had.
			JobData.FunctionType funcType = data.getFunctionType();
			String operation = data.getOperation();
			switch (funcType){
			case Printer:
				holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_printer);
				break;

			case Copy:
				holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_copy);
				break;

			case DocBox:
				if ("web".equals(operation)) {
					holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_docuboxwim);
				} else if ("pcutility".equals(operation)) {
					holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_docuboxnetfile);
				} else {
					holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_docubox);
				}
				break;
			case Report:
				holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_report);
				break;
			default:
				break;
			}
			return convertView;
		}
	}

	/**
	 * Flattens one log entry into lookup maps: the general items go into one map, and each sub-log
	 * with an item array gets its own map, kept in response order. When a name repeats within one
	 * array, the later value wins. General getters return null if the entry had no general
	 * section; sub-log getters scan the maps in order and take the first match.
	 */
	static class SimpleJobLogData {
		private GetDeviceLogResponseBody.MachineLog data;
		private GetDeviceLogResponseBody.LogProperty logProperty;
		private GetDeviceLogResponseBody.SubLogPropertyArray subLogProperty;
		private Map<String,String> generalLogItemData = null;
		private Map<String,String> subLogItemData = null;
		private List<Map<String,String>> subLogItemDataList = null;

		public SimpleJobLogData(GetDeviceLogResponseBody.MachineLog data) {
			this.data = data;
			subLogItemDataList = new ArrayList<Map<String,String>>();

			if(data != null) {				
				logProperty = data.getLogProperty();
				subLogProperty = data.getSubLogProperty();
			} else {
				logProperty = null;
				subLogProperty = null;
			}

			if(logProperty != null) {
				GetDeviceLogResponseBody.GeneralLogItemArray generalLogItemArray = logProperty.getGeneralLogItem();
				generalLogItemData = createGeneralLogItemData(generalLogItemArray);
			} else generalLogItemData = null;

			if(subLogProperty != null) {
				Iterator<GetDeviceLogResponseBody.SubLogProperty> iterator = subLogProperty.iterator();
				while(iterator.hasNext()) {
					GetDeviceLogResponseBody.SubLogProperty sub = iterator.next();
					// A sub-log whose item array is null adds no map, so the lookups never see it.
					if(sub != null) {
						GetDeviceLogResponseBody.LogItemArray subLogItemArray = sub.getLogItem();
						subLogItemData = new HashMap<String, String>();
						if(subLogItemArray != null) {
							Iterator<GetDeviceLogResponseBody.LogItem> subLogItemIterator = subLogItemArray.iterator();
							while(subLogItemIterator.hasNext()) {
								GetDeviceLogResponseBody.LogItem subsub = subLogItemIterator.next();
								subLogItemData.put(subsub.getLogName(), subsub.getLogValue());
							}
							subLogItemDataList.add(subLogItemData);
						}						
					}
				}
			}
		}

		public String getNumber() {
			return generalLogItemData == null ? null : generalLogItemData.get("jobRsvId");
		}

		public String getFinishState() {
			return generalLogItemData == null ? null : generalLogItemData.get("finishState");
		}

		public String getDisplayName() {
			return generalLogItemData == null ? null : generalLogItemData.get("displayName");
		}

		/**
		 * Tries four keys in priority order, each across all sub-log maps, stopping at the first
		 * non-empty value. Example: if no map holds pdlJobDocumentName, the first non-empty
		 * desMemDocumentName is returned. With no match the result is null or the empty value
		 * found last.
		 */
		public String getDocumentName() {
			String extraction = null;
			if(subLogItemDataList != null) {
				for(int i = 0; i < subLogItemDataList.size(); i++) {
					extraction = subLogItemDataList.get(i).get("pdlJobDocumentName");
					if (extraction != null && ! "".equals(extraction)) {
						Log.d(TAG, "Found KEY_DOCUMENT_NAME_PRT : " + extraction);
						break;
					}
				}
				// Fall back to the next key only when the last lookup found no value
				if (extraction == null) {
					for(int i = 0; i < subLogItemDataList.size(); i++) {
						extraction = subLogItemDataList.get(i).get("desMemDocumentName");
						if (extraction != null && ! "".equals(extraction)) {
							Log.d(TAG, "Found KEY_DOCUMENT_NAME_DES : " + extraction);
							break;
						}
					}
				}
				if (extraction == null) {
					for(int i = 0; i < subLogItemDataList.size(); i++) {
						extraction = subLogItemDataList.get(i).get("srcMemDocumentName");
						if (extraction != null && ! "".equals(extraction)) {
							Log.d(TAG, "Found KEY_DOCUMENT_NAME_STORE : " + extraction);
							break;
						}
					}
				}
				if (extraction == null) {
					for(int i = 0; i < subLogItemDataList.size(); i++) {
						extraction = subLogItemDataList.get(i).get("srcMemJobDocumentName");
						if (extraction != null && ! "".equals(extraction)) {
							Log.d(TAG, "Found KEY_DOCUMENT_NAME_STORE_JOB : " + extraction);
							return extraction;
						}
					}
				}
			} 
			return extraction;
		}

		/**
		 * Returns the first plotPrintPages present in any sub-log, even an empty string; null when
		 * none has it.
		 */
		public String getPrintPages() {
			String extraction = null;
			if(subLogItemDataList != null) {
				for(int i = 0; i < subLogItemDataList.size(); i++) {
					extraction = subLogItemDataList.get(i).get("plotPrintPages");
					if(extraction != null) return extraction;
				}
			} 
			return extraction;
		}

		/**
		 * Same search as getPrintPages, using plotCopies.
		 */
		public String getNumCopies() {
			String extraction = null;
			if(subLogItemDataList != null) {
				for(int i = 0; i < subLogItemDataList.size(); i++) {
					extraction = subLogItemDataList.get(i).get("plotCopies");
					if(extraction != null) return extraction;
				}
			} 
			return extraction;
		}

		public String getOriginalType() {
			return generalLogItemData == null ? null : generalLogItemData.get("originalType");
		}

		public String getEntryDate() {
			return generalLogItemData == null ? null : generalLogItemData.get("entryDate");
		}

		public String getFinishDate() {
			return generalLogItemData == null ? null : generalLogItemData.get("finishDate");
		}

		public String getResultDetails() {
			return generalLogItemData == null ? null : generalLogItemData.get("specialMention");
		}

		/**
		 * For each sub-log in order, tries the keys of KEY_SOURCE_RESULT_DETAILS_ARRAY in their
		 * order and returns the first non-empty value. An earlier sub-log therefore wins over a
		 * preferred key in a later one. Without a match the result is null or an empty string.
		 */
		public String getSourceResultDetails() {
			String extraction = null;
			if(subLogItemDataList != null) {
				for(int i = 0; i < subLogItemDataList.size(); i++) {
					for(int j = 0; j < ParamDefinition.KEY_SOURCE_RESULT_DETAILS_ARRAY.length; j++) {
						extraction = subLogItemDataList.get(i).get(ParamDefinition.KEY_SOURCE_RESULT_DETAILS_ARRAY[j]);
						if(extraction != null && !"".equals(extraction)) {
							Log.d(TAG, "getSourceResultDetails: Key=" + ParamDefinition.KEY_SOURCE_RESULT_DETAILS_ARRAY[j] + ", Value=" + extraction);
							break;
						}
					}
					if(extraction != null && !extraction.equals("")) return extraction;
				}
			} 
			return extraction;
		}

		/**
		 * Same search as getSourceResultDetails, over KEY_DESTINATION_RESULT_DETAILS_ARRAY.
		 */
		public String getDestinationResultDetails() {
			String extraction = null;
			if(subLogItemDataList != null) {
				for(int i = 0; i < subLogItemDataList.size(); i++) {
					for(int j = 0; j < ParamDefinition.KEY_DESTINATION_RESULT_DETAILS_ARRAY.length; j++) {
						extraction = subLogItemDataList.get(i).get(ParamDefinition.KEY_DESTINATION_RESULT_DETAILS_ARRAY[j]);
						if(extraction != null && !"".equals(extraction)) {
							Log.d(TAG, "getDestinationResultDetails: Key=" + ParamDefinition.KEY_DESTINATION_RESULT_DETAILS_ARRAY[j] + ", Value=" + extraction);
							break;
						}
					}
					if(extraction != null && !extraction.equals("")) return extraction;
				}
			} 
			return extraction;
		}

		/**
		 * True only when the first sub-log holding pdlJobKind has printer.secret-storage; later
		 * sub-logs are not consulted.
		 */
		public boolean getIsMasked() {
			String extraction = null;
			if(subLogItemDataList != null) {
				for(int i = 0; i < subLogItemDataList.size(); i++) {
					extraction = subLogItemDataList.get(i).get("pdlJobKind");
					if(extraction != null) break;
				}
				return "printer.secret-storage".equals(extraction);
			} 
			return false;
		}

		public String getLogNumber() {
			return generalLogItemData == null ? null : generalLogItemData.get("joblogNumber");
		}

		public String getOperation() {
			return generalLogItemData == null ? null : generalLogItemData.get("operation");
		}

		/**
		 * The create date, create time and both printer error getters below use the same
		 * first-present search as getPrintPages, each with its own key.
		 */
		public String getCreateDate() {
			String extraction = null;
			if(subLogItemDataList != null) {
				for(int i = 0; i < subLogItemDataList.size(); i++) {
					extraction = subLogItemDataList.get(i).get("pdlCreateDate");
					if(extraction != null) return extraction;
				}
			} 
			return extraction;
		}

		public String getCreateTime() {
			String extraction = null;
			if(subLogItemDataList != null) {
				for(int i = 0; i < subLogItemDataList.size(); i++) {
					extraction = subLogItemDataList.get(i).get("pdlCreateTime");
					if(extraction != null) return extraction;
				}
			} 
			return extraction;
		}

		public String getHostPrinterError() {
			String extraction = null;
			if(subLogItemDataList != null) {
				for(int i = 0; i < subLogItemDataList.size(); i++) {
					extraction = subLogItemDataList.get(i).get("pdlHostdataPrintError");
					if(extraction != null) return extraction;
				}
			} 
			return extraction;
		}

		public String getDocPrinterError() {
			String extraction = null;
			if(subLogItemDataList != null) {
				for(int i = 0; i < subLogItemDataList.size(); i++) {
					extraction = subLogItemDataList.get(i).get("srcMemHostdataPrintError");
					if(extraction != null) return extraction;
				}
			} 
			return extraction;
		}		

		/**
		 * A null array gives a null map, which the general getters turn into null results; an
		 * empty array gives an empty map.
		 */
		private Map<String,String> createGeneralLogItemData(GetDeviceLogResponseBody.GeneralLogItemArray generalLogItemArray) {
			Map<String,String> map;
			if(generalLogItemArray == null) {
				map = null;
			} else {
				map = new HashMap<String, String>();
				Iterator<GetDeviceLogResponseBody.GeneralLogItem> iterator = generalLogItemArray.iterator();
				while(iterator.hasNext()) {
					GetDeviceLogResponseBody.GeneralLogItem generalLogItem = iterator.next();
					map.put(generalLogItem.getLogName(), generalLogItem.getLogValue());
				}
			}
			return map;
		}
	}

	/**
	 * Fetches one page per run on the timer thread and posts the list gathered so far, so the
	 * screen fills in page by page.
	 */
	class DisplayNewListViewTask extends TimerTask{

		public void run(){
			if(isDisplayed) {
				Log.d(TAG, "DisplayNewListViewTask is called");

				GetDeviceLogResponseBody logData = null;
				final int webapi;
				final int currentTimesOfPress;
				final String link;
				// The tab, generation and link are copied under the lock so the network call below
				// runs without holding it.
				synchronized (jobDataLock) {
				webapi = currentButton;
				currentTimesOfPress = timesOfPress;
				link = nextLink;
				}
				// No stored next link means a fresh start, so the first page is requested;
				// otherwise the next link continues from the last page, also after a page without
				// a job of the tab. displayNewListView clears the next link, so one left over from
				// another tab is never followed.
				if (link == null) {
					Log.d(TAG, "Start to get 100 job logs ...");
					logData = logic.getJobLog(webapi, isAuthAvailable);

				} else {
					Log.d(TAG, "Start to get next job logs ... Size of acquiredListOfJobData is " + acquiredListOfJobData.size());
					if (link != null && !"".equals(link)) {
						logData = logic.getContinuationJobLog(link, isAuthAvailable);
					}
				}

				synchronized (jobDataLock) {
				// A tab change during the fetch bumped timesOfPress; the page is dropped and the
				// state set by the new pass is left alone.
				if (currentTimesOfPress != timesOfPress) {
					Log.d(TAG, "Display Nothing");

				} else {
					Log.d(TAG, "StatusCode is " + logic.getStatusCode());

					switch(logic.getStatusCode()) {
					case 200: // succeeded
						final List<JobData> listOfJobData = getListOfJobData(webapi,logData, currentTimesOfPress);// True --> Display_list:JobList ,False --> No display
						// nextLink advances only after a successful page; the next run follows it.
						if (logData != null) {
							nextLink = logData.getNextLink();
						}

						handler.post(new Runnable() {

							@Override
							public void run() {
								updateListView(listOfJobData, webapi);
							}
						});

						// The pass ends at 100 gathered jobs or when the server sends no next
						// link. Example: pages adding 40, 40 and 30 jobs stop after the third, and
						// all 110 are shown. The posted list is a separate copy, so clearing the
						// shared list here leaves it intact.
						if (acquiredListOfJobData.size() >= Integer.parseInt("100") || nextLink == null) {
							Log.d(TAG, "All job logs were acquired");
							Log.d(TAG, "Size of listOfJobData (before acquiredListOfJobData.clear) is " + listOfJobData.size());

							acquiredListOfJobData.clear();
							nextLink = null;

							Log.d(TAG, "Size of listOfJobData (after acquiredListOfJobData.clear) is " + listOfJobData.size());
							// Switching to the refresh task cancels this timer; the current run
							// still completes.
							updateExistedListView();

							Log.d(TAG, "Size of listOfJobData (after updateExistedListView) is " + listOfJobData.size());
						}
						break;

					case 503: // retried on the next run
						break;

					// Other statuses show an empty list. The timer keeps running with nextLink
					// unchanged, so the same request is made again about 1 ms later.
					default:
						List<JobData> listOfJobData_default = new ArrayList<JobData>(); // Returns blank list --> show nothing on the display. 
						final List<JobData> listOfJobData_default_InUI = listOfJobData_default;
						handler.post(new Runnable() {

							@Override
							public void run() {
								updateListView(listOfJobData_default_InUI, webapi);
							}
						});
						break;
					}

				}
				}
				Log.d(TAG, "DisplayNewListViewTask is finished");
			}
		}
	}

	/**
	 * Pages the same way as DisplayNewListViewTask but posts the list only when a pass is
	 * complete, so the screen swaps in a full list rather than growing. One page is fetched per 5
	 * second run; a three-page pass shows its result on the third run, about 10 seconds after the
	 * first. Non-200 statuses leave the shown list and the paging state as they were.
	 */
	class UpdateExistedListViewTask extends TimerTask{

		public void run(){

			if(isDisplayed) {
				Log.d(TAG, "UpdateExistedListViewTask is called");

				GetDeviceLogResponseBody logData = null;
				final int webapi;
				final int currentTimesOfPress;
				final String link;
				synchronized (jobDataLock) {
					webapi = currentButton;
					currentTimesOfPress = timesOfPress;
					link = nextLink;
				}
				if (link == null) {
					Log.d(TAG, "Start to get 100 job logs ...");
					logData = logic.getJobLog(webapi, isAuthAvailable);

				} else {
					if (link != null && !"".equals(link)) {
						Log.d(TAG, "Start to get next job logs ...");
						logData = logic.getContinuationJobLog(link, isAuthAvailable);
					}
				}

				synchronized (jobDataLock) {
				// Results fetched for a tab the user has since left are dropped here as well.
				if (currentTimesOfPress != timesOfPress) {
					Log.d(TAG, "Display Nothing");

				} else {
					Log.d(TAG, "StatusCode is " + logic.getStatusCode());

					switch(logic.getStatusCode()) {
					case 200: // succeeded
						final List<JobData> listOfJobData = getListOfJobData(webapi,logData,currentTimesOfPress);
						if (logData != null) {
							nextLink = logData.getNextLink();
						}

						if (acquiredListOfJobData.size() >= Integer.parseInt("100") || nextLink == null) {
							Log.d(TAG, "All job logs were acquired");

							handler.post(new Runnable() {
								@Override
								public void run() {
									updateListView(listOfJobData, webapi);
								}});

							// Start over so the next run fetches the latest logs
							acquiredListOfJobData.clear();
							nextLink = null;
						}
						break;

					default:
						break;
					}
				}
				}
			}
		}
	}

	/**
	 * Shared by the close button and the dialog back key: click sound, then removeDialog.
	 */
	private void closeButtonClicked(){
		Log.d(TAG, "tv_close.setOnClickListener");
		Buzzer.onBuzzer(Buzzer.KEY_CLICK);
		removeDialog();
	}
}
