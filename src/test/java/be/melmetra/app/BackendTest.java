package be.melmetra.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.melmetra.app.activities.MainActivity;

import be.melmetra.app.network.TokenApiManager;
import be.melmetra.app.network.TokenAuthenticator;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import school.backend.SchoolBackend;

/**
 * Base of the tests that run the app against the back end's stand-in: one server for the whole
 * run, which the app reaches through its base URL setting, reset before each test, signed out.
 */
public abstract class BackendTest {

    /**
     * One server serves the whole test run and is started on the first test.
     */
    private static SchoolBackend server;

    protected SchoolBackend backend;

    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws IOException {
        // This guards against starting a second server when tests run in parallel.
        synchronized (BackendTest.class) {
            if (server == null) {
                // Port 0 picks a free port.
                server = SchoolBackend.start(0);
                // Read once, when the API managers load.
                System.setProperty("be.melmetra.app.api", server.getBaseUrl());
            }
        }
        backend = server;
        backend.reset();
        TokenApiManager.getInstance().removeAccessToken();
        // Authentication is turned back on in case a test disabled it.
        TokenAuthenticator.setDisabled(false);
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : started) {
            // The order follows the lifecycle: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Starts the activity an intent names, as the system would.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> launch(Intent intent) throws ClassNotFoundException {
        // The activity's class comes from the intent's component, so the intent must name one.
        Class<T> activity = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        started.add(controller);
        return controller;
    }

    /**
     * The app as a user starts it: the launcher activity of the manifest, sign-in through the
     * authorize page with the browser played here, then the main screen.
     */
    protected MainActivity startAndSignIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<Activity> login = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // The click starts the browser on the authorize page. That intent is captured next.
        login.get().findViewById(R.id.btn_login).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The redirect target goes back to the login activity as the browser would send it.
        login.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect(browser.getData().toString()))));
        // Login finishes once the token exchange has succeeded.
        Await.until(() -> login.get().isFinishing());
        return (MainActivity) launch(shadowOf(login.get()).getNextStartedActivity()).get();
    }

    /**
     * The texts the screen shows, in layout order.
     */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not visible hides all its children's texts as well.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Plays the browser on a page that sends it back into the app: returns where it redirects.
     */
    protected static String redirect(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the Location header can be read. Without a redirect it is
        // null.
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
        // This plays the authorize page and takes the code from its redirect.
        String code = Uri.parse(redirect(TokenApiManager.getOauthUri())).getQueryParameter("code");
        // The anonymous subclass is its own callback. It waits inside its initializer and fails on
        // error.
        new Await.Result<Void>() {{
            TokenApiManager.getInstance().fetchAccessToken(code, this);
            await();
        }};
    }

    protected static void setOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app sees itself as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
