/*
 * Hands a ViewPager a fixed, prebuilt list of round fragments, with a parallel list of titles for
 * the tab strip.
 */
package com.lanverix.shoppingguide.page.index.ddq.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** One page per sale round (flash-sale tab and half-fare screen); titles feed a tab layout. */
public class RoundPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> pages;
    /**
     * Indexed by the same position as pages, so it needs at least as many entries as there are
     * pages.
     */
    private final List<String> titles;

    public RoundPagerAdapter(FragmentManager fm, List<Fragment> pages, List<String> titles) {
        super(fm);
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position whose fragment it has not yet added,
        // and it gets back the fragment made up front.
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
