/*
 * Binds the absence list screen's toolbar, list, swipe-refresh container and progress bar onto the
 * fragment, and wires the add button's click to fabAddAbsenceOnClick. unbind() nulls those fields,
 * detaches the button's listener and throws if called twice.
 */
package be.melmetra.app.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import be.melmetra.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Butter knife Unbinder for the absence list view
 */
public class AbsenceListFragment_ViewBinding implements Unbinder {
  private AbsenceListFragment target;

  /**
   * Kept so unbind() can detach the add button's listener.
   */
  private View fabAddAbsenceView;

  /**
   * Each required lookup throws if its id is absent from source or its view has another type. The
   * target is final because the click listener captures it.
   */
  public AbsenceListFragment_ViewBinding(final AbsenceListFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rcvAbsenceItems = Utils.findRequiredViewAsType(source, R.id.absence_list, "field 'rcvAbsenceItems'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.absence_swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    View view;
    // One lookup serves both the fabAddAbsence field and the click binding. The description names
    // both in case the lookup fails.
    view = Utils.findRequiredView(source, R.id.fab_add_absence, "field 'fabAddAbsence' and method 'fabAddAbsenceOnClick'");
    target.fabAddAbsence = Utils.castView(view, R.id.fab_add_absence, "field 'fabAddAbsence'", FloatingActionButton.class);
    fabAddAbsenceView = view;
    // Clicks are debounced, so a quick double tap opens the add flow only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.fabAddAbsenceOnClick();
      }
    });
  }

  /**
   * Nulls the fragment fields first and then the listener view, and rejects a repeated call via
   * the null target check.
   */
  @Override
  public void unbind() {
    AbsenceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rcvAbsenceItems = null;
    target.swipeRefreshLayout = null;
    target.progressBar = null;
    target.fabAddAbsence = null;

    // The listener captures the fragment, so it is removed before the view reference is dropped.
    fabAddAbsenceView.setOnClickListener(null);
    fabAddAbsenceView = null;
  }
}
