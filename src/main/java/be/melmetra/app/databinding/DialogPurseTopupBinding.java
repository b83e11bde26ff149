/*
 * Binds the dialog_purse_topup layout: two TextViews and four Buttons under a ConstraintLayout
 * root. inflate creates the tree and passes the root to bind. bind resolves each view by ID and
 * either builds the binding or throws, naming the first view it could not find.
 */
package be.melmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.melmetra.app.R;

public final class DialogPurseTopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView labelChosenAmount;

  /**
   * The four pick buttons are bound here, and nothing in this class gives them listeners or text.
   */
  @NonNull
  public final Button pick10;

  @NonNull
  public final Button pick20;

  @NonNull
  public final Button pick5;

  @NonNull
  public final Button pick50;

  private DialogPurseTopupBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amount,
      @NonNull TextView labelChosenAmount, @NonNull Button pick10, @NonNull Button pick20,
      @NonNull Button pick5, @NonNull Button pick50) {
    this.rootView = rootView;
    this.amount = amount;
    this.labelChosenAmount = labelChosenAmount;
    this.pick10 = pick10;
    this.pick20 = pick20;
    this.pick5 = pick5;
    this.pick50 = pick50;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPurseTopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPurseTopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters, and attachment happens through addView if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_purse_topup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPurseTopupBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // Lookups go amount, label_chosen_amount, pick_10, pick_20, pick_5, pick_50, which is not
    // numeric order. For example, if pick_5 and pick_10 were both absent, pick_10 is reported.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.label_chosen_amount;
      TextView labelChosenAmount = ViewBindings.findChildViewById(rootView, id);
      if (labelChosenAmount == null) {
        break missingId;
      }

      id = R.id.pick_10;
      // The result is assigned as a Button, so a view with this ID of an unrelated type throws
      // ClassCastException here rather than breaking out.
      Button pick10 = ViewBindings.findChildViewById(rootView, id);
      if (pick10 == null) {
        break missingId;
      }

      id = R.id.pick_20;
      Button pick20 = ViewBindings.findChildViewById(rootView, id);
      if (pick20 == null) {
        break missingId;
      }

      id = R.id.pick_5;
      Button pick5 = ViewBindings.findChildViewById(rootView, id);
      if (pick5 == null) {
        break missingId;
      }

      id = R.id.pick_50;
      Button pick50 = ViewBindings.findChildViewById(rootView, id);
      if (pick50 == null) {
        break missingId;
      }

      // Reached only when all six views were found, and the root must be a ConstraintLayout for
      // this cast to pass.
      return new DialogPurseTopupBinding((ConstraintLayout) rootView, amount, labelChosenAmount,
          pick10, pick20, pick5, pick50);
    }
    // The resource name of the ID in id becomes part of the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
