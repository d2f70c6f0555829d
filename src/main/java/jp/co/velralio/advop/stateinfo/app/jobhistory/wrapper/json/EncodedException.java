package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.json;

/**
 * An encoding error: the object cannot be written as JSON.
 */
public class EncodedException extends Exception {

    public EncodedException(Throwable cause) {
        super(cause);
    }
}
