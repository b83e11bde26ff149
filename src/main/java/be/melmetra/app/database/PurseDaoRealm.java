/*
 * Stores purses in the default Realm and exposes them as LiveData: the full list, one purse by
 * purseSubTypeId, or the one flagged personalPurse. Writes run as async transactions. addPurses
 * and deleteAllPurses report nothing back, while replaceAllPurses clears and refills the table in
 * one transaction before calling back.
 */
package be.melmetra.app.database;

import androidx.lifecycle.LiveData;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.Purse;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class PurseDaoRealm extends BaseDaoRealm implements IPurseDao {

    @Override
    public LiveData<Purse> getPurse(int purseSubTypeId) {
        // Matches on purseSubTypeId and returns the match through the single-object wrapper.
        RealmResults<Purse> results = realm.where(Purse.class).equalTo("purseSubTypeId", purseSubTypeId).findAllAsync();
        return resultAsLiveData(results);
    }

    @Override
    public LiveData<List<Purse>> getPurses() {
        RealmResults<Purse> results = realm.where(Purse.class).findAllAsync();
        return asLiveData(results);
    }

    @Override
    public LiveData<Purse> getPersonalPurse() {
        // Filters on personalPurse being true and also uses the single-object wrapper for the
        // result.
        RealmResults<Purse> results = realm.where(Purse.class).equalTo("personalPurse", true).findAllAsync();
        return resultAsLiveData(results);
    }

    @Override
    public void addPurses(List<Purse> purses) {
        // Commits in the background without reporting completion or failure.
        realm.executeTransactionAsync(r -> addPurses(purses, r));
    }

    private void addPurses(List<Purse> purses, Realm realm) {
        realm.insertOrUpdate(purses);
    }

    @Override
    public void deleteAllPurses() {
        // The method reference resolves to the private overload that takes a Realm, which runs on
        // the transaction's background instance.
        realm.executeTransactionAsync(this::deleteAllPurses);
    }

    private void deleteAllPurses(Realm realm) {
        realm.where(Purse.class).findAll().deleteAllFromRealm();
    }

    @Override
    public void replaceAllPurses(List<Purse> entities, ICallback<List<Purse>> callback) {
        // Delete and insert commit together, so a failing insert leaves the old purses in place
        // and only the error callback runs.
        realm.executeTransactionAsync(r -> {
                    deleteAllPurses(r);
                    addPurses(entities, r);
                },
                () -> callback.success(entities),
                e -> callback.error(e));
    }
}
