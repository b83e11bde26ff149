/*
 * Online purse strategy: each refresh posts RefreshRequestStart to its own data state, fetches the
 * full list from PurseApiManager, hands it to the matching DAO to replace all stored rows, and
 * posts RefreshRequestEnd. API failures and DAO failures both post RefreshRequestError to that
 * same data state. Purses and transactions follow this pattern independently, and each touches
 * only its own LiveData and DAO.
 */
package be.melmetra.app.service.purse;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.RefreshRequestEnd;
import be.melmetra.app.datastate.RefreshRequestError;
import be.melmetra.app.datastate.RefreshRequestStart;
import be.melmetra.app.helpers.AsyncCallback;
import be.melmetra.app.model.Purse;
import be.melmetra.app.model.PurseTransaction;

import java.util.List;

public class PurseServiceStateOnline implements IPurseServiceState {

    private PurseService service;
    private final MutableLiveData<DataState> pursesDataState;
    private final MutableLiveData<DataState> purseTransactionsDataState;

    protected PurseServiceStateOnline(PurseService service, MutableLiveData<DataState> pursesDataState, MutableLiveData<DataState> purseTransactionsDataState) {
        this.service = service;
        this.pursesDataState = pursesDataState;
        this.purseTransactionsDataState = purseTransactionsDataState;
    }

    @Override
    public void refreshPurses() {
        this.pursesDataState.postValue(new RefreshRequestStart());

        this.service.getPurseApiManager().getPurses(this.service.link(new AsyncCallback<List<Purse>>() {
            @Override
            public void onSuccess(List<Purse> result) {
                replaceAllPurses(result);
                // End is posted right after the replace is requested, not from the DAO callback.
                // Whenever the DAO reports an error, its own callback posts RefreshRequestError to
                // this same LiveData.
                pursesDataState.postValue(new RefreshRequestEnd());
            }

            @Override
            public void onError(Throwable error) {
                Log.e("API ERROR", String.valueOf(error.getMessage()));
                // A failed fetch leaves the stored purses untouched, because replaceAllPurses is
                // reached only from onSuccess.
                pursesDataState.postValue(new RefreshRequestError(error));
            }
        }));
    }

    private void replaceAllPurses(List<Purse> purseList) {
        // The DAO's success result is not used; only its error path acts here, reporting on the
        // purses state.
        this.service.getPurseDaoManager().replaceAllPurses(purseList, this.service.link(new AsyncCallback<List<Purse>>() {
            @Override
            public void onSuccess(List<Purse> result) { }

            @Override
            public void onError(Throwable error) {
                Log.e("API ERROR", String.valueOf(error.getMessage()));
                pursesDataState.postValue(new RefreshRequestError(error));
            }
        }));
    }

    @Override
    public void refreshPurseTransactions() {
        this.purseTransactionsDataState.postValue(new RefreshRequestStart());

        this.service.getPurseApiManager().getPurseTransactions(this.service.link(new AsyncCallback<List<PurseTransaction>>() {
            @Override
            public void onSuccess(List<PurseTransaction> result) {
                replaceAllPurseTransactions(result);
                // Same order as in refreshPurses: End is posted right after the replace is
                // requested.
                purseTransactionsDataState.postValue(new RefreshRequestEnd());
            }

            @Override
            public void onError(Throwable error) {
                Log.e("API ERROR", String.valueOf(error.getMessage()));
                purseTransactionsDataState.postValue(new RefreshRequestError(error));
            }
        }));
    }

    private void replaceAllPurseTransactions(List<PurseTransaction> purseTransactionList) {
        // Transaction DAO errors are posted to the transactions state, never to the purses one.
        this.service.getPurseTransactionDaoManager().replaceAllPurseTransactions(purseTransactionList, this.service.link(new AsyncCallback<List<PurseTransaction>>() {
            @Override
            public void onSuccess(List<PurseTransaction> result) { }

            @Override
            public void onError(Throwable error) {
                Log.e("API ERROR", String.valueOf(error.getMessage()));
                purseTransactionsDataState.postValue(new RefreshRequestError(error));
            }
        }));
    }
}
