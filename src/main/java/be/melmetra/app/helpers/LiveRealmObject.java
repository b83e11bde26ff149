package be.melmetra.app.helpers;

import androidx.lifecycle.LiveData;

import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmObjectChangeListener;

/**
 * The LiveRealmObject class wraps a RealmObject in a LiveData object, allowing it to be observed for changes.
 *
 * @param <T> The generic type of the RealmObject to be wrapped.
 */
public class LiveRealmObject<T extends RealmModel> extends LiveData<T> {
    private RealmObject object;
    /**
     * Realm may call this with an unloaded or deleted object, and those states are skipped so
     * observers never see them.
     */
    private final RealmObjectChangeListener<T> listener = (o, changeSet) -> {
        if (RealmObject.isLoaded(o) && RealmObject.isValid(o)) {
            setValue(o);
        }
    };

    /**
     * Initializes a new LiveRealmObject instance with the given RealmObject.
     *
     * @param object The RealmObject to be wrapped in the LiveRealmObject.
     */
    public LiveRealmObject(RealmObject object) {
        this.object = object;
    }

    /**
     * Called when the LiveRealmObject becomes active, and adds a listener to the RealmObject.
     */
    @Override
    protected void onActive() {
        super.onActive();
        // The listener is only registered while there are active observers, which avoids updates
        // no one can see.
        object.addChangeListener(listener);

        // The last value is re-emitted on reactivation. Before the first change there is nothing
        // to emit.
        T oldValue = getValue();
        if (oldValue != null) {
            setValue(oldValue);
        }
    }

    /**
     * Called when the LiveRealmObject becomes inactive, and removes the listener from the RealmObject.
     */
    @Override
    protected void onInactive() {
        super.onInactive();
        object.removeChangeListener(listener);
    }
}
