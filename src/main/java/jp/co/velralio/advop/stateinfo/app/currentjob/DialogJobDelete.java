/*
 * Runs a job-deletion dialog shown inside a ViewAnimator. showDialog inflates the common dialog
 * layout and registers with JobListLoader, CertificationStatus and DispTransContext. It then asks
 * the loader to stop the selected jobs, and the results come back as messages on mCallbackHandler
 * on the main looper. Once the jobs have stopped, the dialog either requests one-shot
 * authentication or offers Delete and Cancel. A failure, resume or delete message closes it
 * through removeDialog, which unregisters every listener and cancels the stop. Every handler
 * checks mIsDisplayed, so messages that arrive after the dialog closes are ignored.
 */
package jp.co.velralio.advop.stateinfo.app.currentjob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.velralio.advop.cats.CatsClient;
import jp.co.velralio.advop.cats.resources.SystemJob;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.AutoResetTimer;
import jp.co.velralio.advop.stateinfo.app.BackKey;
import jp.co.velralio.advop.stateinfo.app.ParentWindow;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;
import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;
import jp.co.velralio.advop.stateinfo.common.StringModifying;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.PrinterJob;
import jp.co.velralio.advop.stateinfo.util.CertificationStatus;

public class DialogJobDelete {
	private static final String TAG = "StateInfo:" + DialogJobDelete.class.getSimpleName();
	private final Context mContext;
	private final LayoutInflater mInflater;
	private final JobListLoader mJobListLoader;
	private CopyOnWriteArrayList<SystemJob> mSysJobList;
	private CopyOnWriteArrayList<PrinterJob> mPrtJobList;
	private volatile boolean mIsDisplayed = false;
	/**
	 * True while a one-shot authentication started by this dialog is pending; removeDialog cancels
	 * the authentication only when this is set.
	 */
	private volatile boolean mIsOneShotAuthOpened = false;
	/**
	 * Set once the Delete and Cancel buttons are shown; from then on the Back key acts as Cancel
	 * instead of being rejected.
	 */
	private volatile boolean mIsDeleteDialogOpened = false;
	private ViewAnimator mParent;
	private View mRoot;
	/**
	 * Caches the message view and the three buttons by id while the dialog is shown; cleared by
	 * removeDialog.
	 */
	private ConcurrentHashMap<Integer, View> mViewMap = new ConcurrentHashMap<Integer, View>();
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private final CatsClient mCatsClient = new CatsClient(1000, 600000);

	public DialogJobDelete(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mJobListLoader = JobListLoader.getInstance(context);
	}

	/**
	 * コンフォームメッセージ処理を定義 <BR>
	 */
	private Handler mCallbackHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

		/*
		* (非 Javadoc)
		* @see android.os.Handler.Callback#handleMessage(android.os.Message)
		*/
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case ParamDefinition.CALLBACK_TARGET_JOBS_HAVE_STOPPED:
				if (mIsDisplayed) {
					// If the certification status is not ready, the check queues STOPPED_FAILED
					// and returns false, so the else branch runs first and the queued message
					// closes the dialog afterwards.
					if (isOneShotAuthNecessary()) {
						mIsOneShotAuthOpened = true;
						CertificationStatus.getInstance().requestOneShotAuth(mContext);
					} else {
						// Without authentication, jobs that cannot be deleted are resumed, with
						// null passed, before Delete is offered.
						JobListLoader.getInstance(mContext).resumeUndeletableJobs(null);
						updateReadyToDelete();
					}
				}
				break;
			case ParamDefinition.CALLBACK_TARGET_JOBS_HAVE_STOPPED_FAILED:
				if (mIsDisplayed) {
					removeDialog();
				}
				break;
			case ParamDefinition.CALLBACK_TARGET_JOBS_HAVE_RESUMED:
				if (mIsDisplayed) {
					removeDialog();
				}
				break;
			case ParamDefinition.CALLBACK_TARGET_JOBS_HAVE_DELETED:
				if (mIsDisplayed) {
					removeDialog();
				}
				break;
			case ParamDefinition.CALLBACK_ONESHOT_STATE_UPDATED:
				// Handled only when this dialog opened the authentication, so updates started
				// elsewhere are ignored.
				if (mIsDisplayed && mIsOneShotAuthOpened) {
					CertificationStatus.OneShotState oneShot = CertificationStatus.getInstance().getOneShotState();
					// A null state shows the not-permitted view. On success, the loader decides
					// whether any selected job may still be deleted. A user cancel closes the
					// dialog, and any other failure shows the not-permitted view.
					if (oneShot == null) {
						updateNoJobCanBeDeleted();
					} else if (oneShot != null && oneShot.result) {
						if (JobListLoader.getInstance(mContext).updateOneShotResultForDeletion(oneShot)) {
							updateReadyToDelete();
						} else {
							updateNoJobCanBeDeleted();
						}
					} else {
						if ("USER_CANCEL".equals(oneShot.reason)) {
							mIsOneShotAuthOpened = false;
							removeDialog();
						} else {
							updateNoJobCanBeDeleted();
						}
					}
					// Cleared after every outcome, so a later one-shot update is not processed a
					// second time.
					mIsOneShotAuthOpened = false;
				}
				break;
			default:
				break;
			}
			return true;
		}
	});

	/**
	 * タッチ時に操作受付停止時間を更新する <BR>
	 */
	protected View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Each touch-down resets the auto-reset timer; returning false lets clicks go on to
			// the buttons.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				AutoResetTimer.sendNop(mContext);
			}
			return false;
		}
	};

	CertificationStatus.ICerEventListener mICerEventListener = new CertificationStatus.ICerEventListener() {

		@Override
		public void notifyUpdateCerInfo() {
		}

		@Override
		public void notifyUpdateOneShotInfo() {
			// CHECKSTYLE:OFF
			Message msg = Message.obtain();
			msg.what = ParamDefinition.CALLBACK_ONESHOT_STATE_UPDATED;
			mCallbackHandler.sendMessage(msg);
			// CHECKSTYLE:ON
		}
	};

	//機能スロット操作監視リスナ
	Handler dispTransHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case ParamDefinition.DISPTRANS_ACTION_DIALOG_BACKKEY_PRESSED:
				Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_DIALOG_BACKKEY_PRESSED");
				// Back acts as Cancel only while the delete choice is on screen; at any other time
				// it only sounds the reject buzzer.
				if (mIsDisplayed && mIsDeleteDialogOpened) {
					cancelDeleteButtonClicked();
				} else {
					Buzzer.onBuzzer(Buzzer.KEY_REJECT);
				}
				break;
			default:
				break;
			}
			return true;
		}
	});

	public synchronized void showDialog(ViewAnimator parent,
			CopyOnWriteArrayList<SystemJob> sys_list,
			CopyOnWriteArrayList<PrinterJob> prt_list) {
		// Ignored while already shown or when no parent is given; both lists must be non-null
		// because their sizes are logged.
		if (mIsDisplayed == false && parent != null) {
			Log.i(TAG, "showDialog sys_num:" + sys_list.size() + " prt_num:" + prt_list.size());
			mSysJobList = sys_list;
			mPrtJobList = prt_list;

			mIsDisplayed = true;
			mIsOneShotAuthOpened = false;
			mIsDeleteDialogOpened = false;
			mParent = parent;
			mRoot = mInflater.inflate(R.layout.dialog_common, null);
			mRoot.setOnTouchListener(mTouchListener);
			mParent.addView(mRoot);
			// Advances the animator to its next child after the dialog root has been added to it.
			mParent.showNext();
			BackKey.getInstance(mContext).setEnabled(true);
			DispTransContext.getInstance(mContext).addDispTransListener(dispTransHandler);

			TextView main_message = (TextView) mRoot.findViewById(R.id.main_message);
			main_message.setText(R.string.joblist_text_delete_pausing_job);
			mViewMap.put(R.id.main_message, main_message);
			mViewMap.put(R.id.btn_left, mRoot.findViewById(R.id.btn_left));
			mViewMap.put(R.id.btn_right, mRoot.findViewById(R.id.btn_right));
			mViewMap.put(R.id.btn_center, mRoot.findViewById(R.id.btn_center));

			// The listener is added before the stop request so that the loader's stop results
			// reach mCallbackHandler.
			mJobListLoader.addListener(mCallbackHandler);
			mJobListLoader.requestJobStop(sys_list, prt_list);

			CertificationStatus.getInstance().addListener(mICerEventListener);
		}
	}

	synchronized public void removeDialog() {
		if (mIsDisplayed) {
			DispTransContext.getInstance(mContext).removeDispTransListener(dispTransHandler);
			// The job stop is cancelled on every close, whatever state the dialog was in.
			mJobListLoader.cancelJobStop();
			mIsDisplayed = false;
			if (mIsOneShotAuthOpened) {
				CertificationStatus.getInstance().cancelOneShotAuth(mContext);
			}
			mIsOneShotAuthOpened = false;
			mIsDeleteDialogOpened = false;
			// The root is taken out of the animator, and the cached views are dropped by the clear
			// below.
			mParent.removeView(mRoot);
			mParent = null;
			mRoot = null;
			mJobListLoader.removeListener(mCallbackHandler);
			mViewMap.clear();
			CertificationStatus.getInstance().removeListener(mICerEventListener);
			DispTransContext.getInstance(mContext).closeDialog();


		}
	}

	private void updateReadyToDelete() {
		Log.i(TAG, "updateReadyToDelete disp:" + mIsDisplayed);
		if (mIsDisplayed) {
			final Button btn_right;
			final Button btn_left;
			final Button btn_center;

			mIsDeleteDialogOpened = true;
			TextView main_message = (TextView) mViewMap.get(R.id.main_message);
			// The count of selected jobs chooses between the single-job detail text and the
			// multi-job summary.
			int selected_jobs_num = mSysJobList.size() + mPrtJobList.size();
			String userName=null;
			String docName=null;

			if (selected_jobs_num == 1) {
				main_message.setText(R.string.joblist_text_delete_onejob);
				main_message.append("\n");
				// Each optional line carries its own leading newline, so a missing user or
				// document name leaves no extra gap.
				String columnId="\n";
				String columnUserName="\n";
				String columnDocName="";
				if (mSysJobList.size()==1) {
					int id = mSysJobList.get(0).rsv_id;
					// The reservation id is padded with zeros to four digits, so 7 shows as "0007"
					// and 12345 stays "12345".
					columnId = "\n" + mContext.getResources().getString(R.string.joblist_text_detail_no)
							+ " " + String.format("%1$04d", id);
					userName = mSysJobList.get(0).usr_name;
					docName = JobListLoader.getInstance(mContext).getMaskedDocumentName(mSysJobList.get(0));

					Log.d(TAG,"sysJob : id = "+ id + ", userName = "+ userName + ", docName = "+docName);
				} else {
					// Reached when the one selected job is a printer job; its line has no job
					// number.
					userName = mPrtJobList.get(0).userid;
					docName = JobListLoader.getInstance(mContext).getMaskedDocumentName(mPrtJobList.get(0));
				}
				// The user line is left out when the name is null or empty.
				if (!(userName==null || userName.isEmpty())) {
					Log.i(TAG,"prtJob : userName = "+ userName);
					columnUserName ="\n"+ StringModifying.getInstance()
						.getNotWordWrappedString(mContext.getResources().getString(R.string.joblist_text_list_username)
								+ fixedUnder20(userName));
				}
				if (!(docName==null || docName.isEmpty())) {
					Log.i(TAG,"prtJob : docName = "+ docName);
					columnDocName ="\n"+ StringModifying.getInstance()
						.getNotWordWrappedString(mContext.getResources().getString(R.string.joblist_text_list_docname)
								+ fixedUnder20(docName));
				}
				main_message.append(columnId + columnUserName + columnDocName);
			} else {
				// More than one job gives a summary string formatted with the count, for example
				// 3.
				String multiJobString = mContext.getString(
						R.string.joblist_text_delete_multijob, selected_jobs_num);
				main_message.setText(multiJobString);
			}

			btn_center = (Button) mViewMap.get(R.id.btn_center);
			btn_left = (Button) mViewMap.get(R.id.btn_left);
			btn_right = (Button) mViewMap.get(R.id.btn_right);
			btn_left.setText(R.string.dialog_bt_delete_cancel);
			btn_left.setOnTouchListener(mTouchListener);
			btn_left.setVisibility(View.VISIBLE);
			ParentWindow.setKeyAvailability(btn_left, true);
			btn_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.isEnabled()) {
						cancelDeleteButtonClicked();
					}
				}
			});
			btn_right.setText(R.string.dialog_bt_delete_delete);
			btn_right.setOnTouchListener(mTouchListener);
			btn_right.setVisibility(View.VISIBLE);
			ParentWindow.setKeyAvailability(btn_right, true);
			btn_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Delete sounds the click, asks the loader to delete, and disables both
					// buttons so the request cannot be sent twice.
					if (v.isEnabled()) {
						Buzzer.onBuzzer(Buzzer.KEY_CLICK);
						mJobListLoader.deleteJobs();
						ParentWindow.setKeyAvailability(btn_right, false);
						ParentWindow.setKeyAvailability(btn_left, false);
					}
				}
			});

			btn_center.setVisibility(View.INVISIBLE);
		}
	}

	/*
	 * 文字列を表示幅20（半角1、全角2で換算）以内に切り詰める。
	 */
	private String fixedUnder20(String text) {
		// Width is counted as 1 for ASCII up to '~', the yen sign, the overline and half-width
		// katakana (U+FF61 to U+FF9F), and as 2 for anything else. The loop stops before the
		// character that would bring the width to 21, so ten full-width characters are kept whole,
		// and nineteen ASCII characters followed by a full-width one give width 19.
		StringBuilder sb = new StringBuilder();
		int byteLength=0;

		char[] c = text.toCharArray();
		for (int i = 0; i < c.length; i++) {
			char s = c[i];

			if (s > '~' && s != '\u00a5' && s != '\u203e' && !(s >= '\uff61' && s <= '\uff9f')) {
				//半角英数字,半角記号以外は2byte文字
				byteLength+=2;
			} else {
				byteLength++;
			}

			if(byteLength>=21){
				break;
			}
			sb.append(s);
		}

		return sb.toString();
	}

	private void updateNoJobCanBeDeleted() {
		Log.i(TAG, "updateNoJobCanBeDeleted disp:" + mIsDisplayed);
		final Button btn_right;
		final Button btn_left;
		final Button btn_center;

		if (mIsDisplayed) {
			TextView main_message = (TextView) mViewMap.get(R.id.main_message);
			// The not-permitted text replaces the dialog message, and the Back key is disabled and
			// its state pushed.
			main_message.setText(R.string.dialog_text_function_not_permitted);
			BackKey.getInstance(mContext).setEnabled(false);
			BackKey.getInstance(mContext).changeEnableBackKey();

			btn_center = (Button) mViewMap.get(R.id.btn_center);
			btn_left = (Button) mViewMap.get(R.id.btn_left);
			btn_right = (Button) mViewMap.get(R.id.btn_right);
			// Only a Confirm button is offered; it cancels the job stop and disables itself, and
			// the other two buttons are hidden.
			btn_right.setText(R.string.dialog_bt_confirm);
			btn_right.setOnTouchListener(mTouchListener);
			btn_right.setVisibility(View.VISIBLE);
			ParentWindow.setKeyAvailability(btn_right, true);
			btn_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.isEnabled()) {
						Buzzer.onBuzzer(Buzzer.KEY_CLICK);
						mJobListLoader.cancelJobStop();
						ParentWindow.setKeyAvailability(btn_right, false);
					}
				}
			});
			btn_center.setVisibility(View.INVISIBLE);
			btn_left.setVisibility(View.INVISIBLE);
		}
	}

	/*
	 * 1回認証処理の必要があるかを取得
	 */
	private boolean isOneShotAuthNecessary() {
		CertificationStatus certifiction = CertificationStatus.getInstance();
		boolean isNecessary = false;

		// The loader is asked only when the certification status is ready; otherwise a failure
		// message is queued and false is returned.
		if (certifiction.isStatusReady()) {
			isNecessary = JobListLoader.getInstance(mContext).isOneShotAuthNecessary();
		} else {
			mCallbackHandler.sendEmptyMessage(ParamDefinition.CALLBACK_TARGET_JOBS_HAVE_STOPPED_FAILED);
		}
		return isNecessary;
	}

	/*
	 * ジョブ削除進行ダイアログで「キャンセル」ボタンを選択された場合の処理
	 */
	private void cancelDeleteButtonClicked() {
		// Cancel does not close the dialog itself; it cancels the stop and disables both buttons
		// so neither can be pressed again.
		Button btn_left = (Button) mViewMap.get(R.id.btn_left);
		Button btn_right = (Button) mViewMap.get(R.id.btn_right);
		Buzzer.onBuzzer(Buzzer.KEY_CLICK);
		mJobListLoader.cancelJobStop();
		ParentWindow.setKeyAvailability(btn_right, false);
		ParentWindow.setKeyAvailability(btn_left, false);
	}
}
