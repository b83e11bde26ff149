/*
 * Fetches the current user from the web API and stores it in the local database, reporting
 * progress on the LiveData shared with UserService. The same instance serves both Wi-Fi and
 * mobile.
 */
package be.melmetra.app.service.user;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.RefreshRequestEnd;
import be.melmetra.app.datastate.RefreshRequestError;
import be.melmetra.app.datastate.RefreshRequestStart;
import be.melmetra.app.helpers.AsyncCallback;
import be.melmetra.app.model.User;

public class UserServiceStateOnline implements IUserServiceState {

    private final MutableLiveData<DataState> dataState;
    private UserService service;

    protected UserServiceStateOnline(UserService userService, MutableLiveData<DataState> dataState) {
        this.service = userService;
        this.dataState = dataState;
    }

    @Override
    public void fetchUser() {

        // Start is posted before the request is made, so observers see the refresh begin even when
        // the call fails.
        dataState.postValue(new RefreshRequestStart());
        service.getUserApiManager().getUser(service.link(new AsyncCallback<User>() {
            @Override
            public void onSuccess(User user) {
                replaceCurrentUser(user);
                // End is posted as soon as the database replace has been started, not when it
                // finishes.
                dataState.postValue(new RefreshRequestEnd());
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("API ERROR", String.valueOf(throwable.getMessage()));
                dataState.postValue(new RefreshRequestError(throwable));
            }
        }));
    }

    private void replaceCurrentUser(User user) {
        // A failed write posts RefreshRequestError, even though RefreshRequestEnd may already have
        // been posted for the same fetch.
        service.getUserDaoManager().replaceCurrentUser(user, service.link(new AsyncCallback<User>() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("API ERROR", String.valueOf(throwable.getMessage()));
                dataState.postValue(new RefreshRequestError(throwable));
            }
        }));
    }
}
