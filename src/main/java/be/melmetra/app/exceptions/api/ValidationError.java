package be.melmetra.app.exceptions.api;

import lombok.Getter;
import lombok.Setter;

/**
 * One message the back end gives for a form field it refused.
 */
@Getter
@Setter
public class ValidationError {

    /**
     * The message text; its field name is the map key in ValidationException.
     */
    private String errorMessage;

}
