package app.helpers;

import android.content.Context;

import tamil.ringtone.tonetamil.R;

/**
 * Pager adapter for the main tabs.
 */
public class TabPagerAdapter extends b.m.b.w {

    public final Context context;

    public TabPagerAdapter(Context context, b.m.b.r fm) {
        super(fm);
        this.context = context;
    }

    /**
     * Title string resources for the three tabs, one per tab.
     */
    public static final int[] tabTitles = new int[]{R.string.tab_text_1,R.string.tab_text_2,R.string.tab_text_3};
}
