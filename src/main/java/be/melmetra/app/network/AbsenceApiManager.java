/*
 * Wraps the back end's absence routes. The private constructor builds the router once through
 * createApiService, so every method shares the same HTTP client, bearer header, Gson converter and
 * main-thread callback executor. The read and write methods pass the router's Call to the
 * inherited enqueue. A 200 answer's body, or a value derived from it, reaches the callback's
 * success. Any other status or a transport failure reaches its error.
 */
package be.melmetra.app.network;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.absence.AbsenceAdd;
import be.melmetra.app.model.absence.AbsenceAddAnswer;
import be.melmetra.app.model.absence.AbsenceDetail;
import be.melmetra.app.model.absence.AbsenceEdit;
import be.melmetra.app.model.absence.AbsenceItem;
import be.melmetra.app.model.absence.CodeAbsenceKind;
import be.melmetra.app.model.absence.CodeAbsenceType;
import be.melmetra.app.model.absence.Exam;
import be.melmetra.app.model.absence.UploadDocumentAnswer;
import be.melmetra.app.network.routes.AbsenceApiRoutes;

import java.util.List;
import java.util.stream.Collectors;

import okhttp3.MultipartBody;
import retrofit2.Call;

/**
 * Singleton for the absence routes; the document calls are handed back unsent, for the caller to
 * enqueue.
 */
public class AbsenceApiManager extends BaseApiManager {

    /**
     * Created eagerly when the class loads, so the base URL is read at that moment; setting the
     * system property later has no effect here.
     */
    private static AbsenceApiManager instance = new AbsenceApiManager();

    private AbsenceApiRoutes router;

    private AbsenceApiManager() {
        router = createApiService(AbsenceApiRoutes.class);
    }

    public static AbsenceApiManager getInstance() {
        return instance;
    }

    public void getAbsencePermissions(ICallback<List<String>> cb) {
        enqueue(router.getAbsencePermissions(), cb);
    }

    /**
     * Only the page's items reach the callback.
     */
    public void getAbsenceItems(int page, int size, ICallback<List<AbsenceItem>> cb) {
        // The routes answer with a page object; the mapper passes on only its content list, so the
        // page data never reaches the callback.
        enqueue(router.getAbsenceItemPage(page, size), cb, pageable -> pageable.getContent());
    }

    public void getAbsenceDetail(int absenceId, ICallback<AbsenceDetail> cb) {
        enqueue(router.getAbsenceDetail(absenceId), cb);
    }

    public void getCodeAbsenceTypes(ICallback<List<CodeAbsenceType>> cb) {
        enqueue(router.getAbsenceTypes(), cb);
    }

    public void getCodeAbsenceKinds(ICallback<List<CodeAbsenceKind>> cb) {
        enqueue(router.getAbsenceKinds(), cb);
    }

    public void getExams(ICallback<List<Exam>> cb) {
        enqueue(router.getExams(), cb);
    }

    public void addAbsence(AbsenceAdd absence, ICallback<AbsenceAddAnswer> cb) {
        enqueue(router.addAbsence(absence), cb);
    }

    public void editAbsence(int absenceId, AbsenceEdit absence, ICallback<Void> cb) {
        enqueue(router.editAbsence(absenceId, absence), cb);
    }

    /**
     * The upload without an absence id answers with a bucket hash; the one with an id answers with
     * a list of integers.
     */
    public Call<UploadDocumentAnswer> uploadDocuments(MultipartBody.Part[] files) {
        return router.uploadDocuments(files);
    }

    public Call<List<Integer>> uploadDocuments(int absenceId, MultipartBody.Part[] files) {
        return router.uploadDocuments(absenceId, files);
    }

    /**
     * The ids travel as one path segment, joined with commas.
     */
    public Call<Void> deleteDocuments(int absenceId, List<Integer> documentIds) {
        // For ids [4, 7], each id is mapped through String.valueOf and joined, so the segment
        // becomes "4,7".
        return router.deleteDocuments(absenceId, documentIds.stream().map(String::valueOf).collect(Collectors.joining(",")));
    }
}
