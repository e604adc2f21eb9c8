/*
 * Builds one text tab per page of the attached ViewPager inside a LinearLayout, which is the
 * scroll view's only child. Tapping a tab moves the pager, and a page-change listener calls
 * select. select styles every tab by comparing its index with the current one and scrolls the
 * chosen tab into view, offset from the left edge by scrollOffset.
 */
package com.lanverix.shoppingguide.ui.widget.tablayout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;

/** A scrolling row of text tabs, one per page of a ViewPager. */
public class CustomTabLayout extends HorizontalScrollView {
    /**
     * A HorizontalScrollView holds a single child, so all tabs go into this container.
     */
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private float textSize = 14f;
    private float selectedTextSize = 14f;
    /**
     * Colour resource ids, not colour values; select resolves them with ContextCompat each time.
     */
    private int textColor = R.color.color_text_dark;
    private int selectedTextColor = R.color.color_primary;
    private int scrollOffset;
    /**
     * The last selected index, kept so changes to size or colour can be reapplied to the same tab.
     */
    private int current;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Each call adds another listener to the pager, and none is removed here.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab from scratch; with no pager or no adapter, the strip stays empty.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // 12dp converted to pixels; at density 2.0 this gives 24px of padding on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the index, so each tab's click listener keeps its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Styles the tabs to match the page the pager already shows.
        select(viewPager.getCurrentItem());
    }

    public void setTabTextSize(float normal, float selected) {
        textSize = normal;
        selectedTextSize = selected;
        // Reapplies the styling at once to the current tab.
        select(current);
    }

    public void setTabTextColor(int normalColorRes, int selectedColorRes) {
        textColor = normalColorRes;
        selectedTextColor = selectedColorRes;
        // Reapplies the styling at once to the current tab.
        select(current);
    }

    public void setScrollOffset(int offset) {
        // Takes effect at the next select.
        scrollOffset = offset;
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            // Sizes are in sp, so they follow the user's font scale.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTextSize : textSize);
            tab.setTextColor(ContextCompat.getColor(getContext(),
                    selected ? selectedTextColor : textColor));
        }
        // getChildAt returns null for an out-of-range position, and then no scroll happens.
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Keeps scrollOffset pixels of room before the tab, clamped at 0. A tab at left 300
            // with offset 100 scrolls to 200, and one at left 50 scrolls to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - scrollOffset), 0);
        }
    }
}
