/*
 * Holds the absence type codes in the default Realm. They are read back in ascending sequence
 * order and replaced as a whole set inside one async transaction, whose outcome goes to the
 * ICallback.
 */
package be.melmetra.app.database;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.helpers.LiveRealmResults;
import be.melmetra.app.model.absence.CodeAbsenceType;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

public class CodeAbsenceTypeDaoRealm extends BaseDaoRealm {
    public LiveRealmResults<CodeAbsenceType> getCodeAbsenceTypes() {
        // Ordered by the sequence field, lowest first, so the order of the list does not depend on
        // insertion order.
        return asLiveData(realm.where(CodeAbsenceType.class).sort("sequence", Sort.ASCENDING).findAllAsync());
    }

    public void replaceAllCodeAbsenceTypes(List<CodeAbsenceType> codeAbsenceTypes, ICallback<List<CodeAbsenceType>> callback) {
        // Deletion and insertion share one transaction, so a failing insert rolls back the delete
        // and the old types remain.
        realm.executeTransactionAsync(r -> {
            deleteAllCodeAbsenceTypes(r);
            addCodeAbsenceTypes(codeAbsenceTypes, r);
        }, () -> callback.success(codeAbsenceTypes), e -> callback.error(e));
    }

    private void deleteAllCodeAbsenceTypes(Realm realm) {
        realm.where(CodeAbsenceType.class).findAll().deleteAllFromRealm();
    }

    private void addCodeAbsenceTypes(List<CodeAbsenceType> codeAbsenceTypes, Realm realm) {
        realm.insertOrUpdate(codeAbsenceTypes);
    }
}
