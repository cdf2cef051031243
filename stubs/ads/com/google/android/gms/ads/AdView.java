// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the banner is a plain,
// empty view, and loading an ad does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
