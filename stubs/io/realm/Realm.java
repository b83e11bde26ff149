/* Stand-in for Realm Java (io.realm), which needs Android native code: an in-memory object store with only the members this app calls. */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.realm.exceptions.RealmException;

import java.io.Closeable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A handle on the global in-memory store, bound to the thread (looper) that opened it. Writes run
 * as async transactions on one worker thread; each works on a copy of the store and is committed
 * whole or not at all.
 */
public class Realm implements Closeable {
    private static final String TAG = "Realm";
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "realm-async-transaction");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile Store store = new Store();

    private final Store owner;
    /** The opening thread's looper, or null on a thread without one. */
    final Handler handler;
    private final List<RealmResults<?>> liveResults = new CopyOnWriteArrayList<>();
    private volatile boolean closed;
    /** Set only on the worker's Realm while a transaction runs. */
    private Store.Txn txn;

    private Realm(Store owner, Looper looper) {
        this.owner = owner;
        this.handler = looper == null ? null : new Handler(looper);
    }

    /**
     * Starts a fresh, empty store, like opening the default database in a new app data directory.
     * Realms opened before keep the old store.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        store = new Store();
    }

    /** Opens a new Realm on the current thread, bound to its looper if it has one. */
    public static Realm getDefaultInstance() {
        // Every call here opens a separate instance that is closed on its own, unlike Realm Java,
        // which hands out one reference-counted instance per thread and closes it only when the
        // last holder closes it.
        Realm realm = new Realm(store, Looper.myLooper());
        realm.owner.register(realm);
        return realm;
    }

    /** A query over all stored objects of the class. */
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Stores a copy of the object, replacing one with the same primary key. Inside a transaction only. */
    public void insertOrUpdate(RealmModel object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        transaction().insertOrUpdate(List.of(object));
    }

    /** Stores copies of the objects, replacing ones with the same primary key. Inside a transaction only. */
    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        transaction().insertOrUpdate(objects);
    }

    /** Deletes every object of every class. Inside a transaction only. */
    public void deleteAll() {
        transaction().tables.clear();
    }

    /**
     * Runs the transaction on the worker thread; a failure is rethrown on this Realm's looper as a
     * {@link RealmException} (or logged when it has none).
     */
    public void executeTransactionAsync(Transaction transaction) {
        executeAsync(transaction, null, null);
    }

    /**
     * Runs the transaction on the worker thread, then posts onSuccess (after the live results of
     * this looper have been refreshed) or onError to this Realm's looper.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        if ((onSuccess != null || onError != null) && handler == null) {
            throw new IllegalStateException("Async transaction callbacks need a Realm opened on a Looper thread.");
        }
        executeAsync(transaction, onSuccess, onError);
    }

    /** Closes this instance: its results become invalid and are no longer refreshed. */
    @Override
    public void close() {
        closed = true;
        liveResults.clear();
        owner.unregister(this);
    }

    private void executeAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkOpen();
        Store target = owner;
        WORKER.execute(() -> {
            Throwable failure = null;
            synchronized (target.writeLock) {
                Realm worker = new Realm(target, null);
                worker.txn = new Store.Txn(target.committed());
                try {
                    transaction.execute(worker);
                    target.commit(worker.txn.tables);
                } catch (Throwable e) {
                    failure = e;
                } finally {
                    worker.txn = null;
                    worker.closed = true;
                }
            }
            if (failure == null) {
                for (Realm realm : target.openRealms()) {
                    if (realm.handler != null) {
                        realm.handler.post(realm::refreshLiveResults);
                    }
                }
                if (onSuccess != null) {
                    handler.post(onSuccess::onSuccess);
                }
            } else if (onError != null) {
                Throwable error = failure;
                handler.post(() -> onError.onError(error));
            } else if (handler != null) {
                RealmException error = new RealmException("Async transaction failed", failure);
                handler.post(() -> {
                    throw error;
                });
            } else {
                Log.e(TAG, "Async transaction failed", failure);
            }
        });
    }

    private void refreshLiveResults() {
        for (RealmResults<?> results : liveResults) {
            results.refresh();
        }
    }

    void addLiveResults(RealmResults<?> results) {
        liveResults.add(results);
    }

    boolean isClosed() {
        return closed;
    }

    void checkOpen() {
        // Only closing is checked here, unlike Realm Java, which also throws IllegalStateException
        // when an instance is used from a thread other than the one that opened it.
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    /** The tables this Realm reads: its transaction's working copy, or the last commit. */
    Map<Class<?>, List<Object>> tables() {
        return txn != null ? txn.tables : owner.committed();
    }

    /** The running write transaction, or IllegalStateException outside one. */
    Store.Txn transaction() {
        checkOpen();
        if (txn == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        return txn;
    }

    /** The work of a write transaction, run with the worker thread's own Realm. */
    public interface Transaction {
        void execute(Realm realm);

        /** Called on the caller's looper after a commit. */
        interface OnSuccess {
            void onSuccess();
        }

        /** Called on the caller's looper when the transaction failed and was rolled back. */
        interface OnError {
            void onError(Throwable error);
        }
    }
}
