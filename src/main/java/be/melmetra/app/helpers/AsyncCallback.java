package be.melmetra.app.helpers;

/**
 * This abstract class is used to create useful callbacks for generic types, with callbacks for success and error.
 *
 * @param <T> The generic type to be passed to the callback.
 */
public abstract class AsyncCallback<T> implements ICallback<T> {

    /**
     * Once closed, both success and error results are dropped silently. Closing cannot be undone.
     */
    private boolean destroyed = false;

    /**
     * Called when the operation is successful with a result of type T.
     *
     * @param result The result of the operation of type T.
     */
    @Override
    public void success(T result) {
        // A result that arrives after close() never reaches onSuccess.
        if (destroyed) {
            return;
        }
        onSuccess(result);
    }

    /**
     * Called when an error occurs during the operation with the associated Throwable object.
     *
     * @param error The Throwable object representing the error that occurred.
     */
    @Override
    public void error(Throwable error) {
        // An error that arrives after close() is swallowed, not passed to onError.
        if (destroyed) {
            return;
        }
        onError(error);
    }

    @Override
    public void close() {
        destroyed = true;
    }

    /**
     * Called on success of a callback with a result of type T.
     *
     * @param result The result of the operation of type T.
     */
    public abstract void onSuccess(T result);

    /**
     * Called on error of a callback with the associated Throwable object.
     *
     * @param error The Throwable object representing the error that occurred.
     */
    public abstract void onError(Throwable error);
}
