package be.melmetra.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import be.melmetra.app.Await;
import be.melmetra.app.BackendTest;
import be.melmetra.app.R;
import be.melmetra.app.helpers.DateUtils;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** On a tall screen, where the whole list and form show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AbsenceTest extends BackendTest {

    /**
     * Set by openAbsences; every helper reads it, so openAbsences must run first in each test.
     */
    private AbsenceActivity activity;

    /** Signs in and opens the absences, as the profile's item does; waits for the three absences. */
    private void openAbsences() throws Exception {
        // Signing in before the launch means the activity's first requests already carry a token.
        signIn();
        activity = (AbsenceActivity) launch(new Intent(RuntimeEnvironment.getApplication(), AbsenceActivity.class)).get();
        Await.until(() -> rows().size() == 3);
    }

    /** The texts of each row of the absence list. */
    private List<List<String>> rows() {
        // Before layout the list may be missing; the null check then yields no rows. Only attached
        // children count, which the tall screen makes all of them.
        RecyclerView list = activity.findViewById(R.id.absence_list);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    private static String period(int startDay, int endDay) {
        // period(-3, -2) formats three days ago and two days ago with DateUtils.formatLongDate,
        // joined by " - ", as a row's first text shows it.
        return DateUtils.formatLongDate(LocalDate.now().plusDays(startDay)) + " - "
                + DateUtils.formatLongDate(LocalDate.now().plusDays(endDay));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shows(int id) {
        View view = activity.findViewById(id);
        // A view absent from the layout counts as not shown.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Ticks the items at the positions in the dialog that is open, then confirms when it has an OK button. */
    private static void choose(int... positions) {
        // Waits until the newest dialog is showing before touching its list.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int position : positions) {
            // The position doubles as the item id; each click toggles that row as a tap would.
            dialog.getListView().performItemClick(null, position, position);
        }
        // A single-choice dialog may already have closed on the click, so OK is pressed only while
        // the dialog is open and shows that button.
        if (dialog.isShowing() && dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        Await.until(() -> !dialog.isShowing());
    }

    /** Ticks the items at the positions in the dialog that is open, then leaves it with back. */
    private static void tickAndLeave(int... positions) {
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int position : positions) {
            dialog.getListView().performItemClick(null, position, position);
        }
        // Back cancels without pressing OK, which the tests rely on to leave the earlier choice
        // unchanged.
        dialog.onBackPressed();
        Await.until(() -> !dialog.isShowing());
    }

    /** Whether the item at the position is ticked when the card's dialog opens again. */
    private boolean tickedOnReopening(int card, int position) {
        click(card);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list ticks its rows as it lays them out.
        Await.until(() -> dialog.getListView().getChildCount() > position);
        // Read before dismissing, because the dialog's list goes away with it.
        boolean ticked = dialog.getListView().isItemChecked(position);
        dialog.dismiss();
        return ticked;
    }

    /** Fills in a valid form: a lesson missed through illness, with a certificate, no job seeking. */
    private void fillForm() {
        click(R.id.mcv_types);
        choose(0);
        click(R.id.mcv_kind);
        choose(0);
        ((EditText) activity.findViewById(R.id.txt_explanation)).setText("Migraine");
        click(R.id.mcv_document_added);
        choose(0);
        click(R.id.mcv_vdab);
        // Position 1 of this dialog is the no answer, which the add test later sees stored as vdab
        // false.
        choose(1);
    }

    /** Picks a file as the document picker would hand it back. */
    private void pickFile(Uri uri) {
        click(R.id.fab_absence_add_document);
        // Position 2 of the add-document dialog starts the system picker, which the next line
        // checks by its action.
        choose(2);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Handing back the result delivers the uri to the activity as if the user had picked it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Picks a file that the app's provider names; its bytes come from here. */
    private void pickProvidedFile(String name, String content) {
        // The uri goes through the app's FileProvider authority, and the file need not exist: the
        // shadowed content resolver serves the stream registered next.
        Uri uri = FileProvider.getUriForFile(activity, "be.melmetra.app.provider",
                new File(activity.getCacheDir(), "absence/picked/" + name));
        shadowOf(activity.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
        pickFile(uri);
    }

    /** Sends the form, which reports that it cannot add the absence and sends nothing; then removes its document. */
    private void sendIsRefusedThenRemoveTheDocument() {
        click(R.id.btn_absence_add);
        Await.until(() -> texts(activity).contains(activity.getString(R.string.error_absence_add)));
        assertFalse(backend.getRequests().contains("POST /absence/document"));
        activity.findViewById(R.id.btn_remove_document).performClick();
    }

    /** Opens the add form once the lookups it lists are stored. */
    private void openAddForm() {
        // The form's dialogs list the stored lookups, so the form opens only after 5 types and 4
        // kinds are in.
        Await.value(activity.getAbsenceService().getCodeAbsenceTypes(), types -> types.size() == 5);
        Await.value(activity.getAbsenceService().getCodeAbsenceKinds(), kinds -> kinds.size() == 4);
        click(R.id.fab_add_absence);
        Await.until(() -> shows(R.id.btn_absence_add));
    }

    @Test
    public void theListShowsTheAbsencesNewestFirst() throws Exception {
        openAbsences();

        List<List<String>> rows = rows();
        // Newest first: the period ending two days ago, then fourteen days ago, then thirty-nine.
        assertEquals(period(-3, -2), rows.get(0).get(0));
        assertEquals(period(-14, -14), rows.get(1).get(0));
        assertEquals(period(-40, -39), rows.get(2).get(0));
        // The second row joins its types with ", " and shows its status text.
        assertTrue(rows.get(1).containsAll(List.of("Lesmoment, Examen", "Dossier onvolledig: attest ontbreekt")));
    }

    @Test
    public void theDetailShowsTheAbsenceWithoutEditingWhenNotPermitted() throws Exception {
        openAbsences();

        ((RecyclerView) activity.findViewById(R.id.absence_list)).getChildAt(1).performClick();
        // The no-documents text showing with the progress indicator hidden marks the detail as
        // loaded.
        Await.until(() -> shows(R.id.tvNoDocuments) && !shows(R.id.progress_indicator));

        // A period whose start and end are the same day reads as "(1 day)".
        assertEquals(period(-14, -14) + " (1 day)", text(R.id.tvPeriod));
        assertEquals("Dossier onvolledig: attest ontbreekt: Het attest ontbreekt nog.", text(R.id.tvStatus));
        assertEquals("Familiale omstandigheden", text(R.id.tvKind));
        assertEquals("Lesmoment, Examen", text(R.id.tvTypes));
        assertEquals("Engels zakelijk - mondeling", text(R.id.tvExams));
        assertEquals("Engels zakelijk - mondeling", text(R.id.tvReplacementExams));
        assertFalse(shows(R.id.fab_edit_absence));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addingAnAbsenceUploadsItsDocumentAndOpensItsDetail() throws Exception {
        openAbsences();
        openAddForm();

        fillForm();

        // A picked image that cannot be decoded is reported, and nothing is sent.
        pickProvidedFile("scan.png", "not an image");
        // The removal clears the undecodable image so the next pick starts from an empty document
        // list.
        sendIsRefusedThenRemoveTheDocument();

        pickProvidedFile("verklaring.txt", "Verklaring op eer");
        Await.until(() -> texts(activity.findViewById(R.id.rcv_documents)).contains("verklaring.txt"));

        click(R.id.btn_absence_add);
        // After a successful add the detail opens, recognised by its kind text "Ziekte".
        Await.until(() -> shows(R.id.tvKind) && text(R.id.tvKind).equals("Ziekte"));

        assertEquals("Migraine", text(R.id.tvExplanationStudent).trim());
        assertTrue(texts(activity).containsAll(List.of("Lesmoment", "verklaring.txt")));
        JsonObject stored = backend.getAbsence(104);
        // Ticking that a certificate is added gives the stored status MELDING_MET_ATTEST.
        assertEquals("MELDING_MET_ATTEST", stored.get("codeAbsenceStatusId").getAsString());
        assertFalse(stored.get("vdab").getAsBoolean());
        assertEquals("verklaring.txt", stored.getAsJsonArray("documents").get(0).getAsJsonObject().get("filename").getAsString());
    }

    @Test
    public void aPlainFileIsReportedWhileGoneThenUploadedAsItIs() throws Exception {
        openAbsences();
        openAddForm();
        fillForm();
        // The file is not written yet, so the first pick points at a missing file.
        File file = new File(activity.getCacheDir(), "verklaring.txt");
        // A file that is gone by the time the form is sent is reported, and nothing is sent.
        pickFile(Uri.fromFile(file));
        sendIsRefusedThenRemoveTheDocument();
        // Writing it now lets the second pick of the same uri read real bytes.
        Files.writeString(file.toPath(), "Verklaring op eer");
        pickFile(Uri.fromFile(file));

        click(R.id.btn_absence_add);
        Await.until(() -> shows(R.id.tvKind) && text(R.id.tvKind).equals("Ziekte"));

        JsonObject document = backend.getAbsence(104).getAsJsonArray("documents").get(0).getAsJsonObject();
        assertEquals("verklaring.txt", document.get("filename").getAsString());
        // The plain file is stored with the generic binary content type.
        assertEquals("application/octet-stream", document.get("contentType").getAsString());
        try (InputStream in = new URL(backend.getBaseUrl() + "absence/104/document/" + document.get("documentId").getAsInt()).openStream()) {
            assertEquals("Verklaring op eer", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aChoiceDialogLeftWithoutOkChangesNothing() throws Exception {
        openAbsences();
        openAddForm();
        // The exam dialogs list the stored exams, so the test waits for all six.
        Await.value(activity.getAbsenceService().getExams(), exams -> exams.size() == 6);
        click(R.id.mcv_types);
        // Position 3 is "Examen", which shows the exam and replacement exam cards checked at the
        // end.
        choose(3);
        click(R.id.mcv_exams);
        choose(1);

        click(R.id.mcv_replacement_exams);
        // Ticking a replacement exam and leaving with back must not keep the tick.
        tickAndLeave(0);
        assertFalse(tickedOnReopening(R.id.mcv_replacement_exams, 0));
        click(R.id.mcv_exams);
        // Clicking the already ticked exam unticks it in the dialog, but leaving with back keeps
        // it ticked.
        tickAndLeave(1);
        assertTrue(tickedOnReopening(R.id.mcv_exams, 1));
        click(R.id.mcv_types);
        // Unticking "Examen" and leaving keeps the type, its chosen exam and both exam cards.
        tickAndLeave(3);

        assertEquals("Examen", text(R.id.txt_types));
        assertEquals("Engels zakelijk - mondeling", text(R.id.txt_exams));
        assertTrue(shows(R.id.mcv_exams) && shows(R.id.mcv_replacement_exams));
    }

    @Test
    public void anEmptyFormShowsTheBackEndsErrorsBesideTheFields() throws Exception {
        openAbsences();
        openAddForm();

        click(R.id.btn_absence_add);
        // The error count appears once the back end's refusal and its per-field messages come
        // back.
        Await.until(() -> shows(R.id.error_count));

        assertEquals("Kies minstens één soort afwezigheid.", text(R.id.types_errors));
        assertEquals("Kies een reden.", text(R.id.kind_errors));
        assertEquals("Geef een toelichting.", text(R.id.explanation_errors));
        assertEquals("Geef aan of je een attest hebt.", text(R.id.document_added_errors));
        assertEquals("Geef aan of je ingeschreven bent bij de arbeidsbemiddeling.", text(R.id.vdab_errors));
        // Only the five empty fields are reported, matching the count of 5 below; the period gets
        // no error.
        assertFalse(shows(R.id.period_errors));
        assertEquals(activity.getString(R.string.absence_error_count, 5), text(R.id.error_count));
        // A refused form stores no new absence.
        assertNull(backend.getAbsence(104));
    }

    @Test
    public void editingChangesTheAbsenceAndDeletesARemovedDocument() throws Exception {
        openAbsences();
        ((RecyclerView) activity.findViewById(R.id.absence_list)).getChildAt(0).performClick();
        // The first row is the newest absence; its detail offers editing and lists attest.png.
        Await.until(() -> shows(R.id.fab_edit_absence) && texts(activity).contains("attest.png"));

        click(R.id.fab_edit_absence);
        Await.until(() -> shows(R.id.btn_absence_add) && texts(activity).contains("attest.png"));
        ((EditText) activity.findViewById(R.id.txt_explanation)).setText("Buikgriep en koorts");
        activity.findViewById(R.id.btn_remove_document).performClick();
        click(R.id.btn_absence_add);

        Await.until(() -> shows(R.id.tvNoDocuments) && text(R.id.tvExplanationStudent).trim().equals("Buikgriep en koorts"));
        JsonObject stored = backend.getAbsence(103);
        assertEquals("<p>Buikgriep en koorts</p>", stored.get("explanationStudent").getAsString());
        assertEquals(0, stored.getAsJsonArray("documents").size());
        assertTrue(backend.getRequests().contains("DELETE /absence/103/document/1"));
    }
}
