/*
 * Retrofit reads for the personal purse, all purses and the personal payment history; the
 * history's query flag is fixed in the path.
 */
package be.melmetra.app.network.routes;

import be.melmetra.app.model.Purse;
import be.melmetra.app.model.PurseTransaction;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PurseApiRoutes {
    @GET("card/purse/personal")
    Call<Purse> getPersonalPurse();

    @GET("card/purse")
    Call<List<Purse>> getPurses();

    @GET("card/payment/history?personal=1")
    Call<List<PurseTransaction>> getHistory();
}
