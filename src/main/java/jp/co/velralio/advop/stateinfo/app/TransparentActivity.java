/*
 * Transparent activity that reports its foreground time to the transition state manager. Each
 * resume starts StateInfoService with a request action and reports display, and each pause reports
 * closing, so the manager sees one pair per stay in the foreground. The finish receiver lives from
 * onCreate to onDestroy.
 */
package jp.co.velralio.advop.stateinfo.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.transparentactivity.state.ActivityTransStateManager;

/**
 * StateInfoの画面遷移の際に挟み込む透明アクティビティです。
 * 表示時にStateInfoServiceへ通知し、ACTION_ACTIVITY_FINISHを受信すると終了します。
 */
public class TransparentActivity extends Activity {
    /** ログ用TAG */
    private static final String TAG = "StateInfo:" + TransparentActivity.class.getSimpleName();

    /** 当アクティビティを終了する為に、呼び出し側が任意タイミングで投げるアクション名 */
    public static final String ACTION_ACTIVITY_FINISH = "jp.co.velralio.advop.stateinfo.ACTIVITY_FINISH";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        registerReceiver();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();

        // Sent on every resume, not only at creation, so the service is told again whenever the
        // activity returns to the front.
        Intent req_intent = new Intent("jp.co.rioch.advop.stateinfo.DISP_TRANSPARENT_ACTIVITY");
        req_intent.setClass(this, StateInfoService.class);
        startService(req_intent);
        ActivityTransStateManager.getInstance(this.getApplicationContext()).displayTransparentActivity();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
        // Pairs with the display call in onResume and also fires on the pause just before finish.
        ActivityTransStateManager.getInstance(this.getApplicationContext()).closeTransparentActivity();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();

        unregisterReceiver();
    }


    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any intent that passes the filter finishes the activity; its extras are not read.
            Log.i(TAG,"onReceive: action = "+intent.getAction());
            //受信した場合に、自身を終了する
            finish();
        }
    };

    /**
     * Registered in onCreate and removed in onDestroy, so the receiver lasts exactly as long as
     * this activity instance.
     */
    private void registerReceiver() {

        IntentFilter filter = new IntentFilter(ACTION_ACTIVITY_FINISH);
        registerReceiver(finishReceiver, filter);
    }

    private void unregisterReceiver() {
        if(finishReceiver != null){
            unregisterReceiver(finishReceiver);
        }
    }
}
