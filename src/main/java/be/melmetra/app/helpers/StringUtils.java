package be.melmetra.app.helpers;

import java.util.List;

public class StringUtils {

    private StringUtils() {
    }

    /**
     * Joins the parts with the separator; null parts give an empty string.
     */
    public static String join(List<String> parts, String separator) {
        // An empty list also gives ""; a null element is written as "null".
        return parts == null ? "" : String.join(separator, parts);
    }
}
