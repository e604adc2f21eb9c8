/*
 * Contract for the gather screen, which lists the goods of one navigation tag.
 */
package com.lanverix.shoppingguide.page.index.nine.presenter;

public interface NineGatherPresenter {
    /** Sets up the list, the float button and the reload button. */
    void init();

    /** 70002: first load with the loading block; 70001: pull-down refresh. */
    void loadGoodsList(int type);
}
