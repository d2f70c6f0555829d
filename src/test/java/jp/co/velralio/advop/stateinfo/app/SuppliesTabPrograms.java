package jp.co.velralio.advop.stateinfo.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.gson.JsonParser;

import java.nio.charset.Charset;

/** The parts of the panel's other programs that the supplies tab's tests need, and its JSON values. */
public final class SuppliesTabPrograms {

    private SuppliesTabPrograms() {
    }

    /** The legacy UI answers GET_STRING: the text of id N is "LN" in ASCII; id 0 has none. */
    public static void answerStrings(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                int id = intent.getIntExtra("string_id", 0);
                if (id != 0) {
                    getResultExtras(true).putByteArray("result", ("L" + id).getBytes(Charset.forName("US-ASCII")));
                    getResultExtras(true).putInt("code_id", 0);
                }
            }
        }, new IntentFilter("jp.co.velralio.advop.legacy.GET_STRING"));
    }

    /**
     * The auth app pushes its setting and state: limit_func_sys bits of what is not logged in or
     * not allowed; here no service engineer or designer, and the machine administrator as told.
     */
    public static void certify(Context context, boolean machineAdminSetting, boolean machineAdmin) {
        context.sendBroadcast(new Intent("jp.co.velralio.advop.auth.CER_SETTING")
                .putExtra("limit_func_sys", machineAdminSetting ? 1 : 0));
        context.sendBroadcast(new Intent("jp.co.velralio.advop.auth.CER_STATE")
                .putExtra("limit_func_sys", 0x1C0 | (machineAdmin ? 0 : 1)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A JSON value written with ' for ", for the printer stand-in's set(). */
    public static Object json(String text) {
        return JsonParser.parseString(text.replace('\'', '"'));
    }
}
