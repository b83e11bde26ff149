/*
 * Stand-in for Material CalendarView 2.x, which no registry serves here: a small view showing a
 * week or a month of days, with only the members this app calls.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.TemporalAdjusters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the days of one week (mode WEEKS, the default) or of one month (mode MONTHS) as rows of
 * seven tappable cells, weeks starting on Monday, under an optional "MMMM yyyy" top bar and a row
 * of weekday names. Supports single selection, decorators and the two listeners.
 */
public class MaterialCalendarView extends LinearLayout {
    /**
     * The library's view starts in MONTHS mode, while this stub starts in WEEKS. This stub also
     * ignores the mcv_ layout attributes that the library reads.
     */
    private static final int TEXT_COLOR = 0xDE000000;
    private static final int TEXT_COLOR_OTHER_MONTH = 0x61000000;
    private static final int SELECTED_COLOR = 0xFFBBDEFB;

    private final TextView topBar;
    private final LinearLayout weeks;
    private final List<TextView> cells = new ArrayList<>();
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final int tileHeight;

    private CalendarMode mode = CalendarMode.WEEKS;
    /** The first day of the shown page: the 1st of the month (MONTHS) or a Monday (WEEKS). */
    private LocalDate pageStart;
    @Nullable
    private CalendarDay selected;
    @Nullable
    private OnDateSelectedListener dateListener;
    @Nullable
    private OnMonthChangedListener monthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        tileHeight = dp(40);

        topBar = new TextView(context);
        topBar.setGravity(Gravity.CENTER);
        topBar.setTextColor(TEXT_COLOR);
        topBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        topBar.setTypeface(Typeface.DEFAULT_BOLD);
        topBar.setPadding(0, dp(8), 0, dp(8));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekdays = new LinearLayout(context);
        // Weeks always start on Monday here; the library takes the first day of the week from the
        // locale.
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setTextColor(TEXT_COLOR_OTHER_MONTH);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setText(DayOfWeek.MONDAY.plus(i).getDisplayName(TextStyle.SHORT, Locale.getDefault()));
            weekdays.addView(name, new LayoutParams(0, dp(24), 1f));
        }
        addView(weekdays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        weeks = new LinearLayout(context);
        weeks.setOrientation(VERTICAL);
        addView(weeks, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pageStart = pageStartOf(CalendarDay.today().getDate());
        rebuild();
    }

    /** Moves to the page holding the date; calls the month listener when the page changes. */
    public void setCurrentDate(@Nullable LocalDate date) {
        if (date != null) {
            showPage(pageStartOf(date), false);
        }
    }

    /** Selects the day (null clears the selection) without calling the date listener. */
    public void setSelectedDate(@Nullable LocalDate date) {
        selected = date == null ? null : CalendarDay.from(date);
        invalidateDecorators();
    }

    /** The selected day, or null. */
    @Nullable
    public CalendarDay getSelectedDate() {
        return selected;
    }

    /** The height of a day cell in px. */
    public int getTileHeight() {
        return tileHeight;
    }

    /** Shows or hides the "MMMM yyyy" bar above the days. */
    public void setTopbarVisible(boolean visible) {
        // The bar is plain text; unlike the library's top bar, it has no previous or next arrows.
        topBar.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Adds a decorator and applies it to the shown days. */
    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        invalidateDecorators();
    }

    /** Asks every decorator again about every shown day and applies the result. */
    public void invalidateDecorators() {
        for (TextView cell : cells) {
            decorate(cell, (CalendarDay) cell.getTag());
        }
    }

    /** The listener called when the user taps a day. */
    public void setOnDateChangedListener(@Nullable OnDateSelectedListener listener) {
        dateListener = listener;
    }

    /** The listener called when the shown page changes. */
    public void setOnMonthChangedListener(@Nullable OnMonthChangedListener listener) {
        monthListener = listener;
    }

    /** The display settings, to change through {@link State#edit()}. */
    public State state() {
        return new State();
    }

    /** The calendar's display settings. */
    public class State {
        /** A builder starting from the current settings. */
        public StateBuilder edit() {
            return new StateBuilder(mode);
        }
    }

    /** Changes to the display settings, applied by {@link #commit()}. */
    public class StateBuilder {
        private CalendarMode newMode;

        StateBuilder(CalendarMode mode) {
            newMode = mode;
        }

        /** Shows a month or a week. */
        public StateBuilder setCalendarDisplayMode(CalendarMode calendarMode) {
            newMode = calendarMode;
            return this;
        }

        /**
         * Applies the settings: rebuilds the cells on the page of the selected day (or today) and
         * calls the month listener once if the mode or the first shown day changed.
         */
        public void commit() {
            boolean modeChanged = newMode != mode;
            mode = newMode;
            LocalDate target = (selected != null ? selected : CalendarDay.today()).getDate();
            showPage(pageStartOf(target), modeChanged);
        }
    }

    private LocalDate pageStartOf(LocalDate date) {
        return mode == CalendarMode.MONTHS ? date.withDayOfMonth(1)
                : date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    }

    private void showPage(LocalDate start, boolean force) {
        boolean changed = force || !start.equals(pageStart);
        if (!changed) {
            return;
        }
        pageStart = start;
        rebuild();
        if (monthListener != null) {
            monthListener.onMonthChanged(this, CalendarDay.from(start));
        }
    }

    /** Lays out the rows of the current page and decorates them. */
    private void rebuild() {
        topBar.setText(pageStart.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())));
        weeks.removeAllViews();
        cells.clear();
        LocalDate first = pageStart.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        int rows = 1;
        if (mode == CalendarMode.MONTHS) {
            int offset = pageStart.getDayOfWeek().getValue() - 1;
            // Only the rows the month needs are built. December 2026 starts on a Tuesday: (1 + 31
            // + 6) / 7 = 5 rows. February 2027 starts on a Monday and needs 4. The library's month
            // view always shows 6 rows.
            rows = (offset + pageStart.lengthOfMonth() + 6) / 7;
        }
        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int c = 0; c < 7; c++) {
                LocalDate date = first.plusDays(r * 7L + c);
                boolean inPage = mode == CalendarMode.WEEKS || date.getMonth() == pageStart.getMonth();
                row.addView(newCell(CalendarDay.from(date), inPage), new LayoutParams(0, tileHeight, 1f));
            }
            weeks.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        invalidateDecorators();
    }

    private TextView newCell(CalendarDay day, boolean inPage) {
        TextView cell = new TextView(getContext());
        cell.setTag(day);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cell.setTextColor(inPage ? TEXT_COLOR : TEXT_COLOR_OTHER_MONTH);
        cell.setText(String.valueOf(day.getDate().getDayOfMonth()));
        cell.setClickable(true);
        cell.setOnClickListener(v -> onTap(day));
        cells.add(cell);
        return cell;
    }

    private void onTap(CalendarDay day) {
        selected = day;
        invalidateDecorators();
        if (dateListener != null) {
            dateListener.onDateSelected(this, day, true);
        }
    }

    /** Applies the decorators' drawables and the selection look to one cell. */
    private void decorate(TextView cell, CalendarDay day) {
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                decorator.decorate(facade);
            }
        }
        boolean isSelected = day.equals(selected);
        cell.setSelected(isSelected);
        cell.setActivated(isSelected);
        cell.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        Drawable under = isSelected
                ? (facade.selection != null ? copy(facade.selection) : new ColorDrawable(SELECTED_COLOR))
                : null;
        Drawable over = facade.background != null ? copy(facade.background) : null;
        if (under != null && over != null) {
            cell.setBackground(new LayerDrawable(new Drawable[] {under, over}));
        } else {
            cell.setBackground(under != null ? under : over);
        }
    }

    /** A drawable of its own for each cell, so cells sharing a decorator's drawable don't clash. */
    private Drawable copy(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        return state != null ? state.newDrawable(getResources()).mutate() : drawable;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
