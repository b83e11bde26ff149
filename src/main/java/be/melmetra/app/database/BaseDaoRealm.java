/*
 * Base for the Realm DAOs. Each instance opens its own reference to the default Realm when
 * constructed and releases it in close, and subclasses wrap their query results as LiveData
 * through the static helpers.
 */
package be.melmetra.app.database;

import be.melmetra.app.helpers.LiveRealmObject;
import be.melmetra.app.helpers.LiveRealmResult;
import be.melmetra.app.helpers.LiveRealmResults;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;

public abstract class BaseDaoRealm implements AutoCloseable {
    /**
     * Thread-confined Realm instance: a DAO's methods must run on the thread that constructed it,
     * and the DAO must not be used after close.
     */
    protected Realm realm;

    public BaseDaoRealm() {
        realm = Realm.getDefaultInstance();
    }

    protected static <T extends RealmModel> LiveRealmResults<T> asLiveData(RealmResults<T> realmResults) {
        return new LiveRealmResults<>(realmResults);
    }

    protected static <T extends RealmModel> LiveRealmObject<T> asLiveData(RealmObject realmObject) {
        return new LiveRealmObject<T>(realmObject);
    }

    protected static <T extends RealmModel> LiveRealmResult<T> resultAsLiveData(RealmResults<T> realmResults) {
        return new LiveRealmResult<T>(realmResults);
    }

    @Override
    public void close() throws Exception {
        // Releases only this DAO's reference; other instances opened on the same thread stay
        // usable.
        realm.close();
    }
}
