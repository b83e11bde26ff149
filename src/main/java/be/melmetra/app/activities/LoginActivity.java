package be.melmetra.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import be.melmetra.app.R;
import be.melmetra.app.helpers.CustomTabsHelper;
import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.network.TokenApiManager;

/**
 * Sign-in: the back end's authorize page opens in a custom tab and redirects to
 * be.melmetra.app://oauth2redirect?code=..., and the code is exchanged for a token. With a valid
 * token stored it goes straight to the main screen.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * String resource of a message to show, such as why the user has to sign in again.
     */
    public static final String EXTRA_MESSAGE = "MESSAGE";

    private TextView txtMessage;
    private Button btnLogin;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before the layout is set, so a signed-in user never sees the sign-in screen.
        if (TokenApiManager.getInstance().hasValidToken()) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        txtMessage = findViewById(R.id.txt_login_message);
        btnLogin = findViewById(R.id.btn_login);
        progress = findViewById(R.id.progress_login);
        // 0 means no message; a resource id is never 0.
        int message = getIntent().getIntExtra(EXTRA_MESSAGE, 0);
        if (message != 0) {
            txtMessage.setText(message);
        }
        btnLogin.setOnClickListener(v -> CustomTabsHelper.startCustomTab(this, Uri.parse(TokenApiManager.getOauthUri())));
        // The redirect can be the intent that started this screen, when no instance was running.
        handleRedirect(getIntent());
    }

    /**
     * The authorize page's redirect comes back to this single-task screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent() still returns the old intent here, so the new one is handled directly.
        super.onNewIntent(intent);
        handleRedirect(intent);
    }

    private void handleRedirect(Intent intent) {
        Uri data = intent.getData();
        String code = data == null ? null : data.getQueryParameter("code");
        // A plain start, or a redirect without a code, sends nothing.
        if (code == null) {
            return;
        }
        // The button stays off during the exchange, so a second tap cannot start another sign-in.
        setSending(true);
        TokenApiManager.getInstance().fetchAccessToken(code, new ICallback<Void>() {
            @Override
            public void success(Void result) {
                openMain();
            }

            @Override
            public void error(Throwable error) {
                // Turned back on so the user can try again.
                setSending(false);
                txtMessage.setText(R.string.error_login);
            }

            @Override
            public void close() {
            }
        });
    }

    private void setSending(boolean sending) {
        btnLogin.setEnabled(!sending);
        progress.setVisibility(sending ? View.VISIBLE : View.GONE);
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finished, so back from the main screen does not return to sign-in.
        finish();
    }
}
