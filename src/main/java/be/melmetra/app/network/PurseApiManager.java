/*
 * Fetches the user's purses and their transaction history from the REST API through a Retrofit
 * route interface, and hands each result asynchronously to an ICallback. One eagerly created
 * instance builds the route proxy once in its constructor, and both requests reuse it. Each
 * request treats exactly HTTP 200 as success and passes on the decoded list. Any other status
 * becomes an error built by the inherited createError, and transport failures pass their Throwable
 * through unchanged.
 */
package be.melmetra.app.network;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.Purse;
import be.melmetra.app.model.PurseTransaction;
import be.melmetra.app.network.routes.PurseApiRoutes;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurseApiManager extends BaseApiManager
{

    /**
     * Created when the class loads, so the route proxy already exists before the first getInstance
     * call.
     */
    private static PurseApiManager instance = new PurseApiManager();

    private PurseApiRoutes router;

    private PurseApiManager() {
        router = createApiService(PurseApiRoutes.class);
    }

    public static PurseApiManager getInstance() {
        return instance;
    }

    public void getPurses(final ICallback<List<Purse>> cb) {
        router.getPurses()
                .enqueue(new Callback<List<Purse>>() {
                    @Override
                    public void onResponse(Call<List<Purse>> call, Response<List<Purse>> response) {
                        // Only 200 counts as success, so a 201 or 204 reply would be reported
                        // through cb.error.
                        if (response.code() == 200) {
                            List<Purse> purses = response.body();
                            cb.success(purses);
                        } else {
                            cb.error(createError(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Purse>> call, Throwable t) {
                        // Network or decoding failures arrive here instead of in onResponse and
                        // reach the caller as they are.
                        cb.error(t);
                    }
                });
    }

    public void getPurseTransactions(final ICallback<List<PurseTransaction>> cb) {
        router.getHistory()
                .enqueue(new Callback<List<PurseTransaction>>() {
                    @Override
                    public void onResponse(
                            Call<List<PurseTransaction>> call, Response<List<PurseTransaction>> response) {
                        if (response.code() == 200) {
                            List<PurseTransaction> transactions = response.body();
                            cb.success(transactions);
                        } else {
                            cb.error(createError(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<PurseTransaction>> call, Throwable t) {
                        cb.error(t);
                    }
                });
    }

}
