package be.melmetra.app.helpers;

/**
 * The ICallbackVoid interface is used to create callbacks for void types.
 */
public interface ICallbackVoid extends AutoCloseable {

    /**
     * Represents a callback that is executed when a void operation returns successfully.
     */
    void success();

    /**
     * Represents a callback that is executed when a void operation fails.
     *
     * @param error The Throwable object representing the error that occurred.
     */
    void error(Throwable error);
}
