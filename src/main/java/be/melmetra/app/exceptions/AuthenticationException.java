/*
 * A checked throwable, extending Throwable directly, with optional message text.
 */
package be.melmetra.app.exceptions;

public class AuthenticationException extends Throwable {
    public AuthenticationException() {
    }

    public AuthenticationException(String message) {
        super(message);
    }
}
