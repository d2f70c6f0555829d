package jp.co.velralio.advop.stateinfo.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;

/**
 * The parts of the panel's other programs that the system-state tests play (answers to the app's
 * ordered broadcasts), and reading the state tab.
 */
final class PanelPrograms {

    private PanelPrograms() {
    }

    /** Name, value pairs (int, long, boolean, String, ArrayList of String) as a Bundle. */
    @SuppressWarnings("unchecked")
    static Bundle bundle(Object... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            String name = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof Integer) {
                bundle.putInt(name, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(name, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(name, (Boolean) value);
            } else if (value instanceof ArrayList) {
                bundle.putStringArrayList(name, (ArrayList<String>) value);
            } else {
                bundle.putString(name, (String) value);
            }
        }
        return bundle;
    }

    /** Another program answers each ordered broadcast of the action with the pairs. */
    static void answer(Context context, String action, Object... pairs) {
        final Bundle answer = bundle(pairs);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                getResultExtras(true).putAll(answer);
            }
        }, new IntentFilter(action));
    }

    /** The auth app answers the state and setting requests: a user is logged in with the limits. */
    static void authApp(Context context, Object... limits) {
        Object[] state = new Object[limits.length + 4];
        state[0] = "result";
        state[1] = true;
        state[2] = "limit_func_sys";
        state[3] = 0x1EF;
        System.arraycopy(limits, 0, state, 4, limits.length);
        answer(context, "jp.co.velralio.advop.auth.CER_STATE_ASK", state);
        answer(context, "jp.co.velralio.advop.auth.CER_SETTING_ASK", "result", true, "limit_func_sys", 0x1FF);
    }

    /** The remote assistant, asked, says that it is available. */
    static void remoteAssistantAvailable(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                receiverContext.sendBroadcast(new Intent("jp.co.velralio.advop.camelsl.ACTION_REMOTE_ASSISTANT_AVAILABILITY")
                        .putExtra("AVAILABILITY", true).putExtra("FUNCTION_ENABLE", true));
            }
        }, new IntentFilter("jp.co.velralio.advop.camelsl.ACTION_REMOTE_ASSISTANT_AVAILABILITY_ASK"));
    }

    /** The legacy UI answers GET_STRING with the text of the id in UTF-8 (code 3); other ids get no answer. */
    static void legacyUi(Context context, final Map<Integer, String> texts) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                String text = texts.get(intent.getIntExtra("string_id", 0));
                if (text != null) {
                    getResultExtras(true).putByteArray("result", text.getBytes(Charset.forName("UTF-8")));
                    getResultExtras(true).putInt("code_id", 3);
                }
            }
        }, new IntentFilter("jp.co.velralio.advop.legacy.GET_STRING"));
    }

    /** The visible texts of the overlay. */
    static String texts(Panel panel) {
        return panel.visibleTexts().trim();
    }

    /** The check button of the state tab's row whose name is the text, null without one. */
    static View checkButton(Panel panel, String name) {
        ViewGroup list = (ViewGroup) panel.windows().get(0).findViewById(android.R.id.list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            CharSequence rowName = ((TextView) row.findViewById(R.id.app_name)).getText();
            if (name.equals(rowName.toString().replace('\u00a0', ' ').replace("\ufeff", ""))) {
                return row.findViewById(R.id.btn_check);
            }
        }
        return null;
    }
}
