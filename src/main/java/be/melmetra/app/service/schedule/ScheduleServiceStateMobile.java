/*
 * Gives the online schedule state a smaller cache window for mobile data and reuses all of the
 * parent's refresh and fetch logic.
 */
package be.melmetra.app.service.schedule;

import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.datastate.DataState;

import java.time.DayOfWeek;
import java.time.LocalDate;

public class ScheduleServiceStateMobile extends ScheduleServiceStateOnline {

    protected ScheduleServiceStateMobile(ScheduleService scheduleService, MutableLiveData<DataState> dataState) {
        super(scheduleService, dataState);
    }

    @Override
    public LocalDate cacheStartDate() {
        // Run on a Wednesday, this lands 16 days back: two weeks to a Wednesday, then back to that
        // week's Monday.
        return LocalDate.now().minusWeeks(2).with(DayOfWeek.MONDAY);
    }

    @Override
    public LocalDate cacheEndDate() {
        return LocalDate.now().plusWeeks(4).with(DayOfWeek.SUNDAY);
    }
}
