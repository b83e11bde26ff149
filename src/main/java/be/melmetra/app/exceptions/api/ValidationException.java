package be.melmetra.app.exceptions.api;

import be.melmetra.app.exceptions.NetworkException;

import java.util.List;
import java.util.Map;

/**
 * The back end refused a form; the messages are keyed by the name of the field they concern, or
 * "global".
 */
public class ValidationException extends NetworkException {

    /**
     * Each key may carry several messages.
     */
    private final Map<String, List<ValidationError>> validationErrors;

    /**
     * httpCode goes to NetworkException unchanged; the map is stored as passed, without a copy.
     */
    public ValidationException(String message, int httpCode, Map<String, List<ValidationError>> validationErrors) {
        super(message, httpCode);
        this.validationErrors = validationErrors;
    }

    /**
     * May be null when the answer named no fields.
     */
    public Map<String, List<ValidationError>> getValidationErrors() {
        return validationErrors;
    }
}
