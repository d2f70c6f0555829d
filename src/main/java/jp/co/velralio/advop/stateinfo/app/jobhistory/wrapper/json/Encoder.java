package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.json;

/**
 * An encoder.
 *
 */
public interface Encoder {

    /**
     * Encodes the specified Java object and generates JSON-formatted text.
     * @param t the Java object
     * @return the JSON-formatted text
     * @throws EncodedException An encoding error occurred.
     */
    public String encode(Object t) throws EncodedException;
}
