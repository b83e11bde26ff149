/*
 * Binds the purse screen's swipe container, balance text, transaction list and toolbar onto the
 * fragment, and routes the top-up button's clicks to purseTopUp through a debouncing listener.
 * unbind() nulls all five fields, detaches that listener and refuses a second call.
 */
package be.melmetra.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import be.melmetra.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Butter knife Unbinder for the purse fragment.
 */
public class PurseFragment_ViewBinding implements Unbinder {
  private PurseFragment target;

  /**
   * Held so unbind() can remove the top-up listener.
   */
  private View btnPurseTopUpView;

  public PurseFragment_ViewBinding(final PurseFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.purse_swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.txtPurseBalance = Utils.findRequiredViewAsType(source, R.id.txt_purse_balance, "field 'txtPurseBalance'", TextView.class);
    target.rcvPurseTransactions = Utils.findRequiredViewAsType(source, R.id.rcv_purse_transactions, "field 'rcvPurseTransactions'", RecyclerView.class);
    View view;
    // One lookup gives both the btnPurseTopUp field and the click source; it fails if the view is
    // not a Button.
    view = Utils.findRequiredView(source, R.id.btn_purse_topup, "field 'btnPurseTopUp' and method 'purseTopUp'");
    target.btnPurseTopUp = Utils.castView(view, R.id.btn_purse_topup, "field 'btnPurseTopUp'", Button.class);
    btnPurseTopUpView = view;
    // Debounced, so rapid taps start only one top-up.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.purseTopUp();
      }
    });
    // The toolbar is bound after the button; all lookups are required regardless of order.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  /**
   * Nulls the fragment fields first, then the listener view. A repeated call throws because the
   * target is already null.
   */
  @Override
  public void unbind() {
    PurseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.txtPurseBalance = null;
    target.rcvPurseTransactions = null;
    target.btnPurseTopUp = null;
    target.toolbar = null;

    // The anonymous listener captures the fragment, so it is detached to stop the button from
    // keeping the fragment reachable.
    btnPurseTopUpView.setOnClickListener(null);
    btnPurseTopUpView = null;
  }
}
