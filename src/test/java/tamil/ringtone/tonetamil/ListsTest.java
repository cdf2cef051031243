/*
 * Drives the Movies and Liked tabs through HomeTest's helpers, and Search_Activity through either
 * its S_KEY extra or typed text submitted with the search action. Each test waits on lists filled
 * from the RingtoneService stub. It checks paging, retries after failure, the minimum query
 * length, and that a newer search discards an older one's results.
 */
package tamil.ringtone.tonetamil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.helpers.AppUtils;
import app.helpers.CategoryFragment;
import app.helpers.HomeFragment2;
import app.helpers.RingtoneItem;
import stub.RingtoneService;
import tamil.ringtone.tonetamil.ui.main.Search_Activity;

/** The Movies and Liked tabs, and Search. */
public class ListsTest extends ServiceTest {
    /**
     * A null key leaves the extra out, so the activity starts with no query.
     */
    private static Search_Activity search(String key) {
        Intent intent = new Intent();
        if (key != null) {
            intent.putExtra("S_KEY", key);
        }
        return Robolectric.buildActivity(Search_Activity.class, intent).setup().get();
    }

    private static void type(Search_Activity activity, String text) {
        activity.searchInput.setText(text);
        // Sends the keyboard's search action, the same path a user's search key takes.
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void moviesListPagesAndARowOpensSearchForItsName() {
        CategoryFragment movies = (CategoryFragment) HomeTest.page(MainActivityTest.start(), 1);
        waitFor(() -> movies.items.size() == RingtoneService.PAGE_SIZE);
        assertEquals("Roja", movies.items.get(0).name);
        movies.recyclerView.scrollToPosition(RingtoneService.PAGE_SIZE - 1);
        // Scrolling to the end of the first page pulls more movies, up to 80 in all.
        waitFor(() -> movies.items.size() == 80);
        movies.recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a movie row opens Search with the movie's name as S_KEY.
        movies.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(movies.getActivity()).getNextStartedActivity();
        assertEquals("Roja", next.getStringExtra("S_KEY"));
        Search_Activity search = Robolectric.buildActivity(Search_Activity.class, next).setup().get();
        waitFor(() -> search.results.size() > 0);
        for (RingtoneItem item : search.results) {
            // Every result comes from that movie, seen from the "name - " prefix of its tamilName.
            assertTrue(item.tamilName.startsWith("Roja - "));
        }
    }

    @Test
    public void likedTabShowsTheSavedListAndPullReloadsIt() throws Exception {
        ArrayList<RingtoneItem> liked = new ArrayList<>();
        liked.add(PlayRingtoneTest.item());
        AppUtils.saveLikedList(liked, RuntimeEnvironment.getApplication());
        MainActivity activity = MainActivityTest.start();
        HomeFragment2 likedTab = (HomeFragment2) HomeTest.page(activity, 2);
        // The saved list is already in the adapter before the tab is shown.
        assertEquals(1, likedTab.adapter.getItemCount());
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        // Selecting the tab and idling lays out its rows, so getChildAt(0) is not null.
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = likedTab.recyclerView.getChildAt(0).findViewById(R.id.name);
        assertEquals("Sad Flute Roja", name.getText().toString());
        liked.add(PlayRingtoneTest.item());
        AppUtils.saveLikedList(liked, RuntimeEnvironment.getApplication());
        HomeTest.pull(likedTab.swipeRefresh);
        // After the pull, the new saved list shows at once and the spinner is already off: the
        // reload reads preferences without waiting on the network.
        assertEquals(2, likedTab.adapter.getItemCount());
        assertFalse(likedTab.swipeRefresh.isRefreshing());
    }

    @Test
    public void searchFromExtraPagesPastSeventyResults() {
        Search_Activity activity = search("flute");
        waitFor(() -> activity.results.size() == RingtoneService.PAGE_SIZE);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        activity.resultsView.scrollToPosition(RingtoneService.PAGE_SIZE - 1);
        // Scrolling near the end pages on until 100 results.
        waitFor(() -> activity.results.size() == 100);
    }

    @Test
    public void typedSearchNeedsThreeCharactersAndSaysWhenNothingIsFound() {
        Search_Activity activity = search(null);
        type(activity, "ab");
        // Two characters are rejected with a toast before any fetch.
        assertEquals("Please type more than 2 char", ShadowToast.getTextOfLatestToast());
        type(activity, "nothing like this");
        waitFor(() -> "Sry No Result Found".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, "Mother Flute");
        waitFor(() -> activity.results.size() > 0);
        assertEquals("Mother Flute Bombay", activity.results.get(0).name);
    }

    @Test
    public void aNewSearchDropsTheResultsOfOneStillRunning() {
        Search_Activity activity = search(null);
        type(activity, "Mother Flute");
        // Typed before the first search finishes, so results from both could arrive.
        type(activity, "Love");
        waitFor(() -> activity.results.size() >= 16);
        for (RingtoneItem item : activity.results) {
            assertTrue(item.name.contains("Love") || item.tamilName.contains("Love"));
        }
        // Exactly 16 matching rows means nothing from the earlier search was kept.
        assertEquals(16, activity.results.size());
    }

    @Test
    public void failingSearchTriesThreeTimesThenTapOnProblemViewRetries() throws Exception {
        service.stop();
        Search_Activity activity = search("Love");
        waitFor(() -> activity.netProblemLayout.getVisibility() == View.VISIBLE);
        // retryCount reads 3 once the problem view shows.
        assertEquals(3, activity.retryCount);
        service = RingtoneService.start();
        activity.netProblemLayout.performClick();
        waitFor(() -> activity.results.size() == 16);
    }
}
