/*
 * The contract for the round screen presenter that fills the round indicator and the pager.
 */
package com.lanverix.shoppingguide.page.index.ddq.presenter;

public interface IndexDdqNewPresenter {
    /** Loads today's rounds into the indicator and the pager. */
    void loadData();
}
