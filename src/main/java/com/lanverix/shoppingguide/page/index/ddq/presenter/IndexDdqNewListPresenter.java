/*
 * The contract for one round's goods page: prepare the loading state, load the goods, and report
 * the scroll position to the float button.
 */
package com.lanverix.shoppingguide.page.index.ddq.presenter;

public interface IndexDdqNewListPresenter {
    /** The list's last visible position, for the float button. */
    void setState(int lastVisible);

    /** Shows the loading block before the first load. */
    void loadData();

    /** 70004 first load, 70001 pull-down refresh. */
    void loadData(int code);
}
