/*
 * Declares the news operations whose behaviour differs between the online and offline states.
 */
package be.melmetra.app.service.news;

import be.melmetra.app.model.PersonLanguage;

public interface INewsServiceState {

    void refreshNewsItems(int page, int size);

    void fetchNewsItemsPage(int page, int size);

    void setPersonLanguage(PersonLanguage personLanguage);
}
