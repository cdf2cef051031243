/*
 * Runs MainActivity end to end against the RingtoneService stub and checks the Home tab. It covers
 * first-page loading, paging on scroll, retry after failed fetches, pull to refresh, lists
 * surviving view recreation, category shortcuts, row taps, inline playback, and the low-volume and
 * interstitial rules. Helpers pick tab fragments by their index in the fragment manager and wait
 * on the stub's page size before asserting.
 */
package tamil.ringtone.tonetamil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.helpers.AppUtils;
import app.helpers.CategoryFragment;
import app.helpers.HomeFragment;
import app.helpers.HomeFragment2;
import app.helpers.RingtoneItem;
import app.helpers.SoundAdapter;
import stub.RingtoneService;
import tamil.ringtone.tonetamil.ui.main.Play_Ringtone;
import tamil.ringtone.tonetamil.ui.main.Search_Activity;

public class HomeTest extends ServiceTest {
    /**
     * Indexes follow the order the fragments were added: 0 is Home, 1 is Movies, 2 is Liked.
     */
    public static Fragment page(MainActivity activity, int index) {
        return activity.getSupportFragmentManager().getFragments().get(index);
    }

    public static HomeFragment loadedHome() {
        HomeFragment home = (HomeFragment) page(MainActivityTest.start(), 0);
        // Waits for a full first page and a stopped spinner, so later steps see a settled list.
        waitFor(() -> home.items.size() == RingtoneService.PAGE_SIZE && !home.swipeRefresh.isRefreshing());
        return home;
    }

    /** Pulls to refresh, as the user's swipe would, through the listener the fragment set. */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Reads a private field of the library's SwipeRefreshLayout. If that field is renamed,
        // this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static View row(RecyclerView list, int position) {
        // Runs pending layout first. findViewHolderForAdapterPosition returns null for rows not
        // laid out, so only on-screen positions may be asked for.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(RecyclerView list, int position) {
        ImageView icon = row(list, position).findViewById(R.id.play_pause);
        // Reports which drawable resource the play/pause icon was built from.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeListShowsEachRingtoneWithItsMovie() {
        HomeFragment home = loadedHome();
        View first = row(home.recyclerView, 0);
        assertEquals("Sad Drums Roja", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("Roja - Sad - Drums", ((TextView) first.findViewById(R.id.tamil_name)).getText().toString());
        assertEquals(View.GONE, home.networkProblemLayout.getVisibility());
    }

    @Test
    public void scrollingNearTheEndFetchesTheNextPage() {
        HomeFragment home = loadedHome();
        // Scrolling to the last row of the first page brings it near the end, which makes the
        // fragment fetch and append the next page.
        home.recyclerView.scrollToPosition(RingtoneService.PAGE_SIZE - 1);
        waitFor(() -> home.items.size() == 2 * RingtoneService.PAGE_SIZE);
        assertEquals("2020 Flute Kaaka Muttai", home.items.get(RingtoneService.PAGE_SIZE).name);
    }

    @Test
    public void failingFetchTriesThreeTimesThenTapOnProblemViewRetries() throws Exception {
        // Stopped before the activity starts, so every fetch fails from the first one.
        service.stop();
        HomeFragment home = (HomeFragment) page(MainActivityTest.start(), 0);
        waitFor(() -> home.networkProblemLayout.getVisibility() == View.VISIBLE);
        // After the problem view appears, page reads 3, matching three failed tries.
        assertEquals(3, home.page);
        assertFalse(home.swipeRefresh.isRefreshing());
        service = RingtoneService.start();
        // The tap hides the problem view at once and fetches again from the restarted stub.
        home.networkProblemLayout.performClick();
        assertEquals(View.GONE, home.networkProblemLayout.getVisibility());
        waitFor(() -> home.items.size() == RingtoneService.PAGE_SIZE);
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() throws Exception {
        HomeFragment home = loadedHome();
        // An extra row is added so that ending at exactly PAGE_SIZE proves the refresh replaced
        // the list rather than appending to it.
        home.items.add(new RingtoneItem());
        pull(home.swipeRefresh);
        assertTrue(home.swipeRefresh.isRefreshing());
        waitFor(() -> !home.swipeRefresh.isRefreshing());
        assertEquals(RingtoneService.PAGE_SIZE, home.items.size());
    }

    @Test
    public void tabsShowTheirListsAgainWhenTheirViewsAreRecreated() {
        MainActivity activity = MainActivityTest.start();
        HomeFragment home = (HomeFragment) page(activity, 0);
        CategoryFragment movies = (CategoryFragment) page(activity, 1);
        HomeFragment2 liked = (HomeFragment2) page(activity, 2);
        waitFor(() -> home.adapter != null && movies.adapter != null);
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Detach then attach destroys and rebuilds each tab's view while keeping the fragment
        // instance and its fields.
        for (Fragment tab : new Fragment[]{home, movies, liked}) {
            fragments.beginTransaction().detach(tab).commitNow();
            fragments.beginTransaction().attach(tab).commitNow();
        }
        waitFor(() -> home.items.size() == 2 * RingtoneService.PAGE_SIZE && movies.items.size() == 80);
        // The rebuilt lists must reuse each fragment's existing adapter, not a new one.
        assertSame(home.adapter, home.recyclerView.getAdapter());
        assertSame(movies.adapter, movies.recyclerView.getAdapter());
        assertSame(liked.adapter, liked.recyclerView.getAdapter());
        assertEquals("Sad Drums Roja", ((TextView) row(home.recyclerView, 0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void categoryShortcutsOnHomeAndLikedOpenSearch() {
        MainActivity activity = MainActivityTest.start();
        // ids and keys pair by index. Note that y2020 sends "2020" and love sends "Love" with a
        // capital L.
        int[] ids = {R.id.sad, R.id.mother, R.id.sentiment, R.id.motivational, R.id.theme, R.id.dialog, R.id.bgm, R.id.y2020, R.id.love};
        String[] keys = {"sad", "mother", "sentiment", "motivational", "theme", "dialog", "bgm", "2020", "Love"};
        // Home (0) and Liked (2) both carry the same shortcut buttons.
        for (int pageIndex : new int[]{0, 2}) {
            for (int i = 0; i < ids.length; i++) {
                page(activity, pageIndex).getView().findViewById(ids[i]).performClick();
                Intent next = shadowOf(activity).getNextStartedActivity();
                assertEquals(Search_Activity.class.getName(), next.getComponent().getClassName());
                assertEquals(keys[i], next.getStringExtra("S_KEY"));
            }
        }
    }

    @Test
    public void rowTapOpensTheRingtoneScreen() {
        HomeFragment home = loadedHome();
        row(home.recyclerView, 1).findViewById(R.id.main_layout).performClick();
        Intent next = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(Play_Ringtone.class.getName(), next.getComponent().getClassName());
        // The extra key is spelled "RINTONE", as the app uses it.
        RingtoneItem item = next.getParcelableExtra("RINTONE");
        assertEquals("Mother Flute Bombay", item.name);
        assertEquals("http://files.example/ringtones/flute.mp3", item.url);
    }

    @Test
    public void rowIconPlaysOneRowAtATimeAndTapAgainStops() {
        HomeFragment home = loadedHome();
        SoundAdapter adapter = home.adapter;
        row(home.recyclerView, 0).findViewById(R.id.play_pause).performClick();
        assertTrue(home.items.get(0).playing);
        // The icon is checked only after the player reports it is playing.
        waitFor(() -> adapter.player.isPlaying());
        assertEquals(R.drawable.pause, icon(home.recyclerView, 0));
        // Playing a second row clears the first row's flag and icon, so only one row plays at a
        // time.
        row(home.recyclerView, 1).findViewById(R.id.play_pause).performClick();
        assertFalse(home.items.get(0).playing);
        assertTrue(home.items.get(1).playing);
        assertEquals(R.drawable.play, icon(home.recyclerView, 0));
        row(home.recyclerView, 1).findViewById(R.id.play_pause).performClick();
        assertFalse(home.items.get(1).playing);
        // Stopping leaves no playing row, marked by -1.
        assertEquals(-1, adapter.playingPosition);
    }

    @Test
    public void playWarnsOfLowVolumeAndShowsTheInterstitialEveryEighthPlay() {
        HomeFragment home = loadedHome();
        AudioManager audio = (AudioManager) home.getActivity().getSystemService(Context.AUDIO_SERVICE);
        // At full volume there is no toast, and the interstitial stays the same object.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        InterstitialAd ad = MainActivity.interstitialAd;
        row(home.recyclerView, 0).findViewById(R.id.play_pause).performClick();
        assertNull(ShadowToast.getLatestToast());
        assertSame(ad, MainActivity.interstitialAd);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 4, 0);
        // playCount is static. Set to 8, the next play shows the interstitial, which replaces the
        // static reference, and the count moves to 9.
        AppUtils.playCount = 8;
        row(home.recyclerView, 1).findViewById(R.id.play_pause).performClick();
        assertEquals("Your media volum is low please increase", ShadowToast.getTextOfLatestToast());
        assertNotSame(ad, MainActivity.interstitialAd);
        assertEquals(9, AppUtils.playCount);
    }
}
