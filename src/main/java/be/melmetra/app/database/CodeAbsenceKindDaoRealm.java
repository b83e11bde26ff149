/*
 * Holds the absence kind codes in the default Realm. They are read back in ascending sequence
 * order and replaced as a whole set inside one async transaction, whose outcome goes to the
 * ICallback.
 */
package be.melmetra.app.database;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.helpers.LiveRealmResults;
import be.melmetra.app.model.absence.CodeAbsenceKind;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

public class CodeAbsenceKindDaoRealm extends BaseDaoRealm {
    public LiveRealmResults<CodeAbsenceKind> getCodeAbsenceKinds() {
        // Ordered by the sequence field, lowest first, so the order of the list does not depend on
        // insertion order.
        return asLiveData(realm.where(CodeAbsenceKind.class).sort("sequence", Sort.ASCENDING).findAllAsync());
    }

    public void replaceAllCodeAbsenceKinds(List<CodeAbsenceKind> codeAbsenceKinds, ICallback<List<CodeAbsenceKind>> callback) {
        // Deletion and insertion share one transaction, so a failing insert rolls back the delete
        // and the old codes remain.
        realm.executeTransactionAsync(r -> {
            deleteAllCodeAbsenceKinds(r);
            addCodeAbsenceKinds(codeAbsenceKinds, r);
        }, () -> callback.success(codeAbsenceKinds), e -> callback.error(e));
    }

    private void deleteAllCodeAbsenceKinds(Realm realm) {
        realm.where(CodeAbsenceKind.class).findAll().deleteAllFromRealm();
    }

    private void addCodeAbsenceKinds(List<CodeAbsenceKind> codeAbsenceKinds, Realm realm) {
        realm.insertOrUpdate(codeAbsenceKinds);
    }
}
