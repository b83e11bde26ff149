/*
 * Keeps the exam list in the default Realm, observed sorted alphabetically by description and
 * replaced wholesale through one async transaction that reports to the ICallback.
 */
package be.melmetra.app.database;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.helpers.LiveRealmResults;
import be.melmetra.app.model.absence.Exam;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

public class ExamDaoRealm extends BaseDaoRealm {
    public LiveRealmResults<Exam> getExams() {
        return asLiveData(realm.where(Exam.class).sort("description", Sort.ASCENDING).findAllAsync());
    }

    public void replaceAllExams(List<Exam> exams, ICallback<List<Exam>> callback) {
        // The callback gets the same list instance that was passed in, once the delete and insert
        // have committed together.
        realm.executeTransactionAsync(r -> {
            deleteAllExams(r);
            addExams(exams, r);
        }, () -> callback.success(exams), e -> callback.error(e));
    }

    private void deleteAllExams(Realm realm) {
        realm.where(Exam.class).findAll().deleteAllFromRealm();
    }

    private void addExams(List<Exam> exams, Realm realm) {
        realm.insertOrUpdate(exams);
    }
}
