/*
 * Builds the home pager's fragments from the page list: position 0 becomes the pick page and every
 * other position a web column for that page's url. It records each fragment the pager instantiates
 * in a sparse array and drops it on destroy, so callers reach only the fragments that are alive.
 * Titles come from the page names.
 */
package com.lanverix.shoppingguide.page.index.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lanverix.shoppingguide.page.index.home.HomePickNewFragment;
import com.lanverix.shoppingguide.page.index.home.HomeWebColumnFragment;
import com.lanverix.shoppingguide.page.index.home.bean.HomeData;
import com.lanverix.shoppingguide.ui.fragment.base.BaseFragment;

import java.util.List;

/** The home pages: the pick page first, then one web column page per further page with its url. */
public class HomePageAdapter extends FragmentStatePagerAdapter {
    private final List<HomeData.Page> pages;
    /**
     * Maps a position to its live fragment. Recording the result of instantiateItem rather than
     * getItem also covers fragments the pager already held.
     */
    private final SparseArray<BaseFragment> shown = new SparseArray<>();

    public HomePageAdapter(FragmentManager fm, List<HomeData.Page> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        HomeData.Page page = pages.get(position);
        if (position == 0) {
            // The pick page gets the page id and the fixed source "home"; its url is not passed.
            return HomePickNewFragment.newInstance(page.getName(), page.getId(), position, "home");
        }
        return HomeWebColumnFragment.newInstance(page.getName(), page.getUrl(), position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast requires both page fragment types to extend BaseFragment.
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        shown.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the base call, so getFragment never returns a page that is being torn
        // down.
        shown.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getName();
    }

    /** The live page at {@code position}, or null when the pager has not made it. */
    public BaseFragment getFragment(int position) {
        return shown.get(position);
    }

    public HomeData.Page getPage(int position) {
        return pages.get(position);
    }
}
