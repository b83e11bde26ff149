/* Stand-in for Realm Java (io.realm), which needs Android native code: an in-memory object store with only the members this app calls. */
package io.realm;

/**
 * Base class of the app's models. Stored objects are plain copies, so they are always loaded and
 * valid; object listeners are accepted but never called.
 */
public abstract class RealmObject implements RealmModel {
    public RealmObject() {
    }

    /**
     * Always true: the stand-in loads objects eagerly.
     */
    public static <E extends RealmModel> boolean isLoaded(E object) {
        return true;
    }

    /**
     * Always true: the stand-in's objects never become invalid.
     */
    public static <E extends RealmModel> boolean isValid(E object) {
        return true;
    }

    /**
     * Accepted and ignored: the stand-in has no object-level notifications.
     */
    public final <E extends RealmModel> void addChangeListener(RealmObjectChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
    }

    /**
     * Accepted and ignored, like {@link #addChangeListener(RealmObjectChangeListener)}.
     */
    @SuppressWarnings("rawtypes")
    public final void removeChangeListener(RealmObjectChangeListener listener) {
    }
}
