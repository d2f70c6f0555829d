/*
 * Checks the machine row's check button when the printer lists a movie part. The press binds to
 * the error display app's movie service and sends a play request that names the part. The
 * monitor's buttons stay locked until the movie reports its close button; then a stop request goes
 * out and input returns. A main-looper Handler plays the service, bound through Robolectric's
 * bind-service hook, and keeps the reply Messenger that tell uses.
 */
package jp.co.velralio.advop.stateinfo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.advop.stateinfo.Panel;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MovieButtonTest {

    /**
     * The monitor's reply Messenger, taken from the first message the service receives; tell needs
     * it to be set first.
     */
    private Messenger app;

    /** The error display app tells the monitor an event of its movie. */
    private void tell(String event) throws RemoteException {
        Message message = Message.obtain();
        message.getData().putString("event", event);
        app.send(message);
    }

    @Test
    public void theMachineButtonPlaysTheListedMoviePartThroughTheMovieService() throws Exception {
        final Panel panel = new Panel().boot();
        // The error display app's movie service records what it is told.
        final List<Bundle> told = new ArrayList<Bundle>();
        Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                told.add(msg.getData());
                // Each message carries replyTo, so later events can be sent back to the monitor.
                app = msg.replyTo;
            }
        });
        // Any bindService call to this component receives this Messenger's binder.
        shadowOf(panel.app).setComponentNameAndServiceForBindService(new ComponentName("jp.co.velralio.advop.errordisplay",
                "jp.co.velralio.advop.errordisplay.movie.MovieDisplayService"), service.getBinder());
        final DispTransContext states = DispTransContext.getInstance(panel.app);
        panel.pressStatusKey();
        // The printer's animation capability lists one part: the machine row offers it.
        panel.waitFor("the movie button", () -> PanelPrograms.texts(panel).contains("Machine Status | Check")
                && states.isStateInfoAppButtonEnable());

        panel.windows().get(0).findViewById(R.id.machine_state_container).findViewById(R.id.btn_check).performClick();
        panel.waitFor("the play request", () -> told.size() == 1);
        assertEquals("on", told.get(0).getString("animationPlay"));
        assertEquals("fusing_unit_pm_end", told.get(0).getString("animationPartsName"));
        // The buttons stay locked while the movie plays.
        assertFalse(states.isStateInfoAppButtonEnable());

        // The movie was shown, then its close button pressed: the monitor stops it and takes input again.
        tell("completedMovieDisplay");
        tell("pushedCloseButton");
        panel.waitFor("the stop request", () -> told.size() == 2 && states.isStateInfoAppButtonEnable());
        assertEquals("off", told.get(1).getString("animationPlay"));
    }
}
