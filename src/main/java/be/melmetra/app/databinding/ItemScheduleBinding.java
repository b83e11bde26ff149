/*
 * Holds typed references to the item_schedule layout, whose root is a CardView. bind collects
 * eight descendants by id: a Barrier, an InitialsImageView, a ConstraintLayout and five text
 * views. It throws on the first one missing. Unlike the other item bindings, the ConstraintLayout
 * field rcvItemSchedule is looked up as a child, not taken from the root, so it and getRoot() are
 * different views. inflate builds the tree, attaches it only on request, and then calls bind.
 */
package be.melmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.melmetra.app.R;
import be.melmetra.app.views.InitialsImageView;

public final class ItemScheduleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final InitialsImageView notificationCount;

  @NonNull
  public final ConstraintLayout rcvItemSchedule;

  @NonNull
  public final TextView txtLocations;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtStaff;

  @NonNull
  public final TextView txtTimeEnd;

  @NonNull
  public final TextView txtTimeStart;

  private ItemScheduleBinding(@NonNull CardView rootView, @NonNull Barrier barrier,
      @NonNull InitialsImageView notificationCount, @NonNull ConstraintLayout rcvItemSchedule,
      @NonNull TextView txtLocations, @NonNull TextView txtName, @NonNull TextView txtStaff,
      @NonNull TextView txtTimeEnd, @NonNull TextView txtTimeStart) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.notificationCount = notificationCount;
    this.rcvItemSchedule = rcvItemSchedule;
    this.txtLocations = txtLocations;
    this.txtName = txtName;
    this.txtStaff = txtStaff;
    this.txtTimeEnd = txtTimeEnd;
    this.txtTimeStart = txtTimeStart;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the CardView root that bind casts. Passing
    // attachToParent true with a null parent makes the addView below throw a NullPointerException.
    View root = inflater.inflate(R.layout.item_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The eight lookups run in field declaration order, from barrier to txt_time_start. A layout
      // missing several of them reports only the earliest in that order.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.notification_count;
      // findChildViewById is generic, so its result is assigned directly as an InitialsImageView.
      // If the view with this id has another type, a ClassCastException is thrown rather than the
      // missing-view exception.
      InitialsImageView notificationCount = ViewBindings.findChildViewById(rootView, id);
      if (notificationCount == null) {
        break missingId;
      }

      // The root here is a CardView, so this ConstraintLayout must be found as a descendant. A
      // missing id is reported like any other view.
      id = R.id.rcv_item_schedule;
      ConstraintLayout rcvItemSchedule = ViewBindings.findChildViewById(rootView, id);
      if (rcvItemSchedule == null) {
        break missingId;
      }

      id = R.id.txt_locations;
      TextView txtLocations = ViewBindings.findChildViewById(rootView, id);
      if (txtLocations == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_staff;
      TextView txtStaff = ViewBindings.findChildViewById(rootView, id);
      if (txtStaff == null) {
        break missingId;
      }

      id = R.id.txt_time_end;
      TextView txtTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeEnd == null) {
        break missingId;
      }

      id = R.id.txt_time_start;
      TextView txtTimeStart = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeStart == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root that is not a CardView therefore
      // throws ClassCastException last.
      return new ItemScheduleBinding((CardView) rootView, barrier, notificationCount,
          rcvItemSchedule, txtLocations, txtName, txtStaff, txtTimeEnd, txtTimeStart);
    }
    // id holds the lookup that failed, for example txt_staff if it is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
