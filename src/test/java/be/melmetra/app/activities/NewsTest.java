/*
 * Drives the news tab of MainActivity under Robolectric against the backend that BackendTest
 * supplies. Each test first signs in, and openNews then switches to the tab and waits for a first
 * page of 20 items. titles reads each row's title by creating and binding a holder through the
 * adapter, so it also sees rows that are not on screen. The tests check four things: scrolling to
 * the end appends the next page, the filter dialog's checkboxes narrow and combine without new
 * requests, the swipe spinner follows the news data state even if a filter changes mid-refresh,
 * and a refused refresh shows the news error text.
 */
package be.melmetra.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import be.melmetra.app.Await;
import be.melmetra.app.BackendTest;
import be.melmetra.app.R;
import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.RefreshRequestEnd;
import be.melmetra.app.datastate.RefreshRequestStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends BackendTest {

    /** The titles of every row the list holds, each bound by the list's own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> titles(RecyclerView list) {
        // The adapter is used raw, so it works whatever holder type the list declares;
        // bindViewHolder then fills each holder just as the list itself would.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is built for every position instead of reading the list's children, so the
            // result covers the whole item count and not only what fits on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Every row layout must hold a TextView with id title, or this cast and lookup fail.
            titles.add(((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static RecyclerView openNews(MainActivity main) {
        main.replaceFragment(R.id.tab_news);
        // The fragment's view appears asynchronously, so the list is looked up only once it
        // exists.
        Await.until(() -> main.findViewById(R.id.news_list) != null);
        RecyclerView list = main.findViewById(R.id.news_list);
        // 20 is the page size the app asks for (size=20 in the request checked below), so one full
        // page means the first load is done.
        Await.until(() -> list.getAdapter().getItemCount() == 20);
        return list;
    }

    @Test
    public void theNewsTabListsTheFirstPageNewestFirstAndScrollingToTheEndAppendsTheNext() throws Exception {
        MainActivity main = startAndSignIn();
        RecyclerView list = openNews(main);
        List<String> firstPage = titles(list);
        assertEquals(List.of("Inschrijvingen sportdag geopend", "Bibliotheek: aangepaste openingsuren",
                "Nieuwe printers in blok B"), firstPage.subList(0, 3));
        // Index 19 is the last row of the first page.
        assertEquals("Resultaten enquête studentenvoorzieningen", firstPage.get(19));

        // Scrolling in steps of 1000 pixels until the list can no longer move down reaches its
        // end, which makes the app load the next page.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 1000);
        }
        // 30 is the first page of 20 plus a second page of 10.
        Await.until(() -> list.getAdapter().getItemCount() == 30);

        // The next page is requested with page=1 and the same size of 20.
        assertTrue(backend.getRequests().contains("GET /message/my/destination/3?page=1&size=20"));
        List<String> titles = titles(list);
        // The first page must stay first and unchanged, so the new rows are appended rather than
        // merged or re-sorted into it.
        assertEquals(firstPage, titles.subList(0, 20));
        assertEquals("Taalcursus Frans start opnieuw", titles.get(20));
        assertEquals("Welkom terug na de vakantie", titles.get(29));
    }

    @Test
    public void eachFilterNarrowsTheListAndCheckedFiltersCombine() throws Exception {
        MainActivity main = startAndSignIn();
        RecyclerView list = openNews(main);
        shadowOf(main).clickMenuItem(R.id.btn_filter);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The count is taken with the dialog already open, so the last assertion proves that the
        // checkbox clicks send no request.
        int requests = backend.getRequests().size();

        sheet.findViewById(R.id.chk_important).performClick();
        // Important alone leaves 3 of the 20 rows.
        Await.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Nieuwe printers in blok B", "Werken aan de parking",
                "Campuskaart opladen kan nu in de app"), titles(list));

        sheet.findViewById(R.id.chk_unread).performClick();
        // Adding unread keeps only the rows that are both important and unread, so 3 drop to 2:
        // checked filters combine as AND.
        Await.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Nieuwe printers in blok B", "Campuskaart opladen kan nu in de app"), titles(list));

        sheet.findViewById(R.id.chk_important).performClick();
        // With important unchecked and unread still checked, the 10 unread rows remain.
        Await.until(() -> list.getAdapter().getItemCount() == 10);

        sheet.findViewById(R.id.chk_unread).performClick();
        sheet.findViewById(R.id.chk_favorite).performClick();
        // Unread off and favourite on leaves the 3 favourites.
        Await.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Bibliotheek: aangepaste openingsuren", "Jobbeurs op de campus",
                "Studiebegeleiding: planningsworkshop"), titles(list));

        sheet.findViewById(R.id.chk_favorite).performClick();
        sheet.findViewById(R.id.chk_deleted).performClick();
        // Deleted alone leaves 2 rows.
        Await.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Infosessie buitenlandse stage", "Bloedinzameling op de campus"), titles(list));
        assertEquals(requests, backend.getRequests().size());
    }

    @Test
    public void aFilterChangedDuringARefreshLetsTheSpinnerStopAtItsEnd() throws Exception {
        MainActivity main = startAndSignIn();
        openNews(main);
        SwipeRefreshLayout swipe = main.findViewById(R.id.news_swipe_container);
        // The spinner of the first load must stop first, so the pushed refresh below starts from
        // an idle spinner.
        Await.until(() -> !swipe.isRefreshing());
        // The cast lets the test push refresh start and end events itself, with no network round
        // trip.
        MutableLiveData<DataState> state = (MutableLiveData<DataState>) main.getNewsService().getNewsItemsDataState();

        state.setValue(new RefreshRequestStart());
        shadowOf(main).clickMenuItem(R.id.btn_filter);
        ShadowDialog.getLatestDialog().findViewById(R.id.chk_important).performClick();
        // Changing the filter redraws the list but must not stop the spinner of the refresh still
        // in flight.
        assertTrue(swipe.isRefreshing());
        state.setValue(new RefreshRequestEnd());

        // Only the refresh's own end event stops it.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aRefusedRefreshShowsTheNewsError() throws Exception {
        MainActivity main = startAndSignIn();
        // A news title on the first screen shows that news loaded once while the tokens were still
        // valid.
        Await.until(() -> texts(main).contains("Inschrijvingen sportdag geopend"));
        // The stand-in refuses the news route only through its tokens, so this refusal also ends
        // the session: the snackbar shows on the main screen as it hands over to sign-in.
        backend.expireAccessTokens();
        // Expiring the access token and revoking the refresh token together make the app refuse
        // the news request that opening the tab triggers.
        backend.revokeRefreshTokens();

        main.replaceFragment(R.id.tab_news);

        // The expected text comes from the app's own string resource, so the check holds in
        // whatever locale the test runs.
        String message = RuntimeEnvironment.getApplication().getString(R.string.error_service_news_refresh);
        Await.until(() -> texts(main).contains(message));
    }
}
