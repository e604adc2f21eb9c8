/*
 * Pages through level-1 categories, building a fresh CategoryLevel2Fragment for each position from
 * its own copy of the list. updateData swaps that copy and, since every page reports
 * POSITION_NONE, all pages are rebuilt.
 */
package com.lanverix.shoppingguide.page.index.category.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.lanverix.shoppingguide.page.index.category.CategoryLevel2Fragment;
import com.lanverix.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.lanverix.shoppingguide.page.index.category.widget.vertical.DummyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * One page (a CategoryLevel2Fragment) per level-1 category, listing its level-2 categories.
 */
public class CategoryLevel2FgAdapter extends FragmentStatePagerAdapter {

    private final List<CategoryLevel1> list = new ArrayList<>();
    /** viewPager and pageName (the host page's name, for statistics) are not used by the pages. */
    public CategoryLevel2FgAdapter(FragmentManager fm, List<CategoryLevel1> list, DummyViewPager viewPager, String pageName) {
        super(fm);
        // The given list is copied, so later changes by the caller reach the pages only through
        // updateData.
        this.list.addAll(list);
    }

    /** Replaces the pages with one per given category. */
    public void updateData(List<CategoryLevel1> categories) {
        list.clear();
        list.addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return CategoryLevel2Fragment.newInstance(list.get(position));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page is treated as gone on notifyDataSetChanged, so updateData rebuilds
        // them all from the new list, unchanged ones included.
        return PagerAdapter.POSITION_NONE;
    }
}
