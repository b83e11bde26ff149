/*
 * Binds the news list screen's toolbar, list, swipe-refresh container and progress bar onto the
 * fragment, and nulls them again in unbind(). No click handlers are bound.
 */
package be.melmetra.app.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import be.melmetra.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Butter knife Unbinder for the news items overview fragment.
 */
public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  /**
   * All four views are required; any missing id or mismatched type throws here.
   */
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rcvNewsItems = Utils.findRequiredViewAsType(source, R.id.news_list, "field 'rcvNewsItems'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.news_swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
  }

  /**
   * Usable once: after the first call the target is null and a second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    NewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rcvNewsItems = null;
    target.swipeRefreshLayout = null;
    target.progressBar = null;
  }
}
