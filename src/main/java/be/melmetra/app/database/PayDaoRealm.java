/*
 * Holds the PaymentsEnabled setting. It is observed through the single-object LiveData wrapper and
 * written by an async insert-or-update that reports back through the ICallback.
 */
package be.melmetra.app.database;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.helpers.LiveRealmResult;
import be.melmetra.app.model.PaymentsEnabled;

import io.realm.Realm;

public class PayDaoRealm extends BaseDaoRealm {
    public LiveRealmResult<PaymentsEnabled> getPaymentsEnabled() {
        return resultAsLiveData(realm.where(PaymentsEnabled.class).findAllAsync());
    }

    public void updatePaymentsEnabled(PaymentsEnabled paymentsEnabled, ICallback<PaymentsEnabled> callback) {
        // The lambda's realm parameter is the background transaction's instance; inside the lambda
        // it shadows the DAO's field.
        realm.executeTransactionAsync(realm -> realm.insertOrUpdate(paymentsEnabled), () -> callback.success(paymentsEnabled), e -> callback.error(e));
    }
}
