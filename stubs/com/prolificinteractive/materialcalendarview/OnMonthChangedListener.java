/*
 * Stand-in for Material CalendarView 2.x, which no registry serves here: a small view showing a
 * week or a month of days, with only the members this app calls.
 */
package com.prolificinteractive.materialcalendarview;

/** Called when the shown page (a month, or a week) changes. */
public interface OnMonthChangedListener {
    /**
     * @param widget the calendar
     * @param date   the first day of the month (MONTHS) or the Monday of the week (WEEKS)
     */
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
