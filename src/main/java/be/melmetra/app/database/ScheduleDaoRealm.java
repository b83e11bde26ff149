/*
 * Stores schedule items in the default Realm and exposes them as LiveData, by date range or by id.
 * Range reads and range replacement use the same two date bounds, so replacing a range removes
 * exactly the items the range query would show for it. The new items are then inserted in the same
 * async transaction. Items lacking an id get a random UUID first, and both write methods report
 * through callbacks.
 */
package be.melmetra.app.database;

import androidx.lifecycle.LiveData;

import be.melmetra.app.helpers.DateUtils;
import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.helpers.ICallbackVoid;
import be.melmetra.app.model.ScheduleItem;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.time.LocalDate;
import java.util.List;
import java.util.UUID;

public class ScheduleDaoRealm extends BaseDaoRealm implements IScheduleDao {
    /**
     * An item matches when it starts no later than the end bound and ends no earlier than the
     * start bound. For example, an item running from late evening before start into the early
     * morning of start is included. Results are sorted by start, then by end.
     */
    @Override
    public LiveData<List<ScheduleItem>> getScheduleItems(LocalDate start, LocalDate end) {
        // Items overlapping the range from the start of the first day to the end of the last day
        RealmResults<ScheduleItem> results = realm.where(ScheduleItem.class)
                .lessThanOrEqualTo("start", DateUtils.convertLocalDateToDateAtEndOfDay(end))
                .greaterThanOrEqualTo("end", DateUtils.convertLocalDateToDate(start))
                .sort("start", Sort.ASCENDING, "end", Sort.ASCENDING)
                .findAllAsync();
        return asLiveData(results);
    }

    @Override
    public LiveData<ScheduleItem> getScheduleItem(String id) {
        // Matches the string id exactly and returns the match through the single-object wrapper.
        RealmResults<ScheduleItem> results = realm.where(ScheduleItem.class).equalTo("id", id).findAllAsync();
        return resultAsLiveData(results);
    }

    @Override
    public void replaceAllScheduleItemsBetween(LocalDate start, LocalDate end, List<ScheduleItem> entities, ICallback<List<ScheduleItem>> callback) {
        realm.executeTransactionAsync(r -> {
                    // Deletion uses the same bounds as getScheduleItems, so an item that only
                    // partly overlaps the range is also removed and survives only if it is in
                    // entities.
                    deleteAllScheduleItemsBetween(start, end, r);
                    addScheduleItems(entities, r);
                },
                () -> callback.success(entities),
                e -> callback.error(e));
    }

    private void addScheduleItems(List<ScheduleItem> entities, Realm r) {
        for (ScheduleItem entity : entities) {
            // Ids are written into the caller's objects, so the list passed to success carries the
            // generated ids.
            if (entity.getId() == null) {
                entity.setId(UUID.randomUUID().toString());
            }
        }
        r.insertOrUpdate(entities);
    }

    private void deleteAllScheduleItemsBetween(LocalDate start, LocalDate end, Realm r) {
        // Both comparisons are inclusive, so an item whose end equals the start bound exactly is
        // still deleted.
        r.where(ScheduleItem.class)
                .lessThanOrEqualTo("start", DateUtils.convertLocalDateToDateAtEndOfDay(end))
                .greaterThanOrEqualTo("end", DateUtils.convertLocalDateToDate(start))
                .findAll()
                .deleteAllFromRealm();
    }

    @Override
    public void deleteAllScheduleItems(ICallbackVoid callback) {
        // Clears every schedule item regardless of date; ICallbackVoid receives either success
        // with no value or the exception.
        realm.executeTransactionAsync(
                r -> r.where(ScheduleItem.class).findAll().deleteAllFromRealm(),
                () -> callback.success(),
                e -> callback.error(e));
    }
}
