/*
 * Runs NewsService and PurseService against the test backend. One test checks that a page request
 * appends news items to the loaded list. The other checks that offline services post an Offline
 * state without sending requests. Each service is closed by try-with-resources.
 */
package be.melmetra.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import be.melmetra.app.Await;
import be.melmetra.app.BackendTest;
import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.Offline;
import be.melmetra.app.datastate.PageRequestEnd;
import be.melmetra.app.datastate.RefreshRequestEnd;
import be.melmetra.app.service.news.NewsService;
import be.melmetra.app.service.purse.PurseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends BackendTest {

    @Test
    public void aPageRequestAppendsTheNextPage() throws Exception {
        signIn();
        try (NewsService newsService = new NewsService()) {
            newsService.refresh();
            // Waits for the refresh to end, then for the first page of 20 items.
            Await.value(newsService.getNewsItemsDataState(), state -> state instanceof RefreshRequestEnd);
            Await.value(newsService.getNewsItems(), items -> items.size() == 20);

            // Page 1 is expected to append 10 items to the first 20, giving 30.
            newsService.fetchPage(1);
            Await.value(newsService.getNewsItemsDataState(), state -> state instanceof PageRequestEnd);
            assertEquals(30, Await.value(newsService.getNewsItems(), items -> items.size() == 30).size());
        }
    }

    @Test
    public void offlineServicesPostOfflineInsteadOfCalling() throws Exception {
        signIn();
        setOffline();
        int before = backend.getRequests().size();
        try (NewsService newsService = new NewsService(); PurseService purseService = new PurseService()) {
            newsService.refresh();
            purseService.refreshPurses();

            DataState news = Await.value(newsService.getNewsItemsDataState(), state -> true);
            DataState purses = Await.value(purseService.getPursesDataState(), state -> true);
            assertTrue(news instanceof Offline);
            assertTrue(purses instanceof Offline);
            // An unchanged request count shows that neither service reached the backend.
            assertEquals(before, backend.getRequests().size());
        }
    }
}
