/*
 * Contract for one pay-service mode: submit a pay item, or refresh the payments-enabled flag.
 */
package be.melmetra.app.service.pay;

import androidx.lifecycle.LiveData;

import be.melmetra.app.model.PayItem;
import be.melmetra.app.model.PayItemAnswer;

public interface IPayServiceState {
    LiveData<PayItemAnswer> addPayItem(PayItem payItem);

    void refreshPaymentsEnabled();
}
