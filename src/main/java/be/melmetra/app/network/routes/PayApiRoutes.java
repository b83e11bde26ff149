/*
 * Retrofit calls that ask whether payments are enabled, answered as a Boolean body, and that post
 * a pay item.
 */
package be.melmetra.app.network.routes;

import be.melmetra.app.model.PayItem;
import be.melmetra.app.model.PayItemAnswer;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface PayApiRoutes {
    @GET("/pay/enabled")
    Call<Boolean> arePaymentsEnabled();

    @POST("/pay/item")
    Call<PayItemAnswer> addPayItem(@Body PayItem payItem);
}
