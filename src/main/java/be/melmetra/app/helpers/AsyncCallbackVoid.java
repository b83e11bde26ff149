package be.melmetra.app.helpers;

/**
 * This abstract class is used to create useful callbacks for void types, with callbacks for success and error.
 */
public abstract class AsyncCallbackVoid implements ICallbackVoid {

    /**
     * Once closed, both outcomes are ignored for good. This mirrors AsyncCallback.
     */
    private boolean destroyed = false;

    @Override
    public void success() {
        // A success after close() never reaches onSuccess.
        if (destroyed) {
            return;
        }
        onSuccess();
    }

    @Override
    public void error(Throwable error) {
        // An error after close() is dropped without calling onError.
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
     * Called on success of a callback.
     */
    public abstract void onSuccess();

    /**
     * Called on error of a callback.
     *
     * @param error The Throwable object representing the error that occurred.
     */
    public abstract void onError(Throwable error);
}
