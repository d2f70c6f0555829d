package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.json;

/**
 * A decoder.
 *
 */
public interface Decoder {

    /**
     * Decodes the JSON-formatted text and generates a Java object (instance of
     * specified class) that contains the JSON-derived data.
     * @param string the JSON-formatted text
     * @param requiredClass the required class
     * @return the decoded Java object
     * @throws DecodedException A decoding error occurred.
     */
    public <T> T decode(String string, Class<? extends T> requiredClass) throws DecodedException;

}
