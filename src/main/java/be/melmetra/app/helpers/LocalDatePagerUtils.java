package be.melmetra.app.helpers;

import java.time.DayOfWeek;
import java.time.LocalDate;

/**
 * This class contains utility methods and constants for handling LocalDate objects in a pager.
 */
public class LocalDatePagerUtils {

    /**
     * The number of weeks that are used for pagination.
     */
    public static final int WEEKS_OF_TIME = 6760;

    /**
     * Returns the position of a LocalDate object in the pager.
     *
     * @param day The LocalDate object for which the position is required.
     * @return The position of the LocalDate object in the pager.
     */
    public static int getPositionForDay(LocalDate day) {
        if (day != null) {
            // For example, a Monday 14 days after the epoch gives 14 / 7.0 = 2. The weeks before
            // the epoch give negative positions, which getDayForPosition rejects.
            return (int) Math.ceil(day.with(DayOfWeek.MONDAY).toEpochDay() / 7.0);
        } else {
            // A null day maps to the first position instead of throwing.
            return 0;
        }
    }

    /**
     * Returns the LocalDate object at a given position in the pager.
     *
     * @param position The position in the pager for which the LocalDate object is required.
     * @return The LocalDate object at the given position in the pager.
     * @throws IllegalArgumentException if the position is negative.
     */
    public static LocalDate getDayForPosition(int position) throws IllegalArgumentException {
        if (position < 0) {
            throw new IllegalArgumentException("position cannot be negative");
        }
        // Position 0 is epoch day 0, and with(MONDAY) moves that to the Monday of its week. The
        // int multiply overflows only above about 306 million.
        return LocalDate.ofEpochDay(position * 7).with(DayOfWeek.MONDAY);
    }

    /**
     * Returns the first day of the week for a given LocalDate object.
     *
     * @param day The LocalDate object for which the first day of the week is required.
     * @return The first day of the week for the given LocalDate object.
     */
    public static LocalDate getFirstDayOfWeek(LocalDate day) {
        // Days are always moved back to Monday, never forward. Sunday ends a week here.
        return day.with(DayOfWeek.MONDAY);
    }
}
