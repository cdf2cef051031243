package app.helpers;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore when the last visible item comes within visibleThreshold of the end. Subclasses
 * supply the actual loading.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    // The current offset index of data you have loaded
    public int page = 0;
    // The total number of items in the dataset after the last load
    public int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    public boolean loading = true;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    public int visibleThreshold = 5;

    public RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // The threshold is scaled by the span count, so 2 spans give a threshold of 10 items.
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }


    // This happens many times a second during a scroll, so be wary of the code
    // you place here. We are given a few useful parameters to help us work out
    // if we need to load some more data, but first we check if we are waiting
    // for the previous load to finish.
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisibleItemPosition = 0;
        int totalItemCount = layoutManager.getItemCount();
        if(layoutManager instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            // Last visible item of each span
            int[] lastPositions = staggered.findLastVisibleItemPositions(null);
            lastVisibleItemPosition = findMax(lastPositions);

        }else if(layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }else if(layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // If the total item count dropped, assume the list is invalidated and should be reset back to initial state
        if ( totalItemCount < previousTotal) {
            this.page = 0;
            this.previousTotal = totalItemCount;
            // Only an empty list re-arms loading. A list that shrinks to a nonzero size keeps its
            // current flag.
            if (totalItemCount == 0) this.loading = true;
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && totalItemCount > previousTotal) {
            // Growth past previousTotal ends the pending load: it clears the flag and records the
            // new total.
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (!loading && (lastVisibleItemPosition+ visibleThreshold) > totalItemCount
        ) {
            // Example: with 20 items, a threshold of 5 and last visible index 16, 21 > 20, so page
            // rises by one. loading then blocks repeat calls until the count grows.
            page = page + 1;
            onLoadMore(page, totalItemCount);
            loading = true;
        }
    }

    /**
     * Returns the largest entry. An empty array gives 0, and the result is negative when every
     * entry is negative.
     */
    private int findMax(int[] lastPositions) {
        int max = 0;
        for (int i = 0; i < lastPositions.length; i++) {
            if (i == 0) {
                max = lastPositions[i];
            } else if (lastPositions[i] > max) {
                max = lastPositions[i];
            }
        }
        return max;
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);


}
