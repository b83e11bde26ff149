package be.melmetra.app.model;

/**
 * Concrete subclass fixing the generic page type to news items.
 */
public class NewsItemPageable extends Pageable<NewsItem> {

}
