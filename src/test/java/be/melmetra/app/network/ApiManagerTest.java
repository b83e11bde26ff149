/*
 * Checks the API managers against the test backend. It covers sign-in storing its token, an
 * expired token being refreshed before the call is retried, a logout event when the refresh is
 * refused, and how backend refusals map to exceptions. Calls report through an Await.Result. Tests
 * that expect a failure wait on the result's done flag and read its error rather than calling
 * await.
 */
package be.melmetra.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import be.melmetra.app.Await;
import be.melmetra.app.BackendTest;
import be.melmetra.app.events.LoginExceptionEvent;
import be.melmetra.app.exceptions.ScheduleNotChosenException;
import be.melmetra.app.exceptions.api.ValidationException;
import be.melmetra.app.model.User;
import be.melmetra.app.model.absence.AbsenceAdd;
import be.melmetra.app.model.ScheduleItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest extends BackendTest {

    /**
     * Counts the recorded requests that begin with the given text, such as "GET /auth/info", so a
     * request matches whatever follows its path.
     */
    private long count(String request) {
        return backend.getRequests().stream().filter(r -> r.startsWith(request)).count();
    }

    @Test
    public void signInExchangesTheCodeAndStoresTheToken() throws Exception {
        signIn();

        assertTrue(TokenApiManager.getInstance().hasValidToken());
        // Besides being held in memory, the token must be written to this file in the app's files
        // directory.
        File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "access_token.json");
        assertTrue(stored.exists());
        // The initializer starts the call with this result as its callback, and await then returns
        // the user.
        User user = new Await.Result<User>() {{
            UserApiManager.getInstance().getUser(this);
        }}.await();
        assertNotNull(user.getFirstName());
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceAndTheCallRetried() throws Exception {
        signIn();
        String before = TokenApiManager.getInstance().getAccessToken().getAccessToken();
        backend.expireAccessTokens();

        User user = new Await.Result<User>() {{
            UserApiManager.getInstance().getUser(this);
        }}.await();

        assertNotNull(user);
        // Two user-info requests are expected: the first is refused for the expired token, and the
        // second is the retry after the refresh.
        assertEquals(2, count("GET /auth/info"));
        // Two token posts are expected: the code exchange at sign-in plus exactly one refresh.
        assertEquals(2, count("POST /oauth/token"));
        assertFalse(before.equals(TokenApiManager.getInstance().getAccessToken().getAccessToken()));
    }

    /** Receives the event that sends the user back to sign-in. */
    public static class LogoutListener {
        /**
         * Read by the test after the call. It stays null if no event was posted.
         */
        LoginExceptionEvent event;

        /**
         * EventBus finds subscribers through this annotation on a public method.
         */
        @Subscribe
        public void onLoginException(LoginExceptionEvent event) {
            this.event = event;
        }
    }

    @Test
    public void aRefusedRefreshPostsTheLogoutEvent() throws Exception {
        signIn();
        backend.expireAccessTokens();
        // With the refresh token also revoked, the refresh itself fails and the user has to be
        // signed out.
        backend.revokeRefreshTokens();
        LogoutListener listener = new LogoutListener();
        EventBus.getDefault().register(listener);
        try {
            Await.Result<User> result = new Await.Result<>();
            UserApiManager.getInstance().getUser(result);
            Await.until(() -> result.done);

            assertNotNull(result.error);
            assertNotNull(listener.event);
            assertFalse(TokenApiManager.getInstance().hasValidToken());
        } finally {
            // Unregistering in finally keeps the listener off the shared default bus even when an
            // assertion fails, so later tests don't post events to it.
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void noScheduleChosenGivesScheduleNotChosen() throws Exception {
        signIn();
        backend.setScheduleChosen(false);

        Await.Result<List<ScheduleItem>> result = new Await.Result<>();
        ScheduleApiManager.getInstance().getStudentPersonalActivities(LocalDate.now(), LocalDate.now(), result);
        Await.until(() -> result.done);

        assertTrue(result.error instanceof ScheduleNotChosenException);
    }

    @Test
    public void aRefusedFormGivesTheMessagesPerField() throws Exception {
        signIn();

        Await.Result<?> result = new Await.Result<>();
        // An empty AbsenceAdd leaves every required field unset. The raw cast lets the
        // wildcard-typed result serve as the callback.
        AbsenceApiManager.getInstance().addAbsence(new AbsenceAdd(), (Await.Result) result);
        Await.until(() -> result.done);

        assertTrue(result.error instanceof ValidationException);
        Set<String> fields = ((ValidationException) result.error).getValidationErrors().keySet();
        assertTrue(fields.containsAll(Set.of("codeAbsenceTypeIds", "startDateAbsence", "endDateAbsence",
                "explanationStudent", "codeAbsenceStatusId", "codeAbsenceKindId", "vdab")));
        // Each field maps to a list of errors, and the first error for "vdab" must carry a
        // message.
        assertNotNull(((ValidationException) result.error).getValidationErrors().get("vdab").get(0).getErrorMessage());
    }
}
