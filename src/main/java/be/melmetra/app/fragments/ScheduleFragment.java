/*
 * Shows the timetable in a ViewPager whose page positions map to dates through
 * LocalDatePagerUtils, kept in step with a calendar widget that can switch between a week strip
 * and a full month. Calendar taps, the today button, a startDateTime argument and pager swipes all
 * end in moveToDate or moveViewPagerToWeek, which move the pager, set the calendar's current and
 * selected dates, update the month-year title and fade the today icon. Two flags track whether the
 * calendar shows a month and whether a collapse is in progress, so the month-change callback
 * caused by collapsing is ignored. Opening the schedule composer sets a flag that makes onResume
 * reload the schedule.
 */
package be.melmetra.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import be.melmetra.app.R;
import be.melmetra.app.activities.MainActivity;
import be.melmetra.app.adapters.ScheduleViewPagerAdapter;
import be.melmetra.app.databinding.FragmentScheduleBinding;
import be.melmetra.app.decorators.CalendarCurrentDayDecorator;
import be.melmetra.app.helpers.CustomTabsHelper;
import be.melmetra.app.helpers.DateUtils;
import be.melmetra.app.helpers.LocalDatePagerUtils;
import be.melmetra.app.service.schedule.ScheduleService;

import com.bumptech.glide.Glide;
import com.prolificinteractive.materialcalendarview.CalendarMode;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

public class ScheduleFragment extends MainActivityFragment {
    public static final String TAG = "ScheduleFragment";

    private FragmentScheduleBinding binding;

    private MainActivity parentActivity;
    private ScheduleService scheduleService;
    private ScheduleViewPagerAdapter scheduleViewPagerAdapter;

    private boolean isCalendarInMonthView = false;
    /**
     * Set just before switching to week mode, because that switch fires the month-changed
     * listener; the listener clears the flag.
     */
    private boolean isCalendarMonthViewClosing = false;

    /**
     * Starts at today, so a fresh fragment opens on the current week unless a startDateTime
     * argument moves it.
     */
    private LocalDate selectedLocalDateOfFragment = LocalDate.now();

    /**
     * True hides the not-chosen banner; setScheduleChosen changes it from outside.
     */
    private boolean scheduleChosen = true;
    private boolean scheduleComposing = false;

    public static ScheduleFragment newInstance() {
        return new ScheduleFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        parentActivity = getParentActivity();
        scheduleService = parentActivity.getScheduleService();

        // Loads the default range on attach, before any view exists.
        scheduleService.refreshScheduleItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");

        binding = FragmentScheduleBinding.inflate(getLayoutInflater());

        // Without a container the view is returned without calendar, pager or listener setup.
        if (container == null) {
            return binding.getRoot();
        }

        initCalendar();
        initViewPager();
        initListeners();
        checkScheduleChosen();

        // handle deeplink
        if (getArguments() != null) {
            Serializable startDateTimeArgument = getArguments().getSerializable("startDateTime");

            if (startDateTimeArgument != null) {
                // The argument must hold a LocalDateTime, since the cast fails for any other
                // Serializable.
                LocalDateTime scheduleDateTime = (LocalDateTime) startDateTimeArgument;

                Log.d(TAG, "onCreateView: go to date of arguments " + scheduleDateTime);

                LocalDate scheduleDate = scheduleDateTime.toLocalDate();

                // Reloads only that one day, so the target date has data even if it falls outside
                // the default range loaded in onAttach.
                scheduleService.refreshScheduleItems(scheduleDate, scheduleDate);

                moveToDate(scheduleDate);
            }
        }

        binding.imgToday.setOnClickListener(view -> imgToday_onClick());
        binding.imgInfo.setOnClickListener(view -> imgInfo_onClick());
        binding.btnChooseSchedules.setOnClickListener(view -> onComposeSchedule());
        binding.btnTryAgain.setOnClickListener(view -> tryAgain());

        return binding.getRoot();
    }

    private void initListeners() {
        binding.vwpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected() called with: position = [" + position + "]");

                // A swipe changes the pager first; the calendar then follows the date for the new
                // page.
                selectedLocalDateOfFragment = LocalDatePagerUtils.getDayForPosition(position);
                binding.mcvCalendar.setCurrentDate(DateUtils.toThreeTen(selectedLocalDateOfFragment));
                binding.mcvCalendar.setSelectedDate(DateUtils.toThreeTen(selectedLocalDateOfFragment));
            }
        });

        binding.mcvCalendar.setOnDateChangedListener((widget, date, selected) -> {
            Log.d(TAG, "dateChangedListener called with selectedDate = [" + date + "]");

            // Redraws decorators such as the current-day highlight so they match the new
            // selection.
            widget.invalidateDecorators();

            LocalDate selectedDate = DateUtils.fromThreeTen(date.getDate());
            moveToDate(selectedDate);

            // Tracks the first day of the week rather than the tapped day.
            selectedLocalDateOfFragment = LocalDatePagerUtils.getFirstDayOfWeek(selectedDate);

            // Deferred until the pager has settled on the new page
            binding.vwpContent.post(() -> scheduleViewPagerAdapter.notifyFragmentsDateClick(selectedDate));

            collapseCalendar();
        });

        binding.mcvCalendar.setOnMonthChangedListener((widget, date) -> {
            Log.d(TAG, "monthChangedListener called with date = [" + date + "]");

            // A month change caused by collapseCalendar() is skipped once
            if (isCalendarMonthViewClosing) {
                isCalendarMonthViewClosing = false;
                return;
            }

            LocalDate selectedDate = DateUtils.fromThreeTen(date.getDate());
            // In month view paging through months must not move the pager; only week-mode month
            // changes move it, and without animation.
            if (!isCalendarInMonthView) {
                Log.d(TAG, "moveViewPagerToWeek " + selectedDate);
                moveViewPagerToWeek(selectedDate, false);
            }
        });

        binding.imgToggleCalendar.setOnClickListener(view -> toggleCalendarMode());
    }

    private void initCalendar() {
        Glide.with(parentActivity).load(R.drawable.ic_today_white_24dp).into(binding.imgToday);

        // The icon fades to alpha 0 while the shown date is in the current week and to 1
        // otherwise.
        updateTodayIconVisibility(selectedLocalDateOfFragment);

        binding.mcvCalendar.setSelectedDate(DateUtils.toThreeTen(selectedLocalDateOfFragment));
        binding.mcvCalendar.setTopbarVisible(false);

        binding.mcvCalendar.addDecorator(new CalendarCurrentDayDecorator(parentActivity.getResources(), binding.mcvCalendar));

        updateToolbarTitle(selectedLocalDateOfFragment);
    }

    private void updateTodayIconVisibility(LocalDate date) {
        boolean isCurrentWeek = DateUtils.isSameWeek(LocalDate.now(), date);
        binding.imgToday.animate().alpha(isCurrentWeek ? 0f : 1f);
    }

    public void imgToday_onClick() {
        Log.d(TAG, "imgToday_onClick() called");

        // Resetting to today also collapses a month view, so the user lands back on the week
        // strip.
        selectedLocalDateOfFragment = LocalDate.now();
        moveToDate(selectedLocalDateOfFragment);

        collapseCalendar();
    }

    public void imgInfo_onClick() {
        Log.d(TAG, "imgInfo_onClick() called");

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://intranet.campus.example/persoonlijkrooster"));
        startActivity(intent);
    }

    private void initViewPager() {
        Log.d(TAG, "initViewPager() called");

        scheduleViewPagerAdapter = new ScheduleViewPagerAdapter(getChildFragmentManager());
        // The adapter uses the child fragment manager, so its pages are owned by this fragment
        // rather than by the activity.
        binding.vwpContent.setAdapter(scheduleViewPagerAdapter);

        // moveToDate also calls moveViewPagerToWeek, so the pager is set twice here; the second
        // call adds the calendar dates and the posted date notice.
        moveViewPagerToWeek(selectedLocalDateOfFragment, false);
        moveToDate(selectedLocalDateOfFragment);
    }

    private void moveViewPagerToWeek(LocalDate localDate, boolean animate) {
        Log.d(TAG, "moveViewPagerToWeek() called with: localDate = [" + localDate + "], smoothScroll = [" + animate + "]");

        // Positions come from LocalDatePagerUtils, so the pager page, the title and the today icon
        // all follow the same date.
        int positionInPager = LocalDatePagerUtils.getPositionForDay(localDate);
        binding.vwpContent.setCurrentItem(positionInPager, animate);

        updateTodayIconVisibility(localDate);
        updateToolbarTitle(localDate);
    }

    private void moveToDate(LocalDate localDate) {
        Log.d(TAG, "moveToDate() called with: localDate = [" + localDate + "]");

        moveViewPagerToWeek(localDate, false);
        binding.mcvCalendar.setCurrentDate(DateUtils.toThreeTen(localDate));
        binding.mcvCalendar.setSelectedDate(DateUtils.toThreeTen(localDate));

        // Deferred until the pager has settled on the new page
        binding.vwpContent.post(() -> scheduleViewPagerAdapter.notifyFragmentsDateClick(localDate));
    }

    /**
     * Does nothing in week view, so callers can invoke it after any date change.
     */
    private void collapseCalendar() {
        if (!isCalendarInMonthView) {
            return;
        }

        isCalendarMonthViewClosing = true;
        isCalendarInMonthView = false;
        // Animates the calendar's height change inside the parent layout when the display mode is
        // committed.
        TransitionManager.beginDelayedTransition(binding.layParent);
        binding.mcvCalendar.state().edit().setCalendarDisplayMode(CalendarMode.WEEKS).commit();
        binding.imgToggleCalendar.setImageResource(R.drawable.ic_down);
    }

    /**
     * Does nothing if the month view is already open.
     */
    private void expandCalendar() {
        if (isCalendarInMonthView) {
            return;
        }

        isCalendarInMonthView = true;
        TransitionManager.beginDelayedTransition(binding.layParent);
        binding.mcvCalendar.state().edit().setCalendarDisplayMode(CalendarMode.MONTHS).commit();
        binding.imgToggleCalendar.setImageResource(R.drawable.ic_up);
    }

    private void toggleCalendarMode() {
        if (isCalendarInMonthView) {
            collapseCalendar();
        } else {
            expandCalendar();
        }
    }

    private void updateToolbarTitle(LocalDate localDate) {
        Log.d(TAG, "updateToolbarTitle() called with: localDate = [" + localDate + "]");

        // The pattern gives the full month name followed by the four-digit year.
        String text = DateUtils.formatDate(localDate, "MMMM yyyy");
        binding.txtToolbarTitle.setText(text);
    }

    public void setScheduleChosen(boolean scheduleChosen) {
        this.scheduleChosen = scheduleChosen;

        checkScheduleChosen();
    }

    /**
     * Reads the binding, so the banner can be updated only once onCreateView has run.
     */
    public void checkScheduleChosen() {
        if (scheduleChosen) {
            binding.bannerScheduleNotChosen.setVisibility(View.GONE);
        } else {
            binding.bannerScheduleNotChosen.setVisibility(View.VISIBLE);
        }
    }

    public void onComposeSchedule() {
        // Opens the composer in a custom tab whose return URL uses the app's own scheme; the flag
        // makes the next onResume reload the schedule.
        scheduleComposing = true;
        CustomTabsHelper.startCustomTab(getContext(), Uri.parse("https://rooster.campus.example/student/personal?returnUrl=be.melmetra.app%3A%2F%2Fschedulechosen"));
    }

    public void tryAgain() {
        // Reloads the default range, the same request as in onAttach.
        scheduleService.refreshScheduleItems();
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "onResume: ");

        // The flag is cleared first, so only the first resume after leaving for the composer
        // triggers a reload.
        if (scheduleComposing) {
            scheduleComposing = false;
            Log.d(TAG, "onResume: refreshing");
            scheduleService.refreshScheduleItems();
        }
    }
}
