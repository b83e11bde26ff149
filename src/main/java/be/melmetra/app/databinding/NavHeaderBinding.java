/*
 * Holds typed references to the nav_header layout: its root ConstraintLayout, two ImageViews and
 * the full-name TextView. Both inflate methods build the layout and hand the root to bind. bind
 * looks up each child by id and throws NullPointerException naming the first one not found, so all
 * public fields are non-null on any instance.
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

public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgPerson;

  @NonNull
  public final ImageView imgProfileLogo;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final TextView txtFullName;

  private NavHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgPerson,
      @NonNull ImageView imgProfileLogo, @NonNull ConstraintLayout linearLayout,
      @NonNull TextView txtFullName) {
    this.rootView = rootView;
    this.imgPerson = imgPerson;
    this.imgProfileLogo = imgProfileLogo;
    this.linearLayout = linearLayout;
    this.txtFullName = txtFullName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * parent.
   */
  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, then adds the root to parent only when attachToParent is
   * true. parent must be non-null in that case, or addView fails.
   */
  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it still names the view that was
      // not found.
      id = R.id.img_person;
      ImageView imgPerson = ViewBindings.findChildViewById(rootView, id);
      if (imgPerson == null) {
        break missingId;
      }

      id = R.id.img_profile_logo;
      ImageView imgProfileLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgProfileLogo == null) {
        break missingId;
      }

      // The root is cast only after both image lookups succeed. A root that is not a
      // ConstraintLayout therefore fails here with ClassCastException, not with the missing-id
      // message.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

      id = R.id.txt_full_name;
      TextView txtFullName = ViewBindings.findChildViewById(rootView, id);
      if (txtFullName == null) {
        break missingId;
      }

      return new NavHeaderBinding((ConstraintLayout) rootView, imgPerson, imgProfileLogo,
          linearLayout, txtFullName);
    }
    // Converts the id to its resource name so the message shows a readable name, not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
