package be.melmetra.app.model;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * An amount to pay through the back end's payment page.
 */
@Getter
@Setter
@ToString
public class PayItem {

    /**
     * BigDecimal keeps the amount exact, unlike the double balances on Purse.
     */
    private BigDecimal amount;

    private String destination;

    private String nameNl;

    private String nameEn;

}
