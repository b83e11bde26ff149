/*
 * Gives the UI LiveData for purses and purse transactions read from local DAOs, plus two
 * data-state LiveData that describe refresh progress. Refresh calls go to the current state
 * object, which the network observer callbacks switch between an offline and an online state; it
 * starts offline. The online state fetches from PurseApiManager and writes through the DAOs using
 * the protected getters. Refreshed data therefore reaches observers through the DAO LiveData, not
 * directly.
 */
package be.melmetra.app.service.purse;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.database.IPurseDao;
import be.melmetra.app.database.IPurseTransactionDao;
import be.melmetra.app.database.PurseDaoRealm;
import be.melmetra.app.database.PurseTransactionDaoRealm;
import be.melmetra.app.datastate.DataState;
import be.melmetra.app.model.Purse;
import be.melmetra.app.model.PurseTransaction;
import be.melmetra.app.network.PurseApiManager;
import be.melmetra.app.network.connectivity.INetworkTypeObserver;
import be.melmetra.app.network.connectivity.Network;
import be.melmetra.app.service.BaseService;

import java.util.List;

public class PurseService extends BaseService implements INetworkTypeObserver {

    /**
     * Purses and transactions have separate refresh states. Both are shared with the two state
     * objects, so switching states keeps the same observers.
     */
    private final MutableLiveData<DataState> pursesDataState = new MutableLiveData<DataState>();
    private final MutableLiveData<DataState> purseTransactionsDataState = new MutableLiveData<DataState>();

    private IPurseDao purseDaoManager;
    private IPurseTransactionDao purseTransactionDaoManager;
    private PurseApiManager purseApiManager;

    private PurseServiceStateOnline purseServiceStateOnline;
    private PurseServiceStateOffline purseServiceStateOffline;
    private IPurseServiceState purseServiceState;

    public PurseService() {
        this.purseDaoManager = this.link(new PurseDaoRealm());
        this.purseTransactionDaoManager = this.link(new PurseTransactionDaoRealm());

        this.purseApiManager = PurseApiManager.getInstance();

        this.purseServiceStateOnline = new PurseServiceStateOnline(this, this.pursesDataState, this.purseTransactionsDataState);
        this.purseServiceStateOffline = new PurseServiceStateOffline(this.pursesDataState, this.purseTransactionsDataState);
        this.purseServiceState = this.purseServiceStateOffline;

        Network.attach(this);
    }

    /**
     * Each call uses the state that is current when it is made; a later switch only changes the
     * field and does not touch a request already sent.
     */
    public void refreshPurses() { this.purseServiceState.refreshPurses(); }
    public void refreshPurseTransactions() { this.purseServiceState.refreshPurseTransactions(); }

    /**
     * Reads go straight to the DAO and do not depend on the current connectivity state.
     */
    public LiveData<List<Purse>> getPurses() { return this.purseDaoManager.getPurses(); }
    public LiveData<Purse> getPersonalPurse() { return this.purseDaoManager.getPersonalPurse(); }
    public LiveData<DataState> getPursesDataState() { return this.pursesDataState; }

    public LiveData<PurseTransaction> getPurseTransaction(String id) { return this.purseTransactionDaoManager.getPurseTransaction(id); }
    public LiveData<List<PurseTransaction>> getPurseTransactions() { return this.purseTransactionDaoManager.getPurseTransactions(); }
    public LiveData<DataState> getPurseTransactionsDataState() { return this.purseTransactionsDataState; }

    @Override
    public void stateOffline() {
        this.purseServiceState = this.purseServiceStateOffline;
    }

    @Override
    public void stateMobile() {
        this.purseServiceState = this.purseServiceStateOnline;
    }

    @Override
    public void stateWifi() {
        this.purseServiceState = this.purseServiceStateOnline;
    }

    protected IPurseDao getPurseDaoManager() {
        return purseDaoManager;
    }

    protected IPurseTransactionDao getPurseTransactionDaoManager() {
        return purseTransactionDaoManager;
    }

    protected PurseApiManager getPurseApiManager() {
        return purseApiManager;
    }

    @Override
    public void close() {
        super.close();

        // This is the counterpart of the Network.attach call in the constructor.
        Network.detach(this);

        // After this, getPurses, getPersonalPurse, the transaction getters and the DAO getters all
        // dereference null, so the service must not be used after close.
        this.purseDaoManager = null;
        this.purseTransactionDaoManager = null;
    }
}
