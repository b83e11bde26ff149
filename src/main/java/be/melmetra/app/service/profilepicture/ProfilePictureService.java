/*
 * Keeps the profile picture as a Bitmap in LiveData, read from app-private storage at construction
 * and read again after each successful download. Downloads go to whichever state object is
 * current: the offline state only reports Offline, and the online state fetches the picture and
 * writes the file. The network observer callbacks swap between the two states, starting with
 * offline. Both states post to the one dataState that getDataState exposes, so observers see
 * progress and errors in one place.
 */
package be.melmetra.app.service.profilepicture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.MyApplication;
import be.melmetra.app.datastate.DataState;
import be.melmetra.app.helpers.AsyncCallback;
import be.melmetra.app.network.ProfilePictureApiManager;
import be.melmetra.app.network.connectivity.INetworkTypeObserver;
import be.melmetra.app.network.connectivity.Network;
import be.melmetra.app.service.BaseService;

import java.io.FileInputStream;
import java.io.IOException;

public class ProfilePictureService extends BaseService implements INetworkTypeObserver {

    /**
     * The same name is read in getProfilePictureFromDisk and passed to the state for writing, so
     * reads and writes always use the same file.
     */
    public static final String FILE_NAME = "profile_picture.jpeg";

    private MutableLiveData<Bitmap> profilePicture;
    /**
     * One instance is shared with both state objects, so swapping states never changes what
     * getDataState observers are watching.
     */
    private final MutableLiveData<DataState> dataState = new MutableLiveData<DataState>();
    private ProfilePictureServiceStateOnline profilePictureServiceStateOnline;
    private ProfilePictureServiceStateOffline profilePictureServiceStateOffline;
    private IProfilePictureServiceState profilePictureServiceState;
    private ProfilePictureApiManager profilePictureApiManager;

    public ProfilePictureService() {
        initProfilePictureLiveData();

        this.profilePictureServiceStateOnline = new ProfilePictureServiceStateOnline(this, this.dataState);
        this.profilePictureServiceStateOffline = new ProfilePictureServiceStateOffline(this.dataState);
        // Downloads take the network path only after stateMobile or stateWifi has switched the
        // state.
        this.profilePictureServiceState = this.profilePictureServiceStateOffline;

        this.profilePictureApiManager = ProfilePictureApiManager.getInstance();

        Network.attach(this);
    }

    private MutableLiveData<Bitmap> initProfilePictureLiveData() {
        this.profilePicture = new MutableLiveData<>();

        try {
            // If no file exists yet, openFileInput throws FileNotFoundException, which is caught
            // here, so the LiveData starts without a posted picture.
            this.profilePicture.postValue(getProfilePictureFromDisk());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return this.profilePicture;
    }

    public void downloadProfilePicture() {
        this.profilePictureServiceState.downloadProfilePicture(FILE_NAME, new AsyncCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                try {
                    // The picture is decoded again from the newly written file, not from the
                    // network stream; if decodeStream cannot decode the data it returns null, and
                    // that null is posted.
                    profilePicture.postValue(getProfilePictureFromDisk());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable e) { }
        });
    }

    public LiveData<Bitmap> getProfilePicture() {
        return this.profilePicture;
    }

    public LiveData<DataState> getDataState() {
        return this.dataState;
    }

    private Bitmap getProfilePictureFromDisk() throws IOException {
        // try-with-resources closes the stream even when decoding throws.
        try (FileInputStream fileInputStream = MyApplication.getMyApplication().openFileInput(FILE_NAME)) {
            return BitmapFactory.decodeStream(fileInputStream);
        }
    }

    @Override
    public void stateOffline() {
        this.profilePictureServiceState = this.profilePictureServiceStateOffline;
    }

    @Override
    public void stateMobile() {
        this.profilePictureServiceState = this.profilePictureServiceStateOnline;
    }

    @Override
    public void stateWifi() {
        this.profilePictureServiceState = this.profilePictureServiceStateOnline;
    }

    protected ProfilePictureApiManager getProfilePictureApiManager() {
        return profilePictureApiManager;
    }
}
