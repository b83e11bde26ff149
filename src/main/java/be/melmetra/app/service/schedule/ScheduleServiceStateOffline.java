/*
 * Schedule state used while there is no network: refresh requests only post Offline to the shared
 * data state, and nothing is fetched.
 */
package be.melmetra.app.service.schedule;

import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.Offline;

import java.time.LocalDate;

public class ScheduleServiceStateOffline implements IScheduleServiceState {

    private final MutableLiveData<DataState> dataState;

    protected ScheduleServiceStateOffline(MutableLiveData<DataState> dataState) {
        this.dataState = dataState;
    }

    @Override
    public void refreshScheduleItems() {
        dataState.postValue(new Offline());
    }

    @Override
    public void refreshScheduleItems(LocalDate start, LocalDate end) {
        dataState.postValue(new Offline());
    }

    /**
     * Does nothing, so reads go straight to whatever the local database already holds, and no
     * state is posted.
     */
    @Override
    public void fetchScheduleItemsIfNotInCache(LocalDate start, LocalDate end) {}
}
