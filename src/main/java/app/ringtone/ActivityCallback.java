package app.ringtone;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import tamil.ringtone.tonetamil.MainActivity;

/**
 * Only onAdDismissedFullScreenContent() does anything: it empties the shared
 * MainActivity.interstitialAd, then asks the activity to load another.
 */
public class ActivityCallback extends FullScreenContentCallback {

    public final MainActivity activity;

    public ActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError details) {
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        MainActivity.interstitialAd = null;
        activity.loadInterstitialAd();
    }
}
