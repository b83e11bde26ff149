/*
 * Eager singleton over the news routes and the person-language route, both sent through the
 * inherited enqueue. News pages are reduced to their item list before the callback sees them.
 * Setting the language adapts the caller's void callback to the typed one that enqueue expects.
 */
package be.melmetra.app.network;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.helpers.ICallbackVoid;
import be.melmetra.app.model.NewsItem;
import be.melmetra.app.model.PersonLanguage;
import be.melmetra.app.network.routes.NewsApiRoutes;

import java.util.List;

public class NewsApiManager extends BaseApiManager {

    private static NewsApiManager instance = new NewsApiManager();

    private NewsApiRoutes router;

    private NewsApiManager() {
        router = createApiService(NewsApiRoutes.class);
    }

    public static NewsApiManager getInstance() {
        return instance;
    }

    /**
     * Only the page's items reach the callback.
     */
    public void getNewsMessages(int page, int size, ICallback<List<NewsItem>> cb) {
        enqueue(router.getNewsItemPage(page, size), cb, pageable -> pageable.getContent());
    }

    public void setPersonLanguage(PersonLanguage personLanguage, ICallbackVoid cb) {
        // The answer body is discarded. The anonymous adapter calls success without a value, and
        // forwards error unchanged, so an ICallbackVoid can take a typed response.
        enqueue(router.setPersonLanguage(personLanguage), new ICallback<Object>() {
            @Override
            public void success(Object result) {
                cb.success();
            }

            @Override
            public void error(Throwable error) {
                cb.error(error);
            }

            @Override
            public void close() throws Exception {
                // Forwarding close lets any cleanup tied to the void callback still run.
                cb.close();
            }
        }, body -> body);
    }
}
