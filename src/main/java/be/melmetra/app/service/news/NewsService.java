/*
 * Owns the news data states and switches between an offline and an online strategy as network
 * callbacks arrive. It creates both strategy objects once, gives them the same two LiveData
 * instances and starts with the offline one. Until a stateMobile or stateWifi callback arrives,
 * requests therefore only post Offline. Reads of news items go straight to the Realm-backed DAO
 * whatever the state, while refresh, paging and language changes go to whichever strategy is
 * current.
 */
package be.melmetra.app.service.news;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.database.INewsItemDao;
import be.melmetra.app.database.NewsItemDaoRealm;
import be.melmetra.app.datastate.DataState;
import be.melmetra.app.model.NewsItem;
import be.melmetra.app.model.PersonLanguage;
import be.melmetra.app.network.NewsApiManager;
import be.melmetra.app.network.connectivity.INetworkTypeObserver;
import be.melmetra.app.network.connectivity.Network;
import be.melmetra.app.service.BaseService;

import java.util.List;

public class NewsService extends BaseService implements INetworkTypeObserver {
    /**
     * Page size for every request, so a refresh asks for page 0 with 20 items.
     */
    private final static int SIZE = 20;

    /**
     * Shared with both strategies, so an observer keeps the same LiveData across network changes.
     */
    private final MutableLiveData<DataState> newsItemsDataState = new MutableLiveData<>();
    private final MutableLiveData<DataState> personLanguageDataState = new MutableLiveData<>();

    private INewsItemDao newsItemDaoManager;
    private NewsApiManager newsApiManager;
    private NewsServiceStateOffline newsServiceStateOffline;
    private NewsServiceStateOnline newsServiceStateOnline;

    /**
     * The strategy that refresh, fetchPage and setPersonLanguage delegate to. Only the three
     * network callbacks replace it.
     */
    private INewsServiceState newsServiceState;

    public NewsService() {
        super();

        this.newsItemDaoManager = link(new NewsItemDaoRealm());
        this.newsApiManager = NewsApiManager.getInstance();

        this.newsServiceStateOffline = new NewsServiceStateOffline(newsItemsDataState,
                personLanguageDataState);
        this.newsServiceStateOnline = new NewsServiceStateOnline(this,
                newsItemsDataState, personLanguageDataState);

        this.newsServiceState = this.newsServiceStateOffline;

        // Registers for network type changes; close detaches again.
        Network.attach(this);
    }

    protected INewsItemDao getNewsItemDaoManager() {
        return newsItemDaoManager;
    }

    protected NewsApiManager getNewsApiManager() {
        return newsApiManager;
    }

    public LiveData<List<NewsItem>> getNewsItems() {
        return newsItemDaoManager.getNewsItems();
    }

    public LiveData<List<NewsItem>> getNewsItems(Boolean isPinned,
                                                 Boolean isNew,
                                                 Boolean isOpenDay,
                                                 Boolean isInfoSession)  {
        return newsItemDaoManager.getNewsItems(isPinned,isNew,isOpenDay,isInfoSession);
    }

    public LiveData<NewsItem> getNewsItem(int id) {
        return newsItemDaoManager.getNewsItem(id);
    }

    public LiveData<DataState> getNewsItemsDataState(){
        return newsItemsDataState;
    }

    public void refresh() {
        newsServiceState.refreshNewsItems(0,SIZE);
    }

    /**
     * The page number is passed through with no further arithmetic.
     */
    public void fetchPage(int page) {
        newsServiceState.fetchNewsItemsPage(page, SIZE);
    }

    public void setPersonLanguage(PersonLanguage personLanguage) {
        newsServiceState.setPersonLanguage(personLanguage);
    }

    public MutableLiveData<DataState> getPersonLanguageDataState() {
        return personLanguageDataState;
    }

    @Override
    public void stateOffline() {
        newsServiceState = newsServiceStateOffline;
    }

    @Override
    public void stateMobile() {
        newsServiceState = newsServiceStateOnline;
    }

    @Override
    public void stateWifi() {
        newsServiceState = newsServiceStateOnline;
    }

    @Override
    public void close(){
        super.close();

        Network.detach(this);

        this.newsItemDaoManager = null;
    }
}
