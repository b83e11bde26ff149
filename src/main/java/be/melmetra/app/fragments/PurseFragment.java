/*
 * Shows the user's purse balance and a date-grouped list of purse transactions, with a
 * swipe-to-refresh spinner and a top-up button. Services are taken from the parent activity in
 * onAttach, which also starts a refresh when the network is connected, and onCreateView binds
 * LiveData observers for purses, transactions, their data states and the payments-enabled flag.
 * Both data-state observers share one counter, so the spinner stops only after every refresh they
 * track has ended or failed. A top-up disables the button until the payment listener reports back,
 * and the result in onActivityResult triggers another refresh.
 */
package be.melmetra.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;

import be.melmetra.app.R;
import be.melmetra.app.activities.MainActivity;
import be.melmetra.app.adapters.PurseTransactionRecyclerAdapter;
import be.melmetra.app.databinding.FragmentPurseBinding;
import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.DataStateHandleable;
import be.melmetra.app.datastate.RefreshRequestEnd;
import be.melmetra.app.datastate.RefreshRequestError;
import be.melmetra.app.datastate.RefreshRequestStart;
import be.melmetra.app.decorators.RecyclerItemDividerDecorator;
import be.melmetra.app.helpers.CurrencyUtils;
import be.melmetra.app.helpers.DateUtils;
import be.melmetra.app.listener.PaymentListener;
import be.melmetra.app.model.PaymentsEnabled;
import be.melmetra.app.model.Purse;
import be.melmetra.app.model.PurseTransaction;
import be.melmetra.app.network.connectivity.NetworkUtils;
import be.melmetra.app.service.pay.PayService;
import be.melmetra.app.service.pay.PayUIService;
import be.melmetra.app.service.purse.PurseService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PurseFragment extends MainActivityFragment {
    public static final String TAG = "PurseFragment";

    /**
     * View binding inflated in onCreateView; the observers and the payment listener write to it,
     * so they need onCreateView to have run first.
     */
    private FragmentPurseBinding binding;

    private MainActivity parentActivity;
    private PurseService purseService;
    private PayService payService;
    private PayUIService payUIService;

    private LiveData<List<Purse>> pursesLiveData;
    private Observer<List<Purse>> pursesObserver;

    private LiveData<DataState> pursesDataStateLiveData;
    private Observer<DataState> pursesDataStateObserver;

    private LiveData<PaymentsEnabled> paymentsEnabledLiveData;
    private Observer<PaymentsEnabled> paymentsEnabledObserver;

    private LiveData<List<PurseTransaction>> purseTransactionsLiveData;
    private Observer<List<PurseTransaction>> purseTransactionsObserver;

    private LiveData<DataState> purseTransactionsDataStateLiveData;
    private Observer<DataState> purseTransactionsDataStateObserver;

    /**
     * Shared by both DataStateObserver instances and counts refreshes still in progress, so one
     * finishing request cannot hide the spinner while the other is still loading.
     */
    private AtomicInteger refreshCounter = new AtomicInteger(0);

    private PurseTransactionRecyclerAdapter purseTransactionRecyclerAdapter;

    public static PurseFragment newInstance() {
        return new PurseFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        parentActivity = getParentActivity();
        purseService = parentActivity.getPurseService();
        payService = parentActivity.getPayService();
        payUIService = parentActivity.getPayUIService();

        if (NetworkUtils.isConnected()) {
            // Starts loading before the view exists; LiveData hands the latest value to the
            // observers when they attach later in onCreateView.
            refresh();
        } else {
            parentActivity.createSnackbar(R.string.error_service_offline, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Starts three reloads, but only purses and transactions report through the data-state
     * observers, so only those two move the refresh counter.
     */
    private void refresh() {
        purseService.refreshPurses();
        purseService.refreshPurseTransactions();
        payService.refreshPaymentsEnabled();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPurseBinding.inflate(getLayoutInflater());

        // Without a container the bare view is returned with no listeners, adapter or observers
        // bound.
        if (container == null) {
            return binding.getRoot();
        }

        initSwipeRefreshLayout();
        initPurseTransactionRecycler(container.getContext());
        // Each init method also attaches its matching data-state observer, so the purse and
        // transaction spinners are wired here as well.
        initPursesObserver();
        initPurseTransactionObserver();
        initPaymentsEnabledObserver();

        binding.btnPurseTopup.setOnClickListener(view -> purseTopUp());

        return binding.getRoot();
    }


    /**
     * The button stays unclickable from the tap until the listener reports that the payment
     * started or was cancelled, so repeated taps cannot open several top-up dialogs.
     */
    public void purseTopUp(){

        payUIService.setPaymentListener(new PaymentListener(){
           @Override
           public void paymentInitiated(){
                binding.btnPurseTopup.setClickable(true);
            }
           @Override
            public void paymentCancelled() {
                binding.btnPurseTopup.setClickable(true);
            }
            });
        // Set after the listener is registered and before the dialog opens, so a callback from the
        // dialog always finds the listener in place.
        binding.btnPurseTopup.setClickable(false);
        payUIService.showTopupDialog(this);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The payment request code is the top-up result; the listener is cleared here, after both
        // data reload and refresh, so it no longer holds this fragment's binding.
        if (requestCode == PayUIService.PaymentCustomTabRequestCode) {
            refresh();
            payUIService.setPaymentListener(null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initSwipeRefreshLayout() {
        binding.purseSwipeContainer.setOnRefreshListener(() -> {
            // When offline the spinner that the swipe gesture started is stopped by hand, because
            // no refresh will run and no RefreshRequestEnd will arrive to stop it.
            if (NetworkUtils.isConnected()) {
                refresh();
            } else {
                parentActivity.createSnackbar(R.string.error_service_offline, Snackbar.LENGTH_LONG);
                binding.purseSwipeContainer.setRefreshing(false);
            }
        });

        binding.purseSwipeContainer.setColorSchemeResources(R.color.loadingIcon);
    }

    private void initPurseTransactionRecycler(Context context) {
        // Starts empty; the transactions observer fills it through updateItems each time new data
        // arrives.
        purseTransactionRecyclerAdapter = new PurseTransactionRecyclerAdapter(new ArrayList<>());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        binding.rcvPurseTransactions.setLayoutManager(linearLayoutManager);

        binding.rcvPurseTransactions.setItemAnimator(new DefaultItemAnimator());

        int dividerColor = getResources().getColor(R.color.neutral_gray);

        // The divider decorator gets the gray color read from resources together with the numbers
        // 1 and 16.
        RecyclerItemDividerDecorator purseTransactionDecorator = new RecyclerItemDividerDecorator(context, 1,16, dividerColor);
        binding.rcvPurseTransactions.addItemDecoration(purseTransactionDecorator);
        binding.rcvPurseTransactions.setAdapter(purseTransactionRecyclerAdapter);
    }

    private void initPursesObserver() {
        // The observer is created once and reused, so removeObserver below can detach the exact
        // instance that was attached earlier.
        if (pursesObserver == null) {
            pursesObserver = purses -> {
                // Only the first purse is shown; an empty or null list leaves the previous balance
                // text unchanged.
                if (purses != null && purses.size() > 0) {
                    String formattedCurrency = CurrencyUtils.formatCurrency(purses.get(0).getPurseBalance());
                    binding.txtPurseBalance.setText(formattedCurrency);
                    binding.toolbar.setTitle(formattedCurrency);
                }
            };
        }

        // Detaching from the old LiveData first keeps repeated init calls from leaving the same
        // observer attached to two sources.
        if (pursesLiveData != null) {
            pursesLiveData.removeObserver(pursesObserver);
        }

        pursesLiveData = purseService.getPurses();
        pursesLiveData.observe(getViewLifecycleOwner(), pursesObserver);

        initPursesDataStateObserver();

    }

    private void initPursesDataStateObserver() {
        if (pursesDataStateObserver == null) {
            // The error text passed here is shown when a purse refresh fails; the counter is the
            // same instance the transaction observer gets.
            pursesDataStateObserver = new DataStateObserver(R.string.error_service_purse_refresh, refreshCounter);
        }

        if (pursesDataStateLiveData != null) {
            pursesDataStateLiveData.removeObserver(pursesDataStateObserver);
        }

        pursesDataStateLiveData = purseService.getPursesDataState();
        pursesDataStateLiveData.observe(getViewLifecycleOwner(), pursesDataStateObserver);
    }

    private void initPurseTransactionObserver() {
        if (purseTransactionsObserver == null) {
            purseTransactionsObserver = purseTransactions -> {
                // The adapter receives a mixed list of date strings and transactions, not the raw
                // transaction list.
                List<Object> timeHeaders = addTimeHeaders(purseTransactions);
                purseTransactionRecyclerAdapter.updateItems(timeHeaders);
            };
        }

        if (purseTransactionsLiveData != null) {
            purseTransactionsLiveData.removeObserver(purseTransactionsObserver);
        }

        purseTransactionsLiveData = purseService.getPurseTransactions();
        purseTransactionsLiveData .observe(getViewLifecycleOwner(), purseTransactionsObserver);

        initPurseTransactionDataStateObserver();
    }

    private void initPurseTransactionDataStateObserver() {
        if (purseTransactionsDataStateObserver == null) {
            purseTransactionsDataStateObserver = new DataStateObserver(R.string.error_service_purse_transaction_refresh, refreshCounter);
        }

        if (purseTransactionsDataStateLiveData != null) {
            purseTransactionsDataStateLiveData.removeObserver(purseTransactionsDataStateObserver);
        }

        purseTransactionsDataStateLiveData = purseService.getPurseTransactionsDataState();
        purseService.getPurseTransactionsDataState().observe(getViewLifecycleOwner(), purseTransactionsDataStateObserver);
    }

    /**
     * Inserts a formatted date string before each run of transactions that share the same date,
     * so the adapter gets Strings and PurseTransactions mixed in one list. A header is added only
     * when the date differs from the previous one, so the input must already be sorted for each
     * group to appear once.
     */
    private List<Object> addTimeHeaders(List<PurseTransaction> purseTransactions) {
        LocalDateTime lastDateTime = null;

        List<Object> purseTransactionsWithTimeHeaders = new ArrayList<>();

        // Example: transactions at day A 10:00, day A 15:00 and day B 09:00 give [header A, t1,
        // t2, header B, t3]; the second day-A item matches the stored date and adds no header.
        for (PurseTransaction purseTransaction : purseTransactions) {
            // Only the calendar date is compared, so different times on the same day share one
            // header; lastDateTime is null only before the first item.
            if (lastDateTime == null || !lastDateTime.toLocalDate().equals(purseTransaction.getDateTimeLocal().toLocalDate())) {
                lastDateTime = purseTransaction.getDateTimeLocal();
                String dateString = DateUtils.formatLongDateWithDayOfWeek(lastDateTime);
                purseTransactionsWithTimeHeaders.add(dateString);
            }

            purseTransactionsWithTimeHeaders.add(purseTransaction);
        }

        return purseTransactionsWithTimeHeaders;
    }

    private List<PurseTransaction> getTransactionsBetween(LocalDate firstDate, LocalDate secondDate, List<PurseTransaction> purseTransactions) {
        List<PurseTransaction> transactionsThisWeek = new ArrayList<>();

        for (PurseTransaction ptc : purseTransactions) {
            LocalDate transactionDate = ptc.getDateTimeLocal().toLocalDate();
            if ((firstDate.isBefore(transactionDate) || firstDate.equals(transactionDate))
                    && (secondDate.isAfter(transactionDate) || secondDate.equals(transactionDate))) {
                transactionsThisWeek.add(ptc);
            }
        }

        if (transactionsThisWeek.size() == 0) {
            transactionsThisWeek.add(null);
        }

        return transactionsThisWeek;
    }

    private void initPaymentsEnabledObserver() {
        if (paymentsEnabledObserver == null) {
            paymentsEnabledObserver = paymentsEnabled -> {
                // INVISIBLE rather than GONE keeps the button's space in the layout while it is
                // hidden.
                if (paymentsEnabled.getArePaymentsEnabled()) {
                   binding.btnPurseTopup.setVisibility(View.VISIBLE);
                } else {
                    binding.btnPurseTopup.setVisibility(View.INVISIBLE);
                }
            };
        }

        if (paymentsEnabledLiveData != null) {
            paymentsEnabledLiveData.removeObserver(paymentsEnabledObserver);
        }

        paymentsEnabledLiveData = payService.getPaymentsEnabled();
        paymentsEnabledLiveData.observe(getViewLifecycleOwner(), paymentsEnabledObserver);
    }

    /**
     * Inner class so it can reach the fragment's binding and parent activity; one instance is made
     * per data source, each with its own error message.
     */
    private class DataStateObserver implements Observer<DataState> {
        private AtomicInteger refreshCounter;
        private final int errorMessageId;

        private DataStateObserver(int errorMessageId, AtomicInteger refreshCounter) {
            this.errorMessageId = errorMessageId;
            this.refreshCounter = refreshCounter;
        }

        @Override
        public void onChanged(DataState dataState) {
            if (dataState instanceof RefreshRequestStart) {
                // Every start raises the count and shows the spinner, even if another refresh is
                // already running.
                if (refreshCounter.incrementAndGet() >= 1) {
                    binding.purseSwipeContainer.setRefreshing(true);
                }
            }
            if (dataState instanceof RefreshRequestEnd) {
                // Example: two starts raise the count to 2; the first end leaves 1 and the spinner
                // keeps turning, the second end reaches 0 and stops it. The reset to 0 keeps an
                // extra end from leaving the count negative for the next refresh.
                if (refreshCounter.decrementAndGet() <= 0) {
                    binding.purseSwipeContainer.setRefreshing(false);
                    refreshCounter.set(0);
                }
            }
            if (dataState instanceof RefreshRequestError) {
                DataStateHandleable dataStateHandleable = (DataStateHandleable) dataState;

                // The handled flag lives on the data-state object, so when the observer is
                // attached again and receives the same error, no second snackbar appears and the
                // counter is not lowered twice.
                if (!dataStateHandleable.isHandled()) {
                    parentActivity.createSnackbar(errorMessageId, Snackbar.LENGTH_LONG);

                    // A failed request ends its refresh, so it lowers the counter the same way an
                    // end state does.
                    if (refreshCounter.decrementAndGet() <= 0) {
                        binding.purseSwipeContainer.setRefreshing(false);
                        refreshCounter.set(0);
                    }

                    dataStateHandleable.setHandled();
                }
            }
        }
    }
}
