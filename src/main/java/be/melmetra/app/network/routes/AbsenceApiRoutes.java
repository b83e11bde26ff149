/*
 * Retrofit declaration of the absence endpoints: lookup lists, a paged list, create and update,
 * multipart document uploads and document deletion. Each method only builds a Call, and nothing is
 * sent until the caller runs it. The paths start with a slash, so Retrofit resolves them from the
 * host root rather than under the base URL's path.
 */
package be.melmetra.app.network.routes;

import be.melmetra.app.model.absence.AbsenceAdd;
import be.melmetra.app.model.absence.AbsenceAddAnswer;
import be.melmetra.app.model.absence.AbsenceDetail;
import be.melmetra.app.model.absence.AbsenceEdit;
import be.melmetra.app.model.absence.AbsenceItemPageable;
import be.melmetra.app.model.absence.CodeAbsenceKind;
import be.melmetra.app.model.absence.CodeAbsenceType;
import be.melmetra.app.model.absence.Exam;
import be.melmetra.app.model.absence.UploadDocumentAnswer;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AbsenceApiRoutes {

    @GET("/absence/permission")
    Call<List<String>> getAbsencePermissions();

    @GET("/absence/type")
    Call<List<CodeAbsenceType>> getAbsenceTypes();

    @GET("/absence/kind")
    Call<List<CodeAbsenceKind>> getAbsenceKinds();

    @GET("/absence/exam")
    Call<List<Exam>> getExams();

    /**
     * page and size go out as query parameters; AbsenceService asks for page 0 first, with size
     * 20.
     */
    @GET("/absence/my")
    Call<AbsenceItemPageable> getAbsenceItemPage(@Query("page") int page, @Query("size") int size);

    @GET("/absence/{absenceId}")
    Call<AbsenceDetail> getAbsenceDetail(@Path("absenceId") int absenceId);

    @POST("/absence")
    Call<AbsenceAddAnswer> addAbsence(@Body AbsenceAdd absence);

    @PUT("/absence/{absenceId}")
    Call<Void> editAbsence(@Path("absenceId") int absenceId,
                           @Body AbsenceEdit absence);

    /**
     * Each Part in the array is added to the body as the caller built it, with its own form name
     * and file name.
     */
    @Multipart
    @POST("/absence/document")
    Call<UploadDocumentAnswer> uploadDocuments(@Part MultipartBody.Part[] files);

    @Multipart
    @POST("/absence/{absenceId}/document")
    Call<List<Integer>> uploadDocuments(@Path("absenceId") int absenceId,
                                        @Part MultipartBody.Part[] files);

    /**
     * The ids arrive as one preformatted string that fills a single path segment.
     */
    @DELETE("/absence/{absenceId}/document/{documentIds}")
    Call<Void> deleteDocuments(@Path("absenceId") int absenceId,
                               @Path("documentIds") String documentIds);
}
