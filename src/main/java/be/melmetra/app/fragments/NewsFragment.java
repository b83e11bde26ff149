/*
 * Shows a filterable, endlessly paged list of news items with swipe-to-refresh and reports loading
 * and errors from the news service. On attach it starts a refresh when online. When a view is
 * created it builds the recycler and subscribes to the service's filtered news list and its
 * data-state stream. The four filter flags are shared by the bottom-sheet checkboxes and the
 * service query, and each checkbox change re-subscribes both streams. An inner observer turns
 * refresh and page states into the swipe spinner, the progress bar and snackbars.
 */
package be.melmetra.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import be.melmetra.app.R;
import be.melmetra.app.activities.MainActivity;
import be.melmetra.app.adapters.NewsItemsRecyclerAdapter;
import be.melmetra.app.databinding.FragmentNewsBinding;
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
import be.melmetra.app.model.NewsItem;
import be.melmetra.app.network.connectivity.NetworkUtils;
import be.melmetra.app.service.news.NewsService;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NewsFragment extends MainActivityFragment {
    public static final String TAG = "NewsFragment";
    private FragmentNewsBinding binding;
    private MainActivity parentActivity;
    private NewsService newsService;

    private LiveData<List<NewsItem>> newsItemsLiveData;
    private Observer<List<NewsItem>> newsItemsObserver;
    private NewsItemsRecyclerAdapter newsItemsRecyclerAdapter;

    private LiveData<DataState> newsItemsDataStateLiveData;
    private Observer<DataState> newsItemsDataStateObserver;

    /**
     * Number of refreshes seen as started but not yet ended or failed; the swipe spinner is only
     * hidden once this drops back to zero.
     */
    private AtomicInteger refreshCounter = new AtomicInteger(0);

    /**
     * Each filter is either true or null, never false: the checkboxes store null when unchecked,
     * so the service receives null for every filter that is off.
     */
    private Boolean filterImportant;
    private Boolean filterUnread;
    private Boolean filterFavorite;
    private Boolean filterDeleted;

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Service and activity are taken here, before any view exists, so they are available to
        // every later callback that uses them.
        this.parentActivity = getParentActivity();
        this.newsService = parentActivity.getNewsService();

        // When offline no refresh is started; only the long snackbar is shown, and the list shows
        // whatever the service already holds.
        if(NetworkUtils.isConnected()) {
            newsService.refresh();
        } else {
            parentActivity.createSnackbar(R.string.error_service_offline, Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNewsBinding.inflate(getLayoutInflater());
        parentActivity.setToolbar(binding.toolbar);
        setHasOptionsMenu(true);
        // Without a container only the bare layout is returned: no recycler, adapter or observers
        // are set up, so nothing will populate the list.
        if (container == null) {
            return binding.getRoot();
        }

        Context context = container.getContext();

        initNewsRecycler(context);
        initNewsItemsObserver();

        return binding.getRoot();
    }

    /**
     * Initializes the observer for the news items
     */
    private void initNewsItemsObserver() {
        // The observer is created once and reused, so it can be detached from the previous
        // LiveData when filters change.
        if (newsItemsObserver == null) {
            newsItemsObserver = newsItems -> newsItemsRecyclerAdapter.updateItems(newsItems);
        }
        if (newsItemsLiveData != null) {
            // Detaching first keeps the list for the old filter combination from still pushing
            // items into the adapter alongside the new one.
            newsItemsLiveData.removeObserver(newsItemsObserver);
        }
        // A new LiveData is requested with the current filter flags on every call, so this method
        // is how a filter change reaches the service.
        newsItemsLiveData = newsService.getNewsItems(filterImportant, filterUnread, filterFavorite, filterDeleted);
        newsItemsLiveData.observe(getViewLifecycleOwner(), newsItemsObserver);

        // Called after every news re-subscription, so the data-state stream is also detached and
        // observed again each time a filter changes.
        initDataStateObserver();
    }

    /**
     * Initializes the observer for the data state of the news items
     */
    private void initDataStateObserver() {
        if (newsItemsDataStateObserver == null) {
            // Receives the fragment's counter object, so refresh counting starts from the
            // fragment's current value.
            newsItemsDataStateObserver = new DataStateObserver(R.string.error_service_news_refresh, refreshCounter);
        }
        if (newsItemsDataStateLiveData != null) {
            newsItemsDataStateLiveData.removeObserver(newsItemsDataStateObserver);
        }
        newsItemsDataStateLiveData = newsService.getNewsItemsDataState();
        newsItemsDataStateLiveData.observe(getViewLifecycleOwner(), newsItemsDataStateObserver);
    }

    /**
     * Method for setting up the recycler
     *
     * @param context context in which the recycler view is contained
     */
    private void initNewsRecycler(Context context) {
        // Create the adapter for an empty list of news items
        newsItemsRecyclerAdapter = new NewsItemsRecyclerAdapter(new ArrayList<>());

        // initialize the linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.newsList.setLayoutManager(linearLayoutManager);
        binding.newsList.setItemAnimator(new DefaultItemAnimator());

        // Add the item decoration to show dividers between items
        int dividerColor = getResources().getColor(R.color.neutral_gray);
        // Divider drawn between items using the gray neutral color.
        binding.newsList.addItemDecoration(new RecyclerItemDividerDecorator(context, 1, 16, dividerColor));
        binding.newsList.setAdapter(newsItemsRecyclerAdapter);

        EndlessRecyclerOnScollListener endlessRecyclerOnScollListener = new EndlessRecyclerOnScollListener() {
            @Override
            public void loadNext(int page) {
                // The scroll listener supplies the page number to load, and the service fetches
                // that page.
                newsService.fetchPage(page);
            }
        };
        binding.newsList.addOnScrollListener(endlessRecyclerOnScollListener);

        binding.newsSwipeContainer.setOnRefreshListener(() -> {
            if(NetworkUtils.isConnected()) {
                newsService.refresh();
                // Resetting the scroll listener after a refresh lets paging restart from its first
                // page rather than continuing from the old count.
                endlessRecyclerOnScollListener.reset();
            } else {
                parentActivity.createSnackbar(R.string.error_service_offline, Snackbar.LENGTH_LONG);
                // Offline, no refresh state will arrive to hide the spinner that the swipe gesture
                // started, so it is stopped here directly.
                binding.newsSwipeContainer.setRefreshing(false);
            }
        });
        binding.newsSwipeContainer.setColorSchemeResources(R.color.loadingIcon);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_news, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the filter button is handled; the result of the superclass is still returned for it
        // and for every other item.
        if(item.getItemId() == R.id.btn_filter) {
            openBottomSheet();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a bottom sheet for the filter options.
     */
    private void openBottomSheet() {
        // A new sheet and new checkbox listeners are created on each open; their checked state is
        // rebuilt from the current filter fields.
        View bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_news, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();

        // Views are looked up through the dialog's window after setContentView and show, when the
        // inflated sheet is attached.
        CheckedTextView importantTextView =  bottomSheetDialog.getWindow().findViewById(R.id.chk_important);
        if(filterImportant != null && filterImportant) {
            importantTextView.setChecked(true);
        }
        importantTextView.setOnClickListener(view -> {
            CheckedTextView checkedTextView = (CheckedTextView) view;
            // CheckedTextView does not toggle itself on click, so the listener flips the checked
            // state before reading it.
            checkedTextView.setChecked(!checkedTextView.isChecked());
            filterImportant = checkedTextView.isChecked() ? true : null;
            // Each toggle immediately re-queries the service, so several quick toggles produce one
            // re-subscription each.
            initNewsItemsObserver();
        });

        CheckedTextView unreadTextView =  bottomSheetDialog.getWindow().findViewById(R.id.chk_unread);
        if(filterUnread != null && filterUnread) {
            unreadTextView.setChecked(true);
        }
        unreadTextView.setOnClickListener(view -> {
            CheckedTextView checkedTextView = (CheckedTextView) view;
            checkedTextView.setChecked(!checkedTextView.isChecked());
            filterUnread = checkedTextView.isChecked() ? true : null;
            initNewsItemsObserver();
        });

        CheckedTextView favoriteTextView =  bottomSheetDialog.getWindow().findViewById(R.id.chk_favorite);
        if(filterFavorite != null && filterFavorite) {
            favoriteTextView.setChecked(true);
        }
        favoriteTextView.setOnClickListener(view -> {
            CheckedTextView checkedTextView = (CheckedTextView) view;
            checkedTextView.setChecked(!checkedTextView.isChecked());
            filterFavorite = checkedTextView.isChecked() ? true : null;
            initNewsItemsObserver();
        });

        CheckedTextView deletedTextView =  bottomSheetDialog.getWindow().findViewById(R.id.chk_deleted);
        if(filterDeleted != null && filterDeleted) {
            deletedTextView.setChecked(true);
        }
        deletedTextView.setOnClickListener(view -> {
            CheckedTextView checkedTextView = (CheckedTextView) view;
            checkedTextView.setChecked(!checkedTextView.isChecked());
            filterDeleted = checkedTextView.isChecked() ? true : null;
            initNewsItemsObserver();
        });
    }

    /**
     * DataStateObserver checks the data state of the news items and displays a snackbar in case of an error
     */
    private class DataStateObserver implements Observer<DataState> {
        /**
         * String resource shown in the snackbar for both refresh and page errors.
         */
        private final int errorMessageId;
        /**
         * Starts as the fragment's counter, but is replaced by a fresh zero counter whenever
         * refreshing stops, so later counting uses that new object.
         */
        private AtomicInteger refreshCounter;
        /**
         * Observing again, as a filter change does, redelivers the last state; it counts once.
         */
        private DataState lastState;

        private DataStateObserver(int errorMessageId, AtomicInteger refreshCounter) {
            this.errorMessageId = errorMessageId;
            this.refreshCounter = refreshCounter;
        }

        @Override
        public void onChanged(DataState dataState) {
            // Compared by reference: only the very same state object is skipped, while a new state
            // object is always processed.
            if (dataState == lastState) {
                return;
            }
            lastState = dataState;
            if (dataState instanceof RefreshRequestStart) {
                // Example: two refreshes start back to back, the count goes 1 then 2 and the
                // spinner stays on.
                int count = refreshCounter.incrementAndGet();
                if (count >= 1) {
                    binding.newsSwipeContainer.setRefreshing(true);
                }
            }
            if (dataState instanceof RefreshRequestEnd) {
                // Continuing the example, the first end brings the count to 1 and the spinner
                // stays; the second brings it to 0 and hides it.
                int count = refreshCounter.decrementAndGet();
                if(count <= 0) {
                    binding.newsSwipeContainer.setRefreshing(false);
                    refreshCounter = new AtomicInteger(0);
                }
            }
            if (dataState instanceof RefreshRequestError) {
                DataStateHandleable dataStateHandleable = (DataStateHandleable) dataState;
                // The handled flag lives on the state object, so an error redelivered after
                // re-observing does not show a second snackbar or decrement the count twice.
                if (!dataStateHandleable.isHandled()) {
                    parentActivity.createSnackbar(this.errorMessageId, Snackbar.LENGTH_LONG);
                    // A failed refresh ends that refresh too, so it lowers the count exactly like
                    // an end state.
                    int count = refreshCounter.decrementAndGet();
                    if(count <= 0) {
                        binding.newsSwipeContainer.setRefreshing(false);
                        refreshCounter = new AtomicInteger(0);
                    }
                    dataStateHandleable.setHandled();
                }
            }
            if (dataState instanceof PageRequestStart) {
                // Page loading uses the bottom progress bar rather than the swipe spinner, and is
                // not counted.
                binding.progressbar.setVisibility(View.VISIBLE);
            }
            if (dataState instanceof PageRequestEnd) {
                binding.progressbar.setVisibility(View.GONE);
            }
            if (dataState instanceof PageRequestError) {
                DataStateHandleable dataStateHandleable = (DataStateHandleable) dataState;
                if (!dataStateHandleable.isHandled()) {
                    parentActivity.createSnackbar(this.errorMessageId, Snackbar.LENGTH_SHORT);
                    // A page error hides both indicators, including the swipe spinner, and then
                    // marks itself handled so it runs only once.
                    binding.progressbar.setVisibility(View.GONE);
                    binding.newsSwipeContainer.setRefreshing(false);
                    dataStateHandleable.setHandled();
                }
            }
        }
    }
}
