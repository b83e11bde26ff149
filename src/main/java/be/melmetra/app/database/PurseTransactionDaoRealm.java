/*
 * Stores purse transactions in the default Realm, with LiveData views of all of them, those of one
 * purse by purseSubTypeId, or one by its string id. Both write paths go through
 * addPurseTransactions. It gives each entity that lacks an id a random UUID string before
 * insertOrUpdate, so add and replace treat entries without an id the same way.
 * replaceAllPurseTransactions clears and refills the table within one async transaction and
 * reports through the ICallback.
 */
package be.melmetra.app.database;

import androidx.lifecycle.LiveData;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.PurseTransaction;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;
import java.util.UUID;

public class PurseTransactionDaoRealm extends BaseDaoRealm implements IPurseTransactionDao {
    @Override
    public LiveData<List<PurseTransaction>> getPurseTransactions() {
        return asLiveData(realm.where(PurseTransaction.class).findAllAsync());
    }

    @Override
    public LiveData<List<PurseTransaction>> getPurseTransactionsForPurse(int purseSubTypeId) {
        // Only transactions whose purseSubTypeId matches, in storage order since no sort is
        // applied.
        RealmResults<PurseTransaction> results = realm.where(PurseTransaction.class).equalTo("purseSubTypeId", purseSubTypeId).findAllAsync();
        return asLiveData(results);
    }

    @Override
    public void addPurseTransactions(List<PurseTransaction> entities) {
        // Commits in the background without reporting completion or failure.
        realm.executeTransactionAsync(r -> addPurseTransactions(entities, r));
    }

    private void addPurseTransactions(List<PurseTransaction> entities, Realm realm) {
        // Entries without an id get a random one so they can be stored
        for (PurseTransaction entity : entities) {
            // Ids are set on the caller's own objects, so after success the list handed to the
            // callback carries the generated ids; an entity that already has an id keeps it.
            if (entity.getId() == null) {
                entity.setId(UUID.randomUUID().toString());
            }
        }

        realm.insertOrUpdate(entities);
    }

    @Override
    public void deleteAllPurseTransactions() {
        // The method reference resolves to the private overload that takes a Realm, which runs on
        // the transaction's background instance.
        realm.executeTransactionAsync(this::deleteAllPurseTransactions);
    }

    private void deleteAllPurseTransactions(Realm realm) {
        realm.where(PurseTransaction.class).findAll().deleteAllFromRealm();
    }

    @Override
    public void replaceAllPurseTransactions(List<PurseTransaction> entities, ICallback<List<PurseTransaction>> callback) {
        realm.executeTransactionAsync(r -> {
                    deleteAllPurseTransactions(r);
                    // A null list makes the id loop throw inside the transaction, so Realm cancels
                    // it, the delete is undone, and only the error callback runs.
                    addPurseTransactions(entities, r);
                },
                () -> callback.success(entities),
                e -> callback.error(e));
    }

    @Override
    public LiveData<PurseTransaction> getPurseTransaction(String id) {
        // Matches the string id exactly; ids filled in by addPurseTransactions are random UUID
        // strings.
        RealmResults<PurseTransaction> result = realm.where(PurseTransaction.class).equalTo("id", id).findAllAsync();
        return resultAsLiveData(result);
    }
}
