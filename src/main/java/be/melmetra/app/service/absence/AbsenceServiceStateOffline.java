/*
 * Offline side of the absence service's state switch. Each refresh or fetch posts a new Offline
 * value to the shared DataState. Add and edit fail at once through callback.error with an
 * OfflineException, and no request is built.
 */
package be.melmetra.app.service.absence;

import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.Offline;
import be.melmetra.app.exceptions.OfflineException;
import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.absence.AbsenceAdd;
import be.melmetra.app.model.absence.AbsenceAddAnswer;
import be.melmetra.app.model.absence.AbsenceEdit;

public class AbsenceServiceStateOffline implements IAbsenceServiceState {

    private final MutableLiveData<DataState> absenceItemsDataState;

    /**
     * Package-private: AbsenceService creates it with the same LiveData it exposes.
     */
    AbsenceServiceStateOffline(MutableLiveData<DataState> absenceItemsDataState) {
        this.absenceItemsDataState = absenceItemsDataState;
    }

    @Override
    public void refreshAbsencePermissions() {
        // postValue may be called from any thread and delivers on the main thread. Several posts
        // made before delivery collapse into the last one, so refresh's four calls reach observers
        // as a single Offline.
        absenceItemsDataState.postValue(new Offline());
    }

    @Override
    public void refreshAbsenceItems(int page, int size) {
        absenceItemsDataState.postValue(new Offline());
    }

    @Override
    public void fetchAbsenceItemsPage(int nextPage, int size) {
        absenceItemsDataState.postValue(new Offline());
    }

    @Override
    public void refreshCodeAbsenceTypes() {
        absenceItemsDataState.postValue(new Offline());
    }

    @Override
    public void refreshCodeAbsenceKinds() {
        absenceItemsDataState.postValue(new Offline());
    }

    @Override
    public void refreshExams() {
        absenceItemsDataState.postValue(new Offline());
    }

    @Override
    public void addAbsence(AbsenceAdd absenceAdd, ICallback<AbsenceAddAnswer> callback) {
        // The callback runs synchronously on the caller's thread, so it must not be null.
        callback.error(new OfflineException());
    }

    @Override
    public void editAbsence(int absenceID, AbsenceEdit absenceEdit, ICallback<Void> callback) {
        callback.error(new OfflineException());
    }

    @Override
    public void fetchAbsenceDetail(Integer id) {
        absenceItemsDataState.postValue(new Offline());
    }
}
