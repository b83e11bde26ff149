/*
 * Wraps a drawable in an InsetDrawable that trims the longer side of a calendar tile by half the
 * difference on each end. The drawable is thus drawn in a centered area as wide as the shorter
 * side.
 */
package be.melmetra.app.decorators;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * Generate InsetDrawable
 */
class InsetDrawableFactory {

    static public InsetDrawable generateInsetDrawable(Resources res, MaterialCalendarView calendar, Drawable drawable) {
        // Integer arithmetic happens before the float conversion: widthPixels 1080 gives (1080 -
        // 5) / 7 = 153.
        float width = (res.getDisplayMetrics().widthPixels - 5) / 7;
        float height = calendar.getTileHeight();
        int insetLeft, insetRight, insetTop, insetBottom;
        // From API 24 on, both sizes are divided by density. With density 3, 153 and 120 become 51
        // and 40.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            width /= res.getDisplayMetrics().density;
            height /= res.getDisplayMetrics().density;
        }
        if (width > height) {
            // The cast applies to the difference before dividing by 2. Width 153 and height 120
            // give (int) 33.0 / 2 = 16 on each side.
            insetLeft = insetRight = (int) (width - height) / 2;
            insetTop = insetBottom = 0;
        } else {
            insetLeft = insetRight = 0;
            insetTop = insetBottom = (int) (height - width) / 2;
        }
        return new InsetDrawable(drawable, insetLeft, insetTop, insetRight, insetBottom);
    }
}
