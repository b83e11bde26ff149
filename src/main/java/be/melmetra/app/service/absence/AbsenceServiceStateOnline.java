/*
 * Handles the online branch of the absence service. Each refresh asks the API manager of the
 * owning AbsenceService for a list, stores the list through the matching DAO and reports progress
 * on one shared LiveData of DataState values. Refreshes post RefreshRequestStart and then
 * RefreshRequestEnd or RefreshRequestError. Page fetches append instead of replacing and use the
 * Page states, and the detail fetch uses the plain Request states. Permissions, items, code types,
 * code kinds, exams and the detail all post to that one LiveData, so an observer cannot tell from
 * a state which request it belongs to. Adding and editing an absence skip the LiveData and give
 * the caller's callback straight to the API manager.
 */
package be.melmetra.app.service.absence;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.PageRequestEnd;
import be.melmetra.app.datastate.PageRequestError;
import be.melmetra.app.datastate.PageRequestStart;
import be.melmetra.app.datastate.RefreshRequestEnd;
import be.melmetra.app.datastate.RefreshRequestError;
import be.melmetra.app.datastate.RefreshRequestStart;
import be.melmetra.app.datastate.RequestEnd;
import be.melmetra.app.datastate.RequestError;
import be.melmetra.app.datastate.RequestStart;
import be.melmetra.app.helpers.AsyncCallback;
import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.AbsencePermission;
import be.melmetra.app.model.absence.AbsenceAdd;
import be.melmetra.app.model.absence.AbsenceAddAnswer;
import be.melmetra.app.model.absence.AbsenceDetail;
import be.melmetra.app.model.absence.AbsenceEdit;
import be.melmetra.app.model.absence.AbsenceItem;
import be.melmetra.app.model.absence.CodeAbsenceKind;
import be.melmetra.app.model.absence.CodeAbsenceType;
import be.melmetra.app.model.absence.Exam;

import java.util.List;
import java.util.stream.Collectors;

public class AbsenceServiceStateOnline implements IAbsenceServiceState {
    private final AbsenceService service;
    /**
     * Supplied by the code that constructs this state. Every progress and error state of this
     * class is posted here, whatever data the request concerns.
     */
    private final MutableLiveData<DataState> absenceItemsdataState;

    /**
     * Package-private, so only classes in this package can create the online state.
     */
    AbsenceServiceStateOnline(AbsenceService service
            , MutableLiveData<DataState> absenceItemsdataState){
        this.service = service;
        this.absenceItemsdataState = absenceItemsdataState;
    }

    @Override
    public void refreshAbsencePermissions() {
        // postValue hands the value to the main thread. If Start and End are both posted before
        // the main thread runs, LiveData delivers only the later one, so an observer may never see
        // the Start.
        absenceItemsdataState.postValue(new RefreshRequestStart());
        service.getAbsenceApiManager().getAbsencePermissions(service.link(new AsyncCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                // The store call gets its own callback. RefreshRequestEnd on the next line is
                // posted as soon as the store call returns, without waiting for that callback, so
                // the store's onError can still post a RefreshRequestError on top of it.
                replaceAbsencePermissions(result);
                absenceItemsdataState.postValue(new RefreshRequestEnd());
            }
            @Override
            public void onError(Throwable t) {
                // Log.e rejects a null message, so a throwable without one is logged as "null".
                Log.e("API ERROR",String.valueOf(t.getMessage()));
                absenceItemsdataState.postValue(new RefreshRequestError(t));
            }
        }));
    }

    /**
     * Wraps each permission name in an AbsencePermission, keeping list order: a result of two
     * names becomes two permissions, and both go to the Realm DAO as the full replacement set. An
     * empty result reaches the DAO as an empty list. A null result would throw
     * NullPointerException at stream().
     */
    private void replaceAbsencePermissions(List<String> permissionNames){
        List<AbsencePermission> permissions =
                permissionNames
                        .stream()
                        .map(AbsencePermission::new)
                        .collect(Collectors.toList());

        service.getAbsencePermissionDaoRealm().replaceAllAbsencePermissions(permissions,service.link(new AsyncCallback<List<AbsencePermission>>() {
            // Success needs no action here, because the caller posts RefreshRequestEnd itself.
            @Override
            public void onSuccess(List<AbsencePermission> result) {
            }
            @Override
            public void onError(Throwable t) {
                Log.e("API ERROR", String.valueOf(t.getMessage()));
                // A store failure reuses the refresh error state, so observers cannot tell it
                // apart from an API failure.
                absenceItemsdataState.postValue(new RefreshRequestError(t));
            }
        }));
    }

    @Override
    public void refreshAbsenceItems(int page, int size) {
        absenceItemsdataState.postValue(new RefreshRequestStart());
        service.getAbsenceApiManager().getAbsenceItems(page,size
                ,service.link(new AsyncCallback<List<AbsenceItem>>() {
            @Override
            public void onSuccess(List<AbsenceItem> result) {
                replaceAbsenceItems(result);
                absenceItemsdataState.postValue(new RefreshRequestEnd());
            }
            @Override
            public void onError(Throwable t) {
                Log.e("API ERROR", String.valueOf(t.getMessage()));
                absenceItemsdataState.postValue(new RefreshRequestError(t));
            }
        }));
    }

    @Override
    public void fetchAbsenceItemsPage(int page, int size) {
        absenceItemsdataState.postValue(new PageRequestStart());
        service.getAbsenceApiManager().getAbsenceItems(page,size
                ,service.link(new AsyncCallback<List<AbsenceItem>>() {
            @Override
            public void onSuccess(List<AbsenceItem> result) {
                addAbsenceItems(result);
                absenceItemsdataState.postValue(new PageRequestEnd());
            }
            @Override
            public void onError(Throwable t) {
                // Here the error state is posted before logging.
                absenceItemsdataState.postValue(new PageRequestError());
                Log.e("API ERROR", String.valueOf(t.getMessage()));
            }
        }));
    }

    /**
     * Only refreshAbsenceItems calls this, so a store failure is reported with the Refresh error
     * state.
     */
    private void replaceAbsenceItems(List<AbsenceItem> absenceList){
        service.getAbsenceItemDaoManager()
                .replaceAllAbsenceItems(absenceList,service.link(new AsyncCallback<List<AbsenceItem>>() {
                    @Override
                    public void onSuccess(List<AbsenceItem> result) {
                    }
                    @Override
                    public void onError(Throwable t) {
                        Log.e("API ERROR", String.valueOf(t.getMessage()));
                        absenceItemsdataState.postValue(new RefreshRequestError(t));
                    }
                }));
    }

    /**
     * Only fetchAbsenceItemsPage calls this, so a failure posts PageRequestError. That state
     * carries no throwable, and the cause survives only in the log.
     */
    private void addAbsenceItems(List<AbsenceItem> absenceList){
        service.getAbsenceItemDaoManager()
                .addAbsenceItems(absenceList,service.link(new AsyncCallback<List<AbsenceItem>>() {
                    @Override
                    public void onSuccess(List<AbsenceItem> result) {
                    }
                    @Override
                    public void onError(Throwable t) {
                        Log.e("API ERROR", String.valueOf(t.getMessage()));
                        absenceItemsdataState.postValue(new PageRequestError());
                    }
                }));
    }

    @Override
    public void refreshCodeAbsenceTypes() {
        absenceItemsdataState.postValue(new RefreshRequestStart());
        service.getAbsenceApiManager().getCodeAbsenceTypes(service.link(new AsyncCallback<List<CodeAbsenceType>>() {
            @Override
            public void onSuccess(List<CodeAbsenceType> result) {
                replaceCodeAbsenceTypes(result);
                absenceItemsdataState.postValue(new RefreshRequestEnd());
            }
            @Override
            public void onError(Throwable t) {
                Log.e("API ERROR", String.valueOf(t.getMessage()));
                absenceItemsdataState.postValue(new RefreshRequestError(t));
            }
        }));
    }

    /**
     * A failure to replace the stored code types is reported with the same refresh error state as
     * a failed download.
     */
    private void replaceCodeAbsenceTypes(List<CodeAbsenceType> codeAbsenceTypeList){
        service.getCodeAbsenceTypeDaoRealm()
                .replaceAllCodeAbsenceTypes(codeAbsenceTypeList,
                        service.link(new AsyncCallback<List<CodeAbsenceType>>() {
                    @Override
                    public void onSuccess(List<CodeAbsenceType> result) {
                    }
                    @Override
                    public void onError(Throwable t) {
                        Log.e("API ERROR", String.valueOf(t.getMessage()));
                        absenceItemsdataState.postValue(new RefreshRequestError(t));
                    }
                }));
    }

    @Override
    public void refreshCodeAbsenceKinds() {
        absenceItemsdataState.postValue(new RefreshRequestStart());
        service.getAbsenceApiManager().getCodeAbsenceKinds(service.link(new AsyncCallback<List<CodeAbsenceKind>>() {
            @Override
            public void onSuccess(List<CodeAbsenceKind> result) {
                replaceCodeAbsenceKinds(result);
                absenceItemsdataState.postValue(new RefreshRequestEnd());
            }
            @Override
            public void onError(Throwable t) {
                Log.e("API ERROR", String.valueOf(t.getMessage()));
                absenceItemsdataState.postValue(new RefreshRequestError(t));
            }
        }));
    }

    private void replaceCodeAbsenceKinds(List<CodeAbsenceKind> codeAbsenceKindList){
        service.getCodeAbsenceKindDaoRealm()
                .replaceAllCodeAbsenceKinds(codeAbsenceKindList,
                        service.link(new AsyncCallback<List<CodeAbsenceKind>>() {
                    @Override
                    public void onSuccess(List<CodeAbsenceKind> result) {
                    }
                    @Override
                    public void onError(Throwable t) {
                        Log.e("API ERROR", String.valueOf(t.getMessage()));
                        absenceItemsdataState.postValue(new RefreshRequestError(t));
                    }
                }));
    }

    @Override
    public void refreshExams() {
        absenceItemsdataState.postValue(new RefreshRequestStart());
        service.getAbsenceApiManager().getExams(service.link(new AsyncCallback<List<Exam>>() {
            @Override
            public void onSuccess(List<Exam> result) {
                replaceExams(result);
                absenceItemsdataState.postValue(new RefreshRequestEnd());
            }
            @Override
            public void onError(Throwable t) {
                Log.e("API ERROR", String.valueOf(t.getMessage()));
                absenceItemsdataState.postValue(new RefreshRequestError(t));
            }
        }));
    }

    private void replaceExams(List<Exam> examList){
        service.getExamDaoRealm().replaceAllExams(examList,
                        service.link(new AsyncCallback<List<Exam>>() {
                    @Override
                    public void onSuccess(List<Exam> result) {
                    }
                    @Override
                    public void onError(Throwable t) {
                        Log.e("API ERROR", String.valueOf(t.getMessage()));
                        absenceItemsdataState.postValue(new RefreshRequestError(t));
                    }
                }));
    }

    @Override
    public void addAbsence(AbsenceAdd absenceAdd, ICallback<AbsenceAddAnswer> callback) {
        service.getAbsenceApiManager().addAbsence(absenceAdd,callback);
    }

    @Override
    public void editAbsence(int absenceId, AbsenceEdit absenceEdit, ICallback<Void> callback) {
        service.getAbsenceApiManager().editAbsence(absenceId,absenceEdit,callback);
    }

    @Override
    public void fetchAbsenceDetail(Integer absenceId) {
        absenceItemsdataState.postValue(new RequestStart());
        service.getAbsenceApiManager().getAbsenceDetail(absenceId
                ,service.link(new AsyncCallback<AbsenceDetail>() {
            @Override
            public void onSuccess(AbsenceDetail result) {
                replaceAbsenceDetail(result);
                absenceItemsdataState.postValue(new RequestEnd());
            }
            @Override
            public void onError(Throwable t) {
                absenceItemsdataState.postValue(new RequestError(t));
                Log.e("API ERROR", String.valueOf(t.getMessage()));
            }
        }));
    }

    /**
     * Stores the single detail through the same item DAO manager that holds the absence list.
     */
    private void replaceAbsenceDetail(AbsenceDetail absenceDetail){
        service.getAbsenceItemDaoManager()
                .replaceAbsenceDetail(absenceDetail
                        ,service.link(new AsyncCallback<AbsenceDetail>() {
                    @Override
                    public void onSuccess(AbsenceDetail result) {
                    }
                    @Override
                    public void onError(Throwable t) {
                        Log.e("API ERROR", String.valueOf(t.getMessage()));
                        // A failure to store the detail is posted as RequestError, like the
                        // fetch's own states.
                        absenceItemsdataState.postValue(new RequestError(t));
                    }
                }));
    }
}
