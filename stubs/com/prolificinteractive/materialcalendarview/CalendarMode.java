/*
 * Stand-in for Material CalendarView 2.x, which no registry serves here: a small view showing a
 * week or a month of days, with only the members this app calls.
 */
package com.prolificinteractive.materialcalendarview;

/** What the calendar shows: every week of a month, or a single week. */
public enum CalendarMode {
    MONTHS,
    WEEKS
}
