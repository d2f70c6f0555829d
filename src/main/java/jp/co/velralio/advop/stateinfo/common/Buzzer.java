package jp.co.velralio.advop.stateinfo.common;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;

/**
 * Sounds the panel's key tones: 107 for an accepted key, 108 for a refused key. Called from UI and
 * worker threads with no Context, so it plays through one shared ToneGenerator and never blocks or
 * throws.
 */
public class Buzzer {

    private static final String TAG = Tag.PREFIX + Buzzer.class.getSimpleName();

    public static final int KEY_CLICK = 107;
    public static final int KEY_REJECT = 108;

    private static final int TONE_DURATION_MS = 100;

    private static ToneGenerator mToneGenerator = null;

    private Buzzer() {
    }

    public static synchronized void onBuzzer(int kind) {
        int tone;
        if (kind == KEY_CLICK) {
            tone = ToneGenerator.TONE_PROP_ACK;
        } else if (kind == KEY_REJECT) {
            tone = ToneGenerator.TONE_PROP_NACK;
        } else {
            Log.w(TAG, "onBuzzer unknown kind:" + kind);
            return;
        }

        try {
            if (mToneGenerator == null) {
                mToneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
            }
            mToneGenerator.startTone(tone, TONE_DURATION_MS);
        } catch (RuntimeException e) {
            Log.w(TAG, "onBuzzer failed kind:" + kind, e);
            mToneGenerator = null;
        }
    }
}
