/*
 * Binds news items to item_news rows through view binding. The intro is rendered from HTML, the
 * change date is shown in long form with the hour, and the important marker appears only on
 * flagged items. updateItems replaces the whole list and redraws every row.
 */
package be.melmetra.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import be.melmetra.app.databinding.ItemNewsBinding;
import be.melmetra.app.helpers.DateUtils;
import be.melmetra.app.helpers.HtmlUtils;
import be.melmetra.app.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists news items with their title, intro and date; important items are marked.
 */
public class NewsItemsRecyclerAdapter extends RecyclerView.Adapter<NewsItemsRecyclerAdapter.ViewHolderNewsItem> {

    /**
     * The constructor keeps whatever list it is given. Only updateItems swaps a null list for an
     * empty one, so the constructor needs a non-null list for getItemCount to work.
     */
    private List<NewsItem> newsItems;

    public NewsItemsRecyclerAdapter(List<NewsItem> newsItems) {
        this.newsItems = newsItems;
    }

    /**
     * A null list shows no items.
     */
    public void updateItems(List<NewsItem> newsItems) {
        this.newsItems = newsItems == null ? new ArrayList<>() : newsItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolderNewsItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderNewsItem(ItemNewsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderNewsItem holder, int position) {
        NewsItem newsItem = newsItems.get(position);
        holder.binding.title.setText(newsItem.getTitle());
        // fromHtml turns the intro's markup into styled text instead of showing the tags.
        holder.binding.intro.setText(HtmlUtils.fromHtml(newsItem.getIntro()));
        holder.binding.tvNewsDate.setText(DateUtils.formatLongDateWithHour(newsItem.getChangeDateLocal()));
        // Both states are set because rows are recycled. Setting only VISIBLE would leave the
        // marker on a reused row.
        holder.binding.important.setVisibility(newsItem.isImportant() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return newsItems.size();
    }

    static class ViewHolderNewsItem extends RecyclerView.ViewHolder {
        final ItemNewsBinding binding;

        ViewHolderNewsItem(ItemNewsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
