/*
 * Binds the absence add/edit form's views from an inflated layout onto the fragment's fields and
 * routes clicks on ten views to the fragment's handler methods. The constructor looks up each
 * required view by resource id and assigns it straight onto the target. For each clickable view it
 * also attaches a debouncing listener and keeps that view in a private field. unbind() later nulls
 * every fragment field, detaches those listeners and drops the target, so it must run once, after
 * the constructor, and is never repeatable.
 */
package be.melmetra.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import be.melmetra.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Butter knife Unbinder for the add absence fragment.
 */
public class AbsenceAddEditFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind() sets it to null; a null value is how unbind() detects
   * that bindings were already cleared.
   */
  private AbsenceAddEditFragment target;

  /**
   * Every view that received a click listener is kept here so unbind() can detach it. Five of them
   * (types, kind, document FAB, added document, VDAB cards) have no matching fragment field, so
   * these private fields are the only references to them.
   */
  private View btnAbsenceAddView;
  private View mcvExamsView;
  private View mcvReplacementExamsView;
  private View txtStartView;
  private View txtEndView;
  private View mcvTypesView;
  private View mcvKindView;
  private View fabAbsenceAddDocumentView;
  private View mcvDocumentAddedView;
  private View mcvVdabView;

  /**
   * The target parameter is final because the anonymous click listeners below capture it. A layout
   * lacking any listed id, or holding a view of the wrong class, makes Butter Knife throw during
   * construction, so a partial binding never reaches the fragment.
   */
  public AbsenceAddEditFragment_ViewBinding(final AbsenceAddEditFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressIndicator = Utils.findRequiredViewAsType(source, R.id.progress_indicator, "field 'progressIndicator'", LinearProgressIndicator.class);
    View view;
    // Found once with findRequiredView and then cast, so the same view serves as both field and
    // click source. The description string names both uses, so a lookup failure reports the field
    // and the handler together.
    view = Utils.findRequiredView(source, R.id.btn_absence_add, "field 'btnAbsenceAdd' and method 'addAbsenceOnClick'");
    target.btnAbsenceAdd = Utils.castView(view, R.id.btn_absence_add, "field 'btnAbsenceAdd'", Button.class);
    btnAbsenceAddView = view;
    // DebouncingOnClickListener drops a click that arrives before its reset has run on the main
    // thread, so a fast double tap does not submit the form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addAbsenceOnClick();
      }
    });
    target.txtTypes = Utils.findRequiredViewAsType(source, R.id.txt_types, "field 'txtTypes'", TextView.class);
    target.txtTypesErrors = Utils.findRequiredViewAsType(source, R.id.types_errors, "field 'txtTypesErrors'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mcv_exams, "field 'mcvExams' and method 'mcvExamsOnClick'");
    target.mcvExams = Utils.castView(view, R.id.mcv_exams, "field 'mcvExams'", MaterialCardView.class);
    mcvExamsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.mcvExamsOnClick();
      }
    });
    target.txtExams = Utils.findRequiredViewAsType(source, R.id.txt_exams, "field 'txtExams'", TextView.class);
    target.txtExamsErrors = Utils.findRequiredViewAsType(source, R.id.exams_errors, "field 'txtExamsErrors'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mcv_replacement_exams, "field 'mcvReplacementExams' and method 'mcvReplacementExamsOnClick'");
    target.mcvReplacementExams = Utils.castView(view, R.id.mcv_replacement_exams, "field 'mcvReplacementExams'", MaterialCardView.class);
    mcvReplacementExamsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.mcvReplacementExamsOnClick();
      }
    });
    target.txtReplacementExams = Utils.findRequiredViewAsType(source, R.id.txt_replacement_exams, "field 'txtReplacementExams'", TextView.class);
    target.txtKind = Utils.findRequiredViewAsType(source, R.id.txt_kind, "field 'txtKind'", TextView.class);
    target.txtKindErrors = Utils.findRequiredViewAsType(source, R.id.kind_errors, "field 'txtKindErrors'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_start, "field 'txtStart' and method 'txtStartOnClick'");
    target.txtStart = Utils.castView(view, R.id.txt_start, "field 'txtStart'", TextView.class);
    txtStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.txtStartOnClick();
      }
    });
    target.txtPeriodErrors = Utils.findRequiredViewAsType(source, R.id.period_errors, "field 'txtPeriodErrors'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_end, "field 'txtEnd' and method 'txtEndOnClick'");
    target.txtEnd = Utils.castView(view, R.id.txt_end, "field 'txtEnd'", TextView.class);
    txtEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.txtEndOnClick();
      }
    });
    target.txtExplanation = Utils.findRequiredViewAsType(source, R.id.txt_explanation, "field 'txtExplanation'", EditText.class);
    target.txtExplanationErrors = Utils.findRequiredViewAsType(source, R.id.explanation_errors, "field 'txtExplanationErrors'", TextView.class);
    target.rcvDocuments = Utils.findRequiredViewAsType(source, R.id.rcv_documents, "field 'rcvDocuments'", RecyclerView.class);
    target.txtDocumentsErrors = Utils.findRequiredViewAsType(source, R.id.documents_errors, "field 'txtDocumentsErrors'", TextView.class);
    target.txtDocumentAdded = Utils.findRequiredViewAsType(source, R.id.txt_document_added, "field 'txtDocumentAdded'", TextView.class);
    target.txtDocumentAddedErrors = Utils.findRequiredViewAsType(source, R.id.document_added_errors, "field 'txtDocumentAddedErrors'", TextView.class);
    target.txtVdab = Utils.findRequiredViewAsType(source, R.id.txt_vdab, "field 'txtVdab'", TextView.class);
    target.txtVdabErrors = Utils.findRequiredViewAsType(source, R.id.vdab_errors, "field 'txtVdabErrors'", TextView.class);
    target.txtErrorCount = Utils.findRequiredViewAsType(source, R.id.error_count, "field 'txtErrorCount'", TextView.class);
    // This id is bound only for its click handler: the view is not cast or stored on the fragment,
    // so mcvTypesView is the sole reference used to clear it.
    view = Utils.findRequiredView(source, R.id.mcv_types, "method 'mcvTypesOnClick'");
    mcvTypesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.mcvTypesOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mcv_kind, "method 'mcvKindOnClick'");
    mcvKindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.mcvKindOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_absence_add_document, "method 'addDocumentOnClick'");
    fabAbsenceAddDocumentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addDocumentOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mcv_document_added, "method 'mcvDocumentAddedOnClick'");
    mcvDocumentAddedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.mcvDocumentAddedOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mcv_vdab, "method 'mcvVdabOnClick'");
    mcvVdabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.mcvVdabOnClick();
      }
    });
  }

  /**
   * Clears every reference created by the constructor so the fragment no longer reaches its views
   * once they are destroyed.
   */
  @Override
  public void unbind() {
    AbsenceAddEditFragment target = this.target;
    // A second unbind() throws here, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before the fragment's own fields, so the method cannot be called again
    // successfully even if a later step fails.
    this.target = null;

    target.toolbar = null;
    target.progressIndicator = null;
    target.btnAbsenceAdd = null;
    target.txtTypes = null;
    target.txtTypesErrors = null;
    target.mcvExams = null;
    target.txtExams = null;
    target.txtExamsErrors = null;
    target.mcvReplacementExams = null;
    target.txtReplacementExams = null;
    target.txtKind = null;
    target.txtKindErrors = null;
    target.txtStart = null;
    target.txtPeriodErrors = null;
    target.txtEnd = null;
    target.txtExplanation = null;
    target.txtExplanationErrors = null;
    target.rcvDocuments = null;
    target.txtDocumentsErrors = null;
    target.txtDocumentAdded = null;
    target.txtDocumentAddedErrors = null;
    target.txtVdab = null;
    target.txtVdabErrors = null;
    target.txtErrorCount = null;

    // Each anonymous listener captures the fragment, so removing it from the view breaks the
    // view-to-fragment reference. Every view is then dropped from this binding as well.
    btnAbsenceAddView.setOnClickListener(null);
    btnAbsenceAddView = null;
    mcvExamsView.setOnClickListener(null);
    mcvExamsView = null;
    mcvReplacementExamsView.setOnClickListener(null);
    mcvReplacementExamsView = null;
    txtStartView.setOnClickListener(null);
    txtStartView = null;
    txtEndView.setOnClickListener(null);
    txtEndView = null;
    mcvTypesView.setOnClickListener(null);
    mcvTypesView = null;
    mcvKindView.setOnClickListener(null);
    mcvKindView = null;
    fabAbsenceAddDocumentView.setOnClickListener(null);
    fabAbsenceAddDocumentView = null;
    mcvDocumentAddedView.setOnClickListener(null);
    mcvDocumentAddedView = null;
    mcvVdabView.setOnClickListener(null);
    mcvVdabView = null;
  }
}
