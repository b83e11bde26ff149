/*
 * ExceptionEvent subtype for refresh failures; it adds no fields.
 */
package be.melmetra.app.events;

public class RefreshExceptionEvent extends ExceptionEvent {
    public RefreshExceptionEvent(int messageResourceId, Throwable exception) {
        super(messageResourceId, exception);
    }
}
