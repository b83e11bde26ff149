/*
 * Puts a ring background behind today's date in a MaterialCalendarView. The drawable is loaded
 * once in the constructor. The calendar calls shouldDecorate for each day and applies decorate to
 * the days accepted.
 */
package be.melmetra.app.decorators;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import be.melmetra.app.R;
import be.melmetra.app.helpers.DateUtils;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.time.LocalDate;

/**
 * Decorate today date in the calendar
 */
public class CalendarCurrentDayDecorator implements DayViewDecorator {
    private Drawable ring;

    public CalendarCurrentDayDecorator(Resources res, MaterialCalendarView calendar) {
        // The calendar argument is not read; only the resources are used.
        ring = res.getDrawable(R.drawable.calendar_current_day_highlight);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // LocalDate.now() is read on every call and converted with DateUtils.toThreeTen so it can
        // be compared with the date CalendarDay returns.
        return day.getDate().equals(DateUtils.toThreeTen(LocalDate.now()));
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(ring);
    }
}
