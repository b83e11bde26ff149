package be.melmetra.app.helpers;

import be.melmetra.app.R;

/**
 * Helper class providing a set of utility methods for managing text color and background resource
 * based on a specified amount.
 */
public class AmountHelper {

    /**
     * Retrieves the appropriate text color based on the given amount.
     *
     * @param amount    The amount to determine the color.
     * @param resources The Android resources instance, typically obtained from the context.
     * @return The determined color value.
     */
    public static int getTextColor(double amount, android.content.res.Resources resources) {
        // Positive amounts use the secondary color, negative ones the primary color, and exactly
        // zero the neutral gray. NaN fails both comparisons and also falls through to gray.
        return resources.getColor(amount > 0 ? R.color.secondary : amount < 0 ? R.color.primary : R.color.neutral_gray);
    }

    /**
     * Retrieves the appropriate background resource based on the given amount.
     *
     * @param amount The amount to determine the background resource.
     * @return The resource ID of the determined background resource.
     */
    public static int getBackgroundResource(double amount) {
        // Negative amounts get no background (resource ID 0). Zero and positive amounts get the
        // rounded background.
        return amount < 0 ? 0 : R.drawable.rounded_background;
    }
}
