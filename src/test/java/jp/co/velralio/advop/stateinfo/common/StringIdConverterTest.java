/*
 * Registers a receiver for the GET_STRING broadcast that answers in result extras, then asks
 * StringIdConverter for three ids and checks what its listener and later lookups give. A first
 * lookup returns null. Once the main looper runs the reply, the decoded text reaches the listener
 * and later lookups return it.
 */
package jp.co.velralio.advop.stateinfo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringIdConverterTest {

    /** The legacy UI's part: answers GET_STRING with the bytes of each text and its code. */
    private static class LegacyUi extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and gets the else answer.
            int id = intent.getIntExtra("string_id", 0);
            // getResultExtras(true) makes the bundle if none exists, so the answer travels back in
            // the broadcast's result extras.
            Bundle answer = getResultExtras(true);
            if (id == 1) {
                // The trailing NULs are dropped, as the expected "Toner low" shows.
                answer.putByteArray("result", "Toner low\0\0".getBytes(Charset.forName("US-ASCII")));
                answer.putInt("code_id", 0);
            } else if (id == 2) {
                answer.putByteArray("result", "トナー交換".getBytes(Charset.forName("Shift_JIS")));
                answer.putInt("code_id", 2);
            } else {
                answer.putByteArray("result", "x".getBytes(Charset.forName("US-ASCII")));
                // A code_id of 99 is unknown: id 3 still reaches the listener, but with a null
                // text.
                answer.putInt("code_id", 99);
            }
        }
    }

    @Test
    public void getStringRepliesAreDecodedInTheirCharacterSet() {
        Context context = RuntimeEnvironment.getApplication();
        context.registerReceiver(new LegacyUi(), new IntentFilter("jp.co.velralio.advop.legacy.GET_STRING"));
        final Map<Long, String> notified = new HashMap<Long, String>();
        StringIdConverter converter = StringIdConverter.getInstance();
        converter.addListener(new StringIdConverter.IStringIdConvertListener() {
            @Override
            public void notifyUpdateString(long stringId, String convertedString) {
                notified.put(stringId, convertedString);
            }

            @Override
            public void notifyAllStringsCleared() {
            }
        });

        for (long id = 1; id <= 3; id++) {
            assertNull(converter.convertId2String(context, id));
        }
        // Runs the broadcast and its reply handling, which the null returns above were waiting on.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Toner low", notified.get(1L));
        assertEquals("トナー交換", notified.get(2L));
        assertEquals(3, notified.size());
        assertNull(notified.get(3L));
        // After the reply, id 1 comes back directly, while id 3 stays null.
        assertEquals("Toner low", converter.convertId2String(context, 1));
        assertNull(converter.convertId2String(context, 3));
    }
}
