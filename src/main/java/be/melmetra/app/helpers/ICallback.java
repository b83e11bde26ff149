package be.melmetra.app.helpers;

/**
 * The ICallback interface is used to create callbacks for generic types.
 *
 * @param <T> The generic type to be passed to the callback.
 */
public interface ICallback<T> extends AutoCloseable {

    /**
     * Called when the operation is successful with a result of type T.
     *
     * @param result The result of the operation of type T.
     */
    void success(T result);

    /**
     * Called when an error occurs during the operation with the associated Throwable object.
     *
     * @param error The Throwable object representing the error that occurred.
     */
    void error(Throwable error);

}
