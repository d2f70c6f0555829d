/*
 * Shows a dialog inside a ViewAnimator that lets the user move one selected reserved job to the
 * top of the job list, or one place up or down. showDialog inflates the layout, registers with
 * JobListLoader and CertificationStatus, and calls prepareSort. The loader's answers arrive on a
 * main-looper Handler, which then enables sorting, asks for one-shot authentication when the job
 * belongs to another user, or closes the dialog. Move buttons send changeJobOrder through
 * CatsClient on a worker thread. That thread then queues a data-updated message, which rebuilds
 * the adapter from the loader's list and refreshes which buttons are enabled. removeDialog undoes
 * the registrations, and the handler and update paths check mIsDisplayed because messages can
 * still arrive after the dialog has gone.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.velralio.advop.cats.CatsClient;
import jp.co.velralio.advop.cats.resources.SystemJob;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.ApplicationTab;
import jp.co.velralio.advop.stateinfo.app.AutoResetTimer;
import jp.co.velralio.advop.stateinfo.app.BackKey;
import jp.co.velralio.advop.stateinfo.app.ParentWindow;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;
import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;
import jp.co.velralio.advop.stateinfo.util.CertificationStatus;

public class DialogJobSort {

    private static final String TAG = "StateInfo:" + DialogJobSort.class.getSimpleName();
    /**
     * Direction codes passed as the third argument of changeJobOrder; mMoveClickListener maps the
     * top, previous and next buttons to the first three.
     */
    private static final int DIR_TOP = 0;
    private static final int DIR_PREV = 1;
    private static final int DIR_NEXT = 2;
    private static final int DIR_BOTTOM = 3;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final JobListLoader mJobListLoader;

    private ViewAnimator mParent;
    private View mRoot;

    /**
     * Gate for all message handling and view updates; true only between showDialog and
     * removeDialog.
     */
    private volatile boolean mIsDisplayed = false;
    /**
     * True only while a one-shot authentication request made by this dialog is outstanding, so
     * removeDialog knows to cancel it and the one-shot callback ignores notifications it did not
     * ask for.
     */
    private volatile boolean mIsOneShotAuthOpened = false;
    private volatile SystemJob mSelectedJob;
    /**
     * Caches the dialog's views by resource id so later updates can reach them without searching;
     * cleared in removeDialog, after which lookups return null.
     */
    private ConcurrentHashMap<Integer, View> mViewMap = new ConcurrentHashMap<Integer, View>();
    /**
     * Used only from the worker thread started in actChangeJobOrder, so its blocking call never
     * runs on the main thread.
     */
    private final CatsClient mCatsClient = new CatsClient(1000, 600000);
    /**
     * True until the user touches a list row; showDialog and every finished reorder command set it
     * back, so the list follows the selected job again.
     */
    private boolean mIsScrollingAutomatically = true;
    /**
     * Gates update(): set only after the loader reports sort-ready and either no one-shot
     * authentication is needed or it succeeded with no unoperable jobs.
     */
    private boolean mIsSortEnabled = false;
    /**
     * Holds only the most recently started reorder thread; each click replaces it.
     */
    Thread mSubThread = null;

    JobListAdapter mAdapter;
    ApplicationTab mTab;

    /**
     * Runs on the main looper, so messages from the loader, the certification listener, the
     * reorder thread and isOneShotAuthNecessary all touch views on the UI thread, one at a time.
     */
    private Handler mCallbackHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case ParamDefinition.CALLBACK_DATA_UPDATED:
                if (mIsDisplayed) {
                    update();
                }
                break;
            // Setting mIsSortEnabled does not redraw anything; the list stays behind the progress
            // view until the next CALLBACK_DATA_UPDATED calls update().
            case ParamDefinition.CALLBACK_SORT_READY:
                if (mIsDisplayed) {
                    if (isOneShotAuthNecessary()) {
                        mIsOneShotAuthOpened = true;
                        CertificationStatus.getInstance().requestOneShotAuth(mContext);
                    } else {
                        mIsSortEnabled = true;
                    }
                }
                break;
            // The loader (or isOneShotAuthNecessary) reports that sorting cannot go on, so the
            // dialog is torn down.
            case ParamDefinition.CALLBACK_SORT_NOT_READY:
                if (mIsDisplayed) {
                    removeDialog();
                }
                break;
            case ParamDefinition.CALLBACK_ONESHOT_STATE_UPDATED:
                Log.d(TAG, "CALLBACK_ONESHOT_STATE_UPDATED");
                // Acted on only when this dialog made the request. Success with no unoperable jobs
                // enables sorting, success with some swaps in the not-permitted message, and a
                // null or failed state closes the dialog.
                if (mIsDisplayed && mIsOneShotAuthOpened) {
                    CertificationStatus.OneShotState oneShotState =
                            CertificationStatus.getInstance().getOneShotState();
                    if (oneShotState != null && oneShotState.result) {
                        if (JobListLoader.getInstance(mContext)
                                .getUnoperableSystemJobs(oneShotState).size() == 0) {
                            mIsSortEnabled = true;
                        } else {
                            updateNoJobCanBeSort();
                        }
                    } else {
                        removeDialog();
                    }
                    // Cleared in every handled case so later one-shot notifications are ignored.
                    mIsOneShotAuthOpened = false;
                }
                break;
            default:
                break;
            }
            return true;
        }
    });

    public DialogJobSort(Context context) {
        super();

        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mJobListLoader = JobListLoader.getInstance(context);
    }

    /**
     * Ignored when already shown or when parent or job is null. The handler is registered with the
     * loader before prepareSort is called, so the loader's answer can reach it.
     */
    public synchronized void showDialog(ViewAnimator parent, SystemJob job, ApplicationTab tab) {
        if (mIsDisplayed == false && parent != null
                && job != null) {
            mIsSortEnabled = false;
            mIsOneShotAuthOpened = false;
            mIsDisplayed = true;
            mSelectedJob = job;
            mTab = tab;
            mParent = parent;
            // Inflated without a parent; it is attached by addView and shown with showNext so the
            // animator switches from the list screen to this dialog.
            mRoot = mInflater.inflate(R.layout.dialog_job_sort, null);
            mRoot.setOnTouchListener(mTouchListener);

            // add view for transition
            mParent.addView(mRoot);
            mParent.showNext();

            // disable back key
            BackKey.getInstance(mContext).setEnabled(false);
            DispTransContext.getInstance(mContext).addDispTransListener(dispTransHandler);

            View dialog_bt_ok = mRoot.findViewById(R.id.dialog_bt_ok);
            dialog_bt_ok.setOnTouchListener(mTouchListener);
            // The OK and move buttons start disabled; actUpdateKeys enables them after the first
            // successful list update.
            ParentWindow.setKeyAvailability(dialog_bt_ok, false);
            dialog_bt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Buzzer.onBuzzer(Buzzer.KEY_CLICK);
                    // OK only tells the loader to end sorting; it does not remove this dialog
                    // itself.
                    mJobListLoader.finishSort();
                }
            });
            mViewMap.put(R.id.dialog_bt_ok, dialog_bt_ok);

            View btn_top = mRoot.findViewById(R.id.btn_top);
            btn_top.setOnTouchListener(mTouchListener);
            btn_top.setOnClickListener(mMoveClickListener);
            ParentWindow.setKeyAvailability(btn_top, false);
            View btn_previous = mRoot.findViewById(R.id.btn_previous);
            btn_previous.setOnTouchListener(mTouchListener);
            btn_previous.setOnClickListener(mMoveClickListener);
            ParentWindow.setKeyAvailability(btn_previous, false);
            View btn_next = mRoot.findViewById(R.id.btn_next);
            btn_next.setOnTouchListener(mTouchListener);
            btn_next.setOnClickListener(mMoveClickListener);
            ParentWindow.setKeyAvailability(btn_next, false);
            mViewMap.put(R.id.btn_top, btn_top);
            mViewMap.put(R.id.btn_previous, btn_previous);
            mViewMap.put(R.id.btn_next, btn_next);

            // make list
            ListView list = (ListView) mRoot.findViewById(android.R.id.list);
            mViewMap.put(android.R.id.progress,
                    mRoot.findViewById(android.R.id.progress));
            mViewMap.put(android.R.id.list, list);
            // Starts empty; actUpdateJobList refills it on each update, and the list keeps it for
            // the dialog's lifetime.
            mAdapter = new JobListAdapter(mContext, new ArrayList<SystemJob>());
            list.setAdapter(mAdapter);
            mIsScrollingAutomatically = true;

            // The progress view stays up until actUpdateJobList finds the selected job.
            setListShown(false);

            Log.i(TAG, "showDialog job_id:" + mSelectedJob.job_id + " rsv_id:" + mSelectedJob.rsv_id
                    + " job_entry_id:" + mSelectedJob.job_entry_id);
            mJobListLoader.addListener(mCallbackHandler);
            // start sorting and receive result
            mJobListLoader.prepareSort(mSelectedJob);

            CertificationStatus.getInstance().addListener(mICerEventListener);
        }
    }

    /**
     * Reverses showDialog. It does nothing when not displayed, so repeated calls from several
     * callbacks are harmless.
     */
    public synchronized void removeDialog() {
        if (mIsDisplayed) {
            DispTransContext.getInstance(mContext).removeDispTransListener(dispTransHandler);

            mIsDisplayed = false;
            mIsSortEnabled = false;
            // Cancels only a request this dialog started and has not yet seen answered.
            if (mIsOneShotAuthOpened) {
                CertificationStatus.getInstance().cancelOneShotAuth(mContext);
            }
            mIsOneShotAuthOpened = false;

            // stop sorting
            mJobListLoader.finishSort();

            mJobListLoader.removeListener(mCallbackHandler);
            mAdapter.clear();
            mParent.removeView(mRoot);
            mParent = null;
            mRoot = null;
            mViewMap.clear();

            // Logged before mSelectedJob is nulled, because the message reads its fields.
            Log.i(TAG, "removeDialog job_id:" + mSelectedJob.job_id + " rsv_id:"
                    + mSelectedJob.rsv_id + " job_entry_id:" + mSelectedJob.job_entry_id);
            mSelectedJob = null;

            CertificationStatus.getInstance().removeListener(mICerEventListener);

            DispTransContext.getInstance(mContext).closeDialog();
        }
    }

    /**
     * Runs only after sorting is enabled. It refreshes the rows first, so actUpdateKeys sees the
     * new adapter contents.
     */
    public void update() {
        if (mIsSortEnabled && mIsDisplayed && mSelectedJob != null) {
            actUpdateJobList();
            actUpdateKeys();
        }
    }

    /**
     * Replaces the sort layout with the common message layout. The new view is added and shown
     * before the old root is removed, so the animator is never left without the visible child.
     * mViewMap still holds the old views, but update() no longer runs because mIsSortEnabled stays
     * false.
     */
    private void updateNoJobCanBeSort() {
        Log.i(TAG, "updateNoJobCanBeSort disp:" + mIsDisplayed);

        if (mIsDisplayed) {
            View new_root = mInflater.inflate(R.layout.dialog_common, null);
            new_root.setOnTouchListener(mTouchListener);
            mParent.addView(new_root);
            mParent.showNext();

            mParent.removeView(mRoot);
            mRoot = new_root;

            TextView text = (TextView) mRoot
                    .findViewById(R.id.main_message);
            text
                    .setText(R.string.dialog_text_function_not_permitted);

            Button btn_center = (Button) mRoot.findViewById(R.id.btn_center);
            Button btn_left = (Button) mRoot.findViewById(R.id.btn_left);
            final Button btn_right = (Button) mRoot.findViewById(R.id.btn_right);
            btn_right.setText(R.string.dialog_bt_confirm);
            btn_right.setOnTouchListener(mTouchListener);

            btn_right.setVisibility(View.VISIBLE);
            ParentWindow.setKeyAvailability(btn_right, true);
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button disables itself after the first press, so a second press cannot
                    // call finishSort again.
                    if (v.isEnabled()) {
                        Buzzer.onBuzzer(Buzzer.KEY_CLICK);
                        mJobListLoader.finishSort();
                        ParentWindow.setKeyAvailability(btn_right, false);
                    }
                }
            });

            btn_center.setVisibility(View.INVISIBLE);
            btn_left.setVisibility(View.INVISIBLE);

            // Keeps the back key disabled on the new layout and applies that state.
            BackKey.getInstance(mContext).setEnabled(false);
            BackKey.getInstance(mContext).changeEnableBackKey();

        }
    }

    /**
     * Rebuilds the rows from the loader's list for the current tab; a null list puts the progress
     * view back. Reserved jobs (job_stat 0) are always kept, and any other job only if its job_id
     * is already in the adapter. On the first update the adapter is empty, so only reserved jobs
     * appear; a shown job that later starts printing stays listed.
     */
    private void actUpdateJobList() {
        CopyOnWriteArrayList<SystemJob> all_list = mJobListLoader.getSystemJobList(mTab);
        if (all_list == null) {
            setListShown(false);
        } else {
            CopyOnWriteArrayList<SystemJob> sys_list = new CopyOnWriteArrayList<SystemJob>();
            for (SystemJob job : all_list) {
                // all reserved job
                if (job.job_stat == 0) {
                    sys_list.add(job);
                } else {
                    // other jobs only if already shown in the list
                    for (int pos = 0; pos < mAdapter.getCount(); pos++) {
                        SystemJob pre_job = mAdapter.getItem(pos);
                        if (job.job_id == pre_job.job_id) {
                            sys_list.add(job);
                        }
                    }
                }
            }

            ListView listview = (ListView) mViewMap.get(android.R.id.list);
            // Visible range captured before clearing the adapter, to decide below whether the
            // selected row is on screen.
            int first_pos = listview.getFirstVisiblePosition();
            int last_pos = listview.getLastVisiblePosition();
            int selected_pos = -1;
            int count = 0;

            mAdapter.clear();
            for (SystemJob job : sys_list) {
                // The selected job is found by rsv_id; if two rows share it, the later row wins.
                if (mSelectedJob.rsv_id == job.rsv_id) {
                    selected_pos = count;
                }
                mAdapter.add(job);
                count++;
            }
            // The selected job is gone from the list, so the dialog closes. removeDialog is posted
            // so it runs after update() returns, rather than clearing mViewMap and the adapter
            // while actUpdateKeys still reads them.
            if (selected_pos == -1) {
                mCallbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeDialog();
                    }
                });
            } else {
                if (mIsScrollingAutomatically) {
                    // scroll so that the selected job becomes visible with some margin
                    if (selected_pos > last_pos || selected_pos < first_pos) {
                        int new_pos = (selected_pos > last_pos) ? (selected_pos + 2)
                                : ((selected_pos - 2) > 0 ? (selected_pos - 2) : 0);
                        final int target = new_pos;
                        // Posted to the list's queue so it runs after this message, once
                        // notifyDataSetChanged below has been issued.
                        listview.post(new Runnable() {
                            @Override
                            public void run() {
                                listview.smoothScrollToPosition(target);
                            }
                        });
                    }
                }

                mAdapter.notifyDataSetChanged();
                setListShown(true);
            }
        }
    }

    /**
     * Top and previous are disabled when the selected job is the first row, and next when it is
     * the last. For rows with rsv_id 5, 7, 9 and selection 5, top and previous are off and next is
     * on. With no rows all three are off.
     */
    private void actUpdateKeys() {
        View btn_top = mViewMap.get(R.id.btn_top);
        View btn_previous = mViewMap.get(R.id.btn_previous);
        View btn_next = mViewMap.get(R.id.btn_next);

        if (mAdapter.getCount() > 0) {
            ParentWindow.setKeyAvailability(btn_top, mAdapter.getItem(0).rsv_id != mSelectedJob.rsv_id);
            ParentWindow.setKeyAvailability(btn_previous, mAdapter.getItem(0).rsv_id != mSelectedJob.rsv_id);
            ParentWindow.setKeyAvailability(btn_next, mAdapter.getItem(mAdapter.getCount() - 1).rsv_id != mSelectedJob.rsv_id);
        } else {
            ParentWindow.setKeyAvailability(btn_top, false);
            ParentWindow.setKeyAvailability(btn_previous, false);
            ParentWindow.setKeyAvailability(btn_next, false);
        }

        // OK is enabled on every update, whatever the list contents.
        View dialog_bt_ok = mViewMap.get(R.id.dialog_bt_ok);
        ParentWindow.setKeyAvailability(dialog_bt_ok, true);
    }

    /**
     * Switches between list and progress view. Skipped when not displayed, since mViewMap is empty
     * then.
     */
    private void setListShown(boolean shown) {
        if (mIsDisplayed) {
            mViewMap.get(android.R.id.list).setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
            mViewMap.get(android.R.id.progress).setVisibility(shown ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Each press restarts the auto-reset timer. Returning false lets the view go on to its own
     * click handling.
     */
    protected View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                AutoResetTimer.sendNop(mContext);
            }
            return false;
        }
    };

    /**
     * The blocking command runs on a new thread. A failure is only logged, and a data update is
     * still queued, so the list resyncs with the loader either way.
     */
    private void actChangeJobOrder(final int job_id, final int rsv_id, final int direction) {
        if (mSelectedJob != null) {
            mSubThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // send command
                        mCatsClient.changeJobOrder(job_id, rsv_id, direction);
                    } catch (IOException e) {
                        Log.i(TAG, "changeJobOrder failed.");
                    }

                    // update
                    mIsScrollingAutomatically = true;
                    mCallbackHandler.sendEmptyMessage(ParamDefinition.CALLBACK_DATA_UPDATED);
                }
            });
            mSubThread.start();
        }
    }

    /**
     * Disabled buttons and unknown ids send nothing. The job and reservation ids are read from
     * mSelectedJob at click time.
     */
    private View.OnClickListener mMoveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.isEnabled() && mSelectedJob != null) {
                Buzzer.onBuzzer(Buzzer.KEY_CLICK);
                int direction;
                int job_id = mSelectedJob.job_id;
                int rsv_id = mSelectedJob.rsv_id;

                switch (v.getId()) {
                case R.id.btn_top:
                    Log.i(TAG, "onClick move TOP job:" + job_id + " rsv:" + rsv_id);
                    direction = DIR_TOP;
                    break;
                case R.id.btn_previous:
                    Log.i(TAG, "onClick move PREV job:" + job_id + " rsv:" + rsv_id);
                    direction = DIR_PREV;
                    break;
                case R.id.btn_next:
                    Log.i(TAG, "onClick move NEXT job:" + job_id + " rsv:" + rsv_id);
                    direction = DIR_NEXT;
                    break;
                default:
                    return;
                }

                actChangeJobOrder(job_id, rsv_id, direction);
            }
        }
    };

    /**
     * Only one-shot changes are forwarded, as a message to mCallbackHandler, so they are handled
     * on the main thread; certificate info updates are ignored.
     */
    CertificationStatus.ICerEventListener mICerEventListener = new CertificationStatus.ICerEventListener() {
        @Override public void notifyUpdateCerInfo() {
        }
        @Override public void notifyUpdateOneShotInfo() {
            Message msg = Message.obtain();
            msg.what = ParamDefinition.CALLBACK_ONESHOT_STATE_UPDATED;
            mCallbackHandler.sendMessage(msg);
        }
    };

    /**
     * Row views are recycled, with their child views found once and kept in a ViewHolder stored as
     * the view's tag.
     */
    private class JobListAdapter extends ArrayAdapter<SystemJob> {
        public JobListAdapter(Context context, ArrayList<SystemJob> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = mInflater.inflate(R.layout.listview_row_joblist, parent, false);
                holder = new ViewHolder();

                holder.no = (TextView) view.findViewById(R.id.job_no);
                holder.status = (TextView) view.findViewById(R.id.job_state);
                holder.username = (TextView) view.findViewById(R.id.user_name);
                holder.docname = (TextView) view.findViewById(R.id.doc_name);
                holder.page = (TextView) view.findViewById(R.id.page_num);
                holder.set = (TextView) view.findViewById(R.id.set_num);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.shadow_bottom = (ImageView) view.findViewById(R.id.shadow_bottom);
                holder.shadow_left = (ImageView) view.findViewById(R.id.shadow_left);
                holder.shadow_right = (ImageView) view.findViewById(R.id.shadow_right);
                holder.job_icon = (ImageView) view.findViewById(R.id.job_icon);
                holder.job_error = (ImageView) view.findViewById(R.id.job_error);
                holder.time_container = view.findViewById(R.id.time_container);
                holder.background = (ImageView) view.findViewById(R.id.background);
                // Touching a row stops automatic scrolling, so the list stays where the user put
                // it until the next reorder. ACTION_MASK strips the pointer index bits before
                // comparing.
                holder.background.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {
                        final int action = ev.getAction();
                        final int actionCode = action & MotionEvent.ACTION_MASK;
                        if (actionCode == MotionEvent.ACTION_DOWN) {
                            mIsScrollingAutomatically = false;
                        }
                        return false;
                    }
                });
                holder.background.setBackgroundResource(R.drawable.selector_list_joblist_nopress);
                holder.sort_header = view.findViewById(R.id.sort_header);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            SystemJob job = getItem(position);

            if (job != null) {
                // Reservation id padded to four digits, for example 7 becomes "0007"; longer
                // values such as 12345 print in full.
                holder.no.setText(String.format("%1$04d", job.rsv_id));

                // Codes 1, 3 and 4 all show the printing text. Only code 6 shows the error icon,
                // and unknown codes show an empty status.
                switch (job.job_stat) {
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
                    break;
                }

                // Application ids without a case here get the SDK icon.
                switch (job.apli_id) {
                case 3:
                    holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_copy);
                    break;
                case 4:
                    holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_docuboxnetfile);
                    break;
                case 5:
                    holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_fax);
                    break;
                case 6:
                    holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_printer);
                    break;
                case 9:
                    holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_docubox);
                    break;
                case 14:
                    holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_consolidated);
                    break;
                case 16:
                case 17:
                    holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_docuboxwim);
                    break;
                default:
                    holder.job_icon.setBackgroundResource(R.drawable.sys_icon_job_sdk);
                    break;
                }

                holder.username.setText(job.usr_name);
                holder.docname.setText(JobListLoader.getInstance(mContext).getMaskedDocumentName(job));
                holder.page.setText(String.valueOf(job.org_num));
                holder.set.setText(String.valueOf(job.set));

                // Divided by 60 and rounded up: 1 gives 1, 60 gives 1, 61 gives 2. Zero or
                // negative hides the time field.
                if (job.finish_time > 0) {
                    holder.time_container.setVisibility(View.VISIBLE);
                    holder.time.setText(String.valueOf((job.finish_time + 59) / 60));
                } else {
                    holder.time_container.setVisibility(View.GONE);
                }
                holder.shadow_bottom.setVisibility(View.GONE);
                holder.shadow_left.setVisibility(View.INVISIBLE);
                holder.shadow_right.setVisibility(View.INVISIBLE);
                // The header is drawn only above the first row.
                holder.sort_header.setVisibility((position == 0) ? View.VISIBLE : View.GONE);
                // Highlights the row whose rsv_id matches the job being sorted.
                holder.background.setSelected(job.rsv_id == mSelectedJob.rsv_id ? true : false);
            }

            return view;
        }

        private class ViewHolder {
            public ImageView background;
            public TextView no;
            public TextView status;
            public TextView username;
            public TextView docname;
            public TextView page;
            public TextView set;
            public TextView time;
            public ImageView shadow_bottom;
            public ImageView shadow_left;
            public ImageView shadow_right;
            public ImageView job_icon;
            public ImageView job_error;
            public View time_container;
            public View sort_header;
        }
    }

    /**
     * A back press while the dialog is open only sounds the reject buzzer; the dialog stays open.
     */
    Handler dispTransHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case ParamDefinition.DISPTRANS_ACTION_DIALOG_BACKKEY_PRESSED:
                Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_DIALOG_BACKKEY_PRESSED");
                Buzzer.onBuzzer(Buzzer.KEY_REJECT);
                break;
            default:
                break;
            }
            return true;
        }
    });

    /**
     * Returns true only when certification status is ready, authentication is available, the user
     * is not a machine admin, the job auth setting is nonzero, and the job's entry id is not the
     * user's, not the guest's and not zero. For user 10, a job owned by 20 needs authentication,
     * while jobs owned by 10 or 0 do not. If the status is not ready it returns false and queues
     * CALLBACK_SORT_NOT_READY, which closes the dialog right after the caller enables sorting.
     */
    private boolean isOneShotAuthNecessary() {
        boolean needed = false;
        Log.i(TAG, "checkEntryIds disp:" + mIsDisplayed);

        if (CertificationStatus.getInstance().isStatusReady()) {
            if (CertificationStatus.getInstance().isAuthAvailable()) {
                int jobAuthSetting = JobListLoader.getInstance(mContext).getJobAuthSetting();

                if (!CertificationStatus.getInstance().isMachineAdmin()) {
                    long userEntryId = CertificationStatus.getInstance().getEntryId();
                    switch (jobAuthSetting) {
                    case 0:
                        break;
                    default:
                        JobListLoader.getInstance(mContext).getSysStopResult();
                        JobListLoader.getInstance(mContext).getPrtStopResult();

                        if (userEntryId != mSelectedJob.job_entry_id
                                && mSelectedJob.job_entry_id != JobListLoader.getInstance(mContext)
                                        .getGuestEntryId()
                                && mSelectedJob.job_entry_id != 0) {
                            needed = true;
                        }
                        break;
                    }
                }
            }
        } else {
            mCallbackHandler.sendEmptyMessage(ParamDefinition.CALLBACK_SORT_NOT_READY);
        }

        return needed;
    }
}
