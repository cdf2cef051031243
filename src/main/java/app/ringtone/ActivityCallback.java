package app.ringtone;

import c.c.b.b.a.j;

import tamil.ringtone.tonetamil.MainActivity;

/**
 * Only c() does anything: it empties the shared MainActivity.interstitialAd, then asks the
 * activity to load another.
 */
public class ActivityCallback extends j {

    public final MainActivity activity;

    public ActivityCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void b(c.c.b.b.a.a_2 details) {
    }

    @Override
    public void c() {
        MainActivity.interstitialAd = null;
        activity.loadInterstitialAd();
    }
}
