/*
 * Fetches schedule items for a date range from the web API and writes them into the local
 * database, reporting progress on the LiveData shared with ScheduleService. Each refresh posts
 * RefreshRequestStart, then picks the staff or student endpoint from the stored schedule type. It
 * passes a ScheduleCallback that replaces the stored items for that range and posts
 * RefreshRequestEnd, or else posts RefreshRequestError. Subclasses supply only the cache window,
 * which is read once in the constructor and decides whether a read outside it must fetch.
 */
package be.melmetra.app.service.schedule;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.RefreshRequestEnd;
import be.melmetra.app.datastate.RefreshRequestError;
import be.melmetra.app.datastate.RefreshRequestStart;
import be.melmetra.app.exceptions.ScheduleNotChosenException;
import be.melmetra.app.helpers.AsyncCallback;
import be.melmetra.app.helpers.AsyncCallbackVoid;
import be.melmetra.app.model.ScheduleItem;
import be.melmetra.app.service.preference.PreferenceService;

import java.time.LocalDate;
import java.util.List;

public abstract class ScheduleServiceStateOnline implements IScheduleServiceState {


    private final MutableLiveData<DataState> dataState;
    private ScheduleService service;

    // Wat er nu in de cache zit
    private LocalDate currentCacheStartDate;
    /**
     * Set once from the subclass window at construction and never reassigned, so the window stays
     * anchored to the day the service was created.
     */
    private LocalDate currentCacheEndDate;

    protected ScheduleServiceStateOnline(ScheduleService scheduleService, MutableLiveData<DataState> dataState) {
        this.service = scheduleService;
        this.dataState = dataState;

        currentCacheStartDate = cacheStartDate();
        currentCacheEndDate = cacheEndDate();
    }

    @Override
    public void refreshScheduleItems() {
        // Refreshes the whole window captured at construction, not a window recomputed from today.
        refreshScheduleItems(currentCacheStartDate, currentCacheEndDate);
    }

    @Override
    public void refreshScheduleItems(LocalDate start, LocalDate end) {

        final String personType = PreferenceService.getScheduleType();

        AsyncCallback<List<ScheduleItem>> callback = service.link(new ScheduleCallback(start, end));

        dataState.postValue(new RefreshRequestStart());

        // Any value other than "lector" falls back to the student endpoint.
        switch (personType) {
            case "lector":
                // Haal lector data op.
                service.getScheduleApiManager().getStaffActivities(start, end, callback);
                break;
            default:
                // Haal student data op.
                service.getScheduleApiManager().getStudentPersonalActivities(start, end, callback);
        }
    }

    private void replaceAllScheduleItemsBetween(LocalDate start, LocalDate end, List<ScheduleItem> scheduleItems) {
        service.getScheduleDaoManager().replaceAllScheduleItemsBetween(start, end, scheduleItems, service.link(new AsyncCallback<List<ScheduleItem>>() {
            @Override
            public void onSuccess(List<ScheduleItem> scheduleItems) {
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("API ERROR", String.valueOf(throwable.getMessage()));
                dataState.postValue(new RefreshRequestError(throwable));
            }
        }));
    }

    @Override
    public void fetchScheduleItemsIfNotInCache(LocalDate start, LocalDate end) {
        // The comparisons are strict, so a range that exactly meets the window edges counts as
        // cached. For a Monday-to-Sunday window, a request starting on the Sunday before that
        // Monday triggers a refresh of only the requested range, not the whole window.
        if (start.isBefore(currentCacheStartDate) || end.isAfter(currentCacheEndDate)) {
            this.refreshScheduleItems(start, end);
        }
    }

    private void deleteAllScheduleItems() {
        service.getScheduleDaoManager().deleteAllScheduleItems(new AsyncCallbackVoid() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Throwable throwable) {
                dataState.postValue(new RefreshRequestError(throwable));
            }
        });
    }

    public abstract LocalDate cacheStartDate();

    public abstract LocalDate cacheEndDate();

    /**
     * Remembers the requested range so the database replacement covers exactly the dates the API
     * was asked for.
     */
    private class ScheduleCallback extends AsyncCallback<List<ScheduleItem>> {

        private final LocalDate start;
        private final LocalDate end;

        private ScheduleCallback(LocalDate start, LocalDate end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public void onSuccess(List<ScheduleItem> activities) {
            replaceAllScheduleItemsBetween(start, end, activities);
            // Posted right after the database write is started, so a failing write reports
            // RefreshRequestError after this end state.
            dataState.postValue(new RefreshRequestEnd());
        }

        @Override
        public void onError(Throwable throwable) {
            Log.e("API ERROR", String.valueOf(throwable.getMessage()));

            // When no schedule was chosen, all stored items are deleted as well, and then the
            // error is posted like any other.
            if (throwable instanceof ScheduleNotChosenException) {
                deleteAllScheduleItems();
            }

            dataState.postValue(new RefreshRequestError(throwable));
        }
    }
}
