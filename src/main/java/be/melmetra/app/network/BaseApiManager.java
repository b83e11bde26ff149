package be.melmetra.app.network;

import android.os.Handler;
import android.os.Looper;

import be.melmetra.app.exceptions.NetworkException;
import be.melmetra.app.exceptions.api.ValidationError;
import be.melmetra.app.exceptions.api.ValidationException;
import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.service.preference.PreferenceService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the API managers: builds the Retrofit routes against the back end, with the bearer token
 * on every request and the TokenAuthenticator to renew it. Callbacks come on the main thread.
 */
public abstract class BaseApiManager {

    /**
     * The back end's base URL; the system property {@code be.melmetra.app.api} points the app at
     * another one, such as the stand-in on this machine.
     */
    public static final String BASE_URL = System.getProperty("be.melmetra.app.api", "https://api.school.example/");

    /**
     * One instance serves every manager. Dates travel with their offset, and LocalDate as
     * year-month-day text.
     */
    private static final Gson GSON = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX")
            .registerTypeAdapter(LocalDate.class, new TypeAdapter<LocalDate>() {
                @Override
                public void write(JsonWriter out, LocalDate date) throws IOException {
                    // A null date is written as a JSON null.
                    out.value(date == null ? null : date.toString());
                }

                @Override
                public LocalDate read(JsonReader in) throws IOException {
                    // The null token must be consumed, or the reader stays on it.
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    return LocalDate.parse(in.nextString());
                }
            })
            .create();

    /**
     * The answer the back end gives for a refused form.
     */
    private static class ValidationAnswer {
        Map<String, List<ValidationError>> validationErrors;
    }

    protected <T> T createApiService(Class<T> routes) {
        // Callbacks are posted to the main looper, so views can be touched from them.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(routes);
    }

    /**
     * The authenticator runs when an answer asks for credentials. It is what renews the token.
     */
    public OkHttpClient createHttpClient() {
        return createHttpClientBuilder()
                .authenticator(TokenAuthenticator.getInstance())
                .build();
    }

    protected OkHttpClient.Builder createHttpClientBuilder() {
        return new OkHttpClient.Builder().addInterceptor(createAuthenticationInterceptor());
    }

    /**
     * Sends the stored token as "type token", the form TokenAuthenticator compares when it renews
     * it.
     */
    protected Interceptor createAuthenticationInterceptor() {
        return chain -> {
            // These headers are set on every request, including those the authenticator repeats.
            Request.Builder request = chain.request().newBuilder()
                    .header("Accept", "application/json")
                    .header("Accept-Language", PreferenceService.getLanguage());
            AccessToken accessToken = TokenApiManager.getInstance().getAccessToken();
            // Signed out, the request goes without Authorization.
            if (accessToken != null) {
                request.header("Authorization", accessToken.getTokenType() + " " + accessToken.getAccessToken());
            }
            return chain.proceed(request.build());
        };
    }

    /**
     * Sends the call and hands its body, converted, to the callback when the answer is 200; any
     * other answer goes to createError.
     */
    protected <T, R> void enqueue(Call<T> call, ICallback<R> cb, Function<T, R> convert) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.code() == 200) {
                    cb.success(convert.apply(response.body()));
                } else {
                    cb.error(createError(response));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // This covers transport failures and cancellation, passed on as thrown.
                cb.error(t);
            }
        });
    }

    protected <T> void enqueue(Call<T> call, ICallback<T> cb) {
        enqueue(call, cb, body -> body);
    }

    /**
     * A refused form becomes a ValidationException with the messages per field; any other answer
     * a NetworkException with its status.
     */
    protected Throwable createError(Response response) {
        String message = "HTTP " + response.code() + " " + response.message();
        ResponseBody errorBody = response.errorBody();
        // Only a 400 with a body is read as a form refusal.
        if (response.code() == 400 && errorBody != null) {
            try {
                // The error body can be read once only. It is consumed here.
                ValidationAnswer answer = getGson().fromJson(errorBody.string(), ValidationAnswer.class);
                // A 400 without validationErrors falls through to a plain NetworkException.
                if (answer != null && answer.validationErrors != null) {
                    return new ValidationException(message, response.code(), answer.validationErrors);
                }
            } catch (IOException | JsonParseException e) {
                // A body that cannot be read or parsed keeps its cause.
                return new NetworkException(message, response.code(), e);
            }
        }
        return new NetworkException(message, response.code());
    }

    protected Gson getGson() {
        return GSON;
    }
}
