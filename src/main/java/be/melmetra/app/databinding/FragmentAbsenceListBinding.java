/*
 * Gives typed access to the absence-list layout: inflate builds the tree and passes its root to
 * bind, which finds absence_list, absence_swipe_container, fab_add_absence, progressbar and
 * toolbar in that order before calling the private constructor. An instance therefore exists only
 * after every lookup succeeded, and getRoot returns the root that bind was given.
 */
package be.melmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.melmetra.app.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binds R.layout.fragment_absence_list; all five child views must exist or bind() throws.
 */
public final class FragmentAbsenceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView absenceList;

  @NonNull
  public final SwipeRefreshLayout absenceSwipeContainer;

  @NonNull
  public final FloatingActionButton fabAddAbsence;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final Toolbar toolbar;

  private FragmentAbsenceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView absenceList, @NonNull SwipeRefreshLayout absenceSwipeContainer,
      @NonNull FloatingActionButton fabAddAbsence, @NonNull ProgressBar progressbar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.absenceList = absenceList;
    this.absenceSwipeContainer = absenceSwipeContainer;
    this.fabAddAbsence = fabAddAbsence;
    this.progressbar = progressbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbsenceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbsenceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the lines below, so that bind receives the new root and not parent;
    // parent, if given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_absence_list, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbsenceListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // A failed lookup breaks to the throw with id set to that view; if absence_list is found but
    // absence_swipe_container is not, the message names absence_swipe_container and the remaining
    // lookups are skipped.
    missingId: {
      id = R.id.absence_list;
      RecyclerView absenceList = ViewBindings.findChildViewById(rootView, id);
      if (absenceList == null) {
        break missingId;
      }

      id = R.id.absence_swipe_container;
      SwipeRefreshLayout absenceSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (absenceSwipeContainer == null) {
        break missingId;
      }

      id = R.id.fab_add_absence;
      FloatingActionButton fabAddAbsence = ViewBindings.findChildViewById(rootView, id);
      if (fabAddAbsence == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentAbsenceListBinding((ConstraintLayout) rootView, absenceList,
          absenceSwipeContainer, fabAddAbsence, progressbar, toolbar);
    }
    // Only reached through a break, with id holding the first id in lookup order that had no view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
