/* Stand-in for Realm Java (io.realm), which needs Android native code: an in-memory object store with only the members this app calls. */
package io.realm;

/**
 * Marker interface for classes stored in the Realm stand-in.
 */
public interface RealmModel {
}
