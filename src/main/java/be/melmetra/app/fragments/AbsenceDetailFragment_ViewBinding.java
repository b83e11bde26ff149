/*
 * Binds the absence detail screen's read-only views onto the fragment and wires a single edit
 * button. The constructor assigns each required view found under source and keeps the edit button
 * so unbind() can remove its debouncing click listener. unbind() nulls the same fields and
 * detaches the listener, and throws if it is called a second time.
 */
package be.melmetra.app.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import be.melmetra.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Butter knife Unbinder for the absence detail fragment.
 */
public class AbsenceDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which uses that null to reject a repeated call.
   */
  private AbsenceDetailFragment target;

  /**
   * Kept only so unbind() can clear the edit button's listener without going through the
   * fragment's field.
   */
  private View fabEditAbsenceView;

  /**
   * Any missing id or wrong view type makes construction throw, so the fragment is never left
   * half-bound. The target is final because the listener captures it.
   */
  public AbsenceDetailFragment_ViewBinding(final AbsenceDetailFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressIndicator = Utils.findRequiredViewAsType(source, R.id.progress_indicator, "field 'progressIndicator'", LinearProgressIndicator.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tvPeriod, "field 'tvPeriod'", TextView.class);
    target.tvSubmitDate = Utils.findRequiredViewAsType(source, R.id.tvSubmitDate, "field 'tvSubmitDate'", TextView.class);
    target.tvDeadlineDate = Utils.findRequiredViewAsType(source, R.id.tvDeadlineDate, "field 'tvDeadlineDate'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvExamsHeader = Utils.findRequiredViewAsType(source, R.id.tvExamsHeader, "field 'tvExamsHeader'", TextView.class);
    target.tvExams = Utils.findRequiredViewAsType(source, R.id.tvExams, "field 'tvExams'", TextView.class);
    target.tvReplacementExamsHeader = Utils.findRequiredViewAsType(source, R.id.tvReplacementExamsHeader, "field 'tvReplacementExamsHeader'", TextView.class);
    target.tvReplacementExams = Utils.findRequiredViewAsType(source, R.id.tvReplacementExams, "field 'tvReplacementExams'", TextView.class);
    target.tvKind = Utils.findRequiredViewAsType(source, R.id.tvKind, "field 'tvKind'", TextView.class);
    target.tvTypes = Utils.findRequiredViewAsType(source, R.id.tvTypes, "field 'tvTypes'", TextView.class);
    target.tvExplanationStudent = Utils.findRequiredViewAsType(source, R.id.tvExplanationStudent, "field 'tvExplanationStudent'", TextView.class);
    target.tvExplanationAdmin = Utils.findRequiredViewAsType(source, R.id.tvExplanationAdmin, "field 'tvExplanationAdmin'", TextView.class);
    target.tvVdab = Utils.findRequiredViewAsType(source, R.id.tvVdab, "field 'tvVdab'", TextView.class);
    target.rcvDocuments = Utils.findRequiredViewAsType(source, R.id.rcv_documents, "field 'rcvDocuments'", RecyclerView.class);
    target.tvNoDocuments = Utils.findRequiredViewAsType(source, R.id.tvNoDocuments, "field 'tvNoDocuments'", TextView.class);
    View view;
    // A single lookup supplies both the fragment field and the click target. The cast checks that
    // the view is a FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.fab_edit_absence, "field 'fabEditAbsence' and method 'editAbsenceOnClick'");
    target.fabEditAbsence = Utils.castView(view, R.id.fab_edit_absence, "field 'fabEditAbsence'", FloatingActionButton.class);
    fabEditAbsenceView = view;
    // Repeated taps within the debounce window trigger editAbsenceOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editAbsenceOnClick();
      }
    });
  }

  /**
   * Reverses the constructor: it nulls all of the fragment's view fields and then detaches the
   * edit listener.
   */
  @Override
  public void unbind() {
    AbsenceDetailFragment target = this.target;
    // Guards against double unbinding; the first call has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressIndicator = null;
    target.tvPeriod = null;
    target.tvSubmitDate = null;
    target.tvDeadlineDate = null;
    target.tvStatus = null;
    target.tvExamsHeader = null;
    target.tvExams = null;
    target.tvReplacementExamsHeader = null;
    target.tvReplacementExams = null;
    target.tvKind = null;
    target.tvTypes = null;
    target.tvExplanationStudent = null;
    target.tvExplanationAdmin = null;
    target.tvVdab = null;
    target.rcvDocuments = null;
    target.tvNoDocuments = null;
    target.fabEditAbsence = null;

    // Removes the listener that captures the fragment, so the button cannot keep it reachable.
    fabEditAbsenceView.setOnClickListener(null);
    fabEditAbsenceView = null;
  }
}
