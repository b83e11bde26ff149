/*
 * Inflates the fragment_today layout and exposes its ConstraintLayout root plus eighteen
 * descendant views, including an InitialsImageView, as public final fields. Both inflate overloads
 * hand the inflated root to bind. bind checks each required id in a fixed order and stops at the
 * first that is not found, throwing a NullPointerException with that id's resource name. When
 * every lookup succeeds, it passes the views to the private constructor in the same order. A built
 * instance therefore holds no null view, and its fields are never reassigned.
 */
package be.melmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.melmetra.app.R;
import be.melmetra.app.views.InitialsImageView;

public final class FragmentTodayBinding implements ViewBinding {
  /**
   * Returned by getRoot; filled by casting the view passed to bind, so a root of another type
   * fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnPurseTopup;

  @NonNull
  public final CardView contentNews;

  @NonNull
  public final CardView contentPurse;

  @NonNull
  public final ConstraintLayout contentSchedule;

  @NonNull
  public final TextView headerMessages;

  @NonNull
  public final TextView headerPurse;

  @NonNull
  public final TextView headerSchedule;

  @NonNull
  public final InitialsImageView iivUser;

  @NonNull
  public final ImageView imgProfileBackground;

  @NonNull
  public final RecyclerView newsItems;

  @NonNull
  public final RecyclerView rcvScheduleItems;

  @NonNull
  public final SwipeRefreshLayout todaySwipeContainer;

  @NonNull
  public final TextView tvPurseAmount;

  @NonNull
  public final TextView tvShowAllMessages;

  @NonNull
  public final TextView tvShowAllSchedule;

  @NonNull
  public final TextView tvShowPaymentHistory;

  @NonNull
  public final TextView tvWelcomeDate;

  @NonNull
  public final TextView tvWelcomeText;

  /**
   * Private, so bind, which has null-checked each view, is the only way to obtain an instance.
   */
  private FragmentTodayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnPurseTopup, @NonNull CardView contentNews,
      @NonNull CardView contentPurse, @NonNull ConstraintLayout contentSchedule,
      @NonNull TextView headerMessages, @NonNull TextView headerPurse,
      @NonNull TextView headerSchedule, @NonNull InitialsImageView iivUser,
      @NonNull ImageView imgProfileBackground, @NonNull RecyclerView newsItems,
      @NonNull RecyclerView rcvScheduleItems, @NonNull SwipeRefreshLayout todaySwipeContainer,
      @NonNull TextView tvPurseAmount, @NonNull TextView tvShowAllMessages,
      @NonNull TextView tvShowAllSchedule, @NonNull TextView tvShowPaymentHistory,
      @NonNull TextView tvWelcomeDate, @NonNull TextView tvWelcomeText) {
    this.rootView = rootView;
    this.btnPurseTopup = btnPurseTopup;
    this.contentNews = contentNews;
    this.contentPurse = contentPurse;
    this.contentSchedule = contentSchedule;
    this.headerMessages = headerMessages;
    this.headerPurse = headerPurse;
    this.headerSchedule = headerSchedule;
    this.iivUser = iivUser;
    this.imgProfileBackground = imgProfileBackground;
    this.newsItems = newsItems;
    this.rcvScheduleItems = rcvScheduleItems;
    this.todaySwipeContainer = todaySwipeContainer;
    this.tvPurseAmount = tvPurseAmount;
    this.tvShowAllMessages = tvShowAllMessages;
    this.tvShowAllSchedule = tvShowAllSchedule;
    this.tvShowPaymentHistory = tvShowPaymentHistory;
    this.tvWelcomeDate = tvWelcomeDate;
    this.tvWelcomeText = tvWelcomeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTodayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root element's layout_ attributes are not applied and the view
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the fragment_today root itself rather than parent. A
    // non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_today, parent, false);
    if (attachToParent) {
      // Attaching happens only when requested, and then parent must be non-null, since addView is
      // called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTodayBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Labeled block used as an early exit: any null lookup breaks out to the throw after the
    // block, and the all-found case returns from inside.
    missingId: {
      id = R.id.btn_purse_topup;
      // Looked up among the root's descendants only; a view whose id matches only the root itself
      // is not found.
      AppCompatButton btnPurseTopup = ViewBindings.findChildViewById(rootView, id);
      if (btnPurseTopup == null) {
        break missingId;
      }

      id = R.id.content_news;
      CardView contentNews = ViewBindings.findChildViewById(rootView, id);
      if (contentNews == null) {
        break missingId;
      }

      id = R.id.content_purse;
      CardView contentPurse = ViewBindings.findChildViewById(rootView, id);
      if (contentPurse == null) {
        break missingId;
      }

      id = R.id.content_schedule;
      ConstraintLayout contentSchedule = ViewBindings.findChildViewById(rootView, id);
      if (contentSchedule == null) {
        break missingId;
      }

      id = R.id.header_messages;
      TextView headerMessages = ViewBindings.findChildViewById(rootView, id);
      if (headerMessages == null) {
        break missingId;
      }

      id = R.id.header_purse;
      TextView headerPurse = ViewBindings.findChildViewById(rootView, id);
      if (headerPurse == null) {
        break missingId;
      }

      id = R.id.header_schedule;
      TextView headerSchedule = ViewBindings.findChildViewById(rootView, id);
      if (headerSchedule == null) {
        break missingId;
      }

      id = R.id.iivUser;
      InitialsImageView iivUser = ViewBindings.findChildViewById(rootView, id);
      if (iivUser == null) {
        break missingId;
      }

      id = R.id.img_profile_background;
      ImageView imgProfileBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgProfileBackground == null) {
        break missingId;
      }

      id = R.id.news_items;
      RecyclerView newsItems = ViewBindings.findChildViewById(rootView, id);
      if (newsItems == null) {
        break missingId;
      }

      id = R.id.rcv_schedule_items;
      RecyclerView rcvScheduleItems = ViewBindings.findChildViewById(rootView, id);
      if (rcvScheduleItems == null) {
        break missingId;
      }

      id = R.id.today_swipe_container;
      SwipeRefreshLayout todaySwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (todaySwipeContainer == null) {
        break missingId;
      }

      id = R.id.tvPurseAmount;
      TextView tvPurseAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPurseAmount == null) {
        break missingId;
      }

      id = R.id.tvShowAllMessages;
      TextView tvShowAllMessages = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAllMessages == null) {
        break missingId;
      }

      id = R.id.tvShowAllSchedule;
      TextView tvShowAllSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAllSchedule == null) {
        break missingId;
      }

      id = R.id.tvShowPaymentHistory;
      TextView tvShowPaymentHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvShowPaymentHistory == null) {
        break missingId;
      }

      id = R.id.tvWelcomeDate;
      TextView tvWelcomeDate = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeDate == null) {
        break missingId;
      }

      id = R.id.tvWelcomeText;
      TextView tvWelcomeText = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeText == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned views. The root cast assumes the layout's
      // root element is a ConstraintLayout.
      return new FragmentTodayBinding((ConstraintLayout) rootView, btnPurseTopup, contentNews,
          contentPurse, contentSchedule, headerMessages, headerPurse, headerSchedule, iivUser,
          imgProfileBackground, newsItems, rcvScheduleItems, todaySwipeContainer, tvPurseAmount,
          tvShowAllMessages, tvShowAllSchedule, tvShowPaymentHistory, tvWelcomeDate, tvWelcomeText);
    }
    // id holds the last lookup attempted. For example, if header_purse and tvWelcomeText are both
    // absent, the break at header_purse stops the lookups, so only header_purse is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
