/*
 * Shows the spool-job list as a system window, lets the user select one job and delete it after a
 * confirmation window, and closes on the close key or the back key. showDialog inflates the
 * layout, adds it through the SystemWindowManager, and registers mCallbackHandler with the shared
 * JobListLoader and dispTransHandler with DispTransContext; removeDialog undoes these and stops
 * loading. Loader messages arrive on the main looper and drive updateSpoolJobList, which copies
 * the loader's list into the adapter and picks progress, list or empty text. The selection is held
 * in selectedSpoolJob and matched by spoolJobId, and names are masked unless canDisplayUserInfo
 * allows them.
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
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.AutoResetTimer;
import jp.co.velralio.advop.stateinfo.app.BackKey;
import jp.co.velralio.advop.stateinfo.app.ParentWindow;
import jp.co.velralio.advop.stateinfo.app.SystemWindowManager;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;
import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;
import jp.co.velralio.advop.stateinfo.common.StringModifying;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.SpoolJob;
import jp.co.velralio.advop.stateinfo.util.CertificationStatus;

/**
 * Display list in joblist screen
 */
public class DialogSpoolJob {

    /**
     * Shown in place of the user name and document name whenever canDisplayUserInfo returns false,
     * both in list rows and in the confirmation text.
     */
    private static final String MASK_STRING = "********";

    private static final String TAG = "StateInfo:" + DialogSpoolJob.class.getSimpleName();

    final Context mContext;
    final LayoutInflater mInflater;

    /**
     * Set true by showDialog and false by removeDialog; setListShown, updateSpoolJobList and the
     * back-key handler return early when false, so loader callbacks that arrive after closing
     * touch no views.
     */
    private volatile boolean mIsDisplayed = false;
    private volatile boolean mIsConfirmingDialogDisplayed = false;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Compared with list items by spoolJobId rather than by reference, because the adapter is
     * refilled from the loader on each update; cleared when the dialog closes or when its id no
     * longer appears in a refreshed list.
     */
    private SpoolJob selectedSpoolJob = null;
    private ViewGroup mRoot;
    private ViewGroup mRootConfirmingDialog;
    private SystemWindowManager mManager;
    private final JobListLoader mJobListLoader;
    private SpoolListAdapter mAdapter;
    /**
     * View references looked up once per showDialog; mViews is null until the first showDialog, so
     * view-touching methods rely on the mIsDisplayed checks.
     */
    private static class Views {
        View btn_close;
        View btn_delete;
        ListView list;
        View progress;
        TextView tv_no_jobs;
    };
    Views mViews;

    /**
     * Returning false lets the touch go on to the view's own click and list handling; the timer
     * reset is sent only on ACTION_DOWN so one tap resets it once.
     */
    protected View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // do sendNop only ACTION DOWN. don't catch ACTION UP;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                AutoResetTimer.sendNop(mContext);
            }
            return false;
        }
    };

    private enum ViewToShow { PROGRESS, LIST, TEXT }

    /**
     * Registered with the loader in showDialog and removed in removeDialog; bound to the main
     * looper so list and key updates run on the UI thread whichever thread posts the message.
     */
    private Handler mCallbackHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case ParamDefinition.CALLBACK_SPOOL_DATA_UPDATED:
                    Log.d(TAG, "CALLBACK_SPOOL_DATA_UPDATED");
                    updateSpoolJobList();
                    break;
                case ParamDefinition.CALLBACK_SPOOL_JOB_DELETED:
                    Log.d(TAG, "CALLBACK_SPOOL_JOB_DELETED");
                    // The confirmation window is closed before the refresh, so after a deletion
                    // the user sees the updated list with the deleted job gone and its selection
                    // cleared.
                    removeConfirmingDialog();
                    updateSpoolJobList();
                    break;
                default:
                    break;
            }
            return true;
        }

    });

    /**
     * Rows are filled from SpoolJob items; every row reads selectedSpoolJob, so any selection
     * change must be followed by notifyDataSetChanged to redraw backgrounds.
     */
    private class SpoolListAdapter extends ArrayAdapter<SpoolJob> {

        public SpoolListAdapter(Context context, List<SpoolJob> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Reuses recycled rows and their ViewHolder tag, inflating and looking up children
            // only for new rows.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listview_row_spool, parent, false);
                holder = new ViewHolder();

                holder.no = (TextView) convertView.findViewById(R.id.job_no);
                holder.state = (TextView) convertView.findViewById(R.id.job_state);
                holder.user = (TextView) convertView.findViewById(R.id.user_name);
                holder.doc = (TextView) convertView.findViewById(R.id.doc_name);
                holder.fileSize = (TextView) convertView.findViewById(R.id.file_size);
                holder.shadow_bottom = (ImageView) convertView.findViewById(R.id.shadow_bottom);
                holder.shadow_top = (ImageView) convertView.findViewById(R.id.shadow_top);
                holder.background = (ImageView) convertView.findViewById(R.id.background);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SpoolJob job = getItem(position);
            // Job number is zero-padded to four digits, e.g. id "7" shows "0007" and "12345" stays
            // "12345"; an id that is not a decimal integer makes parseInt throw.
            holder.no.setText(String.format("%1$04d", Integer.parseInt(job.spoolJobId)));
            int statusId = getStatusStringId(job.spoolJobStatus);
            // getStatusStringId returns 0 for empty or unrecognised status, which is shown as a
            // blank status.
            holder.state.setText(statusId != 0 ? mContext.getString(statusId) : "");
            holder.user.setText(getMaskedUserName(job.userName));
            holder.doc.setText(getMaskedDocumentName(job.documentName));
            // Size is printed as the raw integer followed by the unit string, e.g. 120 gives "120"
            // plus the unit text.
            holder.fileSize.setText(Integer.toString(job.fileSize)
                    + mContext.getString(R.string.spool_text_filesize_unit));

            // Top shadow only on the first row and bottom shadow only on the last; with a single
            // job both are shown on that one row.
            holder.shadow_top.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.shadow_bottom.setVisibility(position == (getCount() - 1) ? View.VISIBLE
                    : View.GONE);
            // Highlights the row whose id matches the current selection;
            // mAdapter.getItem(position) is the same item as job above.
            holder.background.setSelected(isPositionAlreadySelected(mAdapter.getItem(position),
                    selectedSpoolJob));
            return convertView;
        }

        private class ViewHolder {

            public TextView no;
            public TextView state;
            public TextView user;
            public TextView doc;
            public TextView fileSize;
            public ImageView shadow_bottom;
            public ImageView shadow_top;
            public ImageView background;

        }
    }

    /**
     * Constructor
     * @param context
     */
    public DialogSpoolJob(Context context) {

        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The loader is obtained as a shared instance, so listeners and loading state it holds
        // outlive this dialog.
        mJobListLoader = JobListLoader.getInstance(context);
    }

    /**
     * Display DialogSpoolJob
     * @param manager
     */
    public synchronized void showDialog(SystemWindowManager manager) {

        Log.i(TAG, "showDialog");

        // A second call while shown, or a null manager, is ignored so the layout is never added
        // twice.
        if (mIsDisplayed || manager == null)
            return;
        mIsDisplayed = true;
        mManager = manager;
        mRoot = (ViewGroup) mInflater.inflate(R.layout.tab_spool, null);

        mManager.addView(mRoot);
        mRoot.setOnTouchListener(mTouchListener);

        mViews = new Views();

        // BackKeyを有効化する
        BackKey.getInstance(mContext).setEnabled(true);
        // バックキー押下を受け取るためのリスナ
        DispTransContext.getInstance(mContext).addDispTransListener(dispTransHandler);

        mViews.btn_delete = mRoot.findViewById(R.id.btn_delete);
        mViews.btn_delete.setOnClickListener(mFuncKeyClickListener);
        mViews.btn_delete.setOnTouchListener(mTouchListener);
        // The delete key starts disabled and is enabled only once a job is selected and names may
        // be shown.
        setKeyAvailability(mViews.btn_delete, false);

        mViews.btn_close = mRoot.findViewById(R.id.btn_close);
        mViews.btn_close.setOnClickListener(mFuncKeyClickListener);
        setKeyAvailability(mViews.btn_close, true);

        mViews.progress = mRoot.findViewById(android.R.id.progress);
        mViews.list = (ListView) mRoot.findViewById(android.R.id.list);
        mViews.tv_no_jobs = (TextView) mRoot.findViewById(R.id.tv_no_jobs);

        mAdapter = new SpoolListAdapter(mContext, new ArrayList<SpoolJob>());
        mViews.list.setAdapter(mAdapter);

        // A tap on the already selected job clears the selection; a tap on another job selects it,
        // and delete is enabled only if canDisplayUserInfo is true, so masked users can select but
        // not delete.
        mViews.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick : position = " + position);

                Buzzer.onBuzzer(Buzzer.KEY_CLICK);
                AutoResetTimer.sendNop(mContext);
                SpoolJob jobOfPosition = mAdapter.getItem(position);
                Log.d(TAG,
                        "isPositionAlreadySelected :"
                                + isPositionAlreadySelected(jobOfPosition, selectedSpoolJob));
                if (isPositionAlreadySelected(jobOfPosition, selectedSpoolJob)) {
                    selectedSpoolJob = null;
                    mAdapter.notifyDataSetChanged();

                    setKeyAvailability(mViews.btn_delete, false);
                } else {
                    selectedSpoolJob = jobOfPosition;
                    mAdapter.notifyDataSetChanged();
                    setKeyAvailability(mViews.btn_delete, canDisplayUserInfo());
                }
            }
        });

        // Progress stays visible until the loader posts CALLBACK_SPOOL_DATA_UPDATED; the handler
        // is registered only after all views exist, because the callback reads them.
        setListShown(ViewToShow.PROGRESS);

        // Register handler
        mJobListLoader.addListener(mCallbackHandler);
    }

    /**
     * Close DialogSpoolJob dialog
     */
    public synchronized void removeDialog() {

        Log.i(TAG, "removeDialog");

        // Closing twice is a no-op, which matters because both the close key and the back key
        // route here.
        if (!mIsDisplayed)
            return;

        // DispTransContext.DispTransListenerを削除する
        DispTransContext.getInstance(mContext).removeDispTransListener(dispTransHandler);

        mIsDisplayed = false;
        // Runs while mManager is still set, since removeConfirmingDialog removes its view through
        // mManager.
        removeConfirmingDialog();
        mManager.removeView(mRoot);
        mManager = null;
        mRoot = null;
        selectedSpoolJob = null;

        // Unregister handler
        mJobListLoader.removeListener(mCallbackHandler);

        // Stop spool job loading
        mJobListLoader.stopSpoolJobLoading();

        // Notifies DispTransContext that the dialog has closed after the listener and loader have
        // been detached.
        DispTransContext.getInstance(mContext).closeDialog();

    }

    /**
     * Makes exactly one of progress, list or empty text visible; INVISIBLE rather than GONE keeps
     * the layout space.
     */
    private void setListShown(ViewToShow view) {
        if (!mIsDisplayed) {
            return;
        }

        switch (view) {
            case PROGRESS:
                mViews.progress.setVisibility(View.VISIBLE);
                mViews.list.setVisibility(View.INVISIBLE);
                mViews.tv_no_jobs.setVisibility(View.INVISIBLE);
                break;
            case LIST:
                mViews.progress.setVisibility(View.INVISIBLE);
                mViews.list.setVisibility(View.VISIBLE);
                mViews.tv_no_jobs.setVisibility(View.INVISIBLE);
                break;
            case TEXT:
                mViews.progress.setVisibility(View.INVISIBLE);
                mViews.list.setVisibility(View.INVISIBLE);
                mViews.tv_no_jobs.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Enable or disable a key and dim it when disabled
     * @param v
     * @param isAvailable
     */
    public static void setKeyAvailability(View v, boolean isAvailable) {

        // Static, so it works on any view, including buttons in the confirmation window.
        Log.d(TAG, "setKeyAvailability : isAvailable = " + isAvailable);

        if (v != null) {

            // A pressed view being disabled is released first so it does not stay drawn as
            // pressed.
            if (v.isPressed() && !isAvailable) {
                // 無効にする際はpressed状態を解除する
                v.setPressed(false);
            }
            v.setEnabled(isAvailable);
            // A zero-duration AlphaAnimation with fillAfter holds the alpha: 1.0 for enabled or
            // selected keys, 0.3 for disabled ones.
            if (v.getVisibility() == View.VISIBLE) {
                // 有効・無効に応じて透明度を切り替える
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
                // For a view not visible, fillAfter is false, so the zero alpha is not held after
                // the animation ends.
                AlphaAnimation animation = new AlphaAnimation(0.0f, 0.0f);
                animation.setDuration(0);
                animation.setFillBefore(false);
                animation.setFillAfter(false);
                v.startAnimation(animation);
            }
        }
    }

    /**
     * Returns true only when both jobs and both ids are non-null and the ids are equal; any null
     * gives false.
     */
    private boolean isPositionAlreadySelected(SpoolJob jobAtPosition, SpoolJob selectedJob) {

        if (jobAtPosition == null) {
            return false;
        } else if (selectedJob == null) {
            return false;
        } else if (jobAtPosition.spoolJobId == null) {
            return false;
        } else if (selectedJob.spoolJobId == null) {
            return false;
        } else if (jobAtPosition.spoolJobId.equals(selectedJob.spoolJobId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The parameter shadows the field of the same name, so the delete click captures the job
     * chosen when the window opened.
     */
    private void showConfirmingDialog(final SpoolJob selectedSpoolJob) {

        // Ignored while a confirmation is already showing, so repeated delete taps add only one
        // window.
        if (mIsConfirmingDialogDisplayed)
            return;
        mIsConfirmingDialogDisplayed = true;
        mRootConfirmingDialog = (ViewGroup) mInflater.inflate(R.layout.dialog_common, null);

        mManager.addView(mRootConfirmingDialog);
        mRootConfirmingDialog.setOnTouchListener(mTouchListener);
        TextView main_message = (TextView) mRootConfirmingDialog.findViewById(R.id.main_message);
        main_message.setText(R.string.spool_text_delete_onejob);
        main_message.append("\n");

        // Message is the prompt, a blank line, the job number, then a user line and a document
        // line; an empty user name leaves a bare line break, while an empty document name adds
        // nothing. Masked names are non-empty, so masked lines still appear.
        String columnId = "\n" + mContext.getResources().getString(R.string.joblist_text_detail_no)
                + " " + String.format("%1$04d", Integer.parseInt(selectedSpoolJob.spoolJobId));
        String userName = getMaskedUserName(selectedSpoolJob.userName);
        String docName = getMaskedDocumentName(selectedSpoolJob.documentName);
        String columnUserName = "\n";
        String columnDocName = "";
        if (userName != null && !userName.isEmpty()) {
            columnUserName = "\n"
                    + StringModifying.getInstance().getNotWordWrappedString(
                            mContext.getResources().getString(R.string.spool_text_username)
                                    + userName);
        }
        if (docName != null && !docName.isEmpty()) {
            columnDocName = "\n"
                    + StringModifying.getInstance().getNotWordWrappedString(
                            mContext.getResources().getString(R.string.spool_text_docname)
                                    + docName);
        }
        main_message.append(columnId + columnUserName + columnDocName);

        Button btn_center = (Button) mRootConfirmingDialog.findViewById(R.id.btn_center);
        Button btn_left = (Button) mRootConfirmingDialog.findViewById(R.id.btn_left);
        Button btn_right = (Button) mRootConfirmingDialog.findViewById(R.id.btn_right);

        btn_left.setText(R.string.dialog_bt_delete_cancel);
        btn_left.setOnTouchListener(mTouchListener);
        btn_left.setVisibility(View.VISIBLE);
        setKeyAvailability(btn_left, true);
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
                if (v.isEnabled()) {
                    Buzzer.onBuzzer(Buzzer.KEY_CLICK);
                    // The window stays open after the request; it is removed when the loader posts
                    // CALLBACK_SPOOL_JOB_DELETED.
                    mJobListLoader.deleteSpoolJob(selectedSpoolJob.spoolJobId);
                }
            }
        });

        // The centre button is hidden but keeps its space so left and right stay in place.
        btn_center.setVisibility(View.INVISIBLE);

        // Paired with disappeared in removeConfirmingDialog, so the reason is reported only while
        // the window exists.
        AutoResetTimer.REASON_JOBLIST_DELETE_DIALOG.occurred(mContext);
    }

    /**
     * Does nothing when no confirmation is shown, so removeDialog, the delete callback and cancel
     * can call it unconditionally.
     */
    private void removeConfirmingDialog() {

        Log.i(TAG, "removeConfirmingDialog");

        if (!mIsConfirmingDialogDisplayed) {
            return;
        }

        mIsConfirmingDialogDisplayed = false;
        mManager.removeView(mRootConfirmingDialog);
        mRootConfirmingDialog = null;
        AutoResetTimer.REASON_JOBLIST_DELETE_DIALOG.disappeared(mContext);
    }

    private void updateSpoolJobList() {

        if (!mIsDisplayed) {
            return;
        }

        // Progress is shown while the adapter is rebuilt, then replaced by list or text below.
        setListShown(ViewToShow.PROGRESS);

        // The loader's list is a CopyOnWriteArrayList, so reading it here is not disturbed by the
        // loader changing it.
        CopyOnWriteArrayList<SpoolJob> spoolJobList = mJobListLoader.getSpoolJobArrayList();

        // 選択されたジョブが一覧から消えたら、選択状態を解除する
        if (selectedSpoolJob != null) {
            final CopyOnWriteArrayList<SpoolJob> list = spoolJobList;
            boolean isSelectedSpoolJobExisted = false;
            for (int i = 0; i < list.size(); i++) {
                // The selection survives a refresh only if a job with the same id is still
                // present; otherwise it is dropped so delete cannot target a vanished job.
                if (selectedSpoolJob.spoolJobId.equals(list.get(i).spoolJobId)) {
                    isSelectedSpoolJobExisted = true;
                    break;
                }
            }
            if (!isSelectedSpoolJobExisted) {
                selectedSpoolJob = null;
            }
        }

        // The adapter is emptied and refilled with all loader items, then redrawn.
        mAdapter.clear();
        mAdapter.addAll(spoolJobList);
        mAdapter.notifyDataSetChanged();

        // E.g. three jobs show the list; zero jobs show the no-jobs text instead of an empty list.
        if (spoolJobList.size() > 0) {
            setListShown(ViewToShow.LIST);
        } else {
            setListShown(ViewToShow.TEXT);
        }

        // Re-evaluated on every refresh because the selection may have been dropped or the
        // permission may have changed since the last tap.
        boolean isDeleteKeyEnable = (selectedSpoolJob != null && canDisplayUserInfo());
        setKeyAvailability(mViews.btn_delete, isDeleteKeyEnable);
    }

    /**
     * Maps a status string to a string resource id, returning 0 for null, empty or any status not
     * in the six known values.
     */
    private int getStatusStringId(String status) {

        int id = 0;
        if (status == null || status.isEmpty())
            return id;

        if (SpoolJob.STATUS_STORING.equals(status)) {
            id = R.string.spool_text_status_storing;
        } else if (SpoolJob.STATUS_WAITING.equals(status)) {
            id = R.string.spool_text_status_waiting;
        } else if (SpoolJob.STATUS_PRINTING.equals(status)) {
            id = R.string.spool_text_status_printing;
        } else if (SpoolJob.STATUS_CANCELING.equals(status)) {
            id = R.string.spool_text_status_canceling;
        } else if (SpoolJob.STATUS_PAUSING.equals(status)) {
            id = R.string.spool_text_status_pausing;
        } else if (SpoolJob.STATUS_PAUSE_WAITING.equals(status)) {
            id = R.string.spool_text_status_pausewaiting;
        }

        return id;
    }

    /**
     * Returns MASK_STRING or the name unchanged, which may itself be null or empty.
     */
    private String getMaskedUserName(String userName) {
        if (!canDisplayUserInfo()) {
            return MASK_STRING;
        } else {
            return userName;
        }
    }

    private String getMaskedDocumentName(String documentName) {
        if (!canDisplayUserInfo()) {
            return MASK_STRING;
        } else {
            return documentName;
        }
    }

    /**
     * Names are visible, and deletion allowed, when authentication is unavailable or the current
     * user is a machine administrator.
     */
    private boolean canDisplayUserInfo() {
        return (!CertificationStatus.getInstance().isAuthAvailable()
                || CertificationStatus.getInstance().isMachineAdmin());
    }

    /**
     * Disabled keys are ignored; the delete key is enabled only while a job is selected, so
     * selectedSpoolJob is set when its branch runs.
     */
    private View.OnClickListener mFuncKeyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!v.isEnabled())
                return;

            Buzzer.onBuzzer(Buzzer.KEY_CLICK);
            AutoResetTimer.sendNop(mContext);

            final int resid = v.getId();
            switch (resid) {
                case R.id.btn_delete:
                    Log.i(TAG, "onClick DELETE. jobId=" + selectedSpoolJob.spoolJobId);
                    showConfirmingDialog(selectedSpoolJob);
                    break;
                case R.id.btn_close:
                    closeButtonClicked();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The close key and the back key both end here, so they close the dialog the same way.
     */
    private void closeButtonClicked() {
        Log.i(TAG, "onClick CLOSE");
        removeDialog();
    }

    /**
     * Closes the confirmation and refreshes the list, which also re-checks the selection and the
     * delete key.
     */
    private void cancelDeleteButtonClicked() {
        // 削除の中止
        Buzzer.onBuzzer(Buzzer.KEY_CLICK);
        removeConfirmingDialog();
        updateSpoolJobList();
    }

    // バックキー押下時に、削除確認ダイアログまたはスプール一覧画面を閉じる
    Handler dispTransHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        // Back key closes only the top layer: the confirmation if shown, otherwise the whole list;
        // it is ignored after the dialog has closed.
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case ParamDefinition.DISPTRANS_ACTION_DIALOG_BACKKEY_PRESSED:
                    Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_DIALOG_BACKKEY_PRESSED: mIsConfirmingDialogDisplayed = " + mIsConfirmingDialogDisplayed);
                    if (mIsDisplayed) {
                        if (!mIsConfirmingDialogDisplayed) {
                            closeButtonClicked();

                        } else {
                            cancelDeleteButtonClicked();
                        }
                    }
                    break;
            default:
                break;
            }
            // Returns true for every message, including unknown ones, marking them handled.
            return true;
        }
    });

}
