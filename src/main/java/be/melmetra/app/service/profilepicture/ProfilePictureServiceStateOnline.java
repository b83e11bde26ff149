/*
 * Online download strategy: it posts RefreshRequestStart, asks the API manager for the picture as
 * an InputStream, and copies the stream into the app-private file the caller names. Success or
 * failure is reported twice: first to the caller's callback, then to the shared data state as
 * RefreshRequestEnd or RefreshRequestError.
 */
package be.melmetra.app.service.profilepicture;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.MyApplication;
import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.RefreshRequestEnd;
import be.melmetra.app.datastate.RefreshRequestError;
import be.melmetra.app.datastate.RefreshRequestStart;
import be.melmetra.app.helpers.AsyncCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ProfilePictureServiceStateOnline implements IProfilePictureServiceState {

    ProfilePictureService service;
    private final MutableLiveData<DataState> dataState;

    public ProfilePictureServiceStateOnline(ProfilePictureService service, MutableLiveData<DataState> dataState) {
        this.service = service;
        this.dataState = dataState;
    }

    @Override
    public void downloadProfilePicture(String fileName, AsyncCallback<Boolean> asyncCallback) {
        this.dataState.postValue(new RefreshRequestStart());

        this.service.getProfilePictureApiManager().getProfilePicture(this.service.link(new AsyncCallback<InputStream>() {
            @Override
            public void onSuccess(InputStream result) {

                // MODE_PRIVATE creates the file or replaces its content, so each download
                // overwrites the previous picture.
                try (FileOutputStream outputStream = MyApplication.getMyApplication().openFileOutput(fileName, Context.MODE_PRIVATE)) {
                    pipe(result, outputStream);
                    // This runs only after pipe has copied every byte. Because it sits inside the
                    // try, an exception it throws is also caught and reported as an error.
                    asyncCallback.onSuccess(true);
                    dataState.postValue(new RefreshRequestEnd());
                } catch (Exception e) {
                    // String.valueOf turns a null message into the text "null", so the log call
                    // always gets a string.
                    Log.e("FILE ERROR", String.valueOf(e.getMessage()));
                    asyncCallback.onError(e);
                    dataState.postValue(new RefreshRequestError(e));
                }
            }

            @Override
            public void onError(Throwable error) {
                Log.e("API ERROR", String.valueOf(error.getMessage()));
                asyncCallback.onError(error);
                dataState.postValue(new RefreshRequestError(error));
            }
        }));
    }

    private void pipe(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];

        while (true) {
            int bytesRead = is.read(buffer);
            // read returns -1 at the end of the stream. For a 2500-byte stream the loop writes
            // 1024, 1024 and 452 bytes, then stops.
            if (bytesRead <= -1) {
                break;
            }
            os.write(buffer, 0, bytesRead);
        }
    }
}
