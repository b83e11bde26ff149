/*
 * Answers OkHttp authentication challenges by refreshing the access token once and retrying the
 * request with the new Authorization header. If the challenge repeats, no usable token exists, or
 * the refresh fails, it deletes the stored token and posts a LoginExceptionEvent on the default
 * EventBus. It also sets a static disabled flag, so later challenges give up at once until
 * TokenApiManager stores a new token and clears the flag.
 */
package be.melmetra.app.network;

import android.util.Log;

import be.melmetra.app.R;
import be.melmetra.app.events.LoginExceptionEvent;
import be.melmetra.app.exceptions.AuthenticationException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.greenrobot.eventbus.EventBus;

public class TokenAuthenticator implements Authenticator
{

    private TokenApiManager tokenApiManager;

    private static TokenAuthenticator instance = new TokenAuthenticator();

    /**
     * Static, so every instance shares it, not just the one returned by getInstance.
     */
    private static boolean disabled = false;

    public TokenAuthenticator() {
        tokenApiManager = TokenApiManager.getInstance();
    }

    public static TokenAuthenticator getInstance() {
        return instance;
    }

    @Override
    public synchronized Request authenticate(Route route, Response response) {

        if (disabled) {
            return null;
        }

        // responseCount counts this response plus its chain of earlier responses. The first 401
        // gives 1 and triggers a refresh; a 401 on the retried request gives 2 and ends here.
        if (responseCount(response) >= 2 || !tokenApiManager.hasValidToken()) {
            // If we already tried refreshing the token, or
            // we don't have any token to refresh.
            // => Redirect to authentication screen.
            authenticationFailed(new AuthenticationException("RefreshToken has expired"));
            return null; // Null indicates no attempt to authenticate.
        }

        String oldAuth = response.request().headers().get("Authorization");
        try {
            AccessToken accessToken = tokenApiManager.refreshAccessToken(oldAuth);
            String type = accessToken.getTokenType();
            String token = accessToken.getAccessToken();
            return response.request().newBuilder()
                    .header("Authorization", type + " " + token)
                    .build();

        } catch (AuthenticationException ex) {
            authenticationFailed(ex);
            return null;
        }
    }

    private int responseCount(Response response) {
        int result = 1;
        // priorResponse links to the response that caused the retry, so the loop walks back to the
        // first attempt.
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }

    private void authenticationFailed(Throwable e) {
        // Delete current accesstoken
        tokenApiManager.removeAccessToken();
        Log.e("TokenAuthenticator", String.valueOf(e.getMessage()));
        // Fire event that user is no longer authenticated
        EventBus.getDefault().post(
                new LoginExceptionEvent(R.string.error_token_invalid, e));
        // Set after the event is posted, and it stays true until setDisabled(false) is called.
        disabled = true;
    }

    public static void setDisabled(boolean disabled) {
        TokenAuthenticator.disabled = disabled;
    }

}
