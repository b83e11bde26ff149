/*
 * Tests the schedule tab on an h2000dp screen. Expected week contents come from the backend's
 * seed.json: seedWeek takes one kind's activities in a Monday-to-Sunday week, turns their
 * today-relative dates into real ones with at, sorts them and renders the rows a page shows, so
 * the tests follow the current date. page finds the ScheduleViewPagerFragment whose POSITION
 * argument equals the pager's current item, and pageTexts reads its texts. The tests cover the
 * current week, jumping to another week from the month calendar, the banner and link when no
 * schedule is chosen, a failed refresh on the next week, the item and message screens, and the
 * staff schedule chosen by preference.
 */
package be.melmetra.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import be.melmetra.app.Await;
import be.melmetra.app.BackendTest;
import be.melmetra.app.R;
import be.melmetra.app.fragments.ScheduleFragment;
import be.melmetra.app.fragments.ScheduleViewPagerFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import school.backend.SchoolBackend;

@RunWith(RobolectricTestRunner.class)
// Tall enough for a whole week's rows to be laid out.
@Config(qualifiers = "h2000dp")
public class ScheduleTest extends BackendTest {

    /**
     * FULL style includes the weekday, as the day headers do; both formatters use the default
     * locale.
     */
    private static final DateTimeFormatter HEADER = DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL);
    /**
     * Times are 24-hour, as the rows show them.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    /**
     * The rows a week page shows for the stand-in's seed activities (of the given kind) in the week
     * from monday: a header per day, then start, end, module, staff, locations and message count.
     */
    private static List<String> seedWeek(String kind, LocalDate monday) throws Exception {
        JsonArray activities;
        // seed.json is read from the backend class's resources, so the expected rows come from the
        // same data the backend serves.
        try (InputStreamReader in = new InputStreamReader(SchoolBackend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            // kind names a top-level array of seed.json, such as studentActivities.
            activities = JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray(kind);
        }
        List<JsonObject> week = new ArrayList<>();
        for (JsonElement activity : activities) {
            LocalDate day = at(activity.getAsJsonObject(), "start").toLocalDate();
            // Both monday and monday plus 6 are included.
            if (!day.isBefore(monday) && !day.isAfter(monday.plusDays(6))) {
                week.add(activity.getAsJsonObject());
            }
        }
        // Sorting by start puts the week in time order, so all items of a day follow each other
        // under one header.
        week.sort(Comparator.comparing(activity -> at(activity, "start")));
        List<String> rows = new ArrayList<>();
        LocalDate previous = null;
        for (JsonObject activity : week) {
            LocalDateTime start = at(activity, "start");
            // A header is added only when the day changes, so a day with no activities gets no
            // header.
            if (!start.toLocalDate().equals(previous)) {
                previous = start.toLocalDate();
                rows.add(HEADER.format(previous));
            }
            rows.add(TIME.format(start));
            rows.add(TIME.format(at(activity, "end")));
            rows.add(activity.get("module").getAsString());
            rows.add(join(activity.getAsJsonArray("staff")));
            rows.add(join(activity.getAsJsonArray("locations")));
            // The message count row is added only when there are messages; zero adds no row.
            if (activity.getAsJsonArray("messages").size() > 0) {
                rows.add(String.valueOf(activity.getAsJsonArray("messages").size()));
            }
        }
        return rows;
    }

    /** A seed date-time like "@-3T08:30", relative to today. */
    private static LocalDateTime at(JsonObject activity, String key) {
        // The leading @ is dropped and the rest split at T: "@-3T08:30" gives offset -3 and time
        // 08:30, three days before today at 08:30; a "+2" offset becomes 2.
        String[] parts = activity.get(key).getAsString().substring(1).split("T");
        return LocalDate.now().plusDays(Integer.parseInt(parts[0].replace("+", ""))).atTime(LocalTime.parse(parts[1]));
    }

    private static String join(JsonArray values) {
        List<String> texts = new ArrayList<>();
        values.forEach(value -> texts.add(value.getAsString()));
        // Values are joined with " - ", so two staff names become one text.
        return String.join(" - ", texts);
    }

    /** The page the schedule's pager shows, or null while there is none. */
    private static View page(MainActivity main) {
        Fragment schedule = main.getSupportFragmentManager().findFragmentByTag(ScheduleFragment.TAG);
        ViewPager pager = main.findViewById(R.id.vwp_content);
        // Before the schedule fragment or pager exists there is no page, and returning null lets
        // callers keep polling.
        if (schedule == null || pager == null) {
            return null;
        }
        // The pager keeps neighbouring pages alive as child fragments, so the shown one is chosen
        // by its POSITION argument.
        for (Fragment page : schedule.getChildFragmentManager().getFragments()) {
            if (page instanceof ScheduleViewPagerFragment && page.getView() != null
                    && page.requireArguments().getInt(ScheduleViewPagerFragment.POSITION) == pager.getCurrentItem()) {
                return page.getView();
            }
        }
        return null;
    }

    private static List<String> pageTexts(MainActivity main) {
        View page = page(main);
        return page == null ? List.of() : texts(page);
    }

    /** The row of a list whose texts include the text. */
    private static View row(RecyclerView list, String text) {
        // Only rows laid out as children are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Pulls the list down, as the user does to refresh it. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The listener is read from the private mListener field and called directly, which runs
        // the same refresh as a pull-down gesture without simulated touches.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void theScheduleTabListsTheWeeksItemsUnderTheirDayHeaders() throws Exception {
        MainActivity main = startAndSignIn();
        main.findViewById(R.id.tab_schedule).performClick();

        // with(MONDAY) gives this week's Monday, so the expected rows are the current week's.
        List<String> expected = seedWeek("studentActivities", LocalDate.now().with(DayOfWeek.MONDAY));
        // The size check waits for the whole page, and equality then checks order and content.
        Await.until(() -> pageTexts(main).size() >= expected.size());
        assertEquals(expected, pageTexts(main));
    }

    @Test
    public void tappingADayOfAnotherWeekInTheMonthMovesThePagerToThatWeek() throws Exception {
        MainActivity main = startAndSignIn();
        main.findViewById(R.id.tab_schedule).performClick();
        Await.until(() -> pageTexts(main).contains("Statistiek"));
        LocalDate today = LocalDate.now();
        // One week ahead if that is still in this month, otherwise one week back, so the day is on
        // the month calendar; on the 28th of a 30-day month, 28+7 falls in the next month, so the
        // 21st is used.
        LocalDate day = today.plusWeeks(1).getMonth() == today.getMonth() ? today.plusWeeks(1) : today.minusWeeks(1);

        // The toggle opens the calendar in month mode, where days of other weeks can be tapped.
        main.findViewById(R.id.img_toggle_calendar).performClick();
        // Day views are tagged with a CalendarDay built from the threetenbp date the calendar
        // library uses, converted field by field from java.time.
        main.findViewById(R.id.mcv_calendar).findViewWithTag(CalendarDay.from(
                org.threeten.bp.LocalDate.of(day.getYear(), day.getMonthValue(), day.getDayOfMonth()))).performClick();

        List<String> expected = seedWeek("studentActivities", day.with(DayOfWeek.MONDAY));
        Await.until(() -> pageTexts(main).equals(expected));
        // The calendar is back in week mode, on that week.
        List<String> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // The day-of-month numbers from that Monday to Sunday.
            days.add(String.valueOf(day.with(DayOfWeek.MONDAY).plusDays(i).getDayOfMonth()));
        }
        List<String> calendar = texts(main.findViewById(R.id.mcv_calendar));
        // In week mode the calendar's last seven texts are that week's day numbers.
        assertEquals(days, calendar.subList(calendar.size() - 7, calendar.size()));
    }

    @Test
    public void withoutAChosenScheduleTheBannerShowsUntilOneIsChosen() throws Exception {
        // Signing in and launching separately keeps the controller for the lifecycle calls below.
        signIn();
        ActivityController<MainActivity> controller = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity main = controller.get();
        Await.until(() -> texts(main).contains("Statistiek"));
        // Turned off after the first schedule loaded, so the tab's own fetch finds no chosen
        // schedule.
        backend.setScheduleChosen(false);

        main.findViewById(R.id.tab_schedule).performClick();
        Await.until(() -> main.findViewById(R.id.banner_schedule_not_chosen) != null);
        View banner = main.findViewById(R.id.banner_schedule_not_chosen);
        Await.until(() -> banner.getVisibility() == View.VISIBLE);
        String empty = main.getString(R.string.schedule_empty_week);
        // The page then shows only the empty-week text.
        Await.until(() -> pageTexts(main).equals(List.of(empty)));

        main.findViewById(R.id.btn_choose_schedules).performClick();
        Uri page = shadowOf(main).getNextStartedActivity().getData();
        assertEquals("rooster.campus.example", page.getHost());
        // Pausing and stopping mirrors the app leaving the screen for the opened page, so
        // newIntent and restart below come in their usual order.
        controller.pause().stop();
        // The trailing slash is dropped because the encoded path starts with one; the page is then
        // fetched from the backend at the same path and query, and its redirect is the app's link.
        String back = redirect(backend.getBaseUrl().replaceAll("/$", "") + page.getEncodedPath() + "?" + page.getEncodedQuery());
        // The link arrives as a new VIEW intent before the restart and resume, after which the
        // banner must hide and the schedule load.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(back))).restart().resume();

        Await.until(() -> banner.getVisibility() == View.GONE && pageTexts(main).contains("Statistiek"));
    }

    @Test
    public void aFailedRefreshOfTheNextWeekStopsItsSpinner() throws Exception {
        MainActivity main = startAndSignIn();
        main.findViewById(R.id.tab_schedule).performClick();
        Await.until(() -> pageTexts(main).contains("Statistiek"));
        ViewPager pager = main.findViewById(R.id.vwp_content);
        int nextWeek = pager.getCurrentItem() + 1;
        pager.setCurrentItem(nextWeek);
        Await.until(() -> page(main) != null);
        SwipeRefreshLayout swipe = page(main).findViewById(R.id.schedule_swipe_container);
        // With no chosen schedule, the refresh below fails.
        backend.setScheduleChosen(false);

        pull(swipe);
        // The pull starts the spinner at once.
        assertTrue(swipe.isRefreshing());

        Await.until(() -> !swipe.isRefreshing());
        // The failure must leave the pager on the next week.
        assertEquals(nextWeek, pager.getCurrentItem());
    }

    @Test
    public void anItemOpensItsDetailWithItsMessagesAndAMessageItsOwnScreen() throws Exception {
        MainActivity main = startAndSignIn();
        main.findViewById(R.id.tab_schedule).performClick();
        Await.until(() -> pageTexts(main).contains("Avondcollege Wiskunde"));

        row(page(main).findViewById(R.id.rcv_schedule_items), "Avondcollege Wiskunde").performClick();
        ScheduleItemActivity item = (ScheduleItemActivity) launch(shadowOf(main).getNextStartedActivity()).get();
        Await.until(() -> texts(item).contains("Rekenmachine"));
        LocalDate today = LocalDate.now();
        // Both messages were posted the day before today, so their dates use LONG style followed
        // by the time.
        String posted = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).format(today.minusDays(1));
        // Texts are trimmed before comparing; the title appears twice, followed by the date and
        // times, staff, location, the messages heading and each message's title, date and text.
        assertEquals(List.of("Avondcollege Wiskunde", "Avondcollege Wiskunde", HEADER.format(today) + " 20:00 - 21:00",
                "Els Janssens", "Aula B", item.getString(R.string.messages),
                "Oefenreeks 5", posted + " 09:30", "Breng je oplossingen van reeks 5 mee.",
                "Rekenmachine", posted + " 19:45", "Een grafische rekenmachine is toegelaten."),
                texts(item).stream().map(String::trim).collect(Collectors.toList()));

        row(item.findViewById(R.id.rcv_messages), "Rekenmachine").performClick();
        ScheduleItemMessageActivity message = (ScheduleItemMessageActivity) launch(shadowOf(item).getNextStartedActivity()).get();
        Await.until(() -> texts(message).contains("Rekenmachine"));
        // The message body is in a WebView rather than a TextView, so it is absent here and
        // checked through the loaded data below.
        assertEquals(List.of("Avondcollege Wiskunde", "Rekenmachine", posted + " 19:45"), texts(message));
        WebView body = message.findViewById(R.id.message);
        assertTrue(shadowOf(body).getLastLoadData().data.contains("grafische rekenmachine toegelaten"));
    }

    @Test
    public void staffAccountsReadTheStaffSchedule() throws Exception {
        // commit rather than apply writes the preference before the app starts, so the app reads
        // lector from the start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_sched_type", "lector").commit();
        MainActivity main = startAndSignIn();
        main.findViewById(R.id.tab_schedule).performClick();

        // This item title comes from the staff schedule.
        Await.until(() -> pageTexts(main).contains("Wiskunde (1TI-A)"));
        assertTrue(backend.getRequests().stream().anyMatch(r -> r.startsWith("GET /rooster/staff/activities?")));
        // No student route may be requested at all.
        assertTrue(backend.getRequests().stream().noneMatch(r -> r.contains("/rooster/student/")));
    }
}
