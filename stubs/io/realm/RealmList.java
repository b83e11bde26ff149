/* Stand-in for Realm Java (io.realm), which needs Android native code: an in-memory object store with only the members this app calls. */
package io.realm;

import java.util.ArrayList;

/**
 * A list field of a model: a plain ArrayList. When the owner is stored, model elements are stored
 * in their own tables and the stored list refers to the stored elements.
 *
 * @param <E> a model type, or a value type such as String
 */
public class RealmList<E> extends ArrayList<E> {
    /**
     * Creates an empty list (Gson uses this constructor).
     */
    public RealmList() {
        super();
    }
}
