/*
 * Offline purse strategy: either refresh call posts Offline to both the purse and the transaction
 * data states, with no network or DAO access.
 */
package be.melmetra.app.service.purse;

import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.Offline;

public class PurseServiceStateOffline implements IPurseServiceState {

    private MutableLiveData<DataState> pursesDataState;
    private final MutableLiveData<DataState> purseTransactionsDataState;

    protected PurseServiceStateOffline(MutableLiveData<DataState> pursesDataState, MutableLiveData<DataState> purseTransactionsDataState) {
        this.pursesDataState = pursesDataState;
        this.purseTransactionsDataState = purseTransactionsDataState;
    }

    @Override
    public void refreshPurses() {
        // Both LiveData are updated whichever list was asked for, so observers of either state
        // learn that the service is in its offline state.
        this.pursesDataState.postValue(new Offline());
        this.purseTransactionsDataState.postValue(new Offline());
    }

    @Override
    public void refreshPurseTransactions() {
        this.pursesDataState.postValue(new Offline());
        this.purseTransactionsDataState.postValue(new Offline());
    }
}
