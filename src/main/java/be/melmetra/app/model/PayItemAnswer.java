package be.melmetra.app.model;

import lombok.Getter;
import lombok.Setter;

/**
 * The hash that identifies a new pay item on the payment page.
 */
@Getter
@Setter
public class PayItemAnswer {

    private String hash;

}
