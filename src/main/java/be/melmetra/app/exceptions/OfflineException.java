/*
 * A checked throwable, extending Throwable directly, with optional message text.
 */
package be.melmetra.app.exceptions;

public class OfflineException extends Throwable {


    public OfflineException() {
    }

    public OfflineException(String message) {
        super(message);
    }
}
