/*
 * Stores news items in the default Realm and serves them as LiveData, newest changeDate first: all
 * at once, filtered by flags, by source, or as a single message. Writers hand their work to async
 * transactions. The variants without a callback commit in the background and report nothing, while
 * replaceAllNewsItems and the callback addNewsItems report success or the exception through
 * ICallback.
 */
package be.melmetra.app.database;

import androidx.lifecycle.LiveData;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.NewsItem;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class NewsItemDaoRealm extends BaseDaoRealm implements INewsItemDao {
    @Override
    public LiveData<List<NewsItem>> getNewsItems() {
        RealmResults<NewsItem> results = realm.where(NewsItem.class).sort("changeDate", Sort.DESCENDING).findAllAsync();
        return asLiveData(results);
    }

    @Override
    public LiveData<List<NewsItem>> getNewsItems(Boolean important, Boolean read, Boolean favorite, Boolean deleted) {
        // Conditions are chained onto one query, so each non-null flag narrows the result further;
        // with all four flags null this returns every item, like getNewsItems().
        RealmQuery<NewsItem> query = realm.where(NewsItem.class);
        if (important != null) query.equalTo("important", important);
        if (read != null) query.equalTo("read", !read);
        if (favorite != null) query.equalTo("favorite", favorite);
        if (deleted != null) query.equalTo("deleted", deleted);
        return asLiveData(query.sort("changeDate", Sort.DESCENDING).findAllAsync());
    }

    @Override
    public LiveData<List<NewsItem>> getNewsItemsFromSource(int sourceId) {
        // Only items with the given sourceId, newest changeDate first.
        RealmResults<NewsItem> results = realm.where(NewsItem.class).equalTo("sourceId", sourceId).sort("changeDate", Sort.DESCENDING).findAllAsync();
        return asLiveData(results);
    }

    @Override
    public LiveData<NewsItem> getNewsItem(int messageId) {
        // Lookups by messageId go through resultAsLiveData, the single-object wrapper, while the
        // list getters use asLiveData.
        RealmResults<NewsItem> results = realm.where(NewsItem.class).equalTo("messageId", messageId).findAllAsync();
        return resultAsLiveData(results);
    }

    @Override
    public void addNewsItems(List<NewsItem> newsItems) {
        // Commits in the background without reporting completion or failure to the caller.
        realm.executeTransactionAsync(r -> addNewsItems(newsItems, r));
    }

    private void addNewsItems(List<NewsItem> newsItems, Realm realm) {
        realm.insertOrUpdate(newsItems);
    }

    @Override
    public void deleteAllNewsItems() {
        // The method reference resolves to the private overload that takes a Realm, which runs on
        // the transaction's background instance.
        realm.executeTransactionAsync(this::deleteAllNewsItems);
    }

    private void deleteAllNewsItems(Realm realm) {
        realm.where(NewsItem.class).findAll().deleteAllFromRealm();
    }

    @Override
    public void deleteNewsItemsFromSource(int sourceId) {
        // Removes only items with the given sourceId; items from other sources remain.
        realm.executeTransactionAsync(r -> r.where(NewsItem.class).equalTo("sourceId", sourceId).findAll().deleteAllFromRealm());
    }
    @Override
    public void replaceAllNewsItems(List<NewsItem> newsItems, ICallback<List<NewsItem>> callback) {
        // Deletion and insertion share one transaction, so a failure in the insert cancels the
        // whole write and the previous items stay.
        realm.executeTransactionAsync(r -> {
                    deleteAllNewsItems(r);
                    addNewsItems(newsItems, r);
                },
                () -> callback.success(newsItems),
                e -> callback.error(e));
    }

    @Override
    public void addNewsItems(List<NewsItem> feedItems, ICallback<List<NewsItem>> callback) {
        // Works like the overload without a callback but reports through the callback; the success
        // value is the list that was passed in.
        realm.executeTransactionAsync(r -> addNewsItems(feedItems, r), () -> callback.success(feedItems), e -> callback.error(e));
    }
}
