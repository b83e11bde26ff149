/*
 * Handleable data state for a failed refresh, keeping the Throwable passed to its constructor.
 */
package be.melmetra.app.datastate;

public class RefreshRequestError extends DataStateHandleable {
    private final Throwable exception;

    public RefreshRequestError(Throwable exception) {
        this.exception = exception;
    }

    public Throwable getException() {
        return exception;
    }
}
