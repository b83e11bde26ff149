/*
 * Front for paying that hands each request to an offline or online strategy, chosen by network
 * callbacks. Both strategies are built once and share this service's two MutableLiveData fields,
 * so observers of getPayItemDataState or getPaymentsEnabledDataState see whatever the active
 * strategy posts. getPaymentsEnabled reads the flag straight from the DAO, which the online
 * refresh writes to. close must be called to detach from Network.
 */
package be.melmetra.app.service.pay;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.database.PayDaoRealm;
import be.melmetra.app.datastate.DataState;
import be.melmetra.app.model.PayItem;
import be.melmetra.app.model.PayItemAnswer;
import be.melmetra.app.model.PaymentsEnabled;
import be.melmetra.app.network.PayApiManager;
import be.melmetra.app.network.connectivity.INetworkTypeObserver;
import be.melmetra.app.network.connectivity.Network;
import be.melmetra.app.service.BaseService;

public class PayService extends BaseService implements INetworkTypeObserver {

    private final MutableLiveData<DataState> payItemDataState = new MutableLiveData<>();
    private final MutableLiveData<DataState> paymentsEnabledDataState = new MutableLiveData<>();
    private final PayApiManager payApiManager;
    private final PayDaoRealm payDaoManager;

    /**
     * Active strategy; only the three network callbacks reassign it, and mobile and wifi both pick
     * the online one.
     */
    private IPayServiceState payServiceState;

    private PayServiceStateOffline payServiceStateOffline;
    private PayServiceStateOnline payServiceStateOnline;

    public PayService() {
        payApiManager = PayApiManager.getInstance();
        payDaoManager = link(new PayDaoRealm());

        payServiceStateOffline = new PayServiceStateOffline(payItemDataState, paymentsEnabledDataState);
        payServiceStateOnline = new PayServiceStateOnline(this, payItemDataState, paymentsEnabledDataState);
        // Starting offline means any call made before the first network callback reports Offline
        // instead of reaching the API.
        payServiceState = payServiceStateOffline;

        Network.attach(this);
    }

    public LiveData<PayItemAnswer> addPayItem(PayItem payItem) {
        return payServiceState.addPayItem(payItem);
    }

    public LiveData<DataState> getPayItemDataState() {
        return payItemDataState;
    }

    public LiveData<PaymentsEnabled> getPaymentsEnabled() {
        return payDaoManager.getPaymentsEnabled();
    }

    public void refreshPaymentsEnabled() {
        payServiceState.refreshPaymentsEnabled();
    }

    public MutableLiveData<DataState> getPaymentsEnabledDataState() {
        return paymentsEnabledDataState;
    }

    @Override
    public void stateOffline() {
        payServiceState = payServiceStateOffline;
    }

    @Override
    public void stateMobile() {
        payServiceState = payServiceStateOnline;
    }

    @Override
    public void stateWifi() {
        payServiceState = payServiceStateOnline;
    }

    /**
     * Protected so the online strategy, in this package, can reach the API client.
     */
    protected PayApiManager getPayApiManager() {
        return payApiManager;
    }

    public PayDaoRealm getPayDaoManager() {
        return payDaoManager;
    }

    @Override
    public void close() {
        super.close();
        Network.detach(this);
    }
}
