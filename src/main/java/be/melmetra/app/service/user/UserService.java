package be.melmetra.app.service.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.database.IUserDao;
import be.melmetra.app.database.UserDaoRealm;
import be.melmetra.app.datastate.DataState;
import be.melmetra.app.model.User;
import be.melmetra.app.network.UserApiManager;
import be.melmetra.app.network.connectivity.INetworkTypeObserver;
import be.melmetra.app.network.connectivity.Network;
import be.melmetra.app.service.BaseService;

/**
 * User facade: reads the user from the database and refreshes it from the API when a connection is
 * available.
 */
public class UserService extends BaseService implements INetworkTypeObserver {

    private final MutableLiveData<DataState> dataState = new MutableLiveData<>(); // Keeps track what state the service is currently in, refreshing, offline, ...

    private IUserDao userDaoManager; // Allows communication with the user database.
    private UserApiManager userApiManager; // Allows communication with the user web api.

    // States of the user service.
    private UserServiceStateOnline userServiceStateOnline;
    private UserServiceStateOffline userServiceStateOffline;

    private IUserServiceState userServiceState; // Current state

    public UserService() {

        userDaoManager = link(new UserDaoRealm()); // Automatically closes the realm when the service is closed.
        userApiManager = UserApiManager.getInstance();

        userServiceStateOnline = new UserServiceStateOnline(this, dataState);
        userServiceStateOffline = new UserServiceStateOffline(dataState);

        // Offline until the network observer reports a connection.
        userServiceState = userServiceStateOffline;

        Network.attach(this);
    }


    /**
     * Call whenever you want to refresh the user
     */
    public void refresh() {
        userServiceState.fetchUser();
    }

    public LiveData<User> getUser() {
        return this.userDaoManager.getUser();
    }

    @Override
    public void stateOffline() {
        userServiceState = userServiceStateOffline;
    }

    @Override
    public void stateMobile() {
        // Mobile and wifi share one online state; fetching the user does not depend on the
        // connection type.
        userServiceState = userServiceStateOnline;
    }

    @Override
    public void stateWifi() {
        userServiceState = userServiceStateOnline;
    }

    protected IUserDao getUserDaoManager() {
        return userDaoManager;
    }

    protected UserApiManager getUserApiManager() {
        return userApiManager;
    }

    @Override
    public void close() {
        super.close();

        // Closes whatever data handlers are opened.
        Network.detach(this);
        // getUser() after close() throws a NullPointerException.
        userDaoManager = null;
    }

}
