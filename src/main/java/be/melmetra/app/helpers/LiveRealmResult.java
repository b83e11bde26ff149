package be.melmetra.app.helpers;

import androidx.lifecycle.LiveData;

import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;

/**
 * A custom LiveData implementation that represents a single RealmObject result from a RealmResults
 * collection. It will update its value whenever the underlying RealmObject changes.
 *
 * @param <T> The type of the RealmObject.
 */
public class LiveRealmResult<T extends RealmModel> extends LiveData<T> {
    private RealmResults<T> results;
    private final RealmChangeListener<RealmResults<T>> listener = changedResults -> {
        // An empty result set leaves the last value unchanged instead of clearing it.
        if (changedResults.isLoaded() && changedResults.isValid() && changedResults.size() > 0) {
            // Only the first element is published, so the query's order decides which object this
            // is.
            setValue(changedResults.first());
        }
    };

    /**
     * Constructs a LiveRealmResult with the given RealmResults collection.
     *
     * @param results The RealmResults collection from which to represent a single RealmObject.
     */
    public LiveRealmResult(RealmResults<T> results) {
        this.results = results;
    }

    @Override
    protected void onActive() {
        results.addChangeListener(listener);

        // The last known element is re-emitted when observers return. It stays null until the
        // first change arrives.
        T oldValue = getValue();
        if (oldValue != null) {
            setValue(oldValue);
        }
    }

    @Override
    protected void onInactive() {
        // Changes that happen while inactive are not delivered until the next change after
        // reactivation.
        results.removeChangeListener(listener);
    }
}
