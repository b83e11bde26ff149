/*
 * Wi-Fi variant of the online schedule state, with a wider cache window from about two months back
 * to four months ahead.
 */
package be.melmetra.app.service.schedule;

import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.datastate.DataState;

import java.time.DayOfWeek;
import java.time.LocalDate;

public class ScheduleServiceStateWifi extends ScheduleServiceStateOnline {

    protected ScheduleServiceStateWifi(ScheduleService scheduleService, MutableLiveData<DataState> dataState) {
        super(scheduleService, dataState);
    }

    @Override
    public LocalDate cacheStartDate() {
        // Month arithmetic first, then the week's Monday, so the window always starts on a Monday.
        return LocalDate.now().minusMonths(2).with(DayOfWeek.MONDAY);
    }

    @Override
    public LocalDate cacheEndDate() {
        return LocalDate.now().plusMonths(4).with(DayOfWeek.SUNDAY);
    }
}
