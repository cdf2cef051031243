/*
 * Checks MainActivity's startup: its menu, its three tabs in order, the interstitial, and the
 * exit-ad text fetched in the background. Other tests launch the activity through start(). Back
 * should finish the activity and open Exit_Full_Ad only when the exit-ad text was fetched and
 * split into an image url and a package. The split rules are tested by running the task's
 * onPostExecute directly on chosen text.
 */
package tamil.ringtone.tonetamil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.helpers.CategoryFragment;
import app.helpers.HomeFragment;
import app.helpers.HomeFragment2;
import tamil.ringtone.tonetamil.ui.main.Search_Activity;

public class MainActivityTest extends ServiceTest {
    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsMenuTabsAdsAndFetchesTheExitAd() {
        MainActivity activity = start();
        assertNotNull(activity.toolbar.getMenu().findItem(R.id.search));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("Movies", tabs.getTabAt(1).getText().toString());
        assertEquals("Liked", tabs.getTabAt(2).getText().toString());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof CategoryFragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(2) instanceof HomeFragment2);
        assertNotNull(MainActivity.interstitialAd);
        // The exit-ad text arrives in the background, so the test waits until the package is
        // filled.
        waitFor(() -> activity.exitPackage.length() > 0);
        assertEquals("http://files.example/ringtones/exit_ad.png", activity.exitImageUrl);
        assertEquals("com.example.tamilwallpapers", activity.exitPackage);
    }

    @Test
    public void searchMenuItemOpensSearch() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.search);
        assertEquals(Search_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backLeavesAndOpensTheExitAd() {
        MainActivity activity = start();
        waitFor(() -> activity.exitPackage.length() > 0);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Exit_Full_Ad.class.getName(), next.getComponent().getClassName());
        assertEquals("com.example.tamilwallpapers", next.getStringExtra("PACKAGE"));
        assertEquals("http://files.example/ringtones/exit_ad.png", next.getStringExtra("IMAGE_URL"));
    }

    @Test
    public void backWithoutExitAdTextOnlyLeaves() {
        service.stop();
        // Nulled after stopping so nothing else tries to stop it again.
        service = null;
        MainActivity activity = start();
        // The home tab's problem view showing means fetches failed, so the exit-ad text never
        // arrived.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.net_problem).isShown());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // With no exit-ad data, back only finishes and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void exitAdTextMustSplitIntoImageAndPackage() {
        service.stop();
        service = null;
        MainActivity activity = start();
        // Calls onPostExecute directly on set text, with no background fetch, to test the parsing
        // alone.
        MainActivity.ExitAdTask task = activity.new ExitAdTask();
        // Text with three parts, an empty package, no "<>" separator, or null is each rejected,
        // and exitImageUrl stays empty.
        for (String text : new String[]{"a<>b<>c", "img<>", "no separator", null}) {
            task.fetchedContent = text;
            task.onPostExecute(null);
            assertEquals("", activity.exitImageUrl);
        }
        // Split on "<>": the image url first, then the package.
        task.fetchedContent = "img<>pkg";
        task.onPostExecute(null);
        assertEquals("img", activity.exitImageUrl);
        assertEquals("pkg", activity.exitPackage);
    }

    @Test
    public void dismissedInterstitialIsClearedAndAnotherLoaded() {
        MainActivity activity = start();
        InterstitialAd first = MainActivity.interstitialAd;
        first.show(activity);
        assertNotNull(MainActivity.interstitialAd);
        // After the ad is shown, the static field holds a different, non-null ad.
        assertNotSame(first, MainActivity.interstitialAd);
    }
}
