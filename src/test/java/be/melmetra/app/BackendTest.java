package be.melmetra.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import be.melmetra.app.network.TokenApiManager;
import be.melmetra.app.network.TokenAuthenticator;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import school.backend.SchoolBackend;

/**
 * Base of the tests that run the app against the back end's stand-in: one server for the whole
 * run, which the app reaches through its base URL setting, reset before each test, signed out.
 */
public abstract class BackendTest {

    private static SchoolBackend server;

    protected SchoolBackend backend;

    @Before
    public void startBackend() throws IOException {
        synchronized (BackendTest.class) {
            if (server == null) {
                server = SchoolBackend.start(0);
                // Read once, when the API managers load.
                System.setProperty("be.melmetra.app.api", server.getBaseUrl());
            }
        }
        backend = server;
        backend.reset();
        TokenApiManager.getInstance().removeAccessToken();
        TokenAuthenticator.setDisabled(false);
    }

    /**
     * Plays the browser on the authorize page: returns the redirect back into the app.
     */
    protected static String authorize() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(TokenApiManager.getOauthUri()).openConnection();
        connection.setInstanceFollowRedirects(false);
        try {
            return connection.getHeaderField("Location");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Signs in through the app's own token exchange.
     */
    protected static void signIn() throws IOException {
        String code = android.net.Uri.parse(authorize()).getQueryParameter("code");
        new Await.Result<Void>() {{
            TokenApiManager.getInstance().fetchAccessToken(code, this);
            await();
        }};
    }

    protected static void setOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
