/*
 * Handleable data state for a failed request, keeping the Throwable given at construction.
 */
package be.melmetra.app.datastate;

public class RequestError extends DataStateHandleable {
    private final Throwable exception;

    public RequestError(Throwable exception) {
        this.exception = exception;
    }

    public Throwable getException() {
        return exception;
    }
}
