/*
 * Online strategy that calls the pay API and reports progress through the shared state LiveData.
 * Each request posts a Start state first, then End or Error from the callback; callbacks pass
 * through the owning service's link before use. A payments-enabled refresh also stores the
 * returned flag through the DAO, which is what getPaymentsEnabled on the service exposes.
 */
package be.melmetra.app.service.pay;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.RefreshRequestEnd;
import be.melmetra.app.datastate.RefreshRequestError;
import be.melmetra.app.datastate.RefreshRequestStart;
import be.melmetra.app.datastate.RequestEnd;
import be.melmetra.app.datastate.RequestError;
import be.melmetra.app.datastate.RequestStart;
import be.melmetra.app.helpers.AsyncCallback;
import be.melmetra.app.model.PayItem;
import be.melmetra.app.model.PayItemAnswer;
import be.melmetra.app.model.PaymentsEnabled;

public class PayServiceStateOnline implements IPayServiceState {
    private PayService service;
    private final MutableLiveData<DataState> payItemDataState;
    private final MutableLiveData<DataState> paymentsEnabledDataState;

    PayServiceStateOnline(PayService service, MutableLiveData<DataState> payItemDataState, MutableLiveData<DataState> paymentsEnabledDataState) {
        this.service = service;
        this.payItemDataState = payItemDataState;
        this.paymentsEnabledDataState = paymentsEnabledDataState;
    }

    public LiveData<PayItemAnswer> addPayItem(PayItem payItem) {
        // A fresh LiveData per call, so an answer from one request never reaches an observer of
        // another.
        MutableLiveData<PayItemAnswer> payItemAnswer = new MutableLiveData<>();
        payItemDataState.postValue(new RequestStart());
        service.getPayApiManager().addPayItem(payItem, service.link(new AsyncCallback<PayItemAnswer>() {
            @Override
            public void onSuccess(PayItemAnswer response) {
                // The state is posted before the answer; both go through postValue, so the
                // callback may run on any thread.
                payItemDataState.postValue(new RequestEnd());
                payItemAnswer.postValue(response);
            }

            @Override
            public void onError(Throwable throwable) {
                // On error the answer LiveData stays empty, leaving the state observer to end the
                // flow.
                payItemDataState.postValue(new RequestError(throwable));
            }
        }));
        return payItemAnswer;
    }

    public void refreshPaymentsEnabled() {
        paymentsEnabledDataState.postValue(new RefreshRequestStart());
        service.getPayApiManager().arePaymentsEnabled(service.link(new AsyncCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                // The flag is handed to the DAO before End is posted; the write's callback acts
                // only on failure.
                replacePaymentsEnabled(response);
                paymentsEnabledDataState.postValue(new RefreshRequestEnd());
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("API ERROR", String.valueOf(throwable.getMessage()));
                paymentsEnabledDataState.postValue(new RefreshRequestError(throwable));
            }
        }));
    }

    private void replacePaymentsEnabled(final Boolean paymentsEnabled) {
        service.getPayDaoManager().updatePaymentsEnabled(new PaymentsEnabled(paymentsEnabled), service.link(new AsyncCallback<PaymentsEnabled>() {
            @Override
            public void onSuccess(PaymentsEnabled response) {
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("DAO ERROR", String.valueOf(throwable.getMessage()));
                // A storage failure also posts RefreshRequestError, so observers can see an error
                // even though the API call succeeded.
                paymentsEnabledDataState.postValue(new RefreshRequestError(throwable));
            }
        }));
    }

}
