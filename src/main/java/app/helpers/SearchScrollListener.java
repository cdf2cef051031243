/*
 * Plugs the search results list into the endless-scroll base class. Each load-more request starts
 * a new search on the activity.
 */
package app.helpers;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import tamil.ringtone.tonetamil.ui.main.Search_Activity;

public class SearchScrollListener extends EndlessScrollListener {
    public final Search_Activity activity;
    public SearchScrollListener(Search_Activity activity,StaggeredGridLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // The retry counter is reset before each load-more search. page and totalItemsCount are
        // ignored.
        activity.retryCount = 0;
        activity.startSearch();

    }
}
