/*
 * Supplies VerticalTabLayout with one CategoryTabView per level-1 category, built from the name
 * and image of the category at that position.
 */
package com.lanverix.shoppingguide.page.index.category.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.lanverix.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.lanverix.shoppingguide.page.index.category.widget.verticaltablayout.CategoryTabView;
import com.lanverix.shoppingguide.page.index.category.widget.verticaltablayout.CheckableFrameLayout;
import com.lanverix.shoppingguide.page.index.category.widget.verticaltablayout.VerticalTabLayout;

import java.util.List;

/**
 * One tab per level-1 category: its name, and its image where one is given.
 */
public class CategoryTabAdapter implements VerticalTabLayout.TabAdapter {

    private final FragmentActivity activity;
    /**
     * Kept as given, not copied, so getCount follows any change the caller makes to the list.
     */
    private final List<CategoryLevel1> list;

    public CategoryTabAdapter(FragmentActivity activity, List<CategoryLevel1> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CheckableFrameLayout getTab(ViewGroup parent, int position) {
        CategoryLevel1 category = list.get(position);
        // Builds a new tab view on each call; parent is not used, and a null or empty image hides
        // the tab's image.
        return new CategoryTabView(activity, category.getName(), category.getImage());
    }
}
