/*
 * Stand-in for Material CalendarView 2.x, which no registry serves here: a small view showing a
 * week or a month of days, with only the members this app calls.
 */
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/** The decoration a {@link DayViewDecorator} gives a day cell. */
public final class DayViewFacade {
    Drawable background;
    Drawable selection;

    DayViewFacade() {
    }

    /** A drawable shown behind the day, whether selected or not. */
    public void setBackgroundDrawable(@NonNull Drawable drawable) {
        background = drawable;
    }

    /** A drawable shown behind the day while it is selected. */
    public void setSelectionDrawable(@NonNull Drawable drawable) {
        selection = drawable;
    }
}
