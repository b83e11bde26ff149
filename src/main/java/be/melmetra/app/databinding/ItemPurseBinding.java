/*
 * Holds typed references to the item_purse layout's three text views and its ConstraintLayout
 * root, which is also exposed as rcvItemPurse. inflate builds the tree and, if asked, adds it to
 * the parent before calling bind. bind checks each text view in a fixed order and throws on the
 * first that is missing.
 */
package be.melmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.melmetra.app.R;

public final class ItemPurseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rcvItemPurse;

  @NonNull
  public final TextView tvPurseTime;

  @NonNull
  public final TextView txtAmount;

  @NonNull
  public final TextView txtName;

  private ItemPurseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rcvItemPurse, @NonNull TextView tvPurseTime,
      @NonNull TextView txtAmount, @NonNull TextView txtName) {
    this.rootView = rootView;
    this.rcvItemPurse = rcvItemPurse;
    this.tvPurseTime = tvPurseTime;
    this.txtAmount = txtAmount;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPurseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPurseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the item's own root as the result. A non-null parent only
    // lends layout params until the addView below.
    View root = inflater.inflate(R.layout.item_purse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPurseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The root cast comes first and needs no id check, so the first id that can be reported is
      // tvPurseTime. A root that is not a ConstraintLayout throws ClassCastException before any
      // lookup.
      ConstraintLayout rcvItemPurse = (ConstraintLayout) rootView;

      id = R.id.tvPurseTime;
      TextView tvPurseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPurseTime == null) {
        break missingId;
      }

      // Lookups go tvPurseTime, txt_amount, txt_name. If txt_amount and txt_name are both missing,
      // only txt_amount is named.
      id = R.id.txt_amount;
      TextView txtAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtAmount == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      return new ItemPurseBinding((ConstraintLayout) rootView, rcvItemPurse, tvPurseTime, txtAmount,
          txtName);
    }
    // The message uses the resource name of whichever of the three ids failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
