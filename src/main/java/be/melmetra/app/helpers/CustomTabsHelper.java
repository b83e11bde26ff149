package be.melmetra.app.helpers;

import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import be.melmetra.app.MyApplication;
import be.melmetra.app.R;

/**
 * This class provides helper methods to start custom tabs in different contexts (Context and Fragment).
 */
public class CustomTabsHelper {

    /**
     * Starts a custom tab with the given Context and Uri.
     *
     * @param context The Context from which the custom tab is launched.
     * @param uri     The Uri of the URL to be opened in the custom tab.
     */
    public static void startCustomTab(Context context, Uri uri) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        // The toolbar color is read from the application context, not the passed context.
        builder.setToolbarColor(ContextCompat.getColor(MyApplication.getMyApplication(), R.color.primary));
        CustomTabsIntent intent = builder.build();
        // The tab is opened directly, so no result comes back to the caller.
        intent.launchUrl(context, uri);
    }

    /**
     * Starts a custom tab with the given Fragment, Uri, and request code.
     *
     * @param fragment The Fragment from which the custom tab is launched.
     * @param uri      The Uri of the URL to be opened in the custom tab.
     * @param code     The request code used to identify the result of the launched custom tab.
     */
    public static void startCustomTab(Fragment fragment, Uri uri, int code) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.setToolbarColor(ContextCompat.getColor(MyApplication.getMyApplication(), R.color.primary));
        CustomTabsIntent customTabsIntent = builder.build();
        // The URL is set on the raw intent so it can be started for a result with the given
        // request code.
        customTabsIntent.intent.setData(uri);
        // The result is delivered to the fragment's onActivityResult under this request code.
        fragment.startActivityForResult(customTabsIntent.intent, code);
    }
}
