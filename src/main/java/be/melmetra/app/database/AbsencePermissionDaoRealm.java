/*
 * Stores the absence permissions as a table that this DAO replaces wholesale.
 * getAbsencePermissions observes all rows unsorted, and replaceAllAbsencePermissions swaps the
 * table in one async transaction before calling back.
 */
package be.melmetra.app.database;

import androidx.lifecycle.LiveData;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.AbsencePermission;

import io.realm.Realm;

import java.util.List;

public class AbsencePermissionDaoRealm extends BaseDaoRealm {

    public LiveData<List<AbsencePermission>> getAbsencePermissions() {
        return asLiveData(realm.where(AbsencePermission.class).findAllAsync());
    }

    public void replaceAllAbsencePermissions(List<AbsencePermission> permissions, ICallback<List<AbsencePermission>> callback) {
        // Clearing before inserting drops rows that are missing from the new list; an empty list
        // leaves no permissions and still reports success with that empty list.
        realm.executeTransactionAsync(r -> {
                    deleteAllAbsencePermissions(r);
                    addAbsencePermissions(permissions, r);
                },
                () -> callback.success(permissions),
                e -> callback.error(e));
    }

    private void deleteAllAbsencePermissions(Realm realm) {
        realm.where(AbsencePermission.class).findAll().deleteAllFromRealm();
    }

    private void addAbsencePermissions(List<AbsencePermission> permissions, Realm realm) {
        realm.insertOrUpdate(permissions);
    }
}
