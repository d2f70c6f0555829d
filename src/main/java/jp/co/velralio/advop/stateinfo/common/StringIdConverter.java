/*
 * Turns numeric string ids into text by sending an ordered broadcast and caching what comes back
 * in a map shared by all callers. convertId2String returns the cached text, or null while a
 * request is pending. When the reply arrives, the decoded text is delivered to every registered
 * listener. A locale-change receiver is registered when the cache first gains an entry. A locale
 * change empties the cache, unregisters that receiver and tells listeners to discard their
 * strings, so the next lookup registers it again.
 */
package jp.co.velralio.advop.stateinfo.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StringIdConverter {

    private static final String TAG = Tag.PREFIX + StringIdConverter.class.getSimpleName();

    private static final String PRM_STRING_RESULT = "result";
    private static final String PRM_CODE_ID = "code_id";
    private static final String GET_STRING = "jp.co.velralio.advop.legacy.GET_STRING";
    private static final String PRM_MESSAGE_ID = "string_id";
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static StringIdConverter mInstance = null;

    public interface IStringIdConvertListener {
        public void notifyUpdateString(long stringId, String convertedString);
        public void notifyAllStringsCleared();
    }

    /**
     * Copy-on-write lets the notification loops run while listeners are added or removed from
     * other threads.
     */
    private CopyOnWriteArrayList<IStringIdConvertListener> mListenerList
    = new CopyOnWriteArrayList<IStringIdConvertListener>();

    /**
     * One entry per requested id; an entry is kept even when its text is still null, so repeated
     * calls do not send duplicate requests.
     */
    ConcurrentHashMap<Long, IdConvertResult> mIdConvertingMap
    = new ConcurrentHashMap<Long, IdConvertResult>();

    public static synchronized StringIdConverter getInstance() {
        if (mInstance == null) {
            mInstance = new StringIdConverter();
        }

        return mInstance;
    }

    private StringIdConverter() {
    }

    /**
     * A listener already present is not added twice, so it gets each notification once.
     */
    public void addListener(IStringIdConvertListener listener) {
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    public void removeListener(IStringIdConvertListener listener) {
        mListenerList.remove(listener);
    }

    /**
     * Clears every cached entry first, so listeners that re-request strings in
     * notifyAllStringsCleared start fresh requests.
     */
    public synchronized void onReceiveLocaleChanged(Context context, Intent intent) {
        mIdConvertingMap.clear();
        unregistReceiver(context);

        for (IStringIdConvertListener listener : mListenerList) {
            listener.notifyAllStringsCleared();
        }
    }

    /**
     * Returns immediately: a cached string is returned, otherwise null. In the null case the text
     * arrives later through notifyUpdateString.
     */
    public synchronized String convertId2String(Context context, long stringId) {
        String result = null;

        // An empty map means no locale receiver is registered yet, either at first use or after a
        // locale change cleared everything.
        if (mIdConvertingMap.size() == 0) {
            registReceiver(context);
        }

        // putIfAbsent keeps any entry that already exists, so an in-flight flag or cached text is
        // never replaced.
        mIdConvertingMap.putIfAbsent(stringId, new IdConvertResult());

        final IdConvertResult cnvResult = mIdConvertingMap.get(stringId);
        if (cnvResult.convertResult != null) {
            result = cnvResult.convertResult;
        } else if (!cnvResult.isConverting) { // 文字列取得中でなければ文字列取得要求送信
            cnvResult.isConverting = true;
            cnvResult.stringId = stringId;

            Intent intent = new Intent();
            intent.setAction(GET_STRING);
            // The id is sent as an int extra, so only its low 32 bits reach the receivers.
            intent.putExtra(PRM_MESSAGE_ID, (int)cnvResult.stringId);

            // The anonymous receiver is the ordered broadcast's final result receiver. It reads
            // the byte array and character set code that earlier receivers put into the initially
            // empty result bundle.
            context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Cleared before the reply is checked, so a missing or empty reply lets the
                    // next convertId2String call send the request again.
                    cnvResult.isConverting = false;

                    Bundle result;
                    if ((result = getResultExtras(false)) != null) {
                        cnvResult.stringByteArray = result.getByteArray(PRM_STRING_RESULT);  // 変換後の文字列
                        cnvResult.codeId = result.getInt(PRM_CODE_ID);                // キャラクタセットコード
                        if (cnvResult.stringByteArray != null) {
                            try {
                                cnvResult.convertResult = CharCodeType.convertByteToString(cnvResult.stringByteArray, cnvResult.codeId);
                                Log.i(TAG, "convertId2String result:" + cnvResult.convertResult
                                        + " id:" + cnvResult.stringId
                                        + " code:" + CharCodeType.convCharCodeToEnum(cnvResult.codeId));
                            }
                            catch(UnsupportedEncodingException e) {
                                Log.i(TAG, "convertId2String UnsupportedEncodingException id:"
                                        + cnvResult.stringId + " codeId:" + cnvResult.codeId);
                            }

                            // Listeners are called whenever bytes arrived, even if decoding failed
                            // and convertResult is still null.
                            for (IStringIdConvertListener listener : mListenerList) {
                                listener.notifyUpdateString(cnvResult.stringId, cnvResult.convertResult);
                            }
                        }
                    }
                }
            }, null, 0, null, new Bundle());
        }

        return result;
    }

    private void registReceiver(Context context) {
        // インテントフィルターの生成
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED); // LOCALE変更

        // BroadcastReceiverの登録
        context.registerReceiver(mReceiver, filter);
    }

    private void unregistReceiver(Context context) {
        context.unregisterReceiver(mReceiver);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Called when broadcast intent received.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Perform the actions according to the received message
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                onReceiveLocaleChanged(context, intent);
            }
        }
    };

    /**
     * Per-id request state; the volatile flag and text written by the broadcast callback are
     * visible to threads calling convertId2String.
     */
    private static class IdConvertResult {
        public long stringId;
        public volatile boolean isConverting = false; // 文字列取得中フラグ
        public byte stringByteArray[] = null;                    // 取得した文字列のバイト列
        public int codeId = 0;                            // キャラクタセットコード
        public volatile String convertResult = null;                         // stringByteArrayをcodeIdから文字列変換したもの
    }
}
