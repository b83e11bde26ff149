/*
 * Eager singleton over the payment routes. Adding a pay item yields the back end's answer object,
 * and the enabled check yields a Boolean. Both go through the shared enqueue.
 */
package be.melmetra.app.network;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.PayItem;
import be.melmetra.app.model.PayItemAnswer;
import be.melmetra.app.network.routes.PayApiRoutes;

public class PayApiManager extends BaseApiManager {

    /**
     * Built at class load against the base URL read then.
     */
    private static PayApiManager instance = new PayApiManager();

    private PayApiRoutes router;

    private PayApiManager() {
        router = createApiService(PayApiRoutes.class);
    }

    public static PayApiManager getInstance() {
        return instance;
    }

    public void addPayItem(PayItem payItem, ICallback<PayItemAnswer> cb) {
        enqueue(router.addPayItem(payItem), cb);
    }

    public void arePaymentsEnabled(ICallback<Boolean> cb) {
        enqueue(router.arePaymentsEnabled(), cb);
    }
}
