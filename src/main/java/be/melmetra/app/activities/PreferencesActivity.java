/*
 * Shows the preference screen from R.xml.preferences inside a nested fragment. It keeps a
 * PreferenceService registered on the default shared preferences from onCreate to onDestroy, so
 * only changes made while this activity exists reach that service. The up arrow just finishes the
 * activity.
 */
package be.melmetra.app.activities;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import be.melmetra.app.R;
import be.melmetra.app.service.preference.PreferenceService;

/**
 * The settings: schedule type and language; PreferenceService acts on their changes while this
 * screen lives.
 */
public class PreferencesActivity extends BaseActivity {

    /**
     * Held here, because the shared preferences hold their listeners weakly.
     */
    private PreferenceService preferenceService;

    /**
     * Public and static, so the fragment manager can create it again on its own after a
     * configuration change.
     */
    public static class PreferencesFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        setToolbar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only on a fresh start; a recreated activity gets the restored fragment back.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new PreferencesFragment())
                    .commit();
        }
        preferenceService = new PreferenceService(this);
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(preferenceService);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no change can reach the service after it is closed.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceService);
        preferenceService.close();
        super.onDestroy();
    }
}
