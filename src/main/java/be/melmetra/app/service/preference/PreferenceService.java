/*
 * Reacts to settings changes and shows service errors on the settings screen. A schedule-type
 * change refreshes the schedule service; a language change sends the new language to the news
 * service and refreshes it. The static getters read the default shared preferences with fallbacks
 * "student" and "nl". One DataStateObserver watches the news service's person-language state,
 * bound to the activity's lifecycle, and turns errors into snackbars.
 */
package be.melmetra.app.service.preference;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;

import be.melmetra.app.MyApplication;
import be.melmetra.app.R;
import be.melmetra.app.activities.PreferencesActivity;
import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.DataStateHandleable;
import be.melmetra.app.datastate.Offline;
import be.melmetra.app.datastate.RequestError;
import be.melmetra.app.model.PersonLanguage;
import be.melmetra.app.service.BaseService;
import be.melmetra.app.service.news.NewsService;
import be.melmetra.app.service.schedule.ScheduleService;

import com.google.android.material.snackbar.Snackbar;

public class PreferenceService extends BaseService implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String KEY_PREF_SCHEDULE_TYPE = "pref_sched_type";
    private static final String KEY_PREF_LANGUAGE = "pref_language";

    private final ScheduleService scheduleService;
    private final NewsService newsService;
    private final PreferencesActivity preferencesActivity;
    private Observer<DataState> personLanguageDataStateObserver;
    private LiveData<DataState> personLanguageDataStateLiveData;

    public PreferenceService(PreferencesActivity preferencesActivity) {
        this.scheduleService = link(new ScheduleService());
        this.newsService = link(new NewsService());

        this.preferencesActivity = preferencesActivity;

        initPersonLanguageDataStateObserver();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys other than the two constants are ignored.
        switch (key) {
            case KEY_PREF_SCHEDULE_TYPE:
                scheduleService.refreshScheduleItems();
                break;
            case KEY_PREF_LANGUAGE:
                // The language is read back from preferences, so it reflects the value just
                // written.
                newsService.setPersonLanguage(new PersonLanguage(PreferenceService.getLanguage()));
                newsService.refresh();
                break;
        }
    }

    public static String getScheduleType() {
        return PreferenceManager
                .getDefaultSharedPreferences(MyApplication.getMyApplication())
                .getString(KEY_PREF_SCHEDULE_TYPE, "student");
    }

    public static String getLanguage() {
        return PreferenceManager
                .getDefaultSharedPreferences(MyApplication.getMyApplication())
                .getString(KEY_PREF_LANGUAGE, "nl");
    }

    // MAKE DATASTATE OBSERVERS

    private void initPersonLanguageDataStateObserver() {
        // The observer object is created once and taken off any earlier LiveData before the
        // current one is observed, so rerunning this keeps a single registration.
        if (personLanguageDataStateObserver == null) {
            personLanguageDataStateObserver = new DataStateObserver(R.string.error_service_person_language);
        }
        if (personLanguageDataStateLiveData != null) {
            personLanguageDataStateLiveData.removeObserver(personLanguageDataStateObserver);
        }
        personLanguageDataStateLiveData = newsService.getPersonLanguageDataState();
        personLanguageDataStateLiveData.observe(preferencesActivity, personLanguageDataStateObserver);
    }

    // INNER CLASSES

    private class DataStateObserver implements Observer<DataState> {
        /**
         * String resource shown for request errors; offline uses its own fixed message.
         */
        private final int errorMessageId;

        private DataStateObserver(int errorMessageId) {
            this.errorMessageId = errorMessageId;
        }

        @Override
        public void onChanged(final DataState dataState) {
            // The handled flag makes each error show once, even when LiveData replays the last
            // value to a restarted activity; the cast requires RequestError to implement
            // DataStateHandleable.
            if (dataState instanceof RequestError && !((DataStateHandleable) dataState).isHandled()) {
                ((DataStateHandleable) dataState).setHandled();
                preferencesActivity.createSnackbar(errorMessageId, Snackbar.LENGTH_LONG);
            }
            // Offline has no handled flag, so a replayed Offline shows the snackbar again.
            if (dataState instanceof Offline) {
                preferencesActivity.createSnackbar(R.string.error_service_offline, Snackbar.LENGTH_LONG);
            }
        }
    }
}
