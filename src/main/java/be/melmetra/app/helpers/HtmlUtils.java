package be.melmetra.app.helpers;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * This class contains utility methods for working with HTML content.
 */
public class HtmlUtils {

    /**
     * Prepares an HTML string for use in a WebView by surrounding it with a basic HTML template,
     * including a custom text color style for the body element.
     *
     * @param html The HTML string to be prepared for the WebView.
     * @return The prepared HTML string, ready for use in a WebView.
     */
    public static String prepHtmlForWebView(String html) {
        // The input is inserted without escaping, so any markup in it is rendered as is.
        return "<html><head><meta charset=\"utf-8\"><style type=\"text/css\">body{color: #003469}</style></head><body>" + html + "</body></html>";
    }

    /**
     * Converts an HTML string into a Spanned object for use in a TextView.
     *
     * @param html The HTML string to be converted.
     * @return The converted Spanned object.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // API 24 and later need an explicit mode. Compact mode separates block elements with
        // single newlines.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(html);
        }
    }
}
