/*
 * Makes one NineGoodsListFragment per tab, titled by that tab, and remembers each page by position
 * so IndexNinePresenter.refresh can reach the page on screen.
 */
package com.lanverix.shoppingguide.page.index.nine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lanverix.shoppingguide.page.index.nine.NineGoodsListFragment;
import com.lanverix.shoppingguide.page.index.nine.bean.NineDataBean;

import java.util.List;

/** One goods list page per goods tab of the nine tab. */
public class NineGoodsPagerAdapter extends FragmentPagerAdapter {
    private final List<NineDataBean.Tab> tabs;
    private final SparseArray<NineGoodsListFragment> pages = new SparseArray<>();

    public NineGoodsPagerAdapter(FragmentManager fm, List<NineDataBean.Tab> tabs) {
        super(fm);
        // tabs must not be null; the count, the titles and the page ids are all read from it.
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return NineGoodsListFragment.newInstance(tabs.get(position).getId());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are cached here rather than in getItem, because FragmentPagerAdapter calls getItem
        // only when its FragmentManager has no fragment for the position; instantiateItem sees
        // both new and reused pages.
        Object page = super.instantiateItem(container, position);
        pages.put(position, (NineGoodsListFragment) page);
        return page;
    }

    /** The page made for this position, or null while the pager has not made it. */
    public NineGoodsListFragment getPage(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
