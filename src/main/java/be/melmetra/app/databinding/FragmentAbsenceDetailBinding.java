/*
 * Gives typed access to the views of the absence-detail layout: inflate builds the view tree and
 * passes its root to bind, which looks up each child by id in a fixed order and hands the results
 * to the private constructor. Because bind checks every lookup before constructing, each public
 * field of an instance is final and non-null. The root stays private and is reached through
 * getRoot. When views are absent, bind stops at the first one in its lookup order and reports only
 * that id.
 */
package be.melmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.melmetra.app.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Binds R.layout.fragment_absence_detail; all eighteen child views must exist or bind() throws.
 */
public final class FragmentAbsenceDetailBinding implements ViewBinding {
  /**
   * The same object bind received, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabEditAbsence;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final RecyclerView rcvDocuments;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDeadlineDate;

  @NonNull
  public final TextView tvExams;

  @NonNull
  public final TextView tvExamsHeader;

  @NonNull
  public final TextView tvExplanationAdmin;

  @NonNull
  public final TextView tvExplanationStudent;

  @NonNull
  public final TextView tvKind;

  @NonNull
  public final TextView tvNoDocuments;

  @NonNull
  public final TextView tvPeriod;

  @NonNull
  public final TextView tvReplacementExams;

  @NonNull
  public final TextView tvReplacementExamsHeader;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSubmitDate;

  @NonNull
  public final TextView tvTypes;

  @NonNull
  public final TextView tvVdab;

  /**
   * Private, so instances come only from bind, after it has checked every argument for null.
   */
  private FragmentAbsenceDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabEditAbsence,
      @NonNull LinearProgressIndicator progressIndicator, @NonNull RecyclerView rcvDocuments,
      @NonNull Toolbar toolbar, @NonNull TextView tvDeadlineDate, @NonNull TextView tvExams,
      @NonNull TextView tvExamsHeader, @NonNull TextView tvExplanationAdmin,
      @NonNull TextView tvExplanationStudent, @NonNull TextView tvKind,
      @NonNull TextView tvNoDocuments, @NonNull TextView tvPeriod,
      @NonNull TextView tvReplacementExams, @NonNull TextView tvReplacementExamsHeader,
      @NonNull TextView tvStatus, @NonNull TextView tvSubmitDate, @NonNull TextView tvTypes,
      @NonNull TextView tvVdab) {
    this.rootView = rootView;
    this.fabEditAbsence = fabEditAbsence;
    this.progressIndicator = progressIndicator;
    this.rcvDocuments = rcvDocuments;
    this.toolbar = toolbar;
    this.tvDeadlineDate = tvDeadlineDate;
    this.tvExams = tvExams;
    this.tvExamsHeader = tvExamsHeader;
    this.tvExplanationAdmin = tvExplanationAdmin;
    this.tvExplanationStudent = tvExplanationStudent;
    this.tvKind = tvKind;
    this.tvNoDocuments = tvNoDocuments;
    this.tvPeriod = tvPeriod;
    this.tvReplacementExams = tvReplacementExams;
    this.tvReplacementExamsHeader = tvReplacementExamsHeader;
    this.tvStatus = tvStatus;
    this.tvSubmitDate = tvSubmitDate;
    this.tvTypes = tvTypes;
    this.tvVdab = tvVdab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so no container supplies layout parameters for the root and nothing is
   * attached.
   */
  @NonNull
  public static FragmentAbsenceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbsenceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed whatever attachToParent says, because inflating with attachment would return
    // parent instead of the new root, and bind must get the layout's own root; parent here only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_absence_detail, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's root ConstraintLayout, and every required child must sit below
   * it; otherwise this throws instead of returning.
   */
  @NonNull
  public static FragmentAbsenceDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Each failed check breaks out of this block, skipping the return and landing on the throw
    // with id still naming the view not found. For example, if fab_edit_absence is found but
    // progress_indicator is not, id is R.id.progress_indicator and no later lookup runs.
    missingId: {
      id = R.id.fab_edit_absence;
      FloatingActionButton fabEditAbsence = ViewBindings.findChildViewById(rootView, id);
      if (fabEditAbsence == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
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
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDeadlineDate;
      TextView tvDeadlineDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDeadlineDate == null) {
        break missingId;
      }

      id = R.id.tvExams;
      TextView tvExams = ViewBindings.findChildViewById(rootView, id);
      if (tvExams == null) {
        break missingId;
      }

      id = R.id.tvExamsHeader;
      TextView tvExamsHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvExamsHeader == null) {
        break missingId;
      }

      id = R.id.tvExplanationAdmin;
      TextView tvExplanationAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tvExplanationAdmin == null) {
        break missingId;
      }

      id = R.id.tvExplanationStudent;
      TextView tvExplanationStudent = ViewBindings.findChildViewById(rootView, id);
      if (tvExplanationStudent == null) {
        break missingId;
      }

      id = R.id.tvKind;
      TextView tvKind = ViewBindings.findChildViewById(rootView, id);
      if (tvKind == null) {
        break missingId;
      }

      id = R.id.tvNoDocuments;
      TextView tvNoDocuments = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDocuments == null) {
        break missingId;
      }

      id = R.id.tvPeriod;
      TextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      id = R.id.tvReplacementExams;
      TextView tvReplacementExams = ViewBindings.findChildViewById(rootView, id);
      if (tvReplacementExams == null) {
        break missingId;
      }

      id = R.id.tvReplacementExamsHeader;
      TextView tvReplacementExamsHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvReplacementExamsHeader == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvSubmitDate;
      TextView tvSubmitDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitDate == null) {
        break missingId;
      }

      id = R.id.tvTypes;
      TextView tvTypes = ViewBindings.findChildViewById(rootView, id);
      if (tvTypes == null) {
        break missingId;
      }

      id = R.id.tvVdab;
      TextView tvVdab = ViewBindings.findChildViewById(rootView, id);
      if (tvVdab == null) {
        break missingId;
      }

      // The cast needs rootView itself to be a ConstraintLayout; any other root type throws
      // ClassCastException even when all children were found.
      return new FragmentAbsenceDetailBinding((ConstraintLayout) rootView, fabEditAbsence,
          progressIndicator, rcvDocuments, toolbar, tvDeadlineDate, tvExams, tvExamsHeader,
          tvExplanationAdmin, tvExplanationStudent, tvKind, tvNoDocuments, tvPeriod,
          tvReplacementExams, tvReplacementExamsHeader, tvStatus, tvSubmitDate, tvTypes, tvVdab);
    }
    // Reached only through a break. The String can share the label's name because Java keeps
    // labels in a separate namespace. getResourceName gives the full package:type/entry form of
    // the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
