/*
 * Binds the profile screen's name and username texts, the InitialsImageView and the item list onto
 * the fragment, and nulls them in unbind(), which throws if repeated.
 */
package be.melmetra.app.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import be.melmetra.app.R;
import be.melmetra.app.views.InitialsImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Butter knife Unbinder for the profile fragment.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUsername'", TextView.class);
    // The view must be an InitialsImageView, not just any ImageView, or the type check throws.
    target.imgProfilePicture = Utils.findRequiredViewAsType(source, R.id.img_profile_picture, "field 'imgProfilePicture'", InitialsImageView.class);
    target.rcvProfileItems = Utils.findRequiredViewAsType(source, R.id.rcv_profile_items, "field 'rcvProfileItems'", RecyclerView.class);
  }

  /**
   * Clears the four fragment fields after guarding against a second call through the nulled
   * target.
   */
  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtUsername = null;
    target.imgProfilePicture = null;
    target.rcvProfileItems = null;
  }
}
