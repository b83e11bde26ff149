/*
 * Lists absences in a paged recycler with pull-to-refresh, for the hosting AbsenceActivity.
 * onAttach takes the AbsenceService and refreshes it when online. onCreateView builds the recycler
 * and then subscribes to three service LiveData streams. The absence items go to the adapter. The
 * data states drive the swipe spinner, the page progress bar and error snackbars through
 * DataStateObserver. The permissions show the add button only when an "ADD" permission exists.
 * Scrolling near the end asks the service for the next page, and a swipe refresh also resets the
 * scroll listener's paging.
 */
package be.melmetra.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;

import be.melmetra.app.R;
import be.melmetra.app.activities.AbsenceActivity;
import be.melmetra.app.adapters.AbsenceItemsRecyclerAdapter;
import be.melmetra.app.databinding.FragmentAbsenceListBinding;
import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.DataStateHandleable;
import be.melmetra.app.datastate.PageRequestEnd;
import be.melmetra.app.datastate.PageRequestError;
import be.melmetra.app.datastate.PageRequestStart;
import be.melmetra.app.datastate.RefreshRequestEnd;
import be.melmetra.app.datastate.RefreshRequestError;
import be.melmetra.app.datastate.RefreshRequestStart;
import be.melmetra.app.decorators.RecyclerItemDividerDecorator;
import be.melmetra.app.helpers.EndlessRecyclerOnScollListener;
import be.melmetra.app.helpers.FragmentHelper;
import be.melmetra.app.model.absence.AbsenceItem;
import be.melmetra.app.network.connectivity.NetworkUtils;
import be.melmetra.app.service.absence.AbsenceService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AbsenceListFragment extends BaseFragment {


    public static final String TAG = "AbsenceListFragment";
    
    private AbsenceActivity parentActivity;
    private AbsenceService absenceService;
    private FragmentAbsenceListBinding binding;

    private AbsenceItemsRecyclerAdapter absenceItemsRecyclerAdapter;

    /**
     * The LiveData instances and their observers are kept as fields, so a repeated init can detach
     * the old subscription before attaching the new one.
     */
    private LiveData<List<AbsenceItem>> absenceItemsLiveData;
    private Observer<List<AbsenceItem>> absenceItemsObserver;
    private LiveData<DataState> absenceItemsDataStateLiveData;
    private Observer<DataState> absenceItemsDataStateObserver;

    /**
     * Counts refresh starts not yet matched by an end or an error; it is handed to
     * DataStateObserver, which decides from it when the swipe spinner may stop.
     */
    private final AtomicInteger refreshCounter = new AtomicInteger(0);

    /**
     * A plain factory; it adds no arguments because this screen needs none.
     */
    public static AbsenceListFragment newInstance() {
        return new AbsenceListFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        parentActivity = (AbsenceActivity) getActivity();
        absenceService = parentActivity.getAbsenceService();
        // A refresh is only requested when a connection exists; otherwise the user sees an offline
        // snackbar.
        if (NetworkUtils.isConnected()) {
            absenceService.refresh();
        } else {
            parentActivity.createSnackbar(R.string.error_service_offline, Snackbar.LENGTH_LONG);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAbsenceListBinding.inflate(getLayoutInflater());
        parentActivity.setToolbar(binding.toolbar);

        setHasOptionsMenu(true);
        ActionBar actionBar = parentActivity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // With no container, the view is returned without the recycler, the observers or the add
        // listener, so it shows no data and reacts to nothing.
        if (container == null) {
            return binding.getRoot();
        }

        // The recycler and adapter must be set up first, because the items observer writes into
        // the adapter.
        initAbsenceRecycler(container.getContext());
        initAbsenceItemsObserver();
        initAbsencePermissionObserver();

        // add the listener
        binding.fabAddAbsence.setOnClickListener(v -> fabAddAbsenceOnClick());

        return binding.getRoot();

    }

    /**
     * Initialize the observer to track changes in {@link AbsenceService#getAbsenceItems()}:
     * when the data is updated, the {@link AbsenceItemsRecyclerAdapter} is updated.
     * <p>
     * In addition, this method also {@link AbsenceListFragment#initDataStateObserver()}
     */
    private void initAbsenceItemsObserver() {
        // The observer is created once and reused. Removing it from the previous LiveData before
        // observing the current one keeps a repeated call from delivering every update twice.
        if (absenceItemsObserver == null) {
            absenceItemsObserver = data -> absenceItemsRecyclerAdapter.updateItems(data);
        }
        if (absenceItemsLiveData != null) {
            absenceItemsLiveData.removeObserver(absenceItemsObserver);
        }
        absenceItemsLiveData = absenceService.getAbsenceItems();
        absenceItemsLiveData.observe(getViewLifecycleOwner(), absenceItemsObserver);

        initDataStateObserver();
    }

    /**
     * Initialize a observer to track state changes in {@link AbsenceService#getAbsenceItemsDataState()}
     * Note that this method will not cause an update action to take place.
     * <p>
     * When a change in state is recognized, the progress bar and swipe container can be toggled.
     */
    private void initDataStateObserver() {
        // Same reuse scheme as the items observer, with the shared refreshCounter and the
        // refresh-error message id.
        if (absenceItemsDataStateObserver == null) {
            absenceItemsDataStateObserver = new DataStateObserver(R.string.error_service_absence_refresh, refreshCounter);
        }
        if (absenceItemsDataStateLiveData != null) {
            absenceItemsDataStateLiveData.removeObserver(absenceItemsDataStateObserver);
        }
        absenceItemsDataStateLiveData = absenceService.getAbsenceItemsDataState();
        absenceItemsDataStateLiveData.observe(getViewLifecycleOwner(), absenceItemsDataStateObserver);
    }

    private void initAbsencePermissionObserver() {
        // Uses a case-insensitive match, so "add" or "Add" also shows the button; an empty
        // permission list hides it.
        absenceService.getAbsencePermissions()
                .observe(getViewLifecycleOwner(), absencePermissions -> {
                    if (absencePermissions.stream()
                            .anyMatch(permission -> permission.getPermission().
                                    equalsIgnoreCase("ADD"))) {
                        binding.fabAddAbsence.setVisibility(View.VISIBLE);
                    } else {
                        binding.fabAddAbsence.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * This method inits the {@link AbsenceItemsRecyclerAdapter}.
     *
     * @param context current fragment context
     */
    private void initAbsenceRecycler(Context context) {
        // The adapter starts empty and is filled by the items observer.
        absenceItemsRecyclerAdapter =
                new AbsenceItemsRecyclerAdapter(parentActivity, new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        binding.absenceList.setLayoutManager(layoutManager);
        binding.absenceList.setItemAnimator(new DefaultItemAnimator());
        int color = getResources().getColor(R.color.neutral_gray);
        binding.absenceList.addItemDecoration(
                new RecyclerItemDividerDecorator(context, 1, 16, color));
        binding.absenceList.setAdapter(absenceItemsRecyclerAdapter);

        // The listener supplies the number of the next page, and the service fetches it; the
        // results come back through the items LiveData.
        EndlessRecyclerOnScollListener scollListener = new EndlessRecyclerOnScollListener() {
            @Override
            public void loadNext(int next) {
                absenceService.fetchPage(next);
            }
        };
        binding.absenceList.addOnScrollListener(scollListener);
        // Online, the data is refreshed and the listener's paging is reset so later pages count
        // from the start again. Offline, the spinner started by the swipe gesture is stopped at
        // once, since no refresh was requested.
        binding.absenceSwipeContainer.setOnRefreshListener(() -> {
            if (NetworkUtils.isConnected()) {
                absenceService.refresh();
                scollListener.reset();
            } else {
                parentActivity.createSnackbar(R.string.error_service_offline, Snackbar.LENGTH_LONG);
                binding.absenceSwipeContainer.setRefreshing(false);
            }
        });
        binding.absenceSwipeContainer.setColorSchemeResources(R.color.loadingIcon);

    }

    /**
     * Switches the fragment to the {@link AbsenceAddEditFragment} fragment to add a new absence.
     */
    public void fabAddAbsenceOnClick() {
        // Opens the add/edit screen without an id argument, which is how adding differs from
        // editing.
        FragmentHelper.switchFragment(parentActivity, AbsenceAddEditFragment::new, true, null);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow finishes the whole activity, leaving the absence screens.
        if (item.getItemId() == android.R.id.home) {
            parentActivity.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps each DataState to UI changes. The checks are separate ifs on the state's type, so each
     * state type triggers only its own branch.
     */
    private class DataStateObserver implements Observer<DataState> {

        private final int errorMessageId;
        private AtomicInteger refreshCounter;

        private DataStateObserver(int errorMessageId, AtomicInteger refreshCounter) {
            this.errorMessageId = errorMessageId;
            this.refreshCounter = refreshCounter;
        }

        @Override
        public void onChanged(DataState state) {
            // Each refresh start raises the count and shows the swipe spinner.
            if (state instanceof RefreshRequestStart) {
                int cnt = refreshCounter.incrementAndGet();
                if (cnt >= 1) {
                    binding.absenceSwipeContainer.setRefreshing(true);
                }
            }
            if (state instanceof RefreshRequestEnd) {
                // For example, with two refreshes started the count is 2. The first end brings it
                // to 1 and the spinner stays; the second brings it to 0, so the spinner stops and
                // the counter restarts at zero.
                int cnt = refreshCounter.decrementAndGet();
                if (cnt <= 0) {
                    binding.absenceSwipeContainer.setRefreshing(false);
                    // Restarting at zero keeps an end with no matching start from leaving the
                    // count negative; otherwise the next start would give 0 instead of 1.
                    refreshCounter = new AtomicInteger(0);
                }

            }
            // LiveData re-delivers its latest state to a new observer, so the handled flag makes
            // sure an error shows its snackbar, and counts down a refresh, only once.
            if (state instanceof RefreshRequestError) {
                DataStateHandleable handleable = (DataStateHandleable) state;
                if (!handleable.isHandled()) {
                    parentActivity.createSnackbar(this.errorMessageId, Snackbar.LENGTH_LONG);
                    int cnt = refreshCounter.decrementAndGet();
                    if (cnt <= 0) {
                        binding.absenceSwipeContainer.setRefreshing(false);
                        refreshCounter = new AtomicInteger(0);
                    }
                    handleable.setHandled();
                }
            }
            // Page loads only toggle the bottom progress bar; the swipe spinner is for refreshes.
            if (state instanceof PageRequestStart) {
                binding.progressbar.setVisibility(View.VISIBLE);
            }
            if (state instanceof PageRequestEnd) {
                binding.progressbar.setVisibility(View.GONE);
            }
            // A page error shows a short snackbar and clears both indicators, in case a refresh
            // was showing its spinner too.
            if (state instanceof PageRequestError) {
                DataStateHandleable handleable = (DataStateHandleable) state;
                if (!handleable.isHandled()) {
                    parentActivity.createSnackbar(this.errorMessageId, Snackbar.LENGTH_SHORT);
                    binding.progressbar.setVisibility(View.GONE);
                    binding.absenceSwipeContainer.setRefreshing(false);
                    handleable.setHandled();
                }
            }
        }
    }

}
