/*
 * Wraps the item_empty_card layout, whose root is a CardView holding one text view. Either inflate
 * overload builds the tree and passes it to bind, or a caller binds an existing tree directly.
 * bind finds txt_empty or throws, naming the missing id.
 */
package be.melmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.melmetra.app.R;

public final class ItemEmptyCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView txtEmpty;

  private ItemEmptyCardBinding(@NonNull CardView rootView, @NonNull TextView txtEmpty) {
    this.rootView = rootView;
    this.txtEmpty = txtEmpty;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. The item is attached by the addView
    // below, and only if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_empty_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.txt_empty;
      TextView txtEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtEmpty == null) {
        break missingId;
      }

      // This cast requires the layout's top view to be a CardView; any other type throws
      // ClassCastException.
      return new ItemEmptyCardBinding((CardView) rootView, txtEmpty);
    }
    // Reached only after the break, so id still holds txt_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
