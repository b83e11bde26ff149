/*
 * Keeps the OAuth access and refresh token for the app. It loads them from a private JSON file
 * when the singleton is created, obtains them by exchanging an authorization code, and replaces
 * them with a refresh when asked. saveAccessToken updates the in-memory field and the file
 * together, and removeAccessToken clears both. A successful file write re-enables
 * TokenAuthenticator, which disables itself after a failed refresh. The HTTP client for these auth
 * routes adds a Basic authorization header built from the client credentials to every request.
 */
package be.melmetra.app.network;

import android.content.Context;
import android.util.Base64;

import be.melmetra.app.MyApplication;
import be.melmetra.app.exceptions.AuthenticationException;
import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.network.routes.AuthApiRoutes;
import be.melmetra.app.service.preference.PreferenceService;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokenApiManager extends BaseApiManager
{

    private static final String ACCESS_TOKEN_FILENAME = "access_token.json";

    private AuthApiRoutes router;

    private static TokenApiManager instance = new TokenApiManager();

    /**
     * Null when no token file exists, the file could not be parsed, a write failed, or
     * removeAccessToken ran.
     */
    private AccessToken accessToken;

    private TokenApiManager() {
        router = createApiService(AuthApiRoutes.class);
        // Reading here makes a token saved in an earlier run available as soon as the singleton
        // exists.
        accessToken = readAccessToken();
    }

    public static TokenApiManager getInstance() {
        return instance;
    }

    private Context getContext() {
        return MyApplication.getMyApplication();
    }

    private AccessToken readAccessToken() {
        FileInputStream inputStream;
        try {
            // openFileInput throws when the file is absent; the catch below turns that, and any
            // read or JSON error, into a null token.
            inputStream = getContext().openFileInput(ACCESS_TOKEN_FILENAME);
            if (inputStream != null) {
                try (InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    String receiveString = "";
                    // readLine drops line breaks, so the JSON is joined back into one string
                    // before Gson parses it.
                    while ((receiveString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(receiveString);
                    }
                    return getGson().fromJson(stringBuilder.toString(), AccessToken.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void writeAccessToken(AccessToken accessToken) throws IOException {
        String token = getGson().toJson(accessToken);
        try (FileOutputStream outputStream = getContext().openFileOutput(ACCESS_TOKEN_FILENAME,
                Context.MODE_PRIVATE)) {
            outputStream.write(token.getBytes());
            // Re-arms TokenAuthenticator once a new token is stored, since an earlier
            // authentication failure leaves it disabled.
            TokenAuthenticator.setDisabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            // saveAccessToken has already set the field; clearing it keeps a token that could not
            // be stored from being used, and the rethrow hands the IOException to the caller.
            this.accessToken = null;
            throw e;
        }
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public boolean hasValidToken() {
        // Checks only that both token strings are present, so a token counts as usable here until
        // a refresh attempt fails.
        return accessToken != null && accessToken.getAccessToken() != null && accessToken.getRefreshToken() != null;
    }

    private void saveAccessToken(AccessToken accessToken) throws IOException {
        // The field is assigned before the write, so readers see the new token at once;
        // writeAccessToken resets it if the write fails.
        this.accessToken = accessToken;
        writeAccessToken(accessToken);
    }

    public void removeAccessToken() {
        accessToken = null;
        getContext().deleteFile(ACCESS_TOKEN_FILENAME);
    }

    /**
     * Gets oauth url with necessary parameters.
     *
     * @return url with parameters.
     */
    public static String getOauthUri() {
        String clientId = "YOUR_CLIENT_ID";
        String redirectUri = "be.melmetra.app://oauth2redirect";
        // The redirect value must match the one sent in fetchAccessToken, because OAuth 2.0
        // requires the code exchange to repeat the redirect URI of the authorization request.
        return BASE_URL + "oauth/authorize?client_id=" + clientId
                + "&response_type=code&redirect_uri=" + redirectUri;
    }

    /**
     * Fetches the accesstoken in exchange for the given oauth authorization code.
     *
     * @param code Authorization code.
     * @param cb   Callback.
     */
    public void fetchAccessToken(String code, final ICallback<Void> cb) {
        String grantType = "authorization_code";
        String redirectUri = "be.melmetra.app://oauth2redirect";
        router.loginWithToken(grantType, code, redirectUri).enqueue(new Callback<AccessToken>() {
            @Override
            public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
                if (response.code() == 200) {
                    try {
                        // A failed write shows up as the IOException below, and writeAccessToken
                        // has already cleared the token field.
                        saveAccessToken(response.body());
                        cb.success(null);
                    } catch (IOException ex) {
                        cb.error(ex);
                    }
                } else {
                    cb.error(createError(response));
                }
            }

            @Override
            public void onFailure(Call<AccessToken> call, Throwable t) {
                cb.error(t);
            }
        });
    }

    /**
     * Refreshes the accesstoken in exchange of the stored RefreshToken.
     *
     * @param oldAuthValue The old access token.
     * @return A new active access token.
     * @throws AuthenticationException Exception.
     */
    public synchronized AccessToken refreshAccessToken(String oldAuthValue)
            throws AuthenticationException {
        // Being synchronized makes concurrent refreshes run one at a time, so only the first of
        // several simultaneous 401 replies does the network refresh, and the check below lets the
        // others reuse its result.
        AccessToken current = getAccessToken();
        if (current == null) {
            throw new AuthenticationException(
                    "Cannot refresh accesstoken, current refreshtoken is null");
        }
        String newAuthValue = current.getTokenType() + " " + current.getAccessToken();
        // oldAuthValue is the Authorization header of the rejected request. If type T and token A
        // are stored, the current value is "T A". A request that carried "T A" means the stored
        // token itself was rejected, so it is refreshed. A request that carried an older value
        // means another thread already refreshed, so the current token is returned without a
        // network call.
        if (!oldAuthValue.equals(newAuthValue)) {
            return current;
        }
        String refreshToken = current.getRefreshToken();
        String grantType = "refresh_token";
        Call<AccessToken> call = router.refreshToken(grantType, refreshToken);
        try {
            // execute blocks the calling thread, which suits a caller that must return the retried
            // request directly, as TokenAuthenticator does.
            Response<AccessToken> response = call.execute();
            if (response.code() != 200) {
                throw new AuthenticationException("New accesstoken request failed");
            }
            // A failed save throws IOException, which the catch turns into an
            // AuthenticationException just like a network error.
            saveAccessToken(response.body());
            return response.body();
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new AuthenticationException(ex.getMessage());
        }
    }

    @Override
    public OkHttpClient createHttpClient() {
        return createHttpClientBuilder().build();
    }

    @Override
    protected Interceptor createAuthenticationInterceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // Basic authentication
                String client = "YOUR_CLIENT_ID";
                String secret = "YOUR_CLIENT_SECRET";
                byte[] encBytes = null;
                try {
                    // getBytes with a charset name declares a checked exception, hence the catch.
                    encBytes = (client + ":" + secret).getBytes("UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // NO_WRAP keeps the encoded credentials on one line, so the header value contains
                // no line break.
                String basicKey = Base64.encodeToString(encBytes, Base64.NO_WRAP);
                Request newRequest = originalRequest.newBuilder()
                        .header("Accept", "application/json")
                        .header("Accept-Language", PreferenceService.getLanguage())
                        .header("Authorization", "Basic " + basicKey)
                        .method(originalRequest.method(), originalRequest.body())
                        .build();
                return chain.proceed(newRequest);
            }
        };
    }

}
