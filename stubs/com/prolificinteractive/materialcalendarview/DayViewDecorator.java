/*
 * Stand-in for Material CalendarView 2.x, which no registry serves here: a small view showing a
 * week or a month of days, with only the members this app calls.
 */
package com.prolificinteractive.materialcalendarview;

/** Decides which days to decorate, and how. */
public interface DayViewDecorator {
    /** Whether {@link #decorate(DayViewFacade)} applies to this day. */
    boolean shouldDecorate(CalendarDay day);

    /** Sets the decoration of a day for which {@link #shouldDecorate(CalendarDay)} was true. */
    void decorate(DayViewFacade view);
}
