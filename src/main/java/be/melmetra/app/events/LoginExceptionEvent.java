/*
 * ExceptionEvent subtype for login failures; it adds no fields.
 */
package be.melmetra.app.events;

public class LoginExceptionEvent extends ExceptionEvent {
    public LoginExceptionEvent(int messageResourceId, Throwable exception) {
        super(messageResourceId, exception);
    }
}
