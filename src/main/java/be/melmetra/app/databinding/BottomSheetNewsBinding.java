/*
 * Binds the bottom_sheet_news layout: a ConstraintLayout root holding four CheckedTextViews. bind
 * casts the root first, then finds the four views by ID in a fixed order and throws on the first
 * absent one. Both inflate methods end in bind, so a layout that lacks any of the four fails at
 * inflation time.
 */
package be.melmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.melmetra.app.R;

public final class BottomSheetNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind takes it from the root cast and not from a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout bottomSheetNews;

  @NonNull
  public final CheckedTextView chkDeleted;

  @NonNull
  public final CheckedTextView chkFavorite;

  @NonNull
  public final CheckedTextView chkImportant;

  @NonNull
  public final CheckedTextView chkUnread;

  private BottomSheetNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomSheetNews, @NonNull CheckedTextView chkDeleted,
      @NonNull CheckedTextView chkFavorite, @NonNull CheckedTextView chkImportant,
      @NonNull CheckedTextView chkUnread) {
    this.rootView = rootView;
    this.bottomSheetNews = bottomSheetNews;
    this.chkDeleted = chkDeleted;
    this.chkFavorite = chkFavorite;
    this.chkImportant = chkImportant;
    this.chkUnread = chkUnread;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. Only attachToParent decides whether addView is
    // called, and then parent must be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetNewsBinding bind(@NonNull View rootView) {
    // This cast comes before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException before any missing view could be reported.
    ConstraintLayout bottomSheetNews = (ConstraintLayout) rootView;

    // On a missing view, id holds the ID that was not found.
    int id;
    // The order is deleted, favorite, important, unread. id keeps the last ID tried, so a break
    // reports the first of these that is absent.
    missingId: {
      id = R.id.chk_deleted;
      CheckedTextView chkDeleted = ViewBindings.findChildViewById(rootView, id);
      if (chkDeleted == null) {
        break missingId;
      }

      id = R.id.chk_favorite;
      CheckedTextView chkFavorite = ViewBindings.findChildViewById(rootView, id);
      if (chkFavorite == null) {
        break missingId;
      }

      id = R.id.chk_important;
      CheckedTextView chkImportant = ViewBindings.findChildViewById(rootView, id);
      if (chkImportant == null) {
        break missingId;
      }

      id = R.id.chk_unread;
      CheckedTextView chkUnread = ViewBindings.findChildViewById(rootView, id);
      if (chkUnread == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as bottomSheetNews.
      return new BottomSheetNewsBinding((ConstraintLayout) rootView, bottomSheetNews, chkDeleted,
          chkFavorite, chkImportant, chkUnread);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
