/*
 * Inflates the fragment_purse layout and exposes its ConstraintLayout root plus ten descendant
 * views as public final fields. Both inflate overloads end in bind. bind looks up each required
 * view by id in a fixed order and builds an instance only when every lookup finds a view.
 * Otherwise it throws, naming the first id that was not found. Once built, an instance never
 * changes: callers read views straight from the fields, and getRoot returns the inflated root.
 */
package be.melmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.melmetra.app.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentPurseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatButton btnPurseTopup;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ConstraintLayout conBalance;

  @NonNull
  public final CardView cvBalanceBackground;

  @NonNull
  public final TextView myCardTitle;

  @NonNull
  public final SwipeRefreshLayout purseSwipeContainer;

  @NonNull
  public final RecyclerView rcvPurseTransactions;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtPurseBalance;

  /**
   * Private, so instances come only from bind, which has already checked every view argument
   * against null.
   */
  private FragmentPurseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatButton btnPurseTopup,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ConstraintLayout conBalance,
      @NonNull CardView cvBalanceBackground, @NonNull TextView myCardTitle,
      @NonNull SwipeRefreshLayout purseSwipeContainer,
      @NonNull RecyclerView rcvPurseTransactions, @NonNull Toolbar toolbar,
      @NonNull TextView txtPurseBalance) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnPurseTopup = btnPurseTopup;
    this.collapsingToolbar = collapsingToolbar;
    this.conBalance = conBalance;
    this.cvBalanceBackground = cvBalanceBackground;
    this.myCardTitle = myCardTitle;
    this.purseSwipeContainer = purseSwipeContainer;
    this.rcvPurseTransactions = rcvPurseTransactions;
    this.toolbar = toolbar;
    this.txtPurseBalance = txtPurseBalance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes on the layout's root element are not
    // turned into layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when a parent is given. The parent is still used to
    // build the root's layout params, and inflate then returns the layout root itself rather than
    // the parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.fragment_purse, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurseBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Labeled block: a failed lookup breaks out to the throw below, while full success returns
    // from inside. Code after the block therefore runs only when a view is missing.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when the id is not found among them.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_purse_topup;
      AppCompatButton btnPurseTopup = ViewBindings.findChildViewById(rootView, id);
      if (btnPurseTopup == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.con_balance;
      ConstraintLayout conBalance = ViewBindings.findChildViewById(rootView, id);
      if (conBalance == null) {
        break missingId;
      }

      id = R.id.cv_balance_background;
      CardView cvBalanceBackground = ViewBindings.findChildViewById(rootView, id);
      if (cvBalanceBackground == null) {
        break missingId;
      }

      id = R.id.my_card_title;
      TextView myCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (myCardTitle == null) {
        break missingId;
      }

      id = R.id.purse_swipe_container;
      SwipeRefreshLayout purseSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (purseSwipeContainer == null) {
        break missingId;
      }

      id = R.id.rcv_purse_transactions;
      RecyclerView rcvPurseTransactions = ViewBindings.findChildViewById(rootView, id);
      if (rcvPurseTransactions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_purse_balance;
      TextView txtPurseBalance = ViewBindings.findChildViewById(rootView, id);
      if (txtPurseBalance == null) {
        break missingId;
      }

      // Every lookup above returned non-null by this point. The cast assumes the layout root is a
      // ConstraintLayout.
      return new FragmentPurseBinding((ConstraintLayout) rootView, appBarLayout, btnPurseTopup,
          collapsingToolbar, conBalance, cvBalanceBackground, myCardTitle, purseSwipeContainer,
          rcvPurseTransactions, toolbar, txtPurseBalance);
    }
    // id still holds the lookup that failed. For example, if both btn_purse_topup and toolbar are
    // absent, the break happens at btn_purse_topup, and only that name, in package:type/entry
    // form, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
