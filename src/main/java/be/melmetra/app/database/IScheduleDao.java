/*
 * Declares the schedule store, queried by a date range or by id. Clearing everything and replacing
 * a range both report completion through a callback.
 */
package be.melmetra.app.database;

import androidx.lifecycle.LiveData;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.helpers.ICallbackVoid;
import be.melmetra.app.model.ScheduleItem;

import java.time.LocalDate;
import java.util.List;

public interface IScheduleDao {
    LiveData<List<ScheduleItem>> getScheduleItems(final LocalDate start, final LocalDate end);

    LiveData<ScheduleItem> getScheduleItem(final String id);

    void deleteAllScheduleItems(ICallbackVoid callback);

    /**
     * Replaces only the items falling within the start to end range and leaves items on other
     * dates untouched.
     */
    void replaceAllScheduleItemsBetween(final LocalDate start, final LocalDate end, final List<ScheduleItem> entities, ICallback<List<ScheduleItem>> callback);
}
