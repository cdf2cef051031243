/*
 * Asks CategoryFragment for the next batch each time EndlessScrollListener calls onLoadMore; the
 * page and count it passes are ignored, since the fragment requests from its own item count.
 */
package app.helpers;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class CategoryScrollListener extends EndlessScrollListener {

    public final CategoryFragment fragment;

    public CategoryScrollListener(CategoryFragment fragment,StaggeredGridLayoutManager staggeredGridLayoutManager) {
        super(staggeredGridLayoutManager);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        fragment.page = 0;
        fragment.fetchPage();
    }
}
