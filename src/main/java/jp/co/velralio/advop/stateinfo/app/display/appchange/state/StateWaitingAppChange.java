/*
 * Initial and idle state of the machine; only startAppChange does anything here. On that event it
 * checks whether the top task is the legacy app and the last recorded application is the legacy
 * app manager. If both hold, it asks listeners to close StateInfo at once and stays waiting.
 * Otherwise it moves to StatePreparingAppChange and asks listeners to start the launcher that
 * closes StateInfo. Every other event is ignored, which also absorbs late events such as the
 * legacy fallback timer firing after a switch has ended.
 */
package jp.co.velralio.advop.stateinfo.app.display.appchange.state;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

import jp.co.velralio.advop.stateinfo.app.StateInfoApplication;

/*
 * アプリ変更待ち状態
 * アプリ変更の前処理・遷移待ち合わせ状態
 */
public class StateWaitingAppChange implements State {

    private static StateWaitingAppChange instance = null;
    private static final String TAG = "StateInfo:" + AppChangeStateManager.STATE
            + StateWaitingAppChange.class.getSimpleName();

    public static StateWaitingAppChange getInstance() {
        if (instance == null) {
            instance = new StateWaitingAppChange();
        }
        return instance;
    }

    private StateWaitingAppChange() {
    }

    @Override
    public String getStateName() {
        return StateWaitingAppChange.class.getSimpleName();
    }

    @Override
    public void entry(AppChangeStateManager stateManager) {
        // Do Nothing
    }

    @Override
    public void exit(AppChangeStateManager stateManager) {
        // Do Nothing
    }

    /*
     * 1.アプリ監視イベント
     */
    @Override
    public void startAppChange(AppChangeStateManager stateManager) {
        Log.d(TAG, "startAppChange");
        /*
         * Legacyアプリが前面にあり、直前のアプリがlegacyappmanagerの場合は
         * StateInfoのみを終了する。
         */
        if (!(isLegacyActivity(stateManager.getContext()) &&
                StateInfoApplication.LatestApplication.getPackageName().equals("jp.co.velralio.advop.legacyappmanager"))) {
            // The state is set before the launcher is started, so monitoring results that follow
            // are handled by StatePreparingAppChange.
            stateManager.setState(StatePreparingAppChange.getInstance());
            stateManager.getAppChangeStateActionListener()
                    .startLauncherForCloseStateInfo();
        }else{
            Log.i(TAG, "isLegacyActivity:true LatestApplication:jp.co.velralio.advop.legacyappmanager");
            // すぐに本アプリを終了させる
            stateManager.getAppChangeStateActionListener().closeSystemState(0);
        }
    }

    /*
     * 2.アプリ監視結果
     */
    @Override
    public void actionHomeDisplay_home(AppChangeStateManager stateManager) {
        // Do Nothing
    }

    @Override
    public void actionHomeDisplay_functionKey(AppChangeStateManager stateManager) {
        // Do Nothing
    }

    @Override
    public void actionHomeDisplay_stateInfoPreClose_LegacyAppChange(
            AppChangeStateManager stateManager) {
        // Do Nothing
    }

    @Override
    public void actionHomeDisplay_stateInfoPreClose_CheetahAppChange(
            AppChangeStateManager stateManager) {
        // Do Nothing
    }

    /*
     * 3.Legacy完了イベント
     */
    @Override
    public void finishLegacyChange(AppChangeStateManager stateManager) {
        // Do Nothing
    }

    /*
     * 4.システムメニューウィンドウクローズイベント
     */
    @Override
    public void closedWindow(AppChangeStateManager stateManager) {
        // Do Nothing
    }

    /*
     * 5.システムメニューウィンドウオープンイベント
     */
    @Override
    public void receivedWindowOpen(AppChangeStateManager stateManager) {
        // Do Nothing
    }


    /**
     * ActivityManagerから最前面のタスクがLegacyアプリか確認する。
     *
     * @param context コンテキスト
     * @return Legacyアプリの場合TRUE
     */
    private boolean isLegacyActivity(Context context) {
        // Starts false, so every failure path reports not legacy: a null or empty task list, a
        // null entry, or a null package name.
        boolean isLegacyActivity = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // Requesting one task limits the list to the most recent, foreground task.
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(
                1);
        if (taskInfoList == null) {
            Log.d(TAG, "RunningTaskInfo is null");
        } else if (taskInfoList.isEmpty()) {
            Log.d(TAG, "RunningTaskInfo is Empty");
        } else {
            ActivityManager.RunningTaskInfo topTaskInfo = taskInfoList.get(0);
            if(topTaskInfo == null){
                Log.d(TAG, "RunningTaskInfo is null");
            }else{
                String packageName = topTaskInfo.topActivity.getPackageName();
                if (packageName == null) {
                    Log.d(TAG, "packageName is null");
                } else {
                    // Exact match on the legacy package name; any other package, including the
                    // legacy app manager, gives false.
                    isLegacyActivity = packageName.equals("jp.co.velralio.advop.legacy");
                }
            }
        }
        return isLegacyActivity;
    }

}
