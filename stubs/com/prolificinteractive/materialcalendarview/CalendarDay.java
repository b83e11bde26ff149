/*
 * Stand-in for Material CalendarView 2.x, which no registry serves here: a small view showing a
 * week or a month of days, with only the members this app calls.
 */
package com.prolificinteractive.materialcalendarview;

import androidx.annotation.NonNull;

import org.threeten.bp.LocalDate;

import java.util.Calendar;

/** One day of the calendar, an immutable wrapper of a {@link LocalDate}. */
public final class CalendarDay {
    private final LocalDate date;

    private CalendarDay(@NonNull LocalDate date) {
        this.date = date;
    }

    /** The day of the given date. */
    @NonNull
    public static CalendarDay from(@NonNull LocalDate date) {
        return new CalendarDay(date);
    }

    /** Today, in the device's time zone. */
    @NonNull
    public static CalendarDay today() {
        Calendar now = Calendar.getInstance();
        return from(LocalDate.of(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH)));
    }

    /** The date of this day. */
    @NonNull
    public LocalDate getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && date.equals(((CalendarDay) o).date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }

    @Override
    public String toString() {
        return "CalendarDay{" + date + "}";
    }
}
