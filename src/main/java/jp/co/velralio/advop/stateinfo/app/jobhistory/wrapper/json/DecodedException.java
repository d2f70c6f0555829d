package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.json;

/**
 * A decoding error: the text is not JSON of the required shape.
 */
public class DecodedException extends Exception {

    public DecodedException(Throwable cause) {
        super(cause);
    }
}
