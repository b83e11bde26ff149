/*
 * Fetches the User record from the auth info endpoint.
 */
package be.melmetra.app.network.routes;

import be.melmetra.app.model.User;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UserApiRoutes {
    @GET("auth/info")
    Call<User> getUser();
}
