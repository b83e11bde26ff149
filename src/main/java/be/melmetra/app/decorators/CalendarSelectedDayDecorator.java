/*
 * Shows a selection drawable on whichever day is selected in the given calendar. The constructor
 * wraps the selector resource in an inset drawable sized from the screen width and tile height.
 * shouldDecorate then compares each day with the calendar's selected date at call time.
 */
package be.melmetra.app.decorators;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import be.melmetra.app.R;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * Decorate selected date in the calendar
 */
public class CalendarSelectedDayDecorator implements DayViewDecorator {
    /**
     * Kept so shouldDecorate reads the live selection instead of a value fixed at construction.
     */
    private MaterialCalendarView calendar;
    private Drawable selectionDrawable;

    public CalendarSelectedDayDecorator(Resources res, MaterialCalendarView calendar) {
        this.calendar = calendar;
        // The inset drawable is built once, so later changes to tile height or screen width are
        // not reflected.
        selectionDrawable = InsetDrawableFactory.generateInsetDrawable(res, calendar, res.getDrawable(R.drawable.calendar_selected_day_selector));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        CalendarDay selectedDay = calendar.getSelectedDate();
        // With no selected date no day is decorated.
        return selectedDay != null && selectedDay.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Sets the selection drawable, not the background, so it shows through the calendar's
        // selection mechanism.
        view.setSelectionDrawable(selectionDrawable);
    }
}
