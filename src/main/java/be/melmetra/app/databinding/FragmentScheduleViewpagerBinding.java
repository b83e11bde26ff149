/*
 * Binds the fragment_schedule_viewpager layout: a ConstraintLayout root with a RecyclerView and a
 * SwipeRefreshLayout found by id. inflate delegates to bind. bind looks up rcv_schedule_items
 * first, then schedule_swipe_container, and throws naming the first one missing. Otherwise it
 * returns a binding whose three fields are all non-null.
 */
package be.melmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.melmetra.app.R;

public final class FragmentScheduleViewpagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rcvScheduleItems;

  @NonNull
  public final SwipeRefreshLayout scheduleSwipeContainer;

  private FragmentScheduleViewpagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rcvScheduleItems,
      @NonNull SwipeRefreshLayout scheduleSwipeContainer) {
    this.rootView = rootView;
    this.rcvScheduleItems = rcvScheduleItems;
    this.scheduleSwipeContainer = scheduleSwipeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root itself; parent,
    // when given, is used only for the root's layout params until the optional addView below.
    View root = inflater.inflate(R.layout.fragment_schedule_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleViewpagerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // A miss in either lookup breaks out of this block to the throw; success returns from inside
    // it.
    missingId: {
      id = R.id.rcv_schedule_items;
      RecyclerView rcvScheduleItems = ViewBindings.findChildViewById(rootView, id);
      if (rcvScheduleItems == null) {
        break missingId;
      }

      id = R.id.schedule_swipe_container;
      SwipeRefreshLayout scheduleSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (scheduleSwipeContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after both
      // lookups have succeeded.
      return new FragmentScheduleViewpagerBinding((ConstraintLayout) rootView, rcvScheduleItems,
          scheduleSwipeContainer);
    }
    // If both views are missing, only rcv_schedule_items is reported, since it is looked up first
    // and the lookups stop there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
