/*
 * Pads every grid cell equally on all four sides, so two neighbouring cells together leave the
 * full requested gap.
 */
package com.lanverix.shoppingguide.page.index.home.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Even gaps around the cells of the pick page's two-column grid. */
public class HomePickSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int half;

    public HomePickSpaceItemDecoration(Context context, int spaceDp) {
        // This is half the gap in pixels, rounded: spaceDp 10 at density 3 gives 30 / 2 + 0.5 =
        // 15.5, cast to 15.
        half = (int) (spaceDp * context.getResources().getDisplayMetrics().density / 2 + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }
}
