/*
 * Serves absence data from DAO objects as LiveData and sends every network action through a
 * swappable state object. The service registers itself as a network observer. Its callbacks select
 * the offline state when there is no connection and the online state otherwise. Both states post
 * into one shared DataState LiveData, which callers watch through getAbsenceItemsDataState. The
 * get methods return DAO data, while refresh, fetch, add and edit act through the current state.
 */
package be.melmetra.app.service.absence;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.database.AbsenceDaoRealm;
import be.melmetra.app.database.AbsencePermissionDaoRealm;
import be.melmetra.app.database.CodeAbsenceKindDaoRealm;
import be.melmetra.app.database.CodeAbsenceTypeDaoRealm;
import be.melmetra.app.database.ExamDaoRealm;
import be.melmetra.app.datastate.DataState;
import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.helpers.LiveRealmResults;
import be.melmetra.app.model.AbsencePermission;
import be.melmetra.app.model.absence.AbsenceAdd;
import be.melmetra.app.model.absence.AbsenceAddAnswer;
import be.melmetra.app.model.absence.AbsenceDetail;
import be.melmetra.app.model.absence.AbsenceEdit;
import be.melmetra.app.model.absence.AbsenceItem;
import be.melmetra.app.model.absence.CodeAbsenceKind;
import be.melmetra.app.model.absence.CodeAbsenceType;
import be.melmetra.app.model.absence.Exam;
import be.melmetra.app.network.AbsenceApiManager;
import be.melmetra.app.network.connectivity.INetworkTypeObserver;
import be.melmetra.app.network.connectivity.Network;
import be.melmetra.app.service.BaseService;

import java.util.List;

public class AbsenceService extends BaseService implements INetworkTypeObserver {

    /**
     * Page size for each list request; refresh asks for page 0, so pages count from zero.
     */
    private static final int SIZE = 20;

    /**
     * Shared by reference with both state objects, so whichever state is active reports into the
     * same LiveData.
     */
    private final MutableLiveData<DataState> absenceItemsDataState = new MutableLiveData<>();
    private AbsencePermissionDaoRealm absencePermissionDaoRealm = link(new AbsencePermissionDaoRealm());
    private AbsenceDaoRealm absenceItemDaoManager = link(new AbsenceDaoRealm());
    private CodeAbsenceTypeDaoRealm codeAbsenceTypeDaoRealm = link(new CodeAbsenceTypeDaoRealm());
    private CodeAbsenceKindDaoRealm codeAbsenceKindDaoRealm = link(new CodeAbsenceKindDaoRealm());
    private ExamDaoRealm examDaoRealm = link(new ExamDaoRealm());
    private AbsenceApiManager absenceApiManager = AbsenceApiManager.getInstance();

    private AbsenceServiceStateOffline absenceServiceStateOffline = new AbsenceServiceStateOffline(absenceItemsDataState);
    /**
     * Both states are built in field initializers, which run before the constructor body, so they
     * exist when attach triggers the first callback.
     */
    private AbsenceServiceStateOnline absenceServiceStateOnline = new AbsenceServiceStateOnline(this, absenceItemsDataState);
    /**
     * Offline only until that first callback, which the constructor triggers straight away.
     */
    private IAbsenceServiceState absenceServiceState = absenceServiceStateOffline;

    public AbsenceService() {
        // Network.attach synchronously calls one of the state methods below with the current
        // connection type, so a new service already matches the network.
        Network.attach(this);
    }

    public LiveData<List<AbsencePermission>> getAbsencePermissions() {
        return absencePermissionDaoRealm.getAbsencePermissions();
    }

    public LiveData<List<AbsenceItem>> getAbsenceItems() {
        return this.absenceItemDaoManager.getAbsenceItems();
    }

    public LiveData<AbsenceDetail> getAbsenceDetail(int absenceId) {
        return this.absenceItemDaoManager.getAbsenceDetail(absenceId);
    }

    public void fetchAbsenceDetail(Integer id) {
        absenceServiceState.fetchAbsenceDetail(id);
    }

    public LiveData<DataState> getAbsenceItemsDataState() {
        return this.absenceItemsDataState;
    }

    public void refreshAbsencePermissions() {
        absenceServiceState.refreshAbsencePermissions();
    }

    /**
     * Reloads the first page and the three lookup lists; when offline, each of the four calls
     * posts Offline to the data state.
     */
    public void refresh() {
        absenceServiceState.refreshAbsenceItems(0, SIZE);
        absenceServiceState.refreshCodeAbsenceTypes();
        absenceServiceState.refreshCodeAbsenceKinds();
        absenceServiceState.refreshExams();
    }

    /**
     * Asks the current state for the given zero-based page of 20 items.
     */
    public void fetchPage(int page) {
        absenceServiceState.fetchAbsenceItemsPage(page, SIZE);
    }

    public LiveRealmResults<CodeAbsenceType> getCodeAbsenceTypes() {
        return this.codeAbsenceTypeDaoRealm.getCodeAbsenceTypes();
    }

    public LiveRealmResults<CodeAbsenceKind> getCodeAbsenceKinds() {
        return this.codeAbsenceKindDaoRealm.getCodeAbsenceKinds();
    }

    public LiveRealmResults<Exam> getExams() {
        return this.examDaoRealm.getExams();
    }

    public void addAbsence(AbsenceAdd absenceAdd, ICallback<AbsenceAddAnswer> callback) {
        absenceServiceState.addAbsence(absenceAdd, callback);
    }

    public void editAbsence(int absenceID, AbsenceEdit absenceEdit, ICallback<Void> callback) {
        absenceServiceState.editAbsence(absenceID, absenceEdit, callback);
    }

    @Override
    public void stateOffline() {
        this.absenceServiceState = absenceServiceStateOffline;
    }

    @Override
    public void stateMobile() {
        // Network sends both mobile and other connected non-wifi types here, and both count as
        // online.
        this.absenceServiceState = absenceServiceStateOnline;
    }

    @Override
    public void stateWifi() {
        // Ethernet arrives here as well.
        this.absenceServiceState = absenceServiceStateOnline;
    }

    public AbsencePermissionDaoRealm getAbsencePermissionDaoRealm() {
        return absencePermissionDaoRealm;
    }

    protected AbsenceDaoRealm getAbsenceItemDaoManager() {
        return absenceItemDaoManager;
    }

    public CodeAbsenceTypeDaoRealm getCodeAbsenceTypeDaoRealm() {
        return codeAbsenceTypeDaoRealm;
    }

    public CodeAbsenceKindDaoRealm getCodeAbsenceKindDaoRealm() {
        return codeAbsenceKindDaoRealm;
    }

    public ExamDaoRealm getExamDaoRealm() {
        return examDaoRealm;
    }

    protected AbsenceApiManager getAbsenceApiManager() {
        return absenceApiManager;
    }

    @Override
    public void close() {
        // Stops network callbacks and drops the absence DAO. After this, getAbsenceItems and
        // getAbsenceDetail fail with a NullPointerException, so the service must not be used once
        // closed.
        super.close();
        Network.detach(this);
        absenceItemDaoManager = null;
    }
}
