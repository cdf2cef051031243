/*
 * Plugs the home list into the endless-scroll base class. Each load-more request reruns the
 * fragment's refreshList().
 */
package app.helpers;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class HomeScrollListener2 extends EndlessScrollListener {
    public final HomeFragment2 fragment;
    public HomeScrollListener2(HomeFragment2 fragment,StaggeredGridLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
     // page and totalItemsCount are unused. refreshList clears the shared list and refills it from
     // the liked list.
     fragment.refreshList();
    }
}
