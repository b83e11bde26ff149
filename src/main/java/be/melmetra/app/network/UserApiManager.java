/*
 * Fetches the user record from the REST API through a Retrofit route that the eagerly created
 * singleton builds once, and passes it to an ICallback. Only HTTP 200 leads to cb.success with the
 * decoded User. Any other status goes through the inherited createError, and transport failures
 * reach cb.error unchanged.
 */
package be.melmetra.app.network;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.User;
import be.melmetra.app.network.routes.UserApiRoutes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserApiManager extends BaseApiManager
{

    private static UserApiManager instance = new UserApiManager();

    private UserApiRoutes router;

    private UserApiManager() {
        router = createApiService(UserApiRoutes.class);
    }

    public static UserApiManager getInstance() {
        return instance;
    }

    public void getUser(final ICallback<User> cb) {
        router.getUser()
                .enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        // Only 200 counts as success, so another 2xx status is still reported as
                        // an error.
                        if (response.code() == 200) {
                            User user = response.body();
                            cb.success(user);
                        } else {
                            cb.error(createError(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        cb.error(t);
                    }
                });
    }

}
