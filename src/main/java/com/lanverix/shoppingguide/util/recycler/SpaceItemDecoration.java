/*
 * Converts the gap to pixels once, then RecyclerView asks getItemOffsets for each laid-out child.
 */
package com.lanverix.shoppingguide.util.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of spaceDp after every item but the last: to the right in a horizontal list, below in a
 * vertical one. The layout manager decides the direction; the callers' list-type code
 * (10010, 10016, 10018) changes nothing.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(Context context, int type, int spaceDp) {
        // Rounds dp to the nearest pixel: 5 dp at density 1.5 is 7.5 + 0.5, giving 8.
        this.space = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Children with no adapter position, such as ones being removed, get no gap, and neither
        // does the last item the state counts, so the list ends without a trailing gap.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) return;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any other layout manager, including a vertical linear one, gets the bottom gap.
        if (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }
}
