/*
 * Offline download strategy: it ignores the file name and the callback and only posts Offline to
 * the shared data state, so neither onSuccess nor onError is ever called.
 */
package be.melmetra.app.service.profilepicture;

import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.Offline;
import be.melmetra.app.helpers.AsyncCallback;

public class ProfilePictureServiceStateOffline implements IProfilePictureServiceState {

    private final MutableLiveData<DataState> dataState;

    public ProfilePictureServiceStateOffline(MutableLiveData<DataState> dataState) {
        this.dataState = dataState;
    }

    @Override
    public void downloadProfilePicture(String fileName, AsyncCallback<Boolean> callback) {
        this.dataState.postValue(new Offline());
    }
}
