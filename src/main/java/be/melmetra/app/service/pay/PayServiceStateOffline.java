/*
 * Offline strategy that answers every request by posting Offline to the shared state LiveData
 * without contacting anything.
 */
package be.melmetra.app.service.pay;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.Offline;
import be.melmetra.app.model.PayItem;
import be.melmetra.app.model.PayItemAnswer;

public class PayServiceStateOffline implements IPayServiceState {
    private final MutableLiveData<DataState> payItemDataState;
    private final MutableLiveData<DataState> paymentsEnabledDataState;

    PayServiceStateOffline(MutableLiveData<DataState> payItemDataState, MutableLiveData<DataState> paymentsEnabledDataState) {
        this.payItemDataState = payItemDataState;
        this.paymentsEnabledDataState = paymentsEnabledDataState;
    }

    public LiveData<PayItemAnswer> addPayItem(PayItem payItem) {
        payItemDataState.postValue(new Offline());
        // This LiveData never receives a value, so callers learn of the failure only through the
        // pay item state.
        return new MutableLiveData<>();
    }

    public void refreshPaymentsEnabled() {
        // postValue allows this to run on any thread; observers receive the value on the main
        // thread.
        paymentsEnabledDataState.postValue(new Offline());
    }
}
