/* Stand-in for Realm Java (io.realm), which needs Android native code: an in-memory object store with only the members this app calls. */
package io.realm;

/**
 * Sort order for {@link RealmQuery#sort(String, Sort)}.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
