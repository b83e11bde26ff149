package be.melmetra.app.activities;

import android.content.Intent;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import be.melmetra.app.events.LoginExceptionEvent;

import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: snackbars, the toolbar as action bar, and the way back to sign-in
 * when the session has ended.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so a stopped screen behind another does not also answer a
        // LoginExceptionEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void createSnackbar(@StringRes int messageResId, int duration) {
        createSnackbar(getString(messageResId), duration);
    }

    public void createSnackbar(String message, int duration) {
        // android.R.id.content is every activity's content root, so this works whatever the
        // layout.
        Snackbar.make(findViewById(android.R.id.content), message, duration).show();
    }

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * The token could not be renewed: the user signs in again, and the sign-in screen tells why.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginException(LoginExceptionEvent event) {
        // NEW_TASK with CLEAR_TASK drops every screen in the task, so back cannot return to one
        // that needs the session.
        Intent intent = new Intent(this, LoginActivity.class)
                .putExtra(LoginActivity.EXTRA_MESSAGE, event.getMessageResourceId())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
