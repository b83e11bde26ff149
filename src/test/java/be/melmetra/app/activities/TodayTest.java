/*
 * Drives MainActivity through sign-in against the test backend and checks what the Today screen
 * shows in four cases: the signed-in user's day, a tap on the tab that is already open, a refused
 * token that ends at LoginActivity, and an offline relaunch that keeps the stored data. Each test
 * first waits until showsToday holds, so its later checks run against a fully loaded screen.
 */
package be.melmetra.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import be.melmetra.app.Await;
import be.melmetra.app.BackendTest;
import be.melmetra.app.R;
import be.melmetra.app.helpers.CurrencyUtils;
import be.melmetra.app.network.TokenApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TodayTest extends BackendTest {

    /**
     * True once four things are all on screen: the greeting, a course, the purse balance and a
     * news title. The balance is passed through CurrencyUtils.formatCurrency so that it matches
     * the text the screen shows.
     */
    private static boolean showsToday(List<String> texts) {
        return texts.contains("Welcome, Lotte") && texts.contains("Avondcollege Programmeren")
                && texts.contains(CurrencyUtils.formatCurrency(12.5)) && texts.contains("Inschrijvingen sportdag geopend");
    }

    @Test
    public void signingInLandsOnTodayWithTheUsersDay() throws Exception {
        MainActivity main = startAndSignIn();

        Await.until(() -> showsToday(texts(main)));
        List<String> texts = texts(main);
        assertTrue(texts.containsAll(List.of("Statistiek", "Avondcollege Wiskunde")));
    }

    @Test
    public void tappingTheOpenTabKeepsItsScreen() throws Exception {
        MainActivity main = startAndSignIn();
        Await.until(() -> showsToday(texts(main)));

        main.findViewById(R.id.tab_today).performClick();
        // Runs the work that the click posted to the main looper, so the assertion sees the screen
        // after the tab has handled the tap.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(showsToday(texts(main)));
    }

    @Test
    public void aRefusedTokenBringsTheUserBackToSignIn() throws Exception {
        MainActivity main = startAndSignIn();
        Await.until(() -> showsToday(texts(main)));
        // Both tokens must fail. With only the access token expired, the refresh would succeed and
        // the user would stay signed in.
        backend.expireAccessTokens();
        backend.revokeRefreshTokens();

        main.getUserService().refresh();
        // The activity finishing signals that the logout has run, and only then has it started the
        // next activity.
        Await.until(() -> main.isFinishing());

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = (LoginActivity) launch(next).get();
        String message = RuntimeEnvironment.getApplication().getString(R.string.error_token_invalid);
        assertTrue(texts(login).contains(message));
        assertTrue(!TokenApiManager.getInstance().hasValidToken());
    }

    @Test
    public void offlineTodayTellsSoAndKeepsTheStoredData() throws Exception {
        MainActivity first = startAndSignIn();
        // The test also waits for the top-up button to become visible, so purse data has arrived
        // and been stored before the network goes away.
        Await.until(() -> showsToday(texts(first)) && first.findViewById(R.id.btn_purse_topup).getVisibility() == View.VISIBLE);
        int requests = backend.getRequests().size();
        setOffline();

        MainActivity main = (MainActivity) launch(new Intent(first, MainActivity.class)).get();
        String offline = RuntimeEnvironment.getApplication().getString(R.string.error_service_offline);
        Await.until(() -> showsToday(texts(main)) && texts(main).contains(offline));
        // An unchanged request count shows that the relaunched screen was filled from stored data
        // without calling the backend.
        assertEquals(requests, backend.getRequests().size());
    }
}
