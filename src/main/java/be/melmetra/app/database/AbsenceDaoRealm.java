/*
 * Keeps absence list entries and absence details in the default Realm. The getters run async
 * queries and return them as LiveData. The writers run async transactions and report the result
 * through the ICallback. The replace path deletes every AbsenceItem and inserts the new list
 * inside one transaction, so the table is either fully swapped or left unchanged.
 */
package be.melmetra.app.database;

import androidx.lifecycle.LiveData;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.absence.AbsenceDetail;
import be.melmetra.app.model.absence.AbsenceItem;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class AbsenceDaoRealm extends BaseDaoRealm {
    public LiveData<List<AbsenceItem>> getAbsenceItems() {
        // Newest absence first; two absences with the same start date are ordered by the higher
        // absenceId first.
        RealmResults<AbsenceItem> results = realm.where(AbsenceItem.class).sort("startDateAbsence", Sort.DESCENDING, "absenceId", Sort.DESCENDING).findAllAsync();
        return asLiveData(results);
    }

    public LiveData<AbsenceDetail> getAbsenceDetail(int absenceId) {
        // Matches by absenceId and uses resultAsLiveData, the wrapper these DAOs use for
        // single-object lookups, rather than the list wrapper.
        return resultAsLiveData(realm.where(AbsenceDetail.class).equalTo("absenceId", absenceId).findAllAsync());
    }

    public void addAbsenceItems(List<AbsenceItem> items, ICallback<List<AbsenceItem>> callback) {
        // The success callback receives the same list instance that was passed in.
        realm.executeTransactionAsync(r -> addAbsenceItems(items, r), () -> callback.success(items), e -> callback.error(e));
    }

    public void replaceAllAbsenceItems(List<AbsenceItem> items, ICallback<List<AbsenceItem>> callback) {
        // Delete and insert share one transaction; if the insert throws, Realm cancels the
        // transaction, the old items stay, and only the error callback runs.
        realm.executeTransactionAsync(r -> {
                    deleteAllAbsenceItems(r);
                    addAbsenceItems(items, r);
                },
                () -> callback.success(items),
                e -> callback.error(e));
    }

    private void addAbsenceItems(List<AbsenceItem> items, Realm realm) {
        realm.insertOrUpdate(items);
    }

    private void deleteAllAbsenceItems(Realm realm) {
        realm.where(AbsenceItem.class).findAll().deleteAllFromRealm();
    }

    public void replaceAbsenceDetail(AbsenceDetail absenceDetail, ICallback<AbsenceDetail> callback) {
        realm.executeTransactionAsync(r -> r.insertOrUpdate(absenceDetail), () -> callback.success(absenceDetail), callback::error);
    }
}
