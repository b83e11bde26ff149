/*
 * Keeps the current user in the default Realm. getUser observes it through the single-object
 * wrapper. replaceCurrentUser deletes every user before inserting the new one in one async
 * transaction, so after it commits only the given user is stored.
 */
package be.melmetra.app.database;

import androidx.lifecycle.LiveData;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.User;

import io.realm.Realm;

public class UserDaoRealm extends BaseDaoRealm implements IUserDao {
    @Override
    public LiveData<User> getUser() {
        return resultAsLiveData(realm.where(User.class).findAllAsync());
    }

    @Override
    public void addUser(User user) {
        // Adds or updates the user without removing existing users, and reports nothing back.
        realm.executeTransactionAsync(r -> addUser(user, r));
    }

    private void addUser(User user, Realm r) {
        r.insertOrUpdate(user);
    }

    @Override
    public void deleteAllUsers() {
        // The method reference resolves to the private overload that takes a Realm, which runs on
        // the transaction's background instance.
        realm.executeTransactionAsync(this::deleteAllUsers);
    }

    private void deleteAllUsers(Realm r) {
        r.where(User.class).findAll().deleteAllFromRealm();
    }

    @Override
    public void replaceCurrentUser(User user, ICallback<User> callback) {
        // Deleting and inserting share one transaction, so a failure leaves the previous user
        // stored and only the error callback runs.
        realm.executeTransactionAsync(r -> {
                    deleteAllUsers(r);
                    addUser(user, r);
                },
                () -> callback.success(user),
                e -> callback.error(e));
    }
}
