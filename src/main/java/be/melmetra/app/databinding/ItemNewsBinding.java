/*
 * Holds typed references to the views of the item_news layout: one image and three text views
 * under a ConstraintLayout root. Callers either inflate, which builds the tree and then calls
 * bind, or bind an existing tree. bind checks each child in turn and throws on the first id it
 * cannot find. The root doubles as rcvItemNews, so that field and getRoot() are the same view.
 */
package be.melmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.melmetra.app.R;

public final class ItemNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView important;

  @NonNull
  public final TextView intro;

  @NonNull
  public final ConstraintLayout rcvItemNews;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvNewsDate;

  private ItemNewsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView important,
      @NonNull TextView intro, @NonNull ConstraintLayout rcvItemNews, @NonNull TextView title,
      @NonNull TextView tvNewsDate) {
    this.rootView = rootView;
    this.important = important;
    this.intro = intro;
    this.rcvItemNews = rcvItemNews;
    this.title = title;
    this.tvNewsDate = tvNewsDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this step. The view is attached afterwards, and only
    // when attachToParent is true, in which case a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The order is important, intro, title, tvNewsDate. For example, if intro and title are both
      // absent, only intro is reported, because the block is left at once.
      id = R.id.important;
      ImageView important = ViewBindings.findChildViewById(rootView, id);
      if (important == null) {
        break missingId;
      }

      id = R.id.intro;
      TextView intro = ViewBindings.findChildViewById(rootView, id);
      if (intro == null) {
        break missingId;
      }

      // The root is reused without a lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here, after the first two views were found.
      ConstraintLayout rcvItemNews = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvNewsDate;
      TextView tvNewsDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsDate == null) {
        break missingId;
      }

      return new ItemNewsBinding((ConstraintLayout) rootView, important, intro, rcvItemNews, title,
          tvNewsDate);
    }
    // The resource name of the last id assigned becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
