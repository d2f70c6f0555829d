/*
 * Sounds three buzzer codes and reads the played tones through ShadowToneGenerator: 107 gives ACK,
 * 108 gives NACK, and 1 plays nothing, so just two tones are recorded.
 */
package jp.co.velralio.advop.stateinfo.common;

import static org.junit.Assert.assertEquals;

import android.media.ToneGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class BuzzerTest {

    @Test
    public void clickAndRejectSoundTheirTones() {
        Buzzer.onBuzzer(107);
        Buzzer.onBuzzer(108);
        Buzzer.onBuzzer(1);

        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(ToneGenerator.TONE_PROP_ACK, ShadowToneGenerator.getPlayedTones().get(0).type());
        assertEquals(ToneGenerator.TONE_PROP_NACK, ShadowToneGenerator.getPlayedTones().get(1).type());
    }
}
