/*
 * Binds the toolbar and the image preview of the absence document detail screen onto the fragment,
 * and clears both fields in unbind(). There are no click bindings.
 */
package be.melmetra.app.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import be.melmetra.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Butter knife Unbinder for the detail fragment of absence documents.
 */
public class AbsenceDocumentDetailFragment_ViewBinding implements Unbinder {
  private AbsenceDocumentDetailFragment target;

  /**
   * Both ids are required; a missing one or a wrong view type throws during construction.
   */
  public AbsenceDocumentDetailFragment_ViewBinding(AbsenceDocumentDetailFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'imagePreview'", ImageView.class);
  }

  @Override
  public void unbind() {
    AbsenceDocumentDetailFragment target = this.target;
    // unbind() can run only once; a second call finds the target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imagePreview = null;
  }
}
