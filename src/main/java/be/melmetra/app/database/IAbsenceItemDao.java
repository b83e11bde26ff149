/*
 * Declares the absence item store. It offers observable reads for all items or for one item by
 * absenceId, plus writes that add, clear or fully replace the items; only the callback variants
 * report their outcome.
 */
package be.melmetra.app.database;

import androidx.lifecycle.LiveData;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.absence.AbsenceItem;

import java.util.List;

public interface IAbsenceItemDao {
    void addAbsenceItems(List<AbsenceItem> absenceItems);

    LiveData<List<AbsenceItem>> getAbsenceItems();

    LiveData<AbsenceItem> getAbsenceItem(int absenceId);

    void addAbsenceItems(List<AbsenceItem> absenceItems, ICallback<List<AbsenceItem>> callback);

    void deleteAllAbsenceItems();

    void replaceAllAbsenceItems(List<AbsenceItem> absenceItems, ICallback<List<AbsenceItem>> callback);
}
