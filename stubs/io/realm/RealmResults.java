/* Stand-in for Realm Java (io.realm), which needs Android native code: an in-memory object store with only the members this app calls. */
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The read-only result list of a query. Results of {@link RealmQuery#findAllAsync()} are live: the
 * same instance is re-evaluated on its Realm's looper after every commit and its listeners are
 * called with it.
 *
 * @param <E> the model type
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private volatile List<E> rows = List.of();
    private volatile boolean loaded;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    /** Evaluates the query now. */
    void load() {
        // The rows hold the objects as committed when this ran, so their fields keep old values
        // after later commits, unlike Realm Java's managed objects, which read current values.
        rows = Collections.unmodifiableList(query.evaluate());
        loaded = true;
    }

    /** On the looper: re-evaluates and calls the listeners, unless the Realm was closed. */
    void refresh() {
        if (!realm.isClosed()) {
            load();
            for (RealmChangeListener<RealmResults<E>> listener : listeners) {
                listener.onChange(this);
            }
        }
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** False until an async query has been evaluated the first time. */
    public boolean isLoaded() {
        return loaded;
    }

    /** False once the Realm that made these results is closed. */
    public boolean isValid() {
        return !realm.isClosed();
    }

    /**
     * The first object.
     *
     * @throws IndexOutOfBoundsException when there are no results
     */
    public E first() {
        List<E> current = rows;
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(0);
    }

    /**
     * Deletes these objects from the Realm, and from every stored RealmList holding them. Only
     * inside a write transaction.
     *
     * @return true if anything was deleted
     */
    public boolean deleteAllFromRealm() {
        List<E> current = rows;
        realm.transaction().delete(current);
        rows = List.of();
        return !current.isEmpty();
    }

    /**
     * Adds a listener, called on the Realm's looper after each re-evaluation. If the results are
     * already loaded, the listener also gets them once, posted to the looper.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (realm.handler == null) {
            throw new IllegalStateException("Change listeners need a Realm opened on a Looper thread.");
        }
        listeners.add(listener);
        if (loaded) {
            realm.handler.post(() -> {
                if (!realm.isClosed() && listeners.contains(listener)) {
                    listener.onChange(this);
                }
            });
        }
    }

    /** Removes a listener added with {@link #addChangeListener(RealmChangeListener)}. */
    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.remove(listener);
    }
}
