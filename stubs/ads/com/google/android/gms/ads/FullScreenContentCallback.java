// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): what a full-screen ad
// tells its owner.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
