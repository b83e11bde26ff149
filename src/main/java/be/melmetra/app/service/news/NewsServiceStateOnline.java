/*
 * Runs news requests against the API manager of the owning NewsService and shows their progress on
 * two LiveData instances shared with the offline strategy. A refresh replaces all stored news
 * items, while a page fetch appends them. Each posts a Start state, then End or Error of the
 * matching kind, and a store failure reported by a DAO callback also posts that error state.
 * Setting the person language only calls the API and reports on its own LiveData, storing nothing
 * locally.
 */
package be.melmetra.app.service.news;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.PageRequestEnd;
import be.melmetra.app.datastate.PageRequestError;
import be.melmetra.app.datastate.PageRequestStart;
import be.melmetra.app.datastate.RefreshRequestEnd;
import be.melmetra.app.datastate.RefreshRequestError;
import be.melmetra.app.datastate.RefreshRequestStart;
import be.melmetra.app.datastate.RequestEnd;
import be.melmetra.app.datastate.RequestError;
import be.melmetra.app.datastate.RequestStart;
import be.melmetra.app.helpers.AsyncCallback;
import be.melmetra.app.helpers.AsyncCallbackVoid;
import be.melmetra.app.model.NewsItem;
import be.melmetra.app.model.PersonLanguage;

import java.util.List;

public class NewsServiceStateOnline implements INewsServiceState {
    private NewsService service;
    private final MutableLiveData<DataState> newsItemsdataState;
    private final MutableLiveData<DataState> personLanguageDataState;

    NewsServiceStateOnline(NewsService service, MutableLiveData<DataState> newsItemsdataState,
                           MutableLiveData<DataState> personLanguageDataState){
        this.service = service;
        this.newsItemsdataState = newsItemsdataState;
        this.personLanguageDataState = personLanguageDataState;
    }

    @Override
    public void refreshNewsItems(int page, int size) {
        newsItemsdataState.postValue(new RefreshRequestStart());
        // RefreshRequestEnd is posted once the replace call returns, without waiting for the DAO
        // callback, so a later store failure can still post RefreshRequestError.
        service.getNewsApiManager().getNewsMessages(page, size, service.link(new AsyncCallback<List<NewsItem>>() {
            @Override
            public void onSuccess(List<NewsItem> result) {
                replaceNewsItems(result);
                newsItemsdataState.postValue(new RefreshRequestEnd());
            }
            @Override
            public void onError(Throwable t) {
                Log.e("API ERROR",String.valueOf(t.getMessage()));
                newsItemsdataState.postValue(new RefreshRequestError(t));
            }
        }));
    }

    @Override
    public void fetchNewsItemsPage(int page, int size) {
        newsItemsdataState.postValue(new PageRequestStart());
        service.getNewsApiManager().getNewsMessages(page,size,service.link(new AsyncCallback<List<NewsItem>>() {
            @Override
            public void onSuccess(List<NewsItem> result) {
                addNewsItems(result);
                newsItemsdataState.postValue(new PageRequestEnd());
            }
            @Override
            public void onError(Throwable t) {
                // PageRequestError carries no throwable, so the cause reaches only the log.
                newsItemsdataState.postValue(new PageRequestError());
                Log.e("API ERROR", String.valueOf(t.getMessage()));
            }
        }));
    }

    /**
     * Only the refresh path calls this, hence the Refresh error state.
     */
    private void replaceNewsItems(List<NewsItem> newsList){
        service.getNewsItemDaoManager()
                .replaceAllNewsItems(newsList,service.link(new AsyncCallback<List<NewsItem>>() {
                    @Override
                    public void onSuccess(List<NewsItem> result) {
                    }
                    @Override
                    public void onError(Throwable t) {
                        Log.e("API ERROR", String.valueOf(t.getMessage()));
                        newsItemsdataState.postValue(new RefreshRequestError(t));
                    }
                }));
    }

    /**
     * Only the paging path calls this, hence the Page error state.
     */
    private void addNewsItems(List<NewsItem> newsList){
        service.getNewsItemDaoManager()
                .addNewsItems(newsList,service.link(new AsyncCallback<List<NewsItem>>() {
            @Override
            public void onSuccess(List<NewsItem> result) {
            }
            @Override
            public void onError(Throwable t) {
                Log.e("API ERROR", String.valueOf(t.getMessage()));
                newsItemsdataState.postValue(new PageRequestError());
            }
        }));
    }

    @Override
    public void setPersonLanguage(PersonLanguage personLanguage) {
        personLanguageDataState.postValue(new RequestStart());
        // The API call returns no value, so success only posts RequestEnd.
        service.getNewsApiManager().setPersonLanguage(personLanguage,service.link(new AsyncCallbackVoid() {
            @Override
            public void onSuccess() {
                personLanguageDataState.postValue(new RequestEnd());
            }
            @Override
            public void onError(Throwable t) {
                personLanguageDataState.postValue(new RequestError(t));
                Log.e("API ERROR", String.valueOf(t.getMessage()));
            }
        }));
    }
}
