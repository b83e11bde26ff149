/*
 * User state used without network: a fetch request fetches nothing and only posts Offline to the
 * shared data state.
 */
package be.melmetra.app.service.user;

import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.Offline;

public class UserServiceStateOffline implements IUserServiceState {

    private final MutableLiveData<DataState> dataState;

    protected UserServiceStateOffline(MutableLiveData<DataState> dataState) {
        this.dataState = dataState;
    }

    @Override
    public void fetchUser() {
        dataState.postValue(new Offline());
    }
}
