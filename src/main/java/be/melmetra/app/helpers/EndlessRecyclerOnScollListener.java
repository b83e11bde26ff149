package be.melmetra.app.helpers;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Custom scroll listener for a RecyclerView to enable endless scrolling functionality.
 */
public abstract class EndlessRecyclerOnScollListener extends RecyclerView.OnScrollListener {

    /**
     * The listener starts as loading, so nothing is requested until the item count first grows
     * past previousTotal.
     */
    private boolean isLoading = true;
    private int visibleItemCount;
    private int totalItemCount;
    private int previousTotal = 0;
    private int firstVisibleItemPosition;
    /**
     * Loading triggers when the last visible position reaches the final item, i.e. fewer than 1
     * item remains below it.
     */
    private int remainingItemsThreshold = 1;
    private int pageNumber = 0;

    /**
     * Called when the RecyclerView has been scrolled.
     *
     * @param recyclerView The RecyclerView being scrolled.
     * @param dx           The distance scrolled horizontally.
     * @param dy           The distance scrolled vertically.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // This cast assumes a LinearLayoutManager, and other layout managers throw
        // ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        visibleItemCount = layoutManager.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // Only downward scrolls are considered, so scrolling up never triggers a load.
        if (dy > 0) {
            if (isLoading) {
                // A grown item count means the previous page arrived, which unblocks the next
                // request.
                if (totalItemCount > previousTotal) {
                    isLoading = false;
                    previousTotal = totalItemCount;
                }
            }

            // For example, with first position 15, 5 visible and 20 total, 15 + 5 > 19, so page 1
            // is requested.
            if (!isLoading && (firstVisibleItemPosition + visibleItemCount > totalItemCount - remainingItemsThreshold)) {
                pageNumber++;
                loadNext(pageNumber);
                // The listener is set to loading right away so further scroll events don't request
                // the same page again.
                isLoading = true;
            }
        }
    }

    /**
     * Abstract method to be implemented by subclasses. This method is called when the app needs to load more data.
     *
     * @param pageNumber The page number to load for the next set of items.
     */
    public abstract void loadNext(int pageNumber);

    /**
     * Resets the internal state of the EndlessRecyclerOnScollListener, preparing it for loading a new set of data.
     */
    public void reset() {
        pageNumber = 0;
        firstVisibleItemPosition = 0;
        visibleItemCount = 0;
        totalItemCount = 0;
        previousTotal = 0;
        // Loading stays true, as at construction, so the next page waits for new items to appear.
        isLoading = true;
    }
}
