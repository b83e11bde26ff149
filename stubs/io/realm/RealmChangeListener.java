/* Stand-in for Realm Java (io.realm), which needs Android native code: an in-memory object store with only the members this app calls. */
package io.realm;

/**
 * Called on the Realm's looper when a live result has been re-evaluated.
 *
 * @param <T> the observed type, here RealmResults
 */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
