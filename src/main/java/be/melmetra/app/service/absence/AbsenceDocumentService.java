/*
 * Turns documents that were picked or photographed for an absence into multipart parts, staging
 * them in an "absence" folder inside the app cache. createTempFile gives the camera a FileProvider
 * URI in that folder. convertToMultipartBodyParts copies or re-encodes each document into the same
 * folder before wrapping it. The upload and delete methods only return AbsenceApiManager's Call
 * for the caller to run. Staged files therefore stay in place until deleteTempFiles removes the
 * folder.
 */
package be.melmetra.app.service.absence;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import be.melmetra.app.adapters.AbsenceDocumentRecyclerAdapter.AbsenceDocument;
import be.melmetra.app.model.absence.UploadDocumentAnswer;
import be.melmetra.app.network.AbsenceApiManager;
import be.melmetra.app.service.BaseService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class AbsenceDocumentService extends BaseService {

    private static final String TAG = "AbsenceDocServ";

    private final File absenceCachePath;
    private final AbsenceApiManager absenceApiManager = AbsenceApiManager.getInstance();

    public AbsenceDocumentService(File appCacheDir) {
        this.absenceCachePath = new File(appCacheDir, "absence");
    }

    //region Create files
    public Uri createTempFile(Context context) throws IOException {
        // mkdir makes one level only, so appCacheDir must already exist; if the folder is still
        // missing, createTempFile throws an IOException.
        if (!absenceCachePath.exists()) {
            absenceCachePath.mkdir();
        }

        // With a null suffix Java appends ".tmp", and the generated name is unique, so repeated
        // captures never overwrite each other.
        File cameraTempFile = File.createTempFile("picture", null, absenceCachePath);

        // The authority is the package name plus ".provider". getUriForFile throws
        // IllegalArgumentException unless such a provider is declared with a path that covers this
        // folder.
        return FileProvider.getUriForFile(
                context,
                context.getApplicationContext()
                        .getPackageName() + ".provider",
                cameraTempFile);
    }
    //endregion

    //region Upload documents
    public Call<UploadDocumentAnswer> uploadDocuments(Context context, List<AbsenceDocument> uploadDocuments) throws IOException {
        // A FileNotFoundException, such as a picked document that is gone, is logged and reaches
        // the caller like any other IOException.
        try {
            // Conversion runs before the Call is built, so a read or decode failure surfaces here
            // and no request is made.
            return absenceApiManager.uploadDocuments(
                    convertToMultipartBodyParts(context, uploadDocuments));
        } catch (FileNotFoundException e) {
            Log.e(TAG, "uploadDocuments: ", e);
            throw e;
        }
    }

    public Call<List<Integer>> uploadDocuments(Context context, int absenceID, List<AbsenceDocument> uploadDocuments) throws IOException {
        try {
            return absenceApiManager.uploadDocuments(absenceID,
                    convertToMultipartBodyParts(context, uploadDocuments));
        } catch (FileNotFoundException e) {
            Log.e(TAG, "uploadDocuments: ", e);
            throw e;
        }
    }

    /**
     * Parts are named files[0], files[1] and so on in list order, because parts.size() is read
     * just before each add; three documents give files[0] to files[2]. An empty list yields an
     * empty array. Each RequestBody reads its staged file when the request is written.
     */
    public MultipartBody.Part[] convertToMultipartBodyParts(Context context, List<AbsenceDocument> uploadDocuments) throws IOException {
        if (!absenceCachePath.exists()) {
            absenceCachePath.mkdir();
        }

        List<MultipartBody.Part> parts = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();

        for (AbsenceDocument uploadDocument : uploadDocuments) {
            // Images are decoded in full into memory and written back as JPEG at quality 85,
            // whatever their original format.
            if (uploadDocument.isImage()) {
                Bitmap bitmap;
                try (InputStream stream = contentResolver.openInputStream(uploadDocument.getUri())) {
                    bitmap = BitmapFactory.decodeStream(stream);
                }
                // decodeStream returns null for data it cannot decode.
                if (bitmap == null) {
                    throw new IOException("Cannot decode image " + uploadDocument.getFileName());
                }
                File tmp = File.createTempFile("picture", ".jpg", absenceCachePath);
                try (OutputStream out = new FileOutputStream(tmp)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                }

                RequestBody body = RequestBody.create(tmp, MediaType.parse("image/jpg"));
                parts.add(MultipartBody.Part.createFormData("files[" + parts.size() + "]",
                        tmp.getName(), body));
            } else {
                // Resolved through resolveCacheFile so that a file name with path pieces cannot
                // write outside the cache folder; the part's index keeps equal names apart.
                File tmp = resolveCacheFile(parts.size() + "-" + new File(uploadDocument.getFileName()).getName());
                try (InputStream stream = contentResolver.openInputStream(uploadDocument.getUri());
                     OutputStream out = new FileOutputStream(tmp)) {
                    // The copy runs in 8 KB chunks until read returns -1, so the staged file
                    // matches the source byte for byte.
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = stream.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                }

                // The MIME type comes from the ContentResolver, not from the file name; a plain
                // file URI has none.
                String type = contentResolver.getType(uploadDocument.getUri());
                RequestBody body = RequestBody.create(tmp, MediaType.parse(type != null ? type : "application/octet-stream"));
                // Unlike images, non-image parts carry the document's own file name. The index is
                // the one used in the staged name: part 1 of "report.pdf" is staged as
                // "1-report.pdf".
                parts.add(MultipartBody.Part.createFormData("files[" + parts.size() + "]",
                        uploadDocument.getFileName(), body));
            }
        }

        return parts.toArray(new MultipartBody.Part[0]);
    }

    /**
     * Keeps only the last name component, then compares canonical paths against the folder path
     * plus a separator. A sibling whose name merely starts with "absence" therefore fails the
     * check. The failure is a FileNotFoundException, which uploadDocuments logs and rethrows.
     */
    private File resolveCacheFile(String fileName) throws IOException {
        File file = new File(absenceCachePath, new File(fileName).getName());
        String basePath = absenceCachePath.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new FileNotFoundException("Invalid file name: " + fileName);
        }
        return file;
    }
    //endregion

    //region Delete documents
    public Call<Void> deleteDocuments(int absenceID, List<AbsenceDocument> deleteDocuments) throws IOException {
        List<Integer> documentIds = deleteDocuments.stream()
                .map(AbsenceDocument::getDocumentId)
                .collect(Collectors.toList());

        return absenceApiManager.deleteDocuments(absenceID, documentIds);
    }
    //endregion

    //region Delete cached files
    public boolean deleteTempFiles() {
        return deleteTempFiles(this.absenceCachePath);
    }

    /**
     * Children go first because File.delete fails on a non-empty folder; the results of the inner
     * deletions are ignored.
     */
    private boolean deleteTempFiles(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();

            if (files != null) {
                for (File child : files) {
                    if (child.isDirectory()) {
                        deleteTempFiles(child);
                    } else {
                        child.delete();
                    }
                }
            }
        }

        // The result covers only this entry: false if it was missing or a child could not be
        // removed, leaving the folder non-empty.
        return file.delete();
    }
    //endregion
}
