/*
 * Drives the top-up flow on screen: a single-choice dialog picks an amount, a PayItem is sent
 * through PayService, and on a returned hash a custom tab opens the payment page. The dialog's
 * positive button stays off until an amount is picked. Results reach the caller through the
 * PaymentListener, and both observers set up on a click are tied to the activity lifecycle. The
 * fragment given to showTopupDialog is kept to launch the tab.
 */
package be.melmetra.app.service.pay;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import be.melmetra.app.R;
import be.melmetra.app.activities.BaseActivity;
import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.Offline;
import be.melmetra.app.datastate.RequestError;
import be.melmetra.app.helpers.CustomTabsHelper;
import be.melmetra.app.helpers.DialogManager;
import be.melmetra.app.listener.PaymentListener;
import be.melmetra.app.model.PayItem;
import be.melmetra.app.service.BaseService;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;

public class PayUIService extends BaseService {
    private static final String TAG = "PayUIService";
    /**
     * Request code passed with the custom tab launch so the result returned to the fragment can be
     * matched.
     */
    public static final int PaymentCustomTabRequestCode = 1;
    private final BaseActivity activity;
    private final PayService payService;
    private PaymentListener paymentListener;
    /**
     * Set by showTopupDialog and read later when the answer arrives, so the flow must start
     * through that method.
     */
    private Fragment fragment;

    public PayUIService(BaseActivity activity) {
        this.activity = activity;
        payService = link(new PayService());
    }

    public void setPaymentListener(final PaymentListener listener) {
        paymentListener = listener;
    }

    public void showTopupDialog(Fragment fragment) {
        this.fragment = fragment;
        MaterialDialog materialDialog = new MaterialDialog.Builder(activity)
                .title(R.string.purse_topup_title)
                .items(R.array.purse_topup_values_strings)
                .alwaysCallSingleChoiceCallback()
                .itemsCallbackSingleChoice(-1, this::onTopUpSelect)
                .positiveText(R.string.purse_topup)
                .onPositive(this::onTopUpClick)
                .negativeText(R.string.cancel)
                .onNegative(this::onTopUpCancel)
                .build();
        // disable positive button
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        materialDialog.show();
    }

    /**
     * With alwaysCallSingleChoiceCallback this runs on every tap; index -1 means nothing is
     * chosen. Returning true lets the choice stand.
     */
    private boolean onTopUpSelect(MaterialDialog dialog, View view, int i, CharSequence charSequence) {
        if (i != -1) {
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        }
        return true;
    }

    private boolean onTopUpCancel(MaterialDialog dialog, DialogAction action) {
        paymentListener.paymentCancelled();
        return true;
    }

    @SuppressWarnings("UnusedReturnValue")
    private boolean onTopUpClick(MaterialDialog dialog, DialogAction action) {
        final MaterialDialog loadingDialog = DialogManager.getLoading(activity, activity.getResources().getString(R.string.purse_text_managing_payment));
        loadingDialog.show();

        // The index is at least 0 here because the button enables only after a pick. It indexes
        // purse_topup_values, a separate array from the displayed purse_topup_values_strings, so
        // both must list entries in the same order; an entry of "20" becomes an amount of 20, and
        // Integer.parseInt throws on any entry that is not a whole number.
        int selected = dialog.getSelectedIndex();
        String amount = activity.getResources().getStringArray(R.array.purse_topup_values)[selected];

        PayItem payItem = new PayItem();
        payItem.setAmount(new BigDecimal(Integer.parseInt(amount)));
        payItem.setDestination("ibos");
        payItem.setNameNl("Campuskaart opladen");
        payItem.setNameEn("Revalue campus card");

        Log.d(TAG, "onTopUpClick: " + payItem);

        // payItemDataState is shared and keeps its last value: an earlier click's observer is
        // dropped, and the state that an earlier request left is not taken for this one's.
        DataState earlierState = payService.getPayItemDataState().getValue();
        payService.getPayItemDataState().removeObservers(activity);

        // Observers are bound to the activity lifecycle.
        payService.addPayItem(payItem).observe(activity, payItemAnswer -> {
            loadingDialog.dismiss();
            if (payItemAnswer != null && payItemAnswer.getHash() != null) {
                if (paymentListener != null) {
                    paymentListener.paymentInitiated();
                }
                // the payment page redirects back into the app when done
                String url = "https://pay.campus.example/item/hash/" + payItemAnswer.getHash() + "?return=be.melmetra.app%3A%2F%2Fpaydone";
                Uri uri = Uri.parse(url);
                CustomTabsHelper.startCustomTab(fragment, uri, PaymentCustomTabRequestCode);
            } else {
                loadingDialog.dismiss();
                paymentListener.paymentCancelled();
                activity.createSnackbar(R.string.pay_service_error, Snackbar.LENGTH_INDEFINITE);
            }
        });

        payService.getPayItemDataState().observe(activity, dataState -> {
            // Identity check: each new state is a new object, while observing replays the retained
            // earlier value, which this skips.
            if (dataState == earlierState) {
                return;
            }
            if (dataState instanceof RequestError) {
                loadingDialog.dismiss();
                paymentListener.paymentCancelled();
                activity.createSnackbar(R.string.pay_service_error, Snackbar.LENGTH_INDEFINITE);
            }
            // Offline gets a shorter snackbar than a request error.
            if (dataState instanceof Offline) {
                loadingDialog.dismiss();
                paymentListener.paymentCancelled();
                activity.createSnackbar(R.string.error_service_offline, Snackbar.LENGTH_LONG);
            }
        });

        return true;
    }

}
