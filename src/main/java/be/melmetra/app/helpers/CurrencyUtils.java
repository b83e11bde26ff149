/*
 * Formats a double as a euro amount using the default locale's currency layout.
 */
package be.melmetra.app.helpers;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;

public class CurrencyUtils {
    public static String formatCurrency(double amount) {
        DecimalFormat format = (DecimalFormat) NumberFormat.getCurrencyInstance();
        // Overrides the locale's own currency, while separators and symbol position still follow
        // the default locale.
        format.setCurrency(Currency.getInstance("EUR"));
        return format.format(amount);
    }
}
