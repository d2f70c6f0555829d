/*
 * Keeps a polled, per-tab cache of device job lists and runs the multi-step flows that stop,
 * resume, delete and reorder those jobs, reporting progress to UI handlers as message codes. A
 * daemon Timer polls the status, door, jam and job lists every second, or the spool list when the
 * spool tab is shown, and writes into concurrent fields that the getters copy out. Job-changing
 * requests are posted to one HandlerThread, so they run one at a time. They share
 * mReqSysStopResult and mReqPrtStopResult, the set of jobs currently held for deletion or sorting.
 * A separate PrepareThread fetches the print-priority and job-authorization settings, which the
 * masking and permission checks read.
 */
package jp.co.velralio.advop.stateinfo.app.currentjob;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import ch.boye.httpclientandroidlib.client.HttpResponseException;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.velralio.advop.cats.CatsClient;
import jp.co.velralio.advop.cats.resources.DoorStat;
import jp.co.velralio.advop.cats.resources.JamStat;
import jp.co.velralio.advop.cats.resources.JobAuthSetting;
import jp.co.velralio.advop.cats.resources.JobDeleteRequest;
import jp.co.velralio.advop.cats.resources.PrintPrioritySetting;
import jp.co.velralio.advop.cats.resources.SystemJob;
import jp.co.velralio.advop.cats.resources.SystemJobList;
import jp.co.velralio.advop.stateinfo.app.ApplicationTab;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;
import jp.co.velralio.advop.stateinfo.common.webapi.SmartSdkClient;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.PrinterConfiguration;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.PrinterJob;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.PrinterJobList;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.SpoolJob;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.SpoolJobList;
import jp.co.velralio.advop.stateinfo.util.CertificationStatus;

/**
 * Process-wide singleton obtained through getInstance. Work runs on three kinds of thread: the
 * Timer thread, the HandlerThread created by addListener, and PrepareThread. The fields they share
 * are concurrent collections or volatile.
 */
public class JobListLoader {
    private static final String TAG = "StateInfo:" + JobListLoader.class.getSimpleName();
    /**
     * Created lazily by getInstance and never reset, so the first Context passed in fixes the
     * application context for the whole process.
     */
    private static JobListLoader mInstance = null;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Client for printer-side calls: configuration, printer jobs, spool jobs, paper-feed stop and
     * restart, and printer job deletion.
     */
    private final SmartSdkClient mSdkClient;
    private final Gson mGson = new Gson();

    /**
     * Kept so stopSpoolJobLoading can cancel only the spool task while the Timer itself stays
     * alive.
     */
    private SpoolJobLoadingTask mSpoolTask;
    /**
     * Created once when the first listener is added and not quit by removeListener, so later
     * listeners reuse it.
     */
    private HandlerThread mSubThread;
    /**
     * Null until addListener has run once. Every method that posts to it (sorting, stop, resume,
     * delete and spool deletion) must be called after a listener is registered.
     */
    private Handler mSubThreadHandler;
    /**
     * Daemon timer that runs one polling task. It is replaced on each startUpdatePolling and
     * cancelled by stopUpdatePolling or when the last listener leaves.
     */
    private Timer mTimer;
    /**
     * Latest successful job list per tab, written by JobLoadingTask. A tab with no entry means
     * nothing has been loaded for it since start or since clearCachedData.
     */
    private ConcurrentHashMap<ApplicationTab, SystemJobList> mSysJobListMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<ApplicationTab, PrinterJobList> mPrinterJobListMap = new ConcurrentHashMap<>();
    /**
     * Cleared and refilled on every spool poll. It is empty when the last fetch failed.
     */
    private CopyOnWriteArrayList<SpoolJob> mSpoolJobArrayList = new CopyOnWriteArrayList<SpoolJob>();
    /**
     * Overwritten on each poll. The previous value stays when a poll throws IOException before
     * reaching it.
     */
    private JamStat mJamStat;
    private DoorStat mDoorStat;
    /**
     * Taken from the latest system job list. It stays -1 until a list has been received, and it
     * counts as the caller's own entry in masking and permission checks.
     */
    private volatile long mGuestEntryId = -1;
    /**
     * Set once a stop request has been made. While it is true, JobLoadingTask repeats
     * stopPaperFeed about once a minute. Only a restartPaperFeed that does not throw clears it.
     */
    private volatile boolean isStoppedPaperFeed = false;
    /**
     * Set on the first run of each JobLoadingTask from the printer configuration's spoolJob value.
     * An unrecognised value leaves it unchanged.
     */
    private boolean isSpoolAvailable = false;
    /**
     * Written by PrepareThread even when its result is not ready, which is why isJobQueuingSet
     * checks the result before using the value.
     */
    private volatile PrintPrioritySetting mPrintPrioritySetting = null;
    /**
     * Null until PrepareThread finishes, in which case getJobAuthSetting reports -1.
     */
    private volatile JobAuthSetting mJobAuthSetting = null;
    /**
     * At most one PrepareThread is tracked. prepare stops the old one before starting a new one.
     */
    PrepareThread mPrepareThread = null;

    // for webresource
    private final CatsClient mCatsClient = new CatsClient(
            1000,
            600000);

    // for one-shot authentication and job(system, printer) deletion
    private CopyOnWriteArrayList<ReqSysStopResult> mReqSysStopResult = new CopyOnWriteArrayList<>();
    /**
     * Printer jobs held by requestJobStop. Unlike system jobs, holding them makes no device call;
     * they are only recorded here until deleteJobs or cancelJobStop.
     */
    private CopyOnWriteArrayList<ReqPrtStopResult> mReqPrtStopResult = new CopyOnWriteArrayList<>();

    // for System Job order sort
    int mSortTargetJobId = -1;
    /**
     * Both ids are -1 when no sort target is held. They are read and written only inside runnables
     * posted to mSubThreadHandler, so sort requests are serialised.
     */
    int mSortTargetReserveId = -1;

    /**
     * Handlers that receive the CALLBACK_* codes. CopyOnWriteArrayList lets the timer, sub and
     * prepare threads iterate it while the UI adds or removes handlers.
     */
    private CopyOnWriteArrayList<Handler> mListenerList = new CopyOnWriteArrayList<>();

    /**
     * Maps a tab to the value passed to CatsClient.getJobList. SPOOL has no entry because spool
     * polling uses a different task.
     */
    private static final HashMap<ApplicationTab, Integer> TAB_QUEUE_MAP = new HashMap<ApplicationTab, Integer>();

    /**
     * Shown in place of a document name the current user may not see.
     */
    private static final String MASK_STRING = "********";

    static {
        // ALL_APP and COPY_DOC share value 0, so both tabs request the same list but are cached
        // under separate keys.
        TAB_QUEUE_MAP.put(ApplicationTab.ALL_APP, 0);
        TAB_QUEUE_MAP.put(ApplicationTab.COPY_DOC, 0);
        TAB_QUEUE_MAP.put(ApplicationTab.PRINTER, 1);
        TAB_QUEUE_MAP.put(ApplicationTab.OTHER, 2);
    }

    /**
     * Builds the SDK client with the productId integer read from the application's manifest
     * meta-data.
     */
    private JobListLoader(Context context) {
        mContext = context;
        String productId = "";

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing productId key yields getInt's default 0, so productId becomes "0" rather
            // than staying empty.
            productId = String.valueOf(appInfo.metaData.getInt("productId", 0));
        } catch (PackageManager.NameNotFoundException e) {
            // productId stays empty
        }
        mSdkClient = new SmartSdkClient(productId);
    }

    /**
     * Synchronized so concurrent first calls create only one instance. Storing the application
     * context avoids holding an Activity for the life of the process.
     */
    public static synchronized JobListLoader getInstance(Context context) {
        if (mInstance == null)
            mInstance = new JobListLoader(context.getApplicationContext());
        return mInstance;
    }

    /**
     * Makes getSystemJobList and getPrinterJobList return null for every tab until the next poll
     * stores fresh data.
     */
    public void clearCachedData() {
        mSysJobListMap.clear();
        mPrinterJobListMap.clear();
    }

    /**
     * Switching tabs restarts polling from scratch: the new task begins with count 0, so the spool
     * configuration check runs again.
     */
    public void startUpdatePolling(ApplicationTab tab) {
        Log.d(TAG, "startUpdatePolling tab:" + tab);
        // Cancelling the old Timer first leaves only one polling task per loader at a time.
        if (mTimer != null)
            mTimer.cancel();
        mTimer = new Timer(true);

        // Timer.schedule runs with a fixed delay: first run immediately, then 1000 ms after each
        // run ends. Slow network calls stretch the period accordingly.
        if (tab != ApplicationTab.SPOOL) {
            mTimer.schedule(new JobLoadingTask(tab), 0, 1000L);
        } else {
            mSpoolTask = new SpoolJobLoadingTask();
            mTimer.schedule(mSpoolTask, 0, 1000L);
        }
    }

    /**
     * Stops the whole timer, including a spool task. Cached job lists are kept.
     */
    public void stopUpdatePolling() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Cancels only the spool task. The Timer object stays alive but empty until the next
     * startUpdatePolling.
     */
    public void stopSpoolJobLoading() {
        if (mSpoolTask != null) {
            mSpoolTask.cancel();
        }
        mSpoolTask = null;

        // Listeners are told the spool dialog closed even when no spool task was running.
        for (Handler handler : mListenerList) {
            handler.sendEmptyMessage(ParamDefinition.CALLBACK_SPOOL_DIALOG_CLOSED);
        }
    }

    /**
     * Returns a copy so the caller can iterate while the timer stores newer lists.
     */
    public CopyOnWriteArrayList<SystemJob> getSystemJobList(ApplicationTab tab) {
        final SystemJobList list = mSysJobListMap.get(tab);
        // Null means no list has been loaded for this tab yet, which callers can tell apart from
        // an empty queue.
        if (list == null) {
            return null;
        } else if (list.detail == null || list.detail.array == null || list.detail.array.isEmpty()) {
            // A loaded list with no detail or no entries gives an empty list, not null.
            return new CopyOnWriteArrayList<SystemJob>();
        }

        return new CopyOnWriteArrayList<SystemJob>(list.detail.array);
    }

    /**
     * Same three outcomes as getSystemJobList: null before the first load, empty list for no jobs,
     * otherwise a copy.
     */
    public CopyOnWriteArrayList<PrinterJob> getPrinterJobList(ApplicationTab tab) {
        final PrinterJobList list = mPrinterJobListMap.get(tab);
        if (list == null) {
            return null;
        } else if (list.printerJobList == null || list.printerJobList.isEmpty()) {
            return new CopyOnWriteArrayList<PrinterJob>();
        }

        return new CopyOnWriteArrayList<PrinterJob>(list.printerJobList);
    }

    /**
     * The field is never reassigned, so the null branch is not reached in practice. The copy still
     * isolates the caller from the next clear-and-refill.
     */
    public CopyOnWriteArrayList<SpoolJob> getSpoolJobArrayList() {
        return mSpoolJobArrayList != null ? new CopyOnWriteArrayList<SpoolJob>(mSpoolJobArrayList)
                : new CopyOnWriteArrayList<SpoolJob>();
    }

    public JamStat getJamStat() {
        return mJamStat;
    }

    public DoorStat getDoorStat() {
        return mDoorStat;
    }

    public boolean getSpoolAvailable() {
        return isSpoolAvailable;
    }

    public CopyOnWriteArrayList<ReqSysStopResult> getSysStopResult() {
        return mReqSysStopResult;
    }

    public CopyOnWriteArrayList<ReqPrtStopResult> getPrtStopResult() {
        return mReqPrtStopResult;
    }

    /**
     * Returns job_certificate once PrepareThread has fetched it, otherwise -1. Callers treat only
     * 0 as permission for all users, so -1 behaves like a restrictive setting.
     */
    public int getJobAuthSetting() {
        return mJobAuthSetting != null ? mJobAuthSetting.job_certificate : -1;
    }

    /**
     * Accepts a SystemJob or a PrinterJob. Any other object starts with an empty name and entry id
     * -1.
     */
    public String getMaskedDocumentName(Object jobInfo) {
        String doc_name = "";
        long job_entry_id = -1;
        String uinfostate = "";

        if (jobInfo instanceof SystemJob) {
            SystemJob job = (SystemJob)jobInfo;
            doc_name = job.doc_name;
            job_entry_id = job.job_entry_id;
        } else if (jobInfo instanceof PrinterJob) {
            PrinterJob job = (PrinterJob)jobInfo;
            doc_name = job.jobname;
            job_entry_id = job.entryid;
            uinfostate = job.uinfostate;
            String job_mode = job.job_mode;
        }

        // Checks run in this order: not ready masks everything; a machine administrator sees every
        // name; the owner rule applies; then printer-specific rules for secure and undefined jobs.
        boolean isStatusReady = CertificationStatus.getInstance().isStatusReady();
        if (isStatusReady) {
            if (CertificationStatus.getInstance().isAuthAvailable()) {

                // Trace with jobAuthSetting 1, own entry 10, guest entry 3, and a job with entry 7
                // whose uinfostate is not "guest": all three inequalities hold, so the name
                // becomes the mask string.
                int jobAuthSetting = getJobAuthSetting();
                Log.d(TAG, "jobAuthSetting : " + jobAuthSetting);
                // Check Machine Administrator
                if (CertificationStatus.getInstance().isMachineAdmin()) {
                    // This return skips the secure-job rule below, so a machine administrator also
                    // sees secure job names.
                    return doc_name;
                }

                // A setting of 0 shows every user's names. Any other value, including -1 before
                // settings load, masks jobs that are not the user's own, the guest's, or marked
                // "guest".
                switch (jobAuthSetting) {
                    case 0:
                        break;
                    default:
                        // check entry_id available
                        if (CertificationStatus.getInstance().getEntryId() != job_entry_id
                                && job_entry_id != mGuestEntryId
                                && !"guest".equals(uinfostate)) {
                            // Print only own job
                            doc_name = MASK_STRING;
                        }
                        break;
                } // end switch
            }

            // secure jobs are masked unless the machine administrator is permitted
            if (jobInfo instanceof PrinterJob) {
                // Runs after the owner rule, so it can replace that rule's outcome in either
                // direction. A job the user owns can still be masked as secure, and a masked name
                // can become empty.
                PrinterJob job = (PrinterJob)jobInfo;
                if (job.job_mode.equals(PrinterJob.JOBMODE_SECURE_IN)) {
                    if (!CertificationStatus.getInstance().isMachinAdminPermitted()) {
                        doc_name = MASK_STRING;
                    }
                } else {
                    // undefined jobs show no name
                    if (job.job_mode.equals(PrinterJob.JOBMODE_UNDEF)
                    		|| job.uinfostate.equals("undef")) {
                        // An empty name takes precedence over the mask string for undefined jobs.
                        doc_name = "";
                    }
                }
            }

        } else {
            // certification status not ready: mask the name
            doc_name = MASK_STRING;
        }
        // Also reached when authentication is unavailable. Then only the printer-specific rules
        // apply.
        return doc_name;
    }

    public void resumeNoPermissionJobs() {
    }

    /**
     * Decides whether a one-shot login changes what may be deleted, then posts the release of jobs
     * that this login still may not delete.
     */
    public boolean updateOneShotResultForDeletion(CertificationStatus.OneShotState oneShotState) {
        StringBuffer buf = new StringBuffer();
        for (ReqSysStopResult reqResult : mReqSysStopResult) {
            buf.append(reqResult.toString());
        }
        for (ReqPrtStopResult reqResult : mReqPrtStopResult) {
            buf.append(reqResult.toString());
        }
        Log.d(TAG, "updateOneShotResultForDeletion[" + oneShotState.entry_id + "] BEFORE :" + buf.toString());

        //for system job
        CopyOnWriteArrayList<JobDeleteRequest.Request> sysList = getUnoperableSystemJobs(oneShotState);
        // Both lists are subsets of the held lists. Their sizes differ from the held sizes only
        // when the one-shot user may operate at least one held job.
        CopyOnWriteArrayList<PrinterJob> prtList = getUnoperablePrinterJobs(oneShotState);

        boolean changed;
        // Example: three held system jobs, one of which belongs to another user. sysList has size
        // 1 against 3 held, so the result is true.
        changed = (mReqSysStopResult.size() != sysList.size() || mReqPrtStopResult.size() != prtList.size())? true : false;

        // The release runs later on the sub thread, so the returned flag describes the held lists
        // as they were before any job is released.
        resumeUndeletableJobs(oneShotState);
        return changed;
    }

    /*/
     *
     * Order Sort APIs
     *
     */
    public void prepare() {
        // Restarting discards an in-flight fetch. stopRun interrupts a sleeping thread so it exits
        // promptly.
        if (mPrepareThread != null) {
            mPrepareThread.stopRun();
        }
        mPrepareThread = new PrepareThread();
        mPrepareThread.start();
    }

    public boolean isJobQueuingSet() {
        if (mPrintPrioritySetting == null || (mPrintPrioritySetting.result != 0 &&
        		mPrintPrioritySetting.result != -2)) {
            // Thrown while settings are not loaded or the last fetch reported a result other than
            // 0 or -2. Callers must wait for CALLBACK_PREPARED.
            throw new IllegalStateException("PrintPrioritySetting not READY..");
        }

        // A -2 result has already had its value forced to 2 by PrepareThread, so in that case this
        // returns true.
        return mPrintPrioritySetting.value == 2;
    }

    /**
     * Holds one system job as the sort target. It reports CALLBACK_SORT_READY on success, or
     * CALLBACK_SORT_NOT_READY if the request throws.
     */
    public void prepareSort(final SystemJob system_job) {
        mSubThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // When a target is already held, no request is sent and listeners are simply told
                // the sort is ready again.
                if (mSortTargetJobId == -1 && mSortTargetReserveId == -1) {
                    final int jobid = system_job.job_id;
                    final int rsvid = system_job.rsv_id;

                    try {
                        // The held job is recorded in mReqSysStopResult, the list the stop and
                        // delete flows also use, and finishSort clears that list.
                        JobDeleteRequest responseBody = mCatsClient
                                .setOrderPreparation(true, jobid, rsvid);
                        if (responseBody != null && responseBody.detail != null
                                && responseBody.detail.array != null) {
                            Log.d(TAG, "prepareSort : request job_id = "
                                    + responseBody.detail.array.get(0).job_id);
                            // Only response entries for the requested reservation with result 0
                            // add a held entry. Others are logged.
                            for (JobDeleteRequest.Request req : responseBody.detail.array) {
                                if (req.rsv_id == rsvid && req.result == 0) {
                                    ReqSysStopResult result = new ReqSysStopResult();
                                    result.job = system_job;
                                    mReqSysStopResult.add(result);
                                } else {
                                    Log.w(TAG, "prepareSort failed result:" + req.result
                                            + " jobid:" + req.job_id + " rsvid:" + req.rsv_id);
                                }
                            }
                        }
                    } catch (IOException e) {
                        // On failure the method returns before recording the target, so a later
                        // prepareSort can retry.
                        Log.w(TAG, "prepareSort " + e);
                        for (Handler handler : mListenerList) {
                            handler.sendEmptyMessage(ParamDefinition.CALLBACK_SORT_NOT_READY);
                        }
                        return;
                    } catch (NullPointerException e) {
                        Log.w(TAG, "prepareSort " + e);
                        for (Handler handler : mListenerList) {
                            handler.sendEmptyMessage(ParamDefinition.CALLBACK_SORT_NOT_READY);
                        }
                        return;
                    }

                    // Recorded whenever no exception occurred, regardless of the per-entry
                    // results.
                    mSortTargetJobId = jobid;
                    mSortTargetReserveId = rsvid;
                }

                // Also reached when a target was already held.
                for (Handler handler : mListenerList) {
                    handler.sendEmptyMessage(ParamDefinition.CALLBACK_SORT_READY);
                }
            }
        });
    }

    /**
     * Releases the held sort target with setOrderPreparation(false). Listeners always end up with
     * CALLBACK_SORT_NOT_READY, whether or not a target was held.
     */
    public void finishSort() {
        mSubThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSortTargetJobId != -1 && mSortTargetReserveId != -1) {
                    try {
                        // Sent with the stored ids rather than a job object, so finishSort does
                        // not need the SystemJob passed to prepareSort.
                        JobDeleteRequest responseBody = mCatsClient
                                .setOrderPreparation(false, mSortTargetJobId, mSortTargetReserveId);
                        if (responseBody != null && responseBody.detail != null
                                && responseBody.detail.array != null) {
                            for (JobDeleteRequest.Request req : responseBody.detail.array) {
                                if (req.result != 0) {
                                    Log.w(TAG, "finishSort failed result:" + req.result
                                            + " jobid:" + req.job_id + " rsvid:" + req.rsv_id);
                                }
                            }
                        }
                    } catch (IOException e) {
                        Log.w(TAG, "finishSort " + e);
                    } finally {
                        // Cleared even when the release request fails, so held stop and sort
                        // entries do not outlive a finished sort.
                        mReqSysStopResult.clear();
                    }

                    // Reset only inside the branch, after the request, letting prepareSort accept
                    // a new target.
                    mSortTargetJobId = -1;
                    mSortTargetReserveId = -1;
                }

                for (Handler handler : mListenerList) {
                    handler.sendEmptyMessage(ParamDefinition.CALLBACK_SORT_NOT_READY);
                }
            }
        });
    }

    public long getGuestEntryId() {
        return mGuestEntryId;
    }

    /*/
     *
     * One-Shot Authentication APIs
     *
     */
    public void requestJobStop(final CopyOnWriteArrayList<SystemJob> sysList,
            final CopyOnWriteArrayList<PrinterJob> prtList) {
        // Holds the given jobs for deletion and stops paper feed. Listeners get
        // CALLBACK_TARGET_JOBS_HAVE_STOPPED when anything is held and the FAILED code otherwise.
        mSubThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // for system job (access Cats)
                if (mReqSysStopResult.isEmpty()) {
                    // Runs only when no system jobs are already held, so a repeated call keeps the
                    // earlier hold instead of sending a second request.
                    try {
                        CopyOnWriteArrayList<JobDeleteRequest.Request> list = new CopyOnWriteArrayList<>();
                        for (SystemJob job : sysList) {
                            JobDeleteRequest.Request req = new JobDeleteRequest.Request();
                            req.job_id = job.job_id;
                            req.rsv_id = job.rsv_id;
                            list.add(req);

                            Log.d(TAG, "job.apli_id:" + job.apli_id);
                            if (job.apli_id == 6) {
                                Log.d(TAG, "Found printer job in scs jobs");
                            }
                        }

                        if (!list.isEmpty()) {
                            Log.i(TAG, "requestJobStop");
                            // Each response entry with result 0 adds every sysList job with the
                            // same rsv_id. Jobs missing from the response are not held.
                            JobDeleteRequest responseBody = mCatsClient.setDeletePreparation(true,
                                    list);
                            Log.i(TAG,"requestJobStop finished");
                            if (responseBody != null && responseBody.detail != null
                                    && responseBody.detail.array != null) {
                                for (JobDeleteRequest.Request req : responseBody.detail.array) {
                                    for (SystemJob job : sysList) {
                                        if (req.rsv_id == job.rsv_id
                                                && req.result == 0) {
                                            ReqSysStopResult result = new ReqSysStopResult();
                                            result.job = job;
                                            mReqSysStopResult.add(result);
                                        }
                                    }
                                }
                            } else {
                                Log.w(TAG,"requestJobStop responseBody == null!");
                            }
                        }
                    } catch (IOException e) {
                        // An exception drops all held system jobs and returns early, so printer
                        // jobs are not recorded and paper feed is not stopped.
                        Log.w(TAG, "requestJobStop " + e);
                        mReqSysStopResult.clear();
                        for (Handler handler : mListenerList) {
                            handler.sendEmptyMessage(ParamDefinition.CALLBACK_TARGET_JOBS_HAVE_STOPPED_FAILED);
                        }
                        return;
                    } catch (NullPointerException e) {
                        Log.w(TAG, "requestJobStop " + e);
                        mReqSysStopResult.clear();
                        for (Handler handler : mListenerList) {
                            handler.sendEmptyMessage(ParamDefinition.CALLBACK_TARGET_JOBS_HAVE_STOPPED_FAILED);
                        }
                        return;
                    }
                }

                // for printer job (access SDK)
                if (mReqPrtStopResult.isEmpty()) {
                    Log.d(TAG, "mReqPrtStopResult.isEmpty()");
                    // Printer jobs are only recorded, with no request, and only when none are
                    // already held.
                    for (PrinterJob job : prtList) {
                        ReqPrtStopResult result = new ReqPrtStopResult();
                        result.job = job;
                        mReqPrtStopResult.add(result);
                    }
                }

                // stop paper feed

                try {
                    Log.d(TAG, "requestJobStop called stopPaperFeed");
                    // The flag below is set even when this call throws, so the periodic re-stop in
                    // JobLoadingTask still applies.
                    mSdkClient.stopPaperFeed(65535);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // From here until cancelJobStop restarts the feed, each JobLoadingTask re-issues
                // stopPaperFeed every 60 polls.
                isStoppedPaperFeed = true;

                StringBuffer buf = new StringBuffer();
                for (ReqSysStopResult reqResult : mReqSysStopResult) {
                    buf.append(reqResult.toString());
                }
                for (ReqPrtStopResult reqResult : mReqPrtStopResult) {
                    buf.append(reqResult.toString());
                }
                Log.i(TAG, "requestJobStop stopped jobs :" + buf.toString());

                // notify whether any job has been stopped
                if (mReqSysStopResult.isEmpty() && mReqPrtStopResult.isEmpty()) {
                    // Reached when the response matched nothing and no printer jobs were given.
                    // Paper feed has still been stopped at this point.
                    for (Handler handler : mListenerList) {
                        handler.sendEmptyMessage(ParamDefinition.CALLBACK_TARGET_JOBS_HAVE_STOPPED_FAILED);
                    }
                } else {
                    for (Handler handler : mListenerList) {
                        handler.sendEmptyMessage(ParamDefinition.CALLBACK_TARGET_JOBS_HAVE_STOPPED);
                    }
                }
            }
        });
    }

    /**
     * Releases every held job and restarts paper feed. Held lists end empty whether or not the
     * device accepted the release.
     */
    public void cancelJobStop() {
        mSubThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "cancelJobStop");
                // for system job (access Cats)
                if (!mReqSysStopResult.isEmpty()) {
                    // Held entries are removed as they are matched. CopyOnWriteArrayList iterators
                    // work on a snapshot, so removing during the loop does not throw.
                    try {
                        CopyOnWriteArrayList<JobDeleteRequest.Request> list = new CopyOnWriteArrayList<>();
                        for (ReqSysStopResult stoppingJob : mReqSysStopResult) {
                            JobDeleteRequest.Request req = new JobDeleteRequest.Request();
                            req.job_id = stoppingJob.job.job_id;
                            req.rsv_id = stoppingJob.job.rsv_id;
                            list.add(req);
                        }

                        if (!list.isEmpty()) {
                            JobDeleteRequest responseBody = mCatsClient.setDeletePreparation(false,
                                    list);
                            if (responseBody != null && responseBody.detail != null
                                    && responseBody.detail.array != null) {
                                for (JobDeleteRequest.Request req : responseBody.detail.array) {
                                    // Result 0 and result 2 both count as released for that
                                    // reservation.
                                    if (req.result == 0
                                            || req.result == 2) {
                                        for (ReqSysStopResult stoppingJob : mReqSysStopResult) {
                                            if (req.rsv_id == stoppingJob.job.rsv_id) {
                                                mReqSysStopResult.remove(stoppingJob);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (!mReqSysStopResult.isEmpty()) {
                            StringBuffer buf = new StringBuffer();
                            for (ReqSysStopResult reqResult : mReqSysStopResult) {
                                buf.append(reqResult.toString());
                            }
                            Log.i(TAG, "cancelJobStop(system) FAILED :" + buf.toString());
                        }
                    } catch (IOException e) {
                        Log.w(TAG, "cancelJobStop " + e);
                    } finally {
                        // Cleared even when some release failed or the request threw. Those
                        // failures are only logged above.
                        mReqSysStopResult.clear();
                    }
                }

                // for printer job (access SDK)
                if (!mReqPrtStopResult.isEmpty()) {
                    mReqPrtStopResult.clear();
                }

                // Sent before restartPaperFeed, so listeners are notified even if the restart then
                // fails.
                for (Handler handler : mListenerList) {
                    handler.sendEmptyMessage(ParamDefinition.CALLBACK_TARGET_JOBS_HAVE_RESUMED);
                }

                try {
                    Log.d(TAG, "cancelJobStop called restartPaperFeed");
                    mSdkClient.restartPaperFeed();
                    Boolean b = false;
                    // Left true when restartPaperFeed throws, so the periodic re-stop keeps
                    // running.
                    isStoppedPaperFeed = false;
                } catch (IOException e) {
                    Log.w(TAG, "restartPaperFeed " + e);
                } finally {
                    Log.i(TAG, "restartPaperFeed (printer) finished");
                }
            }
        });
    }

    /**
     * Releases held jobs that neither the current user nor the one-shot user may delete, leaving
     * only deletable jobs held. A null state means only the current login counts.
     */
    public void resumeUndeletableJobs(final CertificationStatus.OneShotState oneShotState) {
        // Cancel stopping jobs which is not deletable by one-shot authenticated user
        mSubThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // for system job (access Cats)
                CopyOnWriteArrayList<JobDeleteRequest.Request> resumeList = getUnoperableSystemJobs(oneShotState);

                // The list is computed on the sub thread at run time, from the held jobs present
                // then.
                if(!resumeList.isEmpty()) {
                    try {
                        // Result 0 or 2 drops the matching reservation from the held list. Other
                        // results and an IOException leave those jobs held.
                        JobDeleteRequest responseBody = mCatsClient.setDeletePreparation(false,
                                resumeList);
                        if (responseBody != null && responseBody.detail != null
                                && responseBody.detail.array != null) {
                            for (JobDeleteRequest.Request req : responseBody.detail.array) {
                                if (req.result == 0
                                        || req.result == 2) {
                                    for (ReqSysStopResult stoppingJob : mReqSysStopResult) {
                                        if (req.rsv_id == stoppingJob.job.rsv_id) {
                                            mReqSysStopResult.remove(stoppingJob);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        Log.w(TAG, "resumeUndeletableJobs " + e);
                    }
                }

                // for printer job (access SDK)
                CopyOnWriteArrayList<PrinterJob> prtList = getUnoperablePrinterJobs(oneShotState);
                // Printer jobs need no device call. Dropping them from the held list means
                // deleteJobs will not touch them.
                for(ReqPrtStopResult job: mReqPrtStopResult) {
                    for(PrinterJob prtJob: prtList) {
                        if (job.job.ujobid == prtJob.ujobid) {
                            mReqPrtStopResult.remove(job);
                        }
                    }
                }

                StringBuffer buf = new StringBuffer();
                for (ReqSysStopResult reqResult : mReqSysStopResult) {
                    buf.append(reqResult.toString());
                }
                for (ReqPrtStopResult reqResult : mReqPrtStopResult) {
                    buf.append(reqResult.toString());
                }
                // The remaining held jobs are logged only for a real one-shot state.
                if (oneShotState != null)
                    Log.i(TAG, "resumeUndeletableJobs[" + oneShotState.entry_id + "] REMAIN :" + buf.toString());
            }
        });
    }

    /**
     * Deletes every held job and then notifies CALLBACK_TARGET_JOBS_HAVE_DELETED, regardless of
     * how many deletions succeeded.
     */
    public void deleteJobs() {
        mSubThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "deleteJob");
                // for system job (access Cats)
                if (!mReqSysStopResult.isEmpty()) {
                    try {
                        CopyOnWriteArrayList<JobDeleteRequest.Request> list = new CopyOnWriteArrayList<>();
                        for (ReqSysStopResult stoppingJob : mReqSysStopResult) {
                            JobDeleteRequest.Request req = new JobDeleteRequest.Request();
                            req.job_id = stoppingJob.job.job_id;
                            req.rsv_id = stoppingJob.job.rsv_id;
                            list.add(req);
                        }

                        // Sent even for held jobs whose stop request reported a failure, since
                        // every held entry is included.
                        JobDeleteRequest responseBody = mCatsClient.deleteJobs(list);
                        Log.i(TAG, "deleteJob (system) finished");
                        if (responseBody != null && responseBody.detail != null
                                && responseBody.detail.array != null) {
                            for (JobDeleteRequest.Request req : responseBody.detail.array) {
                                for (ReqSysStopResult stoppingJob : mReqSysStopResult) {
                                    // Result 0 or 2 for a matching reservation counts as deleted.
                                    if (((req.result == 0
                                            || req.result == 2) && req.rsv_id == stoppingJob.job.rsv_id)) {
                                        mReqSysStopResult.remove(stoppingJob);
                                    }
                                    // Result 4 removes every held job whose job_stat is 4, without
                                    // comparing reservation ids.
                                    if (req.result == 4
                                            && stoppingJob.job.job_stat == 4) {
                                        mReqSysStopResult.remove(stoppingJob);
                                    }
                                }
                            }
                        }

                        if (!mReqSysStopResult.isEmpty()) {
                            StringBuffer buf = new StringBuffer();
                            for (ReqSysStopResult reqResult : mReqSysStopResult) {
                                buf.append(reqResult.toString());
                            }
                            Log.w(TAG, "deleteJobs(system) FAILED :" + buf.toString());
                        }

                    } catch (IOException e) {
                        Log.w(TAG, "deleteJob " + e);
                    } finally {
                        // Every held system job is dropped after the attempt. Failures are only
                        // visible in the log above.
                        mReqSysStopResult.clear();
                    }
                }

                // for printer job (access SDK)
                CopyOnWriteArrayList<PrinterJob> prtList = new CopyOnWriteArrayList<>();
                // Copies the held printer jobs so the request list is independent of later
                // removals.
                for (ReqPrtStopResult stoppingJob : mReqPrtStopResult) {
                    prtList.add(stoppingJob.job);
                }

                if (!prtList.isEmpty()) {
                    try {
                        // Jobs in the returned list are matched to held entries by ujobid and
                        // removed. Unmatched jobs stay held.
                        List<PrinterJob> deletedList = mSdkClient.deletePrinterJobs(prtList);
                        for (ReqPrtStopResult stoppingJob : mReqPrtStopResult) {
                            for (PrinterJob job : deletedList) {
                                if (stoppingJob.job.ujobid == job.ujobid) {
                                    mReqPrtStopResult.remove(stoppingJob);
                                }
                            }
                        }
                    } catch (IOException e) {
                        Log.w(TAG, "deleteJob " + e);
                    } finally {
                        Log.i(TAG, "deleteJob (printer) finished");
                    }
                }
                // Unlike system jobs, failed printer jobs are not cleared here. They stay held
                // until cancelJobStop or a later deleteJobs.
                if (!mReqPrtStopResult.isEmpty()) {
                    StringBuffer buf = new StringBuffer();
                    for (ReqPrtStopResult reqResult : mReqPrtStopResult) {
                        buf.append(reqResult.toString());
                    }
                    Log.w(TAG, "deleteJobs(printer) FAILED :" + buf.toString());
                }

                // Message.obtain reuses a pooled message and sets only what, which is equivalent
                // to sendEmptyMessage.
                for (Handler handler : mListenerList) {
                    final Message msg = Message.obtain();
                    msg.what = ParamDefinition.CALLBACK_TARGET_JOBS_HAVE_DELETED;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Returns delete requests for held system jobs owned by someone other than the current user,
     * the one-shot user, the guest, or entry 0.
     */
    public CopyOnWriteArrayList<JobDeleteRequest.Request> getUnoperableSystemJobs(
            CertificationStatus.OneShotState oneShotState) {

        CopyOnWriteArrayList<JobDeleteRequest.Request> list = new CopyOnWriteArrayList<>();
        final boolean isCerStateReady = CertificationStatus.getInstance().isStatusReady();
        final boolean isAuthAvailable = CertificationStatus.getInstance().isAuthAvailable();
        final long entryId = CertificationStatus.getInstance().getEntryId();
        final long oneShotEntryId = (oneShotState != null) ? oneShotState.entry_id : -1;
        final long guestEntryId = getGuestEntryId();
        final int jobAuthSetting = getJobAuthSetting();
        boolean isMachineAdmin = CertificationStatus.getInstance().isMachineAdmin();

        if(oneShotState != null) {
            // A one-shot administrator login grants the same exemption as the current user being a
            // machine administrator.
            isMachineAdmin = (isMachineAdmin || oneShotState.isMahineAdmin()) ? true : false;
        }

        Log.d(TAG, "entryId:" + entryId + " oneShotEntryId:" + oneShotEntryId + " guestEntryId:" + guestEntryId);
        Log.d(TAG, "isMachineAdmin:" + isMachineAdmin + " isCerStateReady:" + isCerStateReady +
              " isAuthAvailable: " + isAuthAvailable + " jobAuthSetting:" + jobAuthSetting);

        // An empty list means every held job may be deleted: the user is an administrator,
        // authentication is off while status is ready, or the setting is 0.
        if (isMachineAdmin || ((isCerStateReady && !isAuthAvailable) || jobAuthSetting == 0)) {
            return list;
        } else {
            Log.d(TAG,"mReqSysStopResult size = " + mReqSysStopResult.size());
            if (!mReqSysStopResult.isEmpty()) {
                for (ReqSysStopResult job : mReqSysStopResult) {
                    Log.d(TAG,"job_entry_id:" + job.job.job_entry_id);
                    // Example: own entry 10, one-shot entry 12, guest entry 3, held jobs with
                    // entries 10, 12, 7 and 0. Only the job with entry 7 is returned.
                    if ((job.job.job_entry_id != entryId)
                            && (job.job.job_entry_id != oneShotEntryId)
                            && (job.job.job_entry_id != guestEntryId)
                            && (job.job.job_entry_id != 0L)) {
                        JobDeleteRequest.Request req = new JobDeleteRequest.Request();
                        req.job_id = job.job.job_id;
                        req.rsv_id = job.job.rsv_id;
                        list.add(req);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Printer counterpart of getUnoperableSystemJobs. It has no entry-0 exemption, and it returns
     * held jobs only for settings 1 and 2.
     */
    public CopyOnWriteArrayList<PrinterJob> getUnoperablePrinterJobs(CertificationStatus.OneShotState oneShotState) {
        CopyOnWriteArrayList<PrinterJob> list = new CopyOnWriteArrayList<>();
        final boolean isCerStateReady = CertificationStatus.getInstance().isStatusReady();
        final boolean isAuthAvailable = CertificationStatus.getInstance().isAuthAvailable();
        final long entryId = CertificationStatus.getInstance().getEntryId();
        final long oneShotEntryId = (oneShotState != null) ? oneShotState.entry_id : -1;
        final long guestEntryId = getGuestEntryId();
        final int jobAuthSetting = getJobAuthSetting();
        boolean isMachineAdmin = CertificationStatus.getInstance().isMachineAdmin();

        if(oneShotState != null) {
            isMachineAdmin = (isMachineAdmin || oneShotState.isMahineAdmin()) ? true : false;
        }

        // Same exemptions as for system jobs: an administrator, authentication off with status
        // ready, or setting 0.
        if (isMachineAdmin || ((isCerStateReady && !isAuthAvailable) || jobAuthSetting == 0)) {
            return list;
        } else {
            // Any setting other than 1 or 2, including -1 before settings load, returns an empty
            // list, so every held printer job counts as deletable.
            if (jobAuthSetting == 1
                    || jobAuthSetting == 2) {
                if (!mReqPrtStopResult.isEmpty()) {
                    for (ReqPrtStopResult job : mReqPrtStopResult) {
                        // Entry ids are compared with the current user, the one-shot user and the
                        // guest, so only jobs of a fourth party remain.
                        if ((job.job.entryid != entryId)
                                && (job.job.entryid != oneShotEntryId)
                                && (job.job.entryid != guestEntryId)) {
                            // job of another user
                            list.add(job.job);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Uses only the current login. A one-shot administrator does not change this answer.
     */
    public boolean canOperatePrinterJobs() {
        final boolean isCerStateReady = CertificationStatus.getInstance().isStatusReady();
        final boolean isAuthAvailable = CertificationStatus.getInstance().isAuthAvailable();
        final boolean isMachineAdmin = CertificationStatus.getInstance().isMachineAdmin();
        final int jobAuthSetting = getJobAuthSetting();

        // Returns true under the same conditions that make the unoperable lists empty.
        if (isMachineAdmin
                || ((isCerStateReady && !isAuthAvailable) || jobAuthSetting == 0)) {
            return true;
        } else {
            // Setting 0 has already returned above, so any value reaching here, including -1,
            // gives false.
            switch (jobAuthSetting) {
            case 0:
                return true;
            default:
                return false;
            }
        }
    }

    /**
     * Compares held counts with the counts blocked for the current login alone, with no one-shot
     * state.
     */
    public boolean isOneShotAuthNecessary() {
        CopyOnWriteArrayList<JobDeleteRequest.Request> sysList = getUnoperableSystemJobs(null);
        CopyOnWriteArrayList<PrinterJob> prtList = getUnoperablePrinterJobs(null);

        // True when every held job is blocked; true also when nothing is held, since 0 equals 0.
        // Example: an administrator holding two jobs has nothing blocked, and 2 differs from 0, so
        // the result is false.
        return (mReqSysStopResult.size() == sysList.size()
                && mReqPrtStopResult.size() == prtList.size()) ? true : false;
    }

    /**
     * Reads the "MODE" int extra. Mode 0 reloads the print-priority and auth settings, but only
     * while some listener is registered.
     */
    public void onReceiveAppOffline(Context context, Intent intent) {
        int mode = intent.getExtras().getInt("MODE");
        if (mode == 0 && mListenerList.size() > 0) {
            prepare();
        }
    }

    /**
     * Duplicate handlers are ignored, so each listener receives each callback once.
     */
    public void addListener(Handler listener) {
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener);

            // The HandlerThread is created on the first registration and then reused, because the
            // mSubThread check stops a second start.
            if (mListenerList.size() == 1 && mSubThread == null) {
                mSubThread = new HandlerThread(this.getClass().getSimpleName());
                mSubThread.start();
                mSubThreadHandler = new Handler(mSubThread.getLooper());
            }
        }
    }

    /**
     * When the last listener leaves, settings loading and polling stop. The sub thread and any
     * queued runnables remain.
     */
    public void removeListener(Handler listener) {
        mListenerList.remove(listener);
        if (mListenerList.isEmpty()) {
            if (mPrepareThread != null) {
                mPrepareThread.stopRun();
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    /**
     * Listeners always get CALLBACK_SPOOL_JOB_DELETED at the end, whether the deletion succeeded,
     * failed or threw.
     */
    public void deleteSpoolJob(final String spoolJobId) {
        mSubThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // retry while the service is unavailable
                for (int i = 0; i < 3; i++) {
                    // Up to three attempts. Only HTTP 503 causes a retry after 2 s. A false
                    // return, any other status or an IOException ends the loop.
                    try {
                        if (!mSdkClient.deleteSpoolJob(spoolJobId)) {
                            Log.w(TAG, "Failed: Deleting Spool Job");
                        }
                        break;
                    } catch (HttpResponseException e) {
                        // Each retry blocks the sub thread for 2 s, so at most three sleeps (6 s)
                        // can delay other posted requests.
                        if (e.getStatusCode() != 503) {
                            break;
                        }
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e1) {
                            Log.d(TAG, "SpoolJobLoadingTask sleep : " + e1);
                        }
                    } catch (IOException e) {
                        Log.d(TAG, "getSpoolJobList: " + e);
                        break;
                    }
                }

                // Sent from the sub thread; each handler processes it on its own looper.
                for (Handler handler : mListenerList) {
                    handler.sendEmptyMessage(ParamDefinition.CALLBACK_SPOOL_JOB_DELETED);
                }
            }
        });
    }

    /**
     * One instance polls one tab. Its per-run counter drives both the one-time spool check and the
     * periodic paper-feed re-stop.
     */
    private class JobLoadingTask extends TimerTask {
        private final ApplicationTab mLoadingTab;
        /**
         * Counts completed runs of this task. It is only touched on the Timer thread.
         */
        private int count = 0;

        public JobLoadingTask(ApplicationTab tab) {
            mLoadingTab = tab;
        }

        @Override
        public void run() {
            // Runs only on the first poll after startUpdatePolling, so spool availability is
            // refreshed once per polling session.
            if (count == 0) {
                RETRY: for (int i = 0; i < 3; i++) {
                    try {
                        // A null configuration does not break or sleep, so the next attempt
                        // follows at once, up to three attempts.
                        if (mSdkClient.getPrinterConfiguration() != null) {
                            final String result = mSdkClient.getPrinterConfiguration().spoolJob;
                            Log.i(TAG, "spoolJob result : " + result);
                            if (PrinterConfiguration.SPOOL_JOB_ON.equals(result)) {
                                isSpoolAvailable = true;
                            } else if (PrinterConfiguration.SPOOL_JOB_OFF.equals(result)) {
                                isSpoolAvailable = false;
                            } else {
                                Log.i(TAG, "Format Error: spoolJob = " + result);
                            }
                            break RETRY;
                        }
                    } catch (HttpResponseException e) {
                        // Only 503 is retried, after a 2 s sleep that delays this poll. Other
                        // statuses end the retries.
                        if (e.getStatusCode() != 503) {
                            break;
                        }
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e1) {
                            // do nothing.
                        }
                    } catch (IOException e) {
                        Log.d(TAG, "getPrinterConfiguration: " + e);
                        break RETRY;
                    }
                }

                // Sent after the first poll whatever the configuration outcome. isSpoolAvailable
                // may then still hold its previous value.
                for (Handler handler : mListenerList) {
                    handler.sendEmptyMessage(ParamDefinition.CALLBACK_SPOOL_AVAILABLE);
                }
            }

            // An IOException from any of the three calls skips the rest of this block, so fields
            // already updated keep their new values and later ones keep their old values.
            try {
                mJamStat = mCatsClient.getJamStat();
                Log.i(TAG, "mJamStat.plot = " + mJamStat.plot + ", mJamStat.scan = " + mJamStat.scan);

                mDoorStat = mCatsClient.getDoorStat();
                Log.i(TAG, "mDoorStat.plot = " + mDoorStat.plot + ", mDoorStat.scan = " + mDoorStat.scan);

                // The tab's mapped value selects which system job list is requested.
                SystemJobList sys_list = mCatsClient.getJobList(TAB_QUEUE_MAP.get(mLoadingTab));
                if (sys_list != null) {
                    // Refreshed with every list, so masking and permission checks follow the
                    // device's current guest entry.
                    mGuestEntryId = sys_list.guest_entry_id;
                    Log.i(TAG, "SystemJobList Size = " + sys_list.job_num);

                    if (sys_list.detail != null && sys_list.detail.array != null) {
                        for (SystemJob job : sys_list.detail.array) {
                            Log.d(TAG, "rsv_id = " + job.rsv_id + ", job_id = " + job.job_id);
                        }
                    }
                    mSysJobListMap.put(mLoadingTab, sys_list);
                }
            } catch (IOException e) {
            }

            // Only the ALL_APP and PRINTER tabs query printer jobs. Other tabs store an empty list
            // so getPrinterJobList returns an empty list instead of null.
            if (mLoadingTab == ApplicationTab.ALL_APP || mLoadingTab == ApplicationTab.PRINTER) {
                PrinterJobList printe_list = null;
                try {
                    printe_list = mSdkClient.getPrinterJobList();
                } catch (IOException e) {
                }

                if (printe_list != null) {
                    Log.i(TAG, "PrinterJobList Size = " + printe_list.jobcnt);
                    mPrinterJobListMap.put(mLoadingTab, printe_list);
                } else {
                    // A failed fetch replaces the old data with an empty list, so the UI shows no
                    // printer jobs rather than stale ones.
                    mPrinterJobListMap.put(mLoadingTab, new PrinterJobList());
                }
            } else {
                mPrinterJobListMap.put(mLoadingTab, new PrinterJobList());
            }

            // Update UI
            for (Handler handler : mListenerList) {
                handler.sendEmptyMessage(ParamDefinition.CALLBACK_DATA_UPDATED);
            }

            // With one run about every second, counts 59, 119, 179 and so on re-issue the stop
            // roughly every minute while the flag is set.
            if (isStoppedPaperFeed && count % 60 == 59) {
                try {
                    Log.d(TAG, "JobLoadingTask called stopPaperFeed");
                    mSdkClient.stopPaperFeed(65535);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            count++;
        }
    }

    /**
     * Runs every second while the spool tab polls. It replaces mSpoolJobArrayList and then
     * notifies CALLBACK_SPOOL_DATA_UPDATED.
     */
    private class SpoolJobLoadingTask extends TimerTask {

        @Override
        public void run() {
            Log.d(TAG, "SpoolJobLoadingTask is running...");

            SpoolJobList list = null;
            // Same retry rule as deleteSpoolJob: up to three attempts, 2 s sleep, retry only on
            // HTTP 503.
            RETRY: for (int i = 0; i < 3; i++) {
                try {
                    list = mSdkClient.getSpoolJobList();
                    break RETRY;
                } catch (HttpResponseException e) {
                    if (e.getStatusCode() != 503) {
                        break;
                    }
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e1) {
                        Log.d(TAG, "SpoolJobLoadingTask sleep : " + e1);
                    }
                } catch (IOException e) {
                    Log.d(TAG, "getSpoolJobList: " + e);
                    break RETRY;
                }
            }

            // Cleared before the result check, so a failed fetch leaves the list empty rather than
            // stale.
            mSpoolJobArrayList.clear();
            if (list != null && list.spoolJobList != null) {
                mSpoolJobArrayList.addAll(list.spoolJobList);
                for (int i = 0; i < list.spoolJobList.size(); i++){
                    Log.d(TAG, "spoolJobList[" + i + "] :" +
                            " id=" + list.spoolJobList.get(i).spoolJobId +
                            ", status=" + list.spoolJobList.get(i).spoolJobStatus +
                            ", userName = " + list.spoolJobList.get(i).userName +
                            ", documentName = " + list.spoolJobList.get(i).documentName
                            );
                }
            } else {
                mSpoolJobArrayList.addAll(new ArrayList<SpoolJob>());
            }
            // Sent on every run, including after a failed fetch.
            for (Handler handler : mListenerList) {
                handler.sendEmptyMessage(ParamDefinition.CALLBACK_SPOOL_DATA_UPDATED);
            }
        }
    }

    /**
     * Polls the print-priority setting until it reports result 0 or -2, then loads the job-auth
     * setting and notifies CALLBACK_PREPARED once.
     */
    private class PrepareThread extends Thread {
        private volatile boolean mRun = true;
        /**
         * The flag stops the loop, and interrupt cuts short a sleep or blocking call so the thread
         * exits sooner.
         */
        public void stopRun(){
            mRun = false;
            interrupt();
        }

        @Override
        public void run() {
            final long time_start = System.currentTimeMillis();
            Log.d(TAG, "PrepareThread start");

            try {
                // Loops until stopped or ready. A reply that is not ready loops again at once;
                // only an IOException waits 2 s.
                while (mRun) {
                    try {
                        // Assigned before the result check, so other threads can see a value that
                        // is not ready; isJobQueuingSet throws on such values.
                        mPrintPrioritySetting = mCatsClient.getPrintPrioritySetting();
                        Log.i(TAG, "mPrintPrioritySetting.result = " + mPrintPrioritySetting.result);
                        if (mPrintPrioritySetting.result == 0 ||
                        		mPrintPrioritySetting.result == -2) {
                            if (mPrintPrioritySetting.result == -2) {
                                // A result of -2 is stored as value 2, which isJobQueuingSet
                                // reports as true.
                                mPrintPrioritySetting.value = 2;
                            }
                            Log.i(TAG, "PrepareThread PrintPriorSetting val:"
                                            + mPrintPrioritySetting.value);

                            //get Job Auth setting
                            mJobAuthSetting = mCatsClient.getJobAuthSetting();
                            if(mJobAuthSetting != null) Log.i(TAG, "PrepareThread JobAuthSetting val:"
                                    + mJobAuthSetting.job_certificate);

                            // Sent only once, when the loop ends by returning. Stopping the thread
                            // sends nothing.
                            for (Handler handler : mListenerList) {
                                handler.sendEmptyMessage(ParamDefinition.CALLBACK_PREPARED);
                            }
                            return;
                        }
                    } catch (IOException e) {
                        // do nothing.
                        try {
                            // An interrupt during this sleep is swallowed, and the loop condition
                            // then sees mRun false after stopRun.
                            Thread.sleep(2000);
                        } catch (InterruptedException e1) {
                        }
                    }
                }
            } finally {
                // Logs the elapsed time however the thread ends: after success, after stopRun, or
                // on an unchecked exception.
                Log.d(TAG, "PrepareThread end. time:"
                        + (System.currentTimeMillis() - time_start) + "msec");
            }
        }
    }

    /**
     * Wraps a SystemJob held by the stop or sort flows. The outer class sets the package-private
     * field directly.
     */
    public static class ReqSysStopResult {
        SystemJob job;

        @Override
        public String toString() {
            StringBuffer buf = new StringBuffer();
            long entryId = -1;
            int jobId = -1;
            int reserveId = -1;

            if (job != null) {
                entryId = job.job_entry_id;
                jobId = job.job_id;
                reserveId = job.rsv_id;

                // Produces text such as "S(entryId:10,jobId:5,reserveId:2), ", including the
                // separator so several entries can be appended in a row. A null job gives "".
                buf.append("S(entryId:").append(entryId)
                   .append(",jobId:").append(jobId)
                   .append(",reserveId:").append(reserveId).append(")")
                   .append(", ");
            }
            return buf.toString();
        }
    }

    /**
     * Wraps a PrinterJob held by requestJobStop. The outer class sets the package-private field
     * directly.
     */
    public static class ReqPrtStopResult {
        PrinterJob job;

        @Override
        public String toString() {
            StringBuffer buf = new StringBuffer();

            if (job != null) {
                // Produces "P(...), " using entryid, ujobid and reserve_no, so printer entries can
                // be told apart from system entries in the same log line.
                buf.append("P(entryId:").append(job.entryid)
                   .append(",jobId:").append(job.ujobid)
                   .append(",reserveId:").append(job.reserve_no).append(")")
                   .append(", ");
            }
            return buf.toString();
        }

    }
}
