/* Stand-in for Realm Java (io.realm), which needs Android native code: an in-memory object store with only the members this app calls. */
package io.realm;

/**
 * Field changes of one object; only the type exists, the stand-in never creates one.
 */
public interface ObjectChangeSet {
}
