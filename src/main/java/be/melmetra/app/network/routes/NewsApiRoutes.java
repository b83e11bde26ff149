/*
 * Retrofit calls for the user's messages, fetched either as one list or page by page through the
 * fixed destination path. A third call stores the person's language setting, and its reply is kept
 * as a raw body.
 */
package be.melmetra.app.network.routes;

import be.melmetra.app.model.NewsItem;
import be.melmetra.app.model.NewsItemPageable;
import be.melmetra.app.model.PersonLanguage;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface NewsApiRoutes {

    @GET("/message/my")
    Call<List<NewsItem>> getNewsItems();

    @GET("/message/my/destination/3")
    Call<NewsItemPageable> getNewsItemPage(@Query("page") int page, @Query("size") int size);

    @PUT("/message/personlanguage")
    Call<ResponseBody> setPersonLanguage(@Body PersonLanguage personLanguage);
}
