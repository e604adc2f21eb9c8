/*
 * Shows a column of tabs, built by a TabAdapter, inside a ScrollView whose only child is a
 * vertical LinearLayout. setTabAdapter clears that container, asks the adapter for each tab, gives
 * it a click handler and a full-width row, then checks tab 0. A click updates the shared selected
 * index through setTabSelected, then tells every registered OnTabSelectedListener whether the tab
 * was newly chosen or chosen again. setTabSelected on its own changes the checked tab without any
 * callback.
 */
package com.lanverix.shoppingguide.page.index.category.widget.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical, scrollable column of checkable tabs made by a {@link TabAdapter}; one tab is checked.
 */
public class VerticalTabLayout extends ScrollView {

    /**
     * Each listener gets exactly one call per tap: onTabReselected when the tapped tab was already
     * the selected one, onTabSelected otherwise.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(CheckableFrameLayout tab, int position);

        void onTabReselected(CheckableFrameLayout tab, int position);
    }

    /**
     * getTab gets the container as parent, but setTabAdapter adds the returned view itself, so the
     * adapter must hand it back without a parent.
     */
    public interface TabAdapter {
        int getCount();

        CheckableFrameLayout getTab(ViewGroup parent, int position);
    }

    private final LinearLayout container;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    /**
     * Read only while setTabAdapter builds the rows, so setTabHeight must be called before
     * setTabAdapter to take effect.
     */
    private int tabHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Index of the checked tab; -1 until an adapter is set.
     */
    private int selected = -1;

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes a single child, so every tab lives in this container.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabHeight(int tabHeight) {
        this.tabHeight = tabHeight;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /** Rebuilds the tabs from the adapter and checks the first one. */
    public void setTabAdapter(TabAdapter adapter) {
        container.removeAllViews();
        selected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            CheckableFrameLayout tab = adapter.getTab(container, i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before setTabSelected overwrites selected. For example, with tab 2
                    // checked, a tap on 2 gives true and a tap on 4 gives false.
                    boolean reselected = position == selected;
                    setTabSelected(position);
                    // Listeners run after the check state has changed, in the order they were
                    // added.
                    for (OnTabSelectedListener l : listeners) {
                        if (reselected) {
                            l.onTabReselected(getTabAt(position), position);
                        } else {
                            l.onTabSelected(getTabAt(position), position);
                        }
                    }
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight));
        }
        // The first tab always starts checked after a rebuild, whatever was selected before it.
        setTabSelected(0);
    }

    public int getTabCount() {
        return container.getChildCount();
    }

    public CheckableFrameLayout getTabAt(int position) {
        // The cast holds because setTabAdapter adds only CheckableFrameLayout children.
        return (CheckableFrameLayout) container.getChildAt(position);
    }

    /** Checks the tab at position (unchecking the others); no listener is called. */
    public void setTabSelected(int position) {
        // Exactly one tab ends up checked when position is in range; a position out of range
        // unchecks them all.
        selected = position;
        for (int i = 0; i < getTabCount(); i++) {
            getTabAt(i).setChecked(i == position);
        }
    }
}
