/*
 * Binds the fragment_schedule_container layout: a ConstraintLayout root, which is also exposed as
 * layParent, and one FrameLayout found by id. inflate delegates to bind. bind either builds the
 * binding or throws a NullPointerException naming the missing id.
 */
package be.melmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.melmetra.app.R;

public final class FragmentScheduleContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ConstraintLayout layParent;

  private FragmentScheduleContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ConstraintLayout layParent) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.layParent = layParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns the layout root for bind; a non-null parent
    // only shapes the root's layout params here.
    View root = inflater.inflate(R.layout.fragment_schedule_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleContainerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root is bound by casting rather than by id lookup, since findChildViewById searches
      // only descendants. It fails with ClassCastException if the root is another type.
      ConstraintLayout layParent = (ConstraintLayout) rootView;

      // rootView and layParent are the same object.
      return new FragmentScheduleContainerBinding((ConstraintLayout) rootView, fragmentContainer,
          layParent);
    }
    // Only the fragment_container lookup can fail here, so it is the only id this message can
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
