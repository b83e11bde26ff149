package be.melmetra.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import be.melmetra.app.databinding.InitialsImageviewBinding;

import com.bumptech.glide.Glide;

/**
 * A round badge with initials (or a count), covered by a picture once one is loaded.
 */
public class InitialsImageView extends FrameLayout {

    private final InitialsImageviewBinding binding;

    public InitialsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = InitialsImageviewBinding.inflate(LayoutInflater.from(context), this, true);
        // The picture stays hidden until one is loaded, so the initials show.
        binding.ivPicture.setVisibility(View.GONE);
    }

    public void setInitials(String text) {
        binding.tvInitials.setText(text);
    }

    /**
     * Loads the picture at the url or path; an empty one keeps the initials.
     */
    public void loadPicture(String urlOrPath) {
        if (urlOrPath == null || urlOrPath.isEmpty()) {
            return;
        }
        binding.ivPicture.setVisibility(View.VISIBLE);
        // Glide ties the load to this view's lifecycle.
        Glide.with(this).load(urlOrPath).into(binding.ivPicture);
    }

    /**
     * Shows the picture over the initials; null keeps the initials.
     */
    public void loadPicture(Bitmap bitmap) {
        // The view's state is left as it was when there is no bitmap.
        if (bitmap == null) {
            return;
        }
        // The bitmap is set before the view shows, so no empty frame appears.
        binding.ivPicture.setImageBitmap(bitmap);
        binding.ivPicture.setVisibility(View.VISIBLE);
    }
}
