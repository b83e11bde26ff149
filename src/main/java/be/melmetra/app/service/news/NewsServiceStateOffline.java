/*
 * Answers every news request while there is no network by posting an Offline state to the matching
 * LiveData. It does not call the API or touch stored items. The page, size and language arguments
 * are ignored, so nothing requested offline is kept for later.
 */
package be.melmetra.app.service.news;

import androidx.lifecycle.MutableLiveData;

import be.melmetra.app.datastate.DataState;
import be.melmetra.app.datastate.Offline;
import be.melmetra.app.model.PersonLanguage;

public class NewsServiceStateOffline implements INewsServiceState {

    private final MutableLiveData<DataState> newsItemsDataState;
    private final MutableLiveData<DataState> personLanguageDataState;

    NewsServiceStateOffline(MutableLiveData<DataState> newsItemsDataState,
                            MutableLiveData<DataState> personLanguageDataState){
        this.newsItemsDataState = newsItemsDataState;
        this.personLanguageDataState = personLanguageDataState;
    }

    @Override
    public void refreshNewsItems(int page, int size) {
        newsItemsDataState.postValue(new Offline());
    }

    @Override
    public void fetchNewsItemsPage(int page, int size) {
        newsItemsDataState.postValue(new Offline());
    }

    @Override
    public void setPersonLanguage(PersonLanguage personLanguage) {
        // Language changes report on their own LiveData rather than the news items one.
        personLanguageDataState.postValue(new Offline());
    }
}
