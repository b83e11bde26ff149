/*
 * Fetches the user's photo as a raw, undecoded response body.
 */
package be.melmetra.app.network.routes;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ProfilePictureApiRoutes {

    @GET("photo/my")
    Call<ResponseBody> getPhoto();
}
