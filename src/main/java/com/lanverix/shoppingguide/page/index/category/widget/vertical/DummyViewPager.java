/*
 * Turns ViewPager's horizontal paging vertical: touch coordinates are swapped and scaled between
 * the axes before the pager sees them, and a page transformer moves pages up and down instead of
 * sideways.
 */
package com.lanverix.shoppingguide.page.index.category.widget.vertical;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager paging vertically: pages are stacked by a transformer and vertical swipes are fed
 * to the pager as horizontal ones.
 */
public class DummyViewPager extends ViewPager {

    public DummyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Undo the horizontal slide and move the page by its height instead.
                page.setTranslationX(page.getWidth() * -position);
                // Example: a page at position 1 in a 600-high pager has its sideways offset
                // cancelled and is shifted 600 down.
                page.setTranslationY(position * page.getHeight());
            }
        });
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float w = getWidth(), h = getHeight();
        // Example: in a 300 by 600 view a touch at (100, 300) becomes (150, 200); applying it
        // twice gives back the original point.
        ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A zero size would make the scaling divide by zero, so the event passes unchanged.
        if (getWidth() == 0 || getHeight() == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapped back so the same event reaches child views in its real coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(swapXY(ev));
    }
}
