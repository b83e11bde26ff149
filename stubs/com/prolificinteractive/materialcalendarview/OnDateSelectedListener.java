/*
 * Stand-in for Material CalendarView 2.x, which no registry serves here: a small view showing a
 * week or a month of days, with only the members this app calls.
 */
package com.prolificinteractive.materialcalendarview;

import androidx.annotation.NonNull;

/** Called when the user taps a day. */
public interface OnDateSelectedListener {
    /**
     * @param widget   the calendar
     * @param date     the tapped day
     * @param selected always true: a tap selects the day
     */
    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
