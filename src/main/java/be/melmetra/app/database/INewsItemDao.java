/*
 * Declares the news item store. Its LiveData reads cover all items, a flag-filtered set, one
 * source or one messageId. Its writes add items, delete one source's items or all of them, or
 * replace everything.
 */
package be.melmetra.app.database;

import androidx.lifecycle.LiveData;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.NewsItem;

import java.util.List;

public interface INewsItemDao {
    void addNewsItems(List<NewsItem> newsItems);

    LiveData<List<NewsItem>> getNewsItems();

    /**
     * Each Boolean filter is optional, and null leaves that field unconstrained.
     */
    LiveData<List<NewsItem>> getNewsItems(Boolean important, Boolean read, Boolean favorite, Boolean deleted);

    LiveData<List<NewsItem>> getNewsItemsFromSource(int sourceId);

    LiveData<NewsItem> getNewsItem(int messageId);

    void addNewsItems(List<NewsItem> feedItems, ICallback<List<NewsItem>> callback);

    void deleteAllNewsItems();

    void deleteNewsItemsFromSource(int sourceId);

    void replaceAllNewsItems(List<NewsItem> newsItems, ICallback<List<NewsItem>> callback);
}
