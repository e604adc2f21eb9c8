/*
 * Answer body of the nine/goods request; NineGatherPresenterImpl shows total as the float button's
 * denominator.
 */
package com.lanverix.shoppingguide.page.index.nine.bean;

import com.lanverix.shoppingguide.model.GoodsBean;

import java.util.List;

/** The goods of a tab or of a navigation tag; total is their count. */
public class NineGoodsPageBean {
    private int total;
    private List<GoodsBean> list;

    public int getTotal() {
        return total;
    }

    public List<GoodsBean> getList() {
        return list;
    }
}
