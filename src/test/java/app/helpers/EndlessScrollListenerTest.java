/*
 * Drives EndlessScrollListener on a two-column staggered grid of 100px rows, calling onScrolled by
 * hand after each layout. onLoadMore only records the page it is given, so the test sees exactly
 * when and how often loading fires. It also checks what the listener does when the item count
 * drops to zero.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {
    /**
     * Pages passed to onLoadMore, in call order.
     */
    private final List<Integer> loads = new ArrayList<>();
    /**
     * Read by the adapter; changing it and then notifying simulates the list emptying.
     */
    private int count = 20;

    @Test
    public void loadsMoreOnceNearTheEndAndRearmsWhenTheListEmpties() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        list.setLayoutManager(layout);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        EndlessScrollListener listener = new EndlessScrollListener(layout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loads.add(page);
            }
        };
        assertEquals(10, listener.visibleThreshold);
        // A 300px-high list of 100px rows in two columns lays out only about six of twenty items.
        // This keeps the last visible item more than the threshold of 10 from the end, so the
        // first onScrolled loads nothing.
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        shadowOf(Looper.getMainLooper()).idle();

        listener.onScrolled(list, 0, 0);
        assertEquals(0, loads.size());
        list.scrollToPosition(count - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Two calls give only one load: the first sets the loading state, so the second cannot
        // fire again before the list grows.
        listener.onScrolled(list, 0, 0);
        listener.onScrolled(list, 0, 0);
        assertEquals(List.of(1), loads);

        count = 0;
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // With zero items the listener resets page to 0 and sets loading to true, which rearms it
        // for a fresh list.
        listener.onScrolled(list, 0, 0);
        assertEquals(0, listener.page);
        assertTrue(listener.loading);
    }
}
