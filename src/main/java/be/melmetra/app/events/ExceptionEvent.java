package be.melmetra.app.events;

/**
 * Event pairing a string resource id for a user-facing message with the Throwable that caused it.
 */
public class ExceptionEvent {

    private int messageResourceId;
    private Throwable exception;

    public ExceptionEvent(int messageResourceId, Throwable exception) {
        this.messageResourceId = messageResourceId;
        this.exception = exception;
    }

    public int getMessageResourceId() {
        return messageResourceId;
    }

    public Throwable getException() {
        return exception;
    }
}
