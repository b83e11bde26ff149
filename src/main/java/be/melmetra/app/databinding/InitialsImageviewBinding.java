/*
 * Holds typed references to the views of the initials_imageview layout, so callers read fields
 * instead of searching the view tree. Both inflate overloads end in bind, which finds each
 * required child by id and either builds the holder or throws, naming the first view it could not
 * find. The root RelativeLayout is stored twice, as rootView and as rlInitials, so both refer to
 * the same object.
 */
package be.melmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.melmetra.app.R;

public final class InitialsImageviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivInitialCircle;

  @NonNull
  public final AppCompatImageView ivPicture;

  @NonNull
  public final RelativeLayout rlInitials;

  @NonNull
  public final TextView tvInitials;

  private InitialsImageviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivInitialCircle, @NonNull AppCompatImageView ivPicture,
      @NonNull RelativeLayout rlInitials, @NonNull TextView tvInitials) {
    this.rootView = rootView;
    this.ivInitialCircle = ivInitialCircle;
    this.ivPicture = ivPicture;
    this.rlInitials = rlInitials;
    this.tvInitials = tvInitials;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InitialsImageviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InitialsImageviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When parent is given, it only supplies layout params, and
    // the addView below does the attaching, so bind gets the layout's own root. With
    // attachToParent true and a null parent, parent.addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.initials_imageview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InitialsImageviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivInitialCircle;
      ImageView ivInitialCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivInitialCircle == null) {
        break missingId;
      }

      id = R.id.ivPicture;
      AppCompatImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      // The root itself serves as rlInitials and is not looked up. The cast throws
      // ClassCastException if the layout's top view is not a RelativeLayout.
      RelativeLayout rlInitials = (RelativeLayout) rootView;

      id = R.id.tvInitials;
      TextView tvInitials = ViewBindings.findChildViewById(rootView, id);
      if (tvInitials == null) {
        break missingId;
      }

      return new InitialsImageviewBinding((RelativeLayout) rootView, ivInitialCircle, ivPicture,
          rlInitials, tvInitials);
    }
    // id still holds the last id tried. For example, if ivInitialCircle exists but ivPicture is
    // absent, the message names ivPicture.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
