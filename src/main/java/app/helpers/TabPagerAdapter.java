/*
 * Supplies the three main tabs: it makes a fragment for each position and reads each tab's title
 * from a string resource.
 */
package app.helpers;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import tamil.ringtone.tonetamil.R;

/**
 * Pager adapter for the main tabs.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    public final Context context;

    public TabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    /**
     * The length of this array sets the tab count, and its order matches getItem's positions.
     */
    public static final int[] tabTitles = new int[]{R.string.tab_text_1,R.string.tab_text_2,R.string.tab_text_3};

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives HomeFragment and position 1 gives CategoryFragment. Any other position,
        // in practice 2, gives HomeFragment2.
        if (position == 0) {
            return new HomeFragment();
        } else if (position == 1) {
            return new CategoryFragment();
        }
        return new HomeFragment2();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be between 0 and 2. Any other value is out of range for tabTitles.
        return context.getString(tabTitles[position]);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }
}
