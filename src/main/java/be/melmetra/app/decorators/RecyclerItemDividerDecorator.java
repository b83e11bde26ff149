/*
 * Draws a horizontal divider under a RecyclerView item when the next visible item has the same
 * non-NO_ID view id. The constructor converts the side padding from dp to pixels and prepares one
 * shared GradientDrawable. onDraw then reuses that drawable, resetting its bounds for every pair
 * of adjacent children that match.
 */
package be.melmetra.app.decorators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import be.melmetra.app.R;

/**
 * Draws a divider between adjacent recycler items that share the same view id
 */
public class RecyclerItemDividerDecorator extends RecyclerView.ItemDecoration {

    private GradientDrawable divider;
    private int padding;

    public RecyclerItemDividerDecorator(Context context, int height, int paddingDp, int color) {
        // Converts dp to pixels. At density 2, paddingDp 8 becomes 16 px, trimmed from both the
        // left and right ends of the divider.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, context.getResources().getDisplayMetrics());
        divider = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.line_divider);
        if (divider != null) {
            // mutate gives this instance its own state, so setSize and setColor do not change
            // other users of the same line_divider resource.
            divider.mutate();
            // The height set here is what getIntrinsicHeight returns in onDraw, so it sets the
            // divider's thickness.
            divider.setSize(1, height);
            divider.setColor(color);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int dividerLeft = parent.getPaddingLeft() + padding;
        int dividerRight = parent.getWidth() - parent.getPaddingRight() - padding;

        int childCount = parent.getChildCount();
        // Stops at childCount - 1 because each step compares child i with child i + 1. With zero
        // or one child, nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View current = parent.getChildAt(i);
            View next = parent.getChildAt(i + 1);

            // Views with no id (View.NO_ID) never get a divider, even when both sides lack an id.
            if(current.getId() != View.NO_ID && current.getId() == next.getId()) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) current.getLayoutParams();
                // Starts just below the child's bottom margin. A child at bottom 200 with margin 4
                // and height 2 gets a divider from 204 to 206.
                int dividerTop = current.getBottom() + params.bottomMargin;
                int dividerBottom = dividerTop + divider.getIntrinsicHeight();

                divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                divider.draw(c);
            }
        }
    }
}
