package be.melmetra.app.helpers;

import androidx.lifecycle.LiveData;

import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.List;

/**
 * A custom LiveData implementation that wraps a RealmResults collection. It will update its value
 * whenever the underlying RealmResults collection changes.
 *
 * @param <T> The type of the RealmObject in the RealmResults collection.
 */
public class LiveRealmResults<T extends RealmModel> extends LiveData<List<T>> {
    private RealmResults<T> results;
    private final RealmChangeListener<RealmResults<T>> listener = changedResults -> {
        // The live RealmResults itself is published, not a copy, so observers see it as it
        // currently is.
        if (changedResults.isLoaded() && changedResults.isValid()) {
            setValue(changedResults);
        }
    };

    /**
     * Constructs a LiveRealmResults with the given RealmResults collection.
     *
     * @param results The RealmResults collection to be wrapped.
     */
    public LiveRealmResults(RealmResults<T> results) {
        this.results = results;
    }

    @Override
    protected void onActive() {
        // Registration happens only while observers are active, and onInactive undoes it.
        results.addChangeListener(listener);

        // The value stays null until the first change notification, so the first observer may get
        // nothing immediately.
        List<T> oldValue = getValue();
        if (oldValue != null) {
            setValue(oldValue);
        }
    }

    @Override
    protected void onInactive() {
        results.removeChangeListener(listener);
    }
}
