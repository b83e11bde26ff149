/*
 * Declares the purse transaction store: observe all transactions, one by its string id, or those
 * of one purse by purseSubTypeId. It can also add, clear or replace them all, and only replacement
 * reports back through an ICallback.
 */
package be.melmetra.app.database;

import androidx.lifecycle.LiveData;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.PurseTransaction;

import java.util.List;

public interface IPurseTransactionDao {
    void addPurseTransactions(List<PurseTransaction> entities);

    LiveData<PurseTransaction> getPurseTransaction(String id);

    LiveData<List<PurseTransaction>> getPurseTransactions();

    LiveData<List<PurseTransaction>> getPurseTransactionsForPurse(int purseSubTypeId);

    void deleteAllPurseTransactions();

    void replaceAllPurseTransactions(List<PurseTransaction> entities, ICallback<List<PurseTransaction>> callback);
}
