/*
 * Tests the profile tab of MainActivity on an h900dp screen, so that all the list's rows are laid
 * out as children. openProfile signs in, waits for the greeting that shows the user was fetched,
 * then switches tabs. items and tap read and click only the rows the list currently has as
 * children. The tests cover the shown user and picture, sign-out clearing the stored Realm user
 * and the token and starting LoginActivity, settings changes that make the app refetch the staff
 * schedule and news in English, and the Absences row following the stored absence permissions in
 * presence, position and colour.
 */
package be.melmetra.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import be.melmetra.app.Await;
import be.melmetra.app.BackendTest;
import be.melmetra.app.R;
import be.melmetra.app.model.AbsencePermission;
import be.melmetra.app.model.User;
import be.melmetra.app.network.TokenApiManager;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** On a tall screen, where the profile's whole list shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class ProfileTest extends BackendTest {

    /** Signs in, waits until Today has fetched the user, then opens the profile tab. */
    private MainActivity openProfile() throws Exception {
        MainActivity main = startAndSignIn();
        Await.until(() -> texts(main).contains("Welcome, Lotte"));
        main.replaceFragment(R.id.tab_profile);
        // Settings is a row in every test here, so its presence shows the list has been drawn.
        Await.until(() -> items(main).contains("Settings"));
        return main;
    }

    private static List<String> items(MainActivity main) {
        View list = main.findViewById(R.id.rcv_profile_items);
        // The list does not exist until the profile fragment is shown, so an empty result lets
        // Await keep polling instead of failing on null.
        return list == null ? List.of() : texts(list);
    }

    private static void tap(MainActivity main, String item) {
        RecyclerView list = main.findViewById(R.id.rcv_profile_items);
        // Only rows laid out as children are searched; a row scrolled out of view ends in the
        // AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(item)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(item + " is not shown");
    }

    /** Opens a list preference's dialog and picks the entry at the position, as a user would. */
    private static void choose(PreferencesActivity settings, String key, int position) {
        // The settings fragment is found by its container id, so PreferencesActivity must have
        // placed it there.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        fragment.findPreference(key).performClick();
        // The dialog opens asynchronously; requiring a showing AlertDialog also skips an older
        // dialog that might still be the latest.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Entries are picked by index: 1 gives the staff schedule type in one test and English as
        // language in the same test.
        dialog.getListView().performItemClick(null, position, position);
        // Waiting for the dialog to close keeps a following choose from finding this dialog as the
        // latest.
        Await.until(() -> !dialog.isShowing());
    }

    @Test
    public void theProfileShowsTheUserAndTheirPicture() throws Exception {
        MainActivity main = openProfile();

        // The picture view sits inside the layout with id img_profile_picture, so it is looked up
        // there by ivPicture.
        ImageView picture = main.findViewById(R.id.img_profile_picture).findViewById(R.id.ivPicture);
        // The picture is set asynchronously; a BitmapDrawable shows that a bitmap has replaced
        // whatever the view held before.
        Await.until(() -> picture.getVisibility() == View.VISIBLE && picture.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        assertTrue(texts(main).containsAll(List.of("Lotte Vermeulen", "r0123456")));
    }

    @Test
    public void signingOutClearsTheStoredUserAndTokenAndOpensSignIn() throws Exception {
        MainActivity main = openProfile();
        Realm realm = Realm.getDefaultInstance();
        // Exactly one user is stored after sign-in.
        assertEquals(1, realm.where(User.class).findAll().size());

        tap(main, "Sign out");
        // Finishing and clearing Realm happen asynchronously, so both are awaited together.
        Await.until(() -> main.isFinishing() && realm.where(User.class).findAll().isEmpty());

        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(TokenApiManager.getInstance().hasValidToken());
        // The test closes the Realm instance it opened.
        realm.close();
    }

    @Test
    public void settingsRefetchTheScheduleForStaffAndTheNewsInTheChosenLanguage() throws Exception {
        MainActivity main = openProfile();
        tap(main, "Settings");
        // The Intent that tapping Settings recorded is launched, so the settings screen runs
        // against the same app and backend as main.
        PreferencesActivity settings = (PreferencesActivity) launch(shadowOf(main).getNextStartedActivity()).get();

        choose(settings, "pref_sched_type", 1);
        // Entry 1 of the schedule type must make the app fetch staff activities.
        Await.until(() -> backend.getRequests().stream().anyMatch(r -> r.startsWith("GET /rooster/staff/activities?")));

        // Only requests made after this count are searched for the news refetch.
        int before = backend.getRequests().size();
        choose(settings, "pref_language", 1);
        // Two things are awaited: the person's language on the backend became en, and news was
        // requested again after the change.
        Await.until(() -> "en".equals(backend.getPersonLanguage())
                && backend.getRequests().subList(before, backend.getRequests().size()).stream()
                .anyMatch(r -> r.startsWith("GET /message/my")));
    }

    @Test
    public void theAbsencesItemFollowsTheStudentOverviewPermission() throws Exception {
        MainActivity main = openProfile();
        // Absences may appear after Settings, so it is awaited on its own.
        Await.until(() -> items(main).contains("Absences"));
        // Absences is the second row.
        assertEquals(1, items(main).indexOf("Absences"));
        RecyclerView list = main.findViewById(R.id.rcv_profile_items);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txt_name);
            // Settings and Sign out use the primary colour and every other row black; passing the
            // row's text as the message lets a failure name the row.
            boolean primary = List.of("Settings", "Sign out").contains(name.getText().toString());
            assertEquals(name.getText().toString(), primary ? main.getColor(R.color.primary) : Color.BLACK, name.getCurrentTextColor());
        }

        tap(main, "Absences");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AbsenceActivity.class.getName(), next.getComponent().getClassName());

        // The anonymous Await.Result runs the replacement in its initializer, passes itself as the
        // callback, and blocks in await until the DAO answers.
        new Await.Result<List<AbsencePermission>>() {{
            // The stored permissions become only ADD, after which the profile must drop Absences.
            main.getAbsenceService().getAbsencePermissionDaoRealm()
                    .replaceAllAbsencePermissions(List.of(new AbsencePermission("ADD")), this);
            await();
        }};
        Await.until(() -> !items(main).contains("Absences"));
        // Settings is then the first row.
        assertEquals("Settings", items(main).get(0));
    }
}
