package be.melmetra.app.helpers;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Date;

/**
 * Date formatting in the device's locale, and conversions to the types Realm and the calendar
 * view use.
 */
public class DateUtils {

    private DateUtils() {
    }

    public static String formatDate(LocalDate date, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(date);
    }

    /**
     * @param style a DateFormat style: 0 full, 1 long, 2 medium, 3 short.
     */
    public static String formatDate(LocalDate date, int style) {
        // Indexes FormatStyle.values(), FULL to SHORT; a style outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return DateTimeFormatter.ofLocalizedDate(FormatStyle.values()[style]).format(date);
    }

    public static String formatLongDate(LocalDate date) {
        return formatDate(date, FormatStyle.LONG.ordinal());
    }

    public static String formatLongDateWithHour(LocalDateTime dateTime) {
        return formatLongDate(dateTime.toLocalDate()) + " " + formatTime(dateTime);
    }

    public static String formatLongDateWithDayOfWeek(LocalDate date) {
        return formatDate(date, FormatStyle.FULL.ordinal());
    }

    public static String formatLongDateWithDayOfWeek(LocalDateTime dateTime) {
        return formatLongDateWithDayOfWeek(dateTime.toLocalDate());
    }

    public static String formatTime(LocalDateTime dateTime) {
        // Always 24-hour, whatever the locale: a quarter past two in the afternoon is 14:15.
        return DateTimeFormatter.ofPattern("HH:mm").format(dateTime);
    }

    /**
     * The first moment of the day in the device's time zone.
     */
    public static Date convertLocalDateToDate(LocalDate date) {
        // If midnight does not exist that day because of a clock change, this gives the first
        // valid time.
        return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * The last moment of the day in the device's time zone.
     */
    public static Date convertLocalDateToDateAtEndOfDay(LocalDate date) {
        // LocalTime.MAX is 23:59:59.999999999; Date keeps only milliseconds, so the result ends at
        // 23:59:59.999.
        return Date.from(date.atTime(LocalTime.MAX).atZone(ZoneId.systemDefault()).toInstant());
    }

    public static LocalDateTime convertDateToLocalDateTime(Date date) {
        return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }

    public static org.threeten.bp.LocalDate toThreeTen(LocalDate date) {
        // Copied field by field, as java.time and ThreeTenBP share no types.
        return org.threeten.bp.LocalDate.of(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    }

    public static LocalDate fromThreeTen(org.threeten.bp.LocalDate date) {
        return LocalDate.of(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    }

    /**
     * Weeks run from Monday to Sunday.
     */
    public static boolean isSameWeek(LocalDate first, LocalDate second) {
        // with(MONDAY) stays in the Monday-to-Sunday week, so a Sunday maps to the Monday six days
        // earlier.
        return first.with(DayOfWeek.MONDAY).equals(second.with(DayOfWeek.MONDAY));
    }
}
