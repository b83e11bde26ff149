package be.melmetra.app.exceptions;

/**
 * Exception to be thrown when network problems occur in the app.
 */
public class NetworkException extends RuntimeException {

    /**
     * Kept alongside the message so callers can branch on the HTTP status rather than parsing
     * text.
     */
    private int httpCode;
    /**
     * Constructor with message and http code
     *
     * @param message   the message
     * @param httpCode  the http code of the error
     */
    public NetworkException(String message, int httpCode) {
        super(message);
        this.httpCode = httpCode;
    }

    /**
     * Constructor with message, http code and cause throwable
     *
     * @param message   the message
     * @param httpCode  the http code of the error
     * @param cause     the cause throwable
     */
    public NetworkException(String message, int httpCode, Throwable cause) {
        super(message, cause);
        this.httpCode = httpCode;
    }

    /**
     * Returns the code given at construction; it is never changed afterwards.
     */
    public int getHttpCode(){
        return this.httpCode;
    }
}
