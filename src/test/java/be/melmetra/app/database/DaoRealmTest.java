/*
 * Writes lists through the Realm DAOs for schedule items, news, absences and payment settings,
 * then reads them back to check the range, filter and order rules of each query. Each write takes
 * an Await.Result as its callback, and the test awaits it before reading. Each read is passed to
 * Await.value together with a condition on the result, such as the expected size. Every DAO is
 * opened in try-with-resources, so it is closed when the test ends.
 */
package be.melmetra.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

import be.melmetra.app.Await;
import be.melmetra.app.helpers.DateUtils;
import be.melmetra.app.model.NewsItem;
import be.melmetra.app.model.PaymentsEnabled;
import be.melmetra.app.model.ScheduleItem;
import be.melmetra.app.model.absence.AbsenceItem;

import io.realm.RealmList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DaoRealmTest {

    /**
     * A fixed Monday, so MONDAY through MONDAY plus six days is a Monday-to-Sunday week and the
     * overlap cases don't depend on today.
     */
    private static final LocalDate MONDAY = LocalDate.of(2026, 12, 7);

    /**
     * Gives the item an empty message list. Passing a null id leaves the id for the DAO to assign.
     */
    private static ScheduleItem scheduleItem(String id, LocalDate startDay, LocalDate endDay) {
        ScheduleItem item = new ScheduleItem();
        item.setId(id);
        item.setStart(DateUtils.convertLocalDateToDate(startDay));
        item.setEnd(DateUtils.convertLocalDateToDate(endDay));
        item.setMessages(new RealmList<>());
        return item;
    }

    private static List<String> ids(List<ScheduleItem> items) {
        return items.stream().map(ScheduleItem::getId).collect(Collectors.toList());
    }

    @Test
    public void scheduleRangeHoldsTheItemsOverlappingIt() throws Exception {
        try (ScheduleDaoRealm dao = new ScheduleDaoRealm()) {
            LocalDate sunday = MONDAY.plusDays(6);
            // Each item is placed against the week from MONDAY to Sunday. "before" ends two days
            // before the Monday. "across" runs from the Sunday before to Tuesday, so it overlaps
            // the week. "inside" falls on the Wednesday. "after" starts the following Monday. Only
            // the middle two are expected back.
            List<ScheduleItem> stored = List.of(
                    scheduleItem("before", MONDAY.minusDays(3), MONDAY.minusDays(2)),
                    scheduleItem("across", MONDAY.minusDays(1), MONDAY.plusDays(1)),
                    scheduleItem("inside", MONDAY.plusDays(2), MONDAY.plusDays(2)),
                    scheduleItem("after", sunday.plusDays(1), sunday.plusDays(1)));
            // The double-brace initializer passes this result as the callback and awaits it inside
            // the constructor, so the write is finished before the next statement runs.
            new Await.Result<List<ScheduleItem>>() {{
                // The replaced range reaches a week to either side, which is wide enough to hold
                // all four items.
                dao.replaceAllScheduleItemsBetween(MONDAY.minusDays(7), sunday.plusDays(7), stored, this);
                await();
            }};

            List<ScheduleItem> week = Await.value(dao.getScheduleItems(MONDAY, sunday), items -> items.size() == 2);
            assertEquals(List.of("across", "inside"), ids(week));

            // A refresh of the week replaces only what overlaps it; the new item gets an id.
            ScheduleItem withoutId = scheduleItem(null, MONDAY.plusDays(3), MONDAY.plusDays(3));
            Await.Result<List<ScheduleItem>> replaced = new Await.Result<>();
            dao.replaceAllScheduleItemsBetween(MONDAY, sunday, List.of(withoutId), replaced);
            replaced.await();
            assertNotNull(withoutId.getId());

            List<ScheduleItem> all = Await.value(dao.getScheduleItems(MONDAY.minusDays(7), sunday.plusDays(7)),
                    items -> items.size() == 3);
            // Results come back sorted by start: "before" from the previous week, then the new
            // Thursday item, then "after". "across" is gone even though it reaches back into the
            // previous week, because it overlapped the replaced range.
            assertEquals(List.of("before", withoutId.getId(), "after"), ids(all));
        }
    }

    /**
     * The day of the change date equals the id, so a higher id means a newer item. This builds a
     * valid date only for ids 1 to 9.
     */
    private static NewsItem news(int id, boolean important, boolean read, boolean favorite, boolean deleted) {
        NewsItem item = new NewsItem();
        item.setMessageId(id);
        item.setChangeDate("2026-12-0" + id + "T10:00:00");
        item.setImportant(important);
        item.setRead(read);
        item.setFavorite(favorite);
        item.setDeleted(deleted);
        return item;
    }

    private static List<Integer> messageIds(List<NewsItem> items) {
        return items.stream().map(NewsItem::getMessageId).collect(Collectors.toList());
    }

    @Test
    public void newsFiltersNarrowTheStoredItems() throws Exception {
        try (NewsItemDaoRealm dao = new NewsItemDaoRealm()) {
            Await.Result<List<NewsItem>> stored = new Await.Result<>();
            dao.replaceAllNewsItems(List.of(
                    news(1, true, true, false, false),
                    news(2, true, false, true, false),
                    news(3, false, false, false, true),
                    news(4, false, true, true, false)), stored);
            stored.await();

            // With every filter null, all items come back, the deleted one included, newest change
            // first: 4, 3, 2, 1.
            assertEquals(List.of(4, 3, 2, 1), messageIds(Await.value(dao.getNewsItems(null, null, null, null), l -> l.size() == 4)));
            assertEquals(List.of(2, 1), messageIds(Await.value(dao.getNewsItems(true, null, null, null), l -> true)));
            // "read" asks for the unread items: the stored flag is inverted.
            assertEquals(List.of(3, 2), messageIds(Await.value(dao.getNewsItems(null, true, null, null), l -> true)));
            assertEquals(List.of(4, 2), messageIds(Await.value(dao.getNewsItems(null, null, true, null), l -> true)));
            assertEquals(List.of(3), messageIds(Await.value(dao.getNewsItems(null, null, null, true), l -> true)));
            // The filters combine. Important (1, 2), unread (2, 3) and favorite (2, 4) share only
            // item 2.
            assertEquals(List.of(2), messageIds(Await.value(dao.getNewsItems(true, true, true, null), l -> true)));
        }
    }

    private static AbsenceItem absence(int id, String start) {
        AbsenceItem item = new AbsenceItem();
        item.setAbsenceId(id);
        item.setStartDateAbsence(start);
        return item;
    }

    @Test
    public void absencesComeNewestFirstThenByIdDescending() throws Exception {
        try (AbsenceDaoRealm dao = new AbsenceDaoRealm()) {
            Await.Result<List<AbsenceItem>> stored = new Await.Result<>();
            // Absence 2 starts latest, so it comes first. Absences 1 and 3 share a start date, so
            // the higher id, 3, comes before 1. Absence 4 starts earliest and comes last.
            dao.replaceAllAbsenceItems(List.of(absence(1, "2026-11-02"), absence(2, "2026-12-01"),
                    absence(3, "2026-11-02"), absence(4, "2026-10-20")), stored);
            stored.await();

            List<AbsenceItem> items = Await.value(dao.getAbsenceItems(), l -> l.size() == 4);
            assertEquals(List.of(2, 3, 1, 4), items.stream().map(AbsenceItem::getAbsenceId).collect(Collectors.toList()));
        }
    }

    @Test
    public void newerPaymentsEnabledReplacesTheStoredOne() throws Exception {
        try (PayDaoRealm dao = new PayDaoRealm()) {
            // Each update is awaited before the next one starts, so the second write lands after
            // the first.
            new Await.Result<PaymentsEnabled>() {{
                dao.updatePaymentsEnabled(new PaymentsEnabled(true), this);
                await();
            }};
            new Await.Result<PaymentsEnabled>() {{
                dao.updatePaymentsEnabled(new PaymentsEnabled(false), this);
                await();
            }};
            // The condition accepts any value, so the read only has to return. A result of false
            // shows that the later write replaced the first.
            PaymentsEnabled current = Await.value(dao.getPaymentsEnabled(), p -> true);
            assertFalse(current.getArePaymentsEnabled());
        }
    }
}
