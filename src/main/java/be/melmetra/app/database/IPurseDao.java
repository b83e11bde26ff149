/*
 * Declares the purse store: observe all purses, one purse by purseSubTypeId or the personal purse;
 * add, clear or replace the full set, with a callback only on replace.
 */
package be.melmetra.app.database;

import androidx.lifecycle.LiveData;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.Purse;

import java.util.List;

public interface IPurseDao {
    void addPurses(List<Purse> entities);

    LiveData<Purse> getPurse(int purseSubTypeId);

    LiveData<Purse> getPersonalPurse();

    LiveData<List<Purse>> getPurses();

    void deleteAllPurses();

    void replaceAllPurses(List<Purse> entities, ICallback<List<Purse>> callback);
}
