/*
 * Binds the fragment_absence_add layout and holds 29 views plus its ConstraintLayout root in final
 * fields. Among them are a Button and a FloatingActionButton, a Toolbar, a
 * LinearProgressIndicator, a RecyclerView, an EditText, six MaterialCardViews and many TextViews.
 * inflate builds the tree from the layout and always ends in bind. bind looks up each view by ID,
 * in alphabetical order of the ID names, and either builds the binding through the private
 * constructor or throws, naming the first absent view. Callers get the views only through these
 * final fields and getRoot.
 */
package be.melmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.melmetra.app.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class FragmentAbsenceAddBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the root to ConstraintLayout before it
   * lands here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAbsenceAdd;

  /**
   * This is one of several TextViews whose names end in Errors or errors. The class only binds
   * them, and nothing here sets their text or visibility.
   */
  @NonNull
  public final TextView documentAddedErrors;

  @NonNull
  public final TextView documentsErrors;

  @NonNull
  public final TextView errorCount;

  @NonNull
  public final TextView examsErrors;

  @NonNull
  public final TextView explanationErrors;

  @NonNull
  public final FloatingActionButton fabAbsenceAddDocument;

  @NonNull
  public final TextView kindErrors;

  /**
   * These six MaterialCardView fields are bound by ID like the rest and are typed as cards, so a
   * layout view of another type fails in bind.
   */
  @NonNull
  public final MaterialCardView mcvDocumentAdded;

  @NonNull
  public final MaterialCardView mcvExams;

  @NonNull
  public final MaterialCardView mcvKind;

  @NonNull
  public final MaterialCardView mcvReplacementExams;

  @NonNull
  public final MaterialCardView mcvTypes;

  @NonNull
  public final MaterialCardView mcvVdab;

  @NonNull
  public final TextView periodErrors;

  /**
   * Typed as LinearProgressIndicator, so bind fails unless the view with this ID is exactly that
   * type or a subclass of it.
   */
  @NonNull
  public final LinearProgressIndicator progressIndicator;

  /**
   * The RecyclerView is bound but has no adapter or layout manager set anywhere in this class.
   */
  @NonNull
  public final RecyclerView rcvDocuments;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtDocumentAdded;

  @NonNull
  public final TextView txtEnd;

  @NonNull
  public final TextView txtExams;

  /**
   * This is the only EditText field; every other text field is a plain TextView.
   */
  @NonNull
  public final EditText txtExplanation;

  @NonNull
  public final TextView txtKind;

  @NonNull
  public final TextView txtReplacementExams;

  @NonNull
  public final TextView txtStart;

  @NonNull
  public final TextView txtTypes;

  @NonNull
  public final TextView txtVdab;

  @NonNull
  public final TextView typesErrors;

  @NonNull
  public final TextView vdabErrors;

  /**
   * The parameter order matches both the field order and the argument order used in bind.
   * Reordering either side without the other would silently swap views of the same type, for
   * example two TextViews.
   */
  private FragmentAbsenceAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAbsenceAdd, @NonNull TextView documentAddedErrors,
      @NonNull TextView documentsErrors, @NonNull TextView errorCount,
      @NonNull TextView examsErrors, @NonNull TextView explanationErrors,
      @NonNull FloatingActionButton fabAbsenceAddDocument, @NonNull TextView kindErrors,
      @NonNull MaterialCardView mcvDocumentAdded, @NonNull MaterialCardView mcvExams,
      @NonNull MaterialCardView mcvKind, @NonNull MaterialCardView mcvReplacementExams,
      @NonNull MaterialCardView mcvTypes, @NonNull MaterialCardView mcvVdab,
      @NonNull TextView periodErrors, @NonNull LinearProgressIndicator progressIndicator,
      @NonNull RecyclerView rcvDocuments, @NonNull Toolbar toolbar,
      @NonNull TextView txtDocumentAdded, @NonNull TextView txtEnd, @NonNull TextView txtExams,
      @NonNull EditText txtExplanation, @NonNull TextView txtKind,
      @NonNull TextView txtReplacementExams, @NonNull TextView txtStart,
      @NonNull TextView txtTypes, @NonNull TextView txtVdab, @NonNull TextView typesErrors,
      @NonNull TextView vdabErrors) {
    this.rootView = rootView;
    this.btnAbsenceAdd = btnAbsenceAdd;
    this.documentAddedErrors = documentAddedErrors;
    this.documentsErrors = documentsErrors;
    this.errorCount = errorCount;
    this.examsErrors = examsErrors;
    this.explanationErrors = explanationErrors;
    this.fabAbsenceAddDocument = fabAbsenceAddDocument;
    this.kindErrors = kindErrors;
    this.mcvDocumentAdded = mcvDocumentAdded;
    this.mcvExams = mcvExams;
    this.mcvKind = mcvKind;
    this.mcvReplacementExams = mcvReplacementExams;
    this.mcvTypes = mcvTypes;
    this.mcvVdab = mcvVdab;
    this.periodErrors = periodErrors;
    this.progressIndicator = progressIndicator;
    this.rcvDocuments = rcvDocuments;
    this.toolbar = toolbar;
    this.txtDocumentAdded = txtDocumentAdded;
    this.txtEnd = txtEnd;
    this.txtExams = txtExams;
    this.txtExplanation = txtExplanation;
    this.txtKind = txtKind;
    this.txtReplacementExams = txtReplacementExams;
    this.txtStart = txtStart;
    this.txtTypes = txtTypes;
    this.txtVdab = txtVdab;
    this.typesErrors = typesErrors;
    this.vdabErrors = vdabErrors;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbsenceAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root has no parent layout parameters and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbsenceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false. A supplied parent only lends layout parameters, and addView
    // below attaches when asked. attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_absence_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbsenceAddBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // Every lookup writes its ID into id before searching, so whichever check breaks out leaves id
    // holding the ID of the first absent view. For example, with both kind_errors and vdab_errors
    // missing, kind_errors is reported, because lookups run in alphabetical order of ID name.
    missingId: {
      id = R.id.btn_absence_add;
      Button btnAbsenceAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAbsenceAdd == null) {
        break missingId;
      }

      id = R.id.document_added_errors;
      TextView documentAddedErrors = ViewBindings.findChildViewById(rootView, id);
      if (documentAddedErrors == null) {
        break missingId;
      }

      id = R.id.documents_errors;
      TextView documentsErrors = ViewBindings.findChildViewById(rootView, id);
      if (documentsErrors == null) {
        break missingId;
      }

      id = R.id.error_count;
      TextView errorCount = ViewBindings.findChildViewById(rootView, id);
      if (errorCount == null) {
        break missingId;
      }

      id = R.id.exams_errors;
      TextView examsErrors = ViewBindings.findChildViewById(rootView, id);
      if (examsErrors == null) {
        break missingId;
      }

      id = R.id.explanation_errors;
      TextView explanationErrors = ViewBindings.findChildViewById(rootView, id);
      if (explanationErrors == null) {
        break missingId;
      }

      id = R.id.fab_absence_add_document;
      // The result is assigned to a FloatingActionButton, so a view with this ID of another class
      // throws ClassCastException instead of taking the missing-view path.
      FloatingActionButton fabAbsenceAddDocument = ViewBindings.findChildViewById(rootView, id);
      if (fabAbsenceAddDocument == null) {
        break missingId;
      }

      id = R.id.kind_errors;
      TextView kindErrors = ViewBindings.findChildViewById(rootView, id);
      if (kindErrors == null) {
        break missingId;
      }

      id = R.id.mcv_document_added;
      // These six card lookups run consecutively. A break in any of them skips all remaining
      // lookups, including the toolbar and text fields below.
      MaterialCardView mcvDocumentAdded = ViewBindings.findChildViewById(rootView, id);
      if (mcvDocumentAdded == null) {
        break missingId;
      }

      id = R.id.mcv_exams;
      MaterialCardView mcvExams = ViewBindings.findChildViewById(rootView, id);
      if (mcvExams == null) {
        break missingId;
      }

      id = R.id.mcv_kind;
      MaterialCardView mcvKind = ViewBindings.findChildViewById(rootView, id);
      if (mcvKind == null) {
        break missingId;
      }

      id = R.id.mcv_replacement_exams;
      MaterialCardView mcvReplacementExams = ViewBindings.findChildViewById(rootView, id);
      if (mcvReplacementExams == null) {
        break missingId;
      }

      id = R.id.mcv_types;
      MaterialCardView mcvTypes = ViewBindings.findChildViewById(rootView, id);
      if (mcvTypes == null) {
        break missingId;
      }

      id = R.id.mcv_vdab;
      MaterialCardView mcvVdab = ViewBindings.findChildViewById(rootView, id);
      if (mcvVdab == null) {
        break missingId;
      }

      id = R.id.period_errors;
      TextView periodErrors = ViewBindings.findChildViewById(rootView, id);
      if (periodErrors == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      // findChildViewById returns null when no view beneath rootView carries this ID, which is
      // what sends control to the missing-view branch.
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.rcv_documents;
      RecyclerView rcvDocuments = ViewBindings.findChildViewById(rootView, id);
      if (rcvDocuments == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // R.id.toolbar is the same ID constant that ActivityScheduleItemMessageBinding uses, and the
      // search here is limited to the tree under this root.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_document_added;
      TextView txtDocumentAdded = ViewBindings.findChildViewById(rootView, id);
      if (txtDocumentAdded == null) {
        break missingId;
      }

      id = R.id.txt_end;
      TextView txtEnd = ViewBindings.findChildViewById(rootView, id);
      if (txtEnd == null) {
        break missingId;
      }

      id = R.id.txt_exams;
      TextView txtExams = ViewBindings.findChildViewById(rootView, id);
      if (txtExams == null) {
        break missingId;
      }

      id = R.id.txt_explanation;
      // This view must be an EditText or a subclass of it. A plain TextView under this ID passes
      // the null check's precondition but throws ClassCastException on assignment.
      EditText txtExplanation = ViewBindings.findChildViewById(rootView, id);
      if (txtExplanation == null) {
        break missingId;
      }

      id = R.id.txt_kind;
      TextView txtKind = ViewBindings.findChildViewById(rootView, id);
      if (txtKind == null) {
        break missingId;
      }

      id = R.id.txt_replacement_exams;
      TextView txtReplacementExams = ViewBindings.findChildViewById(rootView, id);
      if (txtReplacementExams == null) {
        break missingId;
      }

      id = R.id.txt_start;
      TextView txtStart = ViewBindings.findChildViewById(rootView, id);
      if (txtStart == null) {
        break missingId;
      }

      id = R.id.txt_types;
      TextView txtTypes = ViewBindings.findChildViewById(rootView, id);
      if (txtTypes == null) {
        break missingId;
      }

      id = R.id.txt_vdab;
      // txt_vdab is searched before types_errors and vdab_errors, keeping the alphabetical order
      // of ID names.
      TextView txtVdab = ViewBindings.findChildViewById(rootView, id);
      if (txtVdab == null) {
        break missingId;
      }

      id = R.id.types_errors;
      TextView typesErrors = ViewBindings.findChildViewById(rootView, id);
      if (typesErrors == null) {
        break missingId;
      }

      id = R.id.vdab_errors;
      TextView vdabErrors = ViewBindings.findChildViewById(rootView, id);
      if (vdabErrors == null) {
        break missingId;
      }

      // Reached only when all 29 lookups returned views. The root cast is the last check that can
      // fail, with ClassCastException if the root is not a ConstraintLayout.
      return new FragmentAbsenceAddBinding((ConstraintLayout) rootView, btnAbsenceAdd,
          documentAddedErrors, documentsErrors, errorCount, examsErrors, explanationErrors,
          fabAbsenceAddDocument, kindErrors, mcvDocumentAdded, mcvExams, mcvKind,
          mcvReplacementExams, mcvTypes, mcvVdab, periodErrors, progressIndicator, rcvDocuments,
          toolbar, txtDocumentAdded, txtEnd, txtExams, txtExplanation, txtKind, txtReplacementExams,
          txtStart, txtTypes, txtVdab, typesErrors, vdabErrors);
    }
    // Maps the numeric ID left in id to its resource name, and the missing view is reported as a
    // NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
