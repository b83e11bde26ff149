/*
 * Gives typed access to the profile layout: inflate builds the tree and passes its root to bind,
 * which finds img_profile_picture, rcv_profile_items, txt_name and txt_username in that order
 * before calling the private constructor. An instance exists only after all lookups succeed, so
 * its fields are never null, and getRoot returns the bound root.
 */
package be.melmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.melmetra.app.R;
import be.melmetra.app.views.InitialsImageView;

/**
 * Binds R.layout.fragment_profile; all four child views must exist or bind() throws.
 */
public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InitialsImageView imgProfilePicture;

  @NonNull
  public final RecyclerView rcvProfileItems;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtUsername;

  private FragmentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull InitialsImageView imgProfilePicture, @NonNull RecyclerView rcvProfileItems,
      @NonNull TextView txtName, @NonNull TextView txtUsername) {
    this.rootView = rootView;
    this.imgProfilePicture = imgProfilePicture;
    this.rcvProfileItems = rcvProfileItems;
    this.txtName = txtName;
    this.txtUsername = txtUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root rather than parent, which is what bind
    // expects; attaching happens below when asked.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // On the first view not found, the break skips the return and the throw reports that id; if
    // img_profile_picture is present but rcv_profile_items is not, rcv_profile_items is named and
    // the text views are never looked up.
    missingId: {
      id = R.id.img_profile_picture;
      // The result is typed as InitialsImageView, so the view with this id must be of that class
      // or a subclass.
      InitialsImageView imgProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (imgProfilePicture == null) {
        break missingId;
      }

      id = R.id.rcv_profile_items;
      RecyclerView rcvProfileItems = ViewBindings.findChildViewById(rootView, id);
      if (rcvProfileItems == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_username;
      TextView txtUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUsername == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentProfileBinding((ConstraintLayout) rootView, imgProfilePicture,
          rcvProfileItems, txtName, txtUsername);
    }
    // Reached only through a break, with id holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
