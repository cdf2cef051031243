/*
 * Main screen: it sets up the toolbar, a banner ad and a tabbed ViewPager, and preloads an
 * interstitial into a static field. ExitAdTask fetches a text file on a worker thread, then on the
 * main thread splits it into exitImageUrl and exitPackage. onBackPressed reads those two fields.
 * Until the task has filled them they stay empty, so no promotion is shown.
 */
package tamil.ringtone.tonetamil;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.ringtone.ActivityCallback;
import app.helpers.AppUtils;
import app.helpers.TabPagerAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tamil.ringtone.tonetamil.ui.main.Search_Activity;

public class MainActivity extends AppCompatActivity {
    /**
     * The field is static, so it outlives this activity instance. It holds the latest successfully
     * loaded ad, or null after a failed load.
     */
    public static InterstitialAd interstitialAd;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public String exitImageUrl = "";
    public String exitPackage = "";

    @Override
    public void onBackPressed() {
        // This runs on every back press, and super.onBackPressed() always
        // finishes this activity here.
        super.onBackPressed();
        // Exit_Full_Ad is launched only when both strings are non-null and longer than five
        // characters. A package such as "a.b" (3 characters) therefore shows nothing.
        if (!(this.exitPackage == null || this.exitPackage.length() <= 5 || this.exitImageUrl == null || this.exitImageUrl.length() <= 5)) {
            Intent intent = new Intent(this, Exit_Full_Ad.class);
            intent.putExtra("PACKAGE", this.exitPackage);
            intent.putExtra("IMAGE_URL", this.exitImageUrl);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setTitle("");
        setSupportActionBar(this.toolbar);
        // initialize the mobile ads SDK once
        MobileAds.initialize(this);
        AdView adView = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adView.loadAd(adRequestBuilder.build());
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // Up to four pages on each side of the current one stay created, so nearby tabs are not
        // rebuilt when the user switches between them.
        viewPager.setOffscreenPageLimit(4);
        this.tabLayout = findViewById(R.id.tabs);
        this.tabLayout.setupWithViewPager(viewPager);
        // The interstitial is requested early so it may be ready before it is needed. The exit-ad
        // fetch then starts on AsyncTask's background executor.
        loadInterstitialAd();
        new ExitAdTask().execute();
    }

    public void loadInterstitialAd() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        // The ad unit id comes from the R.string.inters resource. The callback runs later, after
        // this method has returned.
        InterstitialAd.load(this, getString(R.string.inters), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                MainActivity.interstitialAd = loadedAd;
                MainActivity.interstitialAd.setFullScreenContentCallback(new ActivityCallback(MainActivity.this));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                MainActivity.interstitialAd = null;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.toolbar.inflateMenu(R.menu.menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item starts an activity. Returning true for every item marks all
        // selections as handled.
        if (item.getItemId() == R.id.search) {
            startActivity(new Intent(this, Search_Activity.class));
        }
        return true;
    }

    /**
     * As an inner class it keeps a reference to MainActivity, so onPostExecute can write the
     * activity's fields. AsyncTask guarantees that fetchedContent, written in doInBackground, is
     * visible in onPostExecute.
     */
    public class ExitAdTask extends AsyncTask<Void, Void, Void> {
        public String fetchedContent;

        @Override
        public Void doInBackground(Void... params) {
            try {
                // If toUri returned null, the toString call throws. The catch below turns that
                // into a null fetchedContent.
                HttpURLConnection connection = (HttpURLConnection) new URL(AppUtils.toUri("https://files.example/ringtones/exit_ad.txt").toString()).openConnection();
                connection.connect();
                // Only HTTP 200 is accepted; any other code leaves fetchedContent null. trim()
                // removes the trailing "\n" that readStream adds to every line.
                if (connection.getResponseCode() == 200) {
                    this.fetchedContent = AppUtils.readStream(new BufferedInputStream(connection.getInputStream())).trim();
                } else {
                    this.fetchedContent = null;
                }
                connection.disconnect();
            } catch (Exception e) {
                this.fetchedContent = null;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (this.fetchedContent != null && this.fetchedContent.contains("<>")) {
                    // "IMG<>PKG" splits into ["IMG", "PKG"]. Text with two separators yields three
                    // parts and is ignored. "IMG<>" yields one part, because split drops trailing
                    // empty strings, so it is ignored too.
                    String[] parts = this.fetchedContent.split("<>");
                    if (parts.length == 2) {
                        MainActivity.this.exitImageUrl = parts[0];
                        MainActivity.this.exitPackage = parts[1];
                        // Both values are logged under the TRTAG tag.
                        Log.d("TRTAG", MainActivity.this.exitImageUrl);
                        Log.d("TRTAG", MainActivity.this.exitPackage);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
