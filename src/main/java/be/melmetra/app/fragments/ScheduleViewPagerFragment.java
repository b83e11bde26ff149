/*
 * Shows one week of schedule items as a page of a pager. The page position comes in through the
 * arguments bundle and is turned into the week's first day, and the schedule service's live data
 * for that week feeds a recycler adapter after the items are grouped under per-day headers.
 * Swiping down asks the service to refresh that week, and a second observer on the service's
 * shared data state counts refresh starts against ends and errors to stop the spinner and report
 * failures. Date clicks from outside scroll the list to that day, or wait until the first
 * non-empty list arrives. onAttach must fetch the service before onCreateView wires the observers
 * to the view lifecycle owner.
 */
package be.melmetra.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import be.melmetra.app.R;
import be.melmetra.app.activities.MainActivity;
import be.melmetra.app.adapters.ScheduleItemRecyclerAdapter;
import be.melmetra.app.databinding.FragmentScheduleViewpagerBinding;
import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.DataStateHandleable;
import be.melmetra.app.datastate.RefreshRequestEnd;
import be.melmetra.app.datastate.RefreshRequestError;
import be.melmetra.app.datastate.RefreshRequestStart;
import be.melmetra.app.decorators.RecyclerItemDividerDecorator;
import be.melmetra.app.exceptions.ScheduleNotChosenException;
import be.melmetra.app.helpers.LocalDatePagerUtils;
import be.melmetra.app.model.ScheduleItem;
import be.melmetra.app.network.connectivity.NetworkUtils;
import be.melmetra.app.service.schedule.ScheduleService;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ScheduleViewPagerFragment extends MainActivityFragment {

    /**
     * Bundle key under which newInstance stores the page position, read back in onCreateView.
     */
    public static final String POSITION = "position";
    private static final String TAG = "ScheduleViewPagerFragme";
    private FragmentScheduleViewpagerBinding binding;
    private LiveData<List<ScheduleItem>> scheduleItemsLiveData;
    private MutableLiveData<DataState> scheduleItemsDataStateLiveData;
    private ScheduleService scheduleService;
    private MainActivity parentActivity;
    private ScheduleItemRecyclerAdapter scheduleItemRecyclerAdapter;
    /**
     * Last date passed to notifyDateClick; kept so the scroll can be replayed once items have
     * loaded.
     */
    private LocalDate scrollToDate;
    private Observer<List<ScheduleItem>> scheduleItemsObserver;
    private Observer<DataState> scheduleItemsDataStateObserver;
    private RecyclerView.SmoothScroller smoothScheduleScroller;
    private int position;
    /**
     * True means the next non-empty item list triggers a scroll to scrollToDate; it starts true so
     * the first load scrolls if a date is already set.
     */
    private boolean updateShouldScroll = true;
    /**
     * Refresh starts not yet matched by an end or error; handed to DataStateObserver, which
     * decides when the spinner may stop.
     */
    private AtomicInteger refreshCounter = new AtomicInteger(0);

    public ScheduleViewPagerFragment() {
    }

    public static ScheduleViewPagerFragment newInstance(int position) {
        ScheduleViewPagerFragment scheduleViewPagerFragment = new ScheduleViewPagerFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(ScheduleViewPagerFragment.POSITION, position);
        scheduleViewPagerFragment.setArguments(bundle);

        return scheduleViewPagerFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The activity and its schedule service are kept here because onCreateView, the refresh
        // listener and the error snackbars all use them.
        parentActivity = getParentActivity();
        scheduleService = parentActivity.getScheduleService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentScheduleViewpagerBinding.inflate(getLayoutInflater());
        // Without a container the bare view is returned, and no refresh listener, recycler setup
        // or observers are wired.
        if (container == null) {
            return binding.getRoot();
        }

        initSwipeRefreshLayout();
        initScheduleRecycler(container.getContext());

        // With no arguments, position keeps its default of 0, so the page shows the week for
        // position 0.
        if (this.getArguments() != null) {
            position = this.getArguments().getInt(POSITION);
        }
        LocalDate weekStart = LocalDatePagerUtils.getDayForPosition(position);
        initScheduleObserver(weekStart);
        return binding.getRoot();
    }

    private void initSwipeRefreshLayout() {
        binding.scheduleSwipeContainer.setOnRefreshListener(() -> {
            // When offline, no request is sent and so no end state will arrive, which is why the
            // spinner is switched off here directly.
            if (NetworkUtils.isConnected()) {
                // The spinner stays on until DataStateObserver sees every counted refresh matched
                // by an end or error.
                binding.scheduleSwipeContainer.setRefreshing(true);

                LocalDate dayForFragment = LocalDatePagerUtils.getDayForPosition(position);

                scheduleService.refreshScheduleItemsForWeek(dayForFragment);
            } else {
                parentActivity.createSnackbar(R.string.error_service_offline, Snackbar.LENGTH_LONG);
                binding.scheduleSwipeContainer.setRefreshing(false);
            }
        });
        binding.scheduleSwipeContainer.setColorSchemeResources(R.color.loadingIcon);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initScheduleRecycler(Context context) {
        scheduleItemRecyclerAdapter = new ScheduleItemRecyclerAdapter(new ArrayList<>(), getResources().getString(R.string.schedule_empty_week));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        binding.rcvScheduleItems.setLayoutManager(linearLayoutManager);
        binding.rcvScheduleItems.setItemAnimator(new DefaultItemAnimator());
        int scheduleItemDividerColor = getResources().getColor(R.color.neutral_gray);
        binding.rcvScheduleItems.addItemDecoration(new RecyclerItemDividerDecorator(context, 1, 16, scheduleItemDividerColor));
        binding.rcvScheduleItems.setAdapter(scheduleItemRecyclerAdapter);
        // Snapping to start puts the target row, the day's header, at the top of the list instead
        // of just bringing it into view.
        smoothScheduleScroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
    }

    //The observer observes the livedata that the scheduleservice provides here it feeds a recyclerview with a list. Every value change of the live data,
    //is a new List which results in a call to notify the recyclerview
    public void initScheduleObserver(LocalDate date) {
        // The observer is created once and reused so that removeObserver can detach the same
        // instance from a previous week's live data.
        if (scheduleItemsObserver == null) {
            scheduleItemsObserver = scheduleItemList -> {
                scheduleItemRecyclerAdapter.updateItems(addWeekDayHeaders(scheduleItemList));
                // The flag is cleared before scrolling, so later updates such as refresh results
                // do not pull the list back to the date again.
                if (scheduleItemList != null && scheduleItemList.size() > 0 && updateShouldScroll) {
                    updateShouldScroll = false;
                    scrollToChosenDate();

                }
            };
        }

        // Calling this again with another date detaches from the old week first, so only one
        // week's live data feeds the adapter.
        if (scheduleItemsLiveData != null) {
            scheduleItemsLiveData.removeObserver(scheduleItemsObserver);
        }
        scheduleItemsLiveData = scheduleService.getScheduleItemsForWeekWith(date);
        scheduleItemsLiveData.observe(getViewLifecycleOwner(), scheduleItemsObserver);

        initScheduleItemsDataStateObserver();
    }

    private void initScheduleItemsDataStateObserver() {
        if (scheduleItemsDataStateObserver == null) {
            scheduleItemsDataStateObserver = new DataStateObserver(R.string.error_service_schedule_refresh, refreshCounter);
        }

        // Same detach-then-observe pattern as for the items, so a repeated call never leaves two
        // registrations on the data state.
        if (scheduleItemsDataStateLiveData != null) {
            scheduleItemsDataStateLiveData.removeObserver(scheduleItemsDataStateObserver);
        }
        scheduleItemsDataStateLiveData = scheduleService.getDataState();
        scheduleItemsDataStateLiveData.observe(getViewLifecycleOwner(), scheduleItemsDataStateObserver);
    }

    public void notifyDateClick(LocalDate date) {
        scrollToDate = date;
        // With no items loaded yet the scroll is postponed, and the items observer performs it
        // when the first non-empty list arrives.
        if (scheduleItemsLiveData == null || scheduleItemsLiveData.getValue() == null || scheduleItemsLiveData.getValue().size() == 0) {
            updateShouldScroll = true;
        } else {
            scrollToChosenDate();
        }

    }

    private void scrollToChosenDate() {
        Log.d(TAG, "scrollToChosenDate() called with scrollToDate [" + scrollToDate + "]");
        // Dates outside this page's week are ignored, so a click meant for another week never
        // moves this page.
        if (scheduleItemsLiveData == null || scheduleItemsLiveData.getValue() == null
                || scrollToDate == null || !fragmentHasDate(scrollToDate)) {
            return;
        }

        smoothScrollToPosition(scheduleItemRecyclerAdapter.getPositionForDay(scrollToDate));
    }

    /**
     * Checks the page's start day plus 0 to 6 days, so the week counts as the seven days beginning
     * at that start day.
     */
    public boolean fragmentHasDate(LocalDate dateToCheck) {
        LocalDate startDayOfFragment = LocalDatePagerUtils.getDayForPosition(position);

        for (int daysToIncrement = 0; daysToIncrement < 7; daysToIncrement++) {
            if (startDayOfFragment.plusDays(daysToIncrement).equals(dateToCheck)) {
                return true;
            }
        }
        return false;
    }

    private void smoothScrollToPosition(int position) {
        smoothScheduleScroller.setTargetPosition(position);
        binding.rcvScheduleItems.getLayoutManager().startSmoothScroll(smoothScheduleScroller);
    }

    /**
     * Day numbers 1 to 7 are visited in order, so the output is sorted by weekday whatever the
     * input order, with input order kept inside each day. When no day has items, one null entry is
     * added so the adapter never gets an empty list.
     */
    private List<Object> addWeekDayHeaders(List<ScheduleItem> scheduleItems) {
        List<Object> scheduleItemsWithHeadersList = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            scheduleItemsWithHeadersList.addAll(getListItemsForDay(scheduleItems, i));
        }
        if (scheduleItemsWithHeadersList.isEmpty()) {
            scheduleItemsWithHeadersList.add(null);
        }
        return scheduleItemsWithHeadersList;
    }


    //convert the items of one day to a list, and add the appropriate header to it.
    private List<Object> getListItemsForDay(List<ScheduleItem> scheduleItems, int dayNumber) {
        List<Object> listForDay = new ArrayList<>();
        for (ScheduleItem s : scheduleItems) {
            if (s.getDayOfWeek() == dayNumber) {
                if (listForDay.size() == 0) {
                    listForDay.add(new ScheduleItemRecyclerAdapter.DayHeader(s.getStartLocal().toLocalDate()));
                }
                listForDay.add(s);
            }
        }
        return listForDay;
    }

    /**
     * Turns the service's refresh states into spinner, snackbar and schedule-chosen updates for
     * this page.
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
                // Each start is counted so that overlapping refreshes keep the spinner on until
                // the last one finishes.
                refreshCounter.incrementAndGet();
            }
            if (dataState instanceof RefreshRequestEnd) {
                // The spinner stops only once the count reaches zero. Example: two starts then one
                // end leave 1 and the spinner keeps turning, and the second end brings it to 0.
                if (refreshCounter.decrementAndGet() <= 0) {
                    binding.scheduleSwipeContainer.setRefreshing(false);
                    refreshCounter = new AtomicInteger(0);
                }

                ((ScheduleFragment) getParentFragment()).setScheduleChosen(true);
            }
            if (dataState instanceof RefreshRequestError) {
                DataStateHandleable stateHandleable = (DataStateHandleable) dataState;

                // Every page counted the start, so every page counts the error down.
                if (refreshCounter.decrementAndGet() <= 0) {
                    binding.scheduleSwipeContainer.setRefreshing(false);
                    refreshCounter = new AtomicInteger(0);
                }

                // The data state comes from the shared schedule service, so several pages may see
                // the same error; marking it handled means only the first observer acts on it.
                if (!stateHandleable.isHandled()) {
                    stateHandleable.setHandled();
                    // A ScheduleNotChosenException sets the parent's flag to false instead of
                    // showing the refresh error snackbar.
                    if (((RefreshRequestError) dataState).getException() instanceof ScheduleNotChosenException) {
                        ((ScheduleFragment) getParentFragment()).setScheduleChosen(false);
                    } else {
                        parentActivity.createSnackbar(errorMessageId, Snackbar.LENGTH_LONG);
                    }
                }
            }
        }
    }
}
