/*
 * Contract for the half-fare goods page: reports the scroll position, shows the skeleton, and
 * loads or refreshes the goods.
 */
package com.lanverix.shoppingguide.page.mrbj.presenter;

public interface HalfFareGoodsListPresenter {
    /** The list's last visible position, for the activity's float button. */
    void updatePosition(int lastVisible);

    /** Shows the skeleton before the first load. */
    void prepare();

    /** 70004 first load, 70001 pull-down refresh. */
    void loadGoodsList(int code);
}
