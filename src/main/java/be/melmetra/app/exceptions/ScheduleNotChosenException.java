package be.melmetra.app.exceptions;

/**
 * Exception to throw when no schedule has been chosen.
 */
public class ScheduleNotChosenException extends RuntimeException {
    /**
     * Unchecked, so it can propagate from code that does not declare it; the cause is kept for
     * diagnosis.
     */
    public ScheduleNotChosenException(String message, Throwable cause) {
        super(message, cause);
    }
}
