package be.melmetra.app.helpers;

import android.content.Context;

import androidx.core.content.ContextCompat;

import be.melmetra.app.MyApplication;
import be.melmetra.app.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

/**
 * Manages the creation and display of dialogs in an Android application.
 */
public class DialogManager {

    /**
     * Creates and returns a MaterialDialog configured for displaying loading content.
     *
     * @param context The context used to create the MaterialDialog.
     * @param content The content to be displayed in the loading dialog.
     * @return A MaterialDialog instance configured for loading content.
     */
    public static MaterialDialog getLoading(Context context, String content) {
        // A null content falls back to a fixed English text. An empty string is kept as given.
        if (content == null) {
            content = "Loading";
        }

        // The dialog shows an indeterminate progress and cannot be cancelled, so the caller must
        // dismiss it.
        return new MaterialDialog.Builder(context)
                .content(content)
                .theme(Theme.LIGHT)
                .progress(true, 0)
                .cancelable(false)
                .titleColor(ContextCompat.getColor(MyApplication.getMyApplication(), R.color.secondary))
                .contentColor(ContextCompat.getColor(MyApplication.getMyApplication(), R.color.secondary))
                .widgetColor(ContextCompat.getColor(MyApplication.getMyApplication(), R.color.secondary))
                .build();
    }

}
