package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON encoder and decoder backed by Gson. Gson's runtime failures come out as the checked
 * EncodedException and DecodedException. Objects decode to maps and numbers to Double.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    private static final Encoder ENCODER = new Encoder() {
        @Override
        public String encode(Object t) throws EncodedException {
            try {
                return GSON.toJson(t);
            } catch (RuntimeException e) {
                throw new EncodedException(e);
            }
        }
    };

    private static final Decoder DECODER = new Decoder() {
        @Override
        public <T> T decode(String string, Class<? extends T> requiredClass) throws DecodedException {
            try {
                return GSON.fromJson(string, requiredClass);
            } catch (JsonParseException e) {
                throw new DecodedException(e);
            }
        }
    };

    public static Encoder getEncoder() {
        return ENCODER;
    }

    public static Decoder getDecoder() {
        return DECODER;
    }

    private JsonUtils() {
    }
}
