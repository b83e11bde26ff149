/*
 * Builds the home screen for today: a welcome line, up to three schedule items still ahead today,
 * the personal purse balance with a top-up button, and up to three news items. onAttach stores the
 * services that the hosting activity supplies, and onCreateView depends on them being set.
 * onCreateView starts the refreshes and wires LiveData observers, tied to the view lifecycle, that
 * copy each service's data into the bound views. The schedule, purse and news data-state observers
 * share one counter of pending refreshes, so the swipe spinner stays on until the counter drops
 * back to zero. A top-up opens a dialog from the pay UI service, and the activity result reloads
 * the balance.
 */
package be.melmetra.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;

import be.melmetra.app.R;
import be.melmetra.app.activities.MainActivity;
import be.melmetra.app.adapters.NewsItemsRecyclerAdapter;
import be.melmetra.app.adapters.ScheduleItemRecyclerAdapter;
import be.melmetra.app.databinding.FragmentTodayBinding;
import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.DataStateHandleable;
import be.melmetra.app.datastate.RefreshRequestEnd;
import be.melmetra.app.datastate.RefreshRequestError;
import be.melmetra.app.datastate.RefreshRequestStart;
import be.melmetra.app.decorators.RecyclerItemDividerDecorator;
import be.melmetra.app.exceptions.ScheduleNotChosenException;
import be.melmetra.app.helpers.CurrencyUtils;
import be.melmetra.app.helpers.DateUtils;
import be.melmetra.app.helpers.OneSignalHelper;
import be.melmetra.app.listener.PaymentListener;
import be.melmetra.app.model.NewsItem;
import be.melmetra.app.model.PaymentsEnabled;
import be.melmetra.app.model.Purse;
import be.melmetra.app.model.ScheduleItem;
import be.melmetra.app.model.User;
import be.melmetra.app.network.connectivity.NetworkUtils;
import be.melmetra.app.service.news.NewsService;
import be.melmetra.app.service.pay.PayService;
import be.melmetra.app.service.pay.PayUIService;
import be.melmetra.app.service.purse.PurseService;
import be.melmetra.app.service.schedule.ScheduleService;
import be.melmetra.app.service.user.UserService;

import com.onesignal.OneSignal;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each module keeps both its LiveData and its observer in fields, so running an init method again
 * can detach the observer from the old LiveData before it attaches to the one fetched now.
 */
public class TodayFragment extends MainActivityFragment {

    public static final String TAG = "TodayFragment";
    private FragmentTodayBinding binding;

    private NewsItemsRecyclerAdapter newsItemsRecyclerAdapter;
    private LiveData<List<NewsItem>> newsItemsLiveData;
    private LiveData<DataState> newsItemsDataStateLiveData;
    private Observer<List<NewsItem>> newsItemsObserver;
    private Observer<DataState> newsItemsDataStateObserver;

    private ScheduleItemRecyclerAdapter scheduleItemsRecyclerAdapter;
    private LiveData<List<ScheduleItem>> scheduleItemsLiveData;
    private MutableLiveData<DataState> scheduleItemsDataStateLiveData;
    private Observer<List<ScheduleItem>> scheduleItemsObserver;
    private Observer<DataState> scheduleItemsDataStateObserver;

    private LiveData<User> userLiveData;
    private Observer<User> userObserver;

    private LiveData<Purse> personalPurseLiveData;
    private LiveData<DataState> pursesDataStateLiveData;
    private Observer<Purse> personalPurseObserver;
    private Observer<DataState> pursesDataStateObserver;

    private LiveData<PaymentsEnabled> paymentsEnabledLiveData;
    private Observer<PaymentsEnabled> paymentsEnabledObserver;

    private ScheduleService scheduleService;
    private PurseService purseService;
    private PayService payService;
    private PayUIService payUIService;
    private UserService userService;
    private NewsService newsService;
    private MainActivity parentActivity;

    /**
     * Counts refreshes that have been reported as started but not yet as ended or failed. The
     * schedule, purse and news DataStateObserver instances all share it. For example, three starts
     * take it to 3, and only the third end or error brings it back to 0 and hides the spinner.
     */
    private AtomicInteger refreshCounter = new AtomicInteger(0);


    public static TodayFragment newInstance() {
        return new TodayFragment();
    }

    /**
     * The activity's services are cached here because onCreateView, the click handlers and the
     * observers all read these fields, and they stay null until attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentActivity = getParentActivity();
        scheduleService = parentActivity.getScheduleService();
        purseService = parentActivity.getPurseService();
        payService = parentActivity.getPayService();
        payUIService = parentActivity.getPayUIService();
        userService = parentActivity.getUserService();
        newsService = parentActivity.getNewsService();
    }

    /**
     * When connected, it asks the schedule, purse, news and payments-enabled services to reload,
     * and reloads the user only when the flag is set. When offline, it starts nothing and shows a
     * snackbar instead.
     */
    private void refresh(boolean shouldRefreshUser) {
        if (NetworkUtils.isConnected()) {
            scheduleService.refreshScheduleItems();
            purseService.refreshPurses();
            newsService.refresh();
            payService.refreshPaymentsEnabled();
            if (shouldRefreshUser) {
                userService.refresh();
            }
        } else {
            parentActivity.createSnackbar(R.string.error_service_offline, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Swipe-to-refresh uses this form, so a swipe never reloads the user.
     */
    private void refresh() {
        refresh(false);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentTodayBinding.inflate(getLayoutInflater());

        // With no container, the bare view is returned: no refresh runs and no listeners or
        // observers are set up.
        if (container == null) {
            return binding.getRoot();
        }

        // The first load includes the user so that the welcome line and the initials can be filled
        // in.
        refresh(true);

        // When offline, no refresh starts and no end event will arrive, so the listener has to
        // stop the spinner that the swipe itself turned on.
        binding.todaySwipeContainer.setOnRefreshListener(() -> {
            if (!NetworkUtils.isConnected()) {
                parentActivity.createSnackbar(R.string.error_service_offline, Snackbar.LENGTH_LONG);
                binding.todaySwipeContainer.setRefreshing(false);
                return;
            }
            refresh();
        });
        binding.todaySwipeContainer.setColorSchemeResources(R.color.loadingIcon);

        initWelcomeMessage();
        initHeaderNavigation();
        initScheduleModule(container.getContext());
        initPurseModule(container.getContext());
        initNewsModule(container.getContext());
        initPaymentsEnabledObserver();
        binding.btnPurseTopup.setOnClickListener(iv -> purseTopUp());

        return binding.getRoot();
    }

    /**
     * The button is made unclickable while the dialog is open, to block repeat taps. The listener
     * is set before the dialog is shown, and it makes the button clickable again once a payment is
     * started or cancelled.
     */
    public void purseTopUp() {
        payUIService.setPaymentListener(new PaymentListener() {

            @Override
            public void paymentInitiated() {
                binding.btnPurseTopup.setClickable(true);
            }

            @Override
            public void paymentCancelled() {
                binding.btnPurseTopup.setClickable(true);
            }
        });
        binding.btnPurseTopup.setClickable(false);
        payUIService.showTopupDialog(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The payment request code is taken as the return from the top-up flow: the balance is
        // reloaded and the payment listener is dropped.
        if (requestCode == PayUIService.PaymentCustomTabRequestCode) {
            // resultCode is not checked, so the balance reloads whether the payment went through
            // or not.
            purseService.refreshPurses();
            payUIService.setPaymentListener(null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each header link asks the activity to switch to another tab.
     */
    private void initHeaderNavigation() {
        binding.iivUser.setOnClickListener(v -> parentActivity.replaceFragment(R.id.tab_profile));
        binding.tvShowAllSchedule.setOnClickListener(v -> parentActivity.replaceFragment(R.id.tab_schedule));
        binding.tvShowPaymentHistory.setOnClickListener(v -> parentActivity.replaceFragment(R.id.tab_purse));
        binding.tvShowAllMessages.setOnClickListener(v -> parentActivity.replaceFragment(R.id.tab_news));
    }

    private void initWelcomeMessage() {
        // The observer is created once and then reused, so that removeObserver on an earlier
        // LiveData gets the same instance it was added with.
        if (userObserver == null) {
            userObserver = user -> {
                if (user != null) {
                    var welcomeText = getResources().getString(R.string.welcome_x, user.getFirstName());
                    binding.tvWelcomeText.setText(welcomeText);

                    // The date comes from the device clock each time a non-null user arrives, so
                    // it does not change on its own later.
                    var datetime = LocalDateTime.now();
                    var welcomeDate = DateUtils.formatLongDateWithDayOfWeek(datetime);
                    binding.tvWelcomeDate.setText(welcomeDate);
                    var userIcon = binding.iivUser;
                    userIcon.setInitials(user.getInitials());
                    userIcon.loadPicture("");

                    // The person id is sent as a string tag to the push service for this device.
                    OneSignal.sendTag(OneSignalHelper.personIdTag, String.valueOf(user.getPersonId()));
                }
            };
        }

        if (userLiveData != null) {
            userLiveData.removeObserver(userObserver);
        }
        userLiveData = userService.getUser();
        userLiveData.observe(getViewLifecycleOwner(), userObserver);
    }

    private void initScheduleModule(Context context) {
        // The adapter starts with no items. The empty-day text and the card layout are passed in
        // here, and the observer below supplies a null entry when the day has no items.
        scheduleItemsRecyclerAdapter = new ScheduleItemRecyclerAdapter(
                new ArrayList<>(),
                getResources().getString(R.string.schedule_empty_day),
                R.layout.item_empty_card
        );

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.rcvScheduleItems.setLayoutManager(linearLayoutManager);
        binding.rcvScheduleItems.setItemAnimator(new DefaultItemAnimator());

        int dividerColor = getResources().getColor(R.color.neutral_gray);
        binding.rcvScheduleItems.addItemDecoration(new RecyclerItemDividerDecorator(
                context,
                1,
                16,
                dividerColor));
        // With nested scrolling off, the list moves with the screen's outer scroll instead of
        // scrolling on its own.
        binding.rcvScheduleItems.setNestedScrollingEnabled(false);

        binding.rcvScheduleItems.setAdapter(scheduleItemsRecyclerAdapter);
        initScheduleObserver();
    }

    private void initScheduleObserver() {
        if (scheduleItemsObserver == null) {
            // A null list and an empty list both become a single null entry. Longer lists are cut
            // down: five items show items 0 to 2, and two items show both.
            scheduleItemsObserver = scheduleItems -> {
                if (scheduleItems == null) {
                    // show the empty card when there are no schedule items
                    scheduleItemsRecyclerAdapter.updateItems(addPossibleNoClassesHeader(new ArrayList<>()));
                } else {
                    var items = addPossibleNoClassesHeader(scheduleItems);
                    if (items.size() > 3) {
                        // subList is a view over the copy made in addPossibleNoClassesHeader, so
                        // the service's own list is not wrapped.
                        scheduleItemsRecyclerAdapter.updateItems(items.subList(0, 3));
                    } else {
                        scheduleItemsRecyclerAdapter.updateItems(items);
                    }
                }
            };
        }
        if (scheduleItemsLiveData != null) {
            scheduleItemsLiveData.removeObserver(scheduleItemsObserver);
        }
        // The LiveData is fetched again from the service on every call, and the reused observer is
        // moved onto it.
        scheduleItemsLiveData = scheduleService.getScheduleItemsForTodayFromNow();
        scheduleItemsLiveData.observe(getViewLifecycleOwner(), scheduleItemsObserver);
        initSchedulesDataStateObserver();
    }

    private void initSchedulesDataStateObserver() {
        if (scheduleItemsDataStateObserver == null) {
            scheduleItemsDataStateObserver = new DataStateObserver(R.string.error_service_schedule_refresh, refreshCounter);
        }
        if (scheduleItemsDataStateLiveData != null) {
            scheduleItemsDataStateLiveData.removeObserver(scheduleItemsDataStateObserver);
        }
        scheduleItemsDataStateLiveData = scheduleService.getDataState();
        scheduleItemsDataStateLiveData.observe(getViewLifecycleOwner(), scheduleItemsDataStateObserver);
    }

    /**
     * The result is a fresh Object list so that a null entry can be put in it. An empty input
     * gives [null], and a non-empty one is copied as it is.
     */
    private List<Object> addPossibleNoClassesHeader(List<ScheduleItem> scheduleItems) {
        List<Object> items = new ArrayList<>(scheduleItems);
        if (items.size() == 0) {
            items.add(null);
        }
        return items;
    }

    private void initPurseModule(Context context) {
        initPurseObserver();
    }

    private void initPurseObserver() {
        if (personalPurseObserver == null) {
            // A null purse leaves the balance that is already on screen unchanged.
            personalPurseObserver = purse -> {
                if (purse != null) {
                    binding.tvPurseAmount.setText(CurrencyUtils.formatCurrency(purse.getPurseBalance()));
                }
            };
        }
        if (personalPurseLiveData != null) {
            personalPurseLiveData.removeObserver(personalPurseObserver);
        }
        personalPurseLiveData = purseService.getPersonalPurse();
        personalPurseLiveData.observe(getViewLifecycleOwner(), personalPurseObserver);
        // The purse data-state observer is wired here, along with the balance, so that purse
        // refreshes also update the shared spinner counter.
        initPursesDataStateObserver();
    }

    private void initPursesDataStateObserver() {
        if (pursesDataStateObserver == null) {
            pursesDataStateObserver = new DataStateObserver(R.string.error_service_purse_refresh, refreshCounter);
        }
        if (pursesDataStateLiveData != null) {
            pursesDataStateLiveData.removeObserver(pursesDataStateObserver);
        }
        pursesDataStateLiveData = purseService.getPursesDataState();
        pursesDataStateLiveData.observe(getViewLifecycleOwner(), pursesDataStateObserver);
    }

    private void initNewsModule(Context context) {
        newsItemsRecyclerAdapter = new NewsItemsRecyclerAdapter(new ArrayList<>());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.newsItems.setLayoutManager(linearLayoutManager);
        binding.newsItems.setItemAnimator(new DefaultItemAnimator());

        int dividerColor = getResources().getColor(R.color.neutral_gray);
        binding.newsItems.addItemDecoration(new RecyclerItemDividerDecorator(
                context,
                1,
                16,
                dividerColor));
        binding.newsItems.setNestedScrollingEnabled(false);
        // A fixed size tells the RecyclerView that item changes do not alter its own dimensions.
        binding.newsItems.setHasFixedSize(true);

        binding.newsItems.setAdapter(newsItemsRecyclerAdapter);

        initNewsItemsObserver();
    }

    private void initNewsItemsObserver() {
        if (newsItemsObserver == null) {
            newsItemsObserver = newsItemsResponse -> {
                // A null list is passed through to the adapter as it is. A list of more than three
                // items is cut to a subList view over the list the LiveData delivered, not over a
                // copy.
                List<NewsItem> newsItems = newsItemsResponse == null || newsItemsResponse.size() <= 3
                        ? newsItemsResponse
                        : newsItemsResponse.subList(0, 3);
                newsItemsRecyclerAdapter.updateItems(newsItems);
            };
        }
        if (newsItemsLiveData != null) {
            newsItemsLiveData.removeObserver(newsItemsObserver);
        }
        newsItemsLiveData = newsService.getNewsItems();
        newsItemsLiveData.observe(getViewLifecycleOwner(), newsItemsObserver);
        initNewsItemsDataStateObserver();
    }

    private void initNewsItemsDataStateObserver() {
        if (newsItemsDataStateObserver == null) {
            newsItemsDataStateObserver = new DataStateObserver(R.string.error_service_news_refresh, refreshCounter);
        }
        if (newsItemsDataStateLiveData != null) {
            newsItemsDataStateLiveData.removeObserver(newsItemsDataStateObserver);
        }
        newsItemsDataStateLiveData = newsService.getNewsItemsDataState();
        newsItemsDataStateLiveData.observe(getViewLifecycleOwner(), newsItemsDataStateObserver);
    }

    private void initPaymentsEnabledObserver() {
        if (paymentsEnabledObserver == null) {
            paymentsEnabledObserver = paymentsEnabled -> {
                // INVISIBLE hides the button but keeps its layout space, so the rest of the header
                // does not shift when payments are turned off.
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
     * Turns one service's refresh events into the spinner state and an error snackbar. The error
     * text comes from errorMessageId, and the pending count is kept in the shared counter.
     */
    private class DataStateObserver implements Observer<DataState> {
        private final int errorMessageId;
        private AtomicInteger refreshCounter;

        private DataStateObserver(int errorMessageId, AtomicInteger refreshCounter) {
            this.errorMessageId = errorMessageId;
            this.refreshCounter = refreshCounter;
        }

        @Override
        public void onChanged(DataState dataState) {
            if (dataState instanceof RefreshRequestStart) {
                // Each start adds one to the shared count and makes sure the spinner is showing.
                if (refreshCounter.incrementAndGet() >= 1) {
                    binding.todaySwipeContainer.setRefreshing(true);
                }
            }
            if (dataState instanceof RefreshRequestEnd) {
                // Each end takes one off the count. For example, two starts followed by one end
                // leave 1, so the spinner stays on. The second end gives 0, which stops the
                // spinner, and the reset keeps surplus end events from pushing the count below
                // zero.
                var endCount = refreshCounter.decrementAndGet();
                if (endCount <= 0) {
                    binding.todaySwipeContainer.setRefreshing(false);
                    refreshCounter.set(0);
                }
            }
            // An error counts as a finished refresh only while it is unhandled. An error that is
            // already marked handled changes neither the counter nor the snackbar.
            if (dataState instanceof RefreshRequestError) {
                // The cast requires every RefreshRequestError to also implement
                // DataStateHandleable.
                var handleableDataState = (DataStateHandleable) dataState;
                if (!handleableDataState.isHandled()) {
                    // As in the RefreshRequestEnd branch, a count below zero is clamped to zero.
                    if (refreshCounter.decrementAndGet() <= 0) {
                        binding.todaySwipeContainer.setRefreshing(false);
                        refreshCounter.set(0);
                    }
                    var exception = ((RefreshRequestError) dataState).getException();
                    // A ScheduleNotChosenException gives no snackbar, and the error is left
                    // unmarked.
                    if (!(exception instanceof ScheduleNotChosenException)) {
                        parentActivity.createSnackbar(errorMessageId, Snackbar.LENGTH_LONG);
                        // Marking the error as handled means that, if the same error is delivered
                        // again, it neither shows a second snackbar nor lowers the counter again.
                        handleableDataState.setHandled();
                    }
                }
            }
        }
    }
}
