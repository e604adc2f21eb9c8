/*
 * Contract for the favourites page: call init once to wire the widgets, then loadData with a load
 * code.
 */
package com.lanverix.shoppingguide.page.favorite.presenter;

public interface CollectPresenter {
    /** Wires the list and the manage/select/delete/reload controls. */
    void init();

    /** 70002 first load (loading block), 70001 refresh (tab shown again or pulled). */
    void loadData(int type);
}
