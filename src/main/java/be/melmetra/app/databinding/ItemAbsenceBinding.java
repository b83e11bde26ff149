/*
 * Holds typed references to the views of the item_absence layout: one image and four text views
 * under a ConstraintLayout root. Callers either inflate, which builds the tree and then calls
 * bind, or pass an existing tree straight to bind. bind checks the children in a fixed order and
 * throws on the first id it cannot find. The root also serves as rcvItemAbsence, so that field and
 * getRoot() return the same view.
 */
package be.melmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.melmetra.app.R;

public final class ItemAbsenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView important;

  @NonNull
  public final ConstraintLayout rcvItemAbsence;

  @NonNull
  public final TextView tvAbsencePeriod;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSubmitDate;

  @NonNull
  public final TextView tvTypes;

  private ItemAbsenceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView important,
      @NonNull ConstraintLayout rcvItemAbsence, @NonNull TextView tvAbsencePeriod,
      @NonNull TextView tvStatus, @NonNull TextView tvSubmitDate, @NonNull TextView tvTypes) {
    this.rootView = rootView;
    this.important = important;
    this.rcvItemAbsence = rcvItemAbsence;
    this.tvAbsencePeriod = tvAbsencePeriod;
    this.tvStatus = tvStatus;
    this.tvSubmitDate = tvSubmitDate;
    this.tvTypes = tvTypes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAbsenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbsenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while inflate
    // still returns the item's own root. Attaching is then done by hand only when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_absence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAbsenceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in the order important, tvAbsencePeriod, tvStatus, tvSubmitDate, tvTypes. If
    // both tvStatus and tvTypes are missing, the exception names tvStatus, because the block is
    // left at the first failure.
    missingId: {
      id = R.id.important;
      ImageView important = ViewBindings.findChildViewById(rootView, id);
      if (important == null) {
        break missingId;
      }

      // No id is checked for this view, since it is the root itself. A root that is not a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout rcvItemAbsence = (ConstraintLayout) rootView;

      id = R.id.tvAbsencePeriod;
      TextView tvAbsencePeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvAbsencePeriod == null) {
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

      return new ItemAbsenceBinding((ConstraintLayout) rootView, important, rcvItemAbsence,
          tvAbsencePeriod, tvStatus, tvSubmitDate, tvTypes);
    }
    // The message carries the full resource name of the id that was set just before the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
