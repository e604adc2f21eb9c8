/*
 * Declares what a goods-list page must expose to code that fills it: the host activity, the list,
 * its layout manager and swipe-to-load container, the round data and stat key the page was built
 * with, its empty, error and skeleton views, and a floating button group with a position counter
 * and a back-to-top control.
 */
package com.lanverix.shoppingguide.page.halffare;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanverix.shoppingguide.model.RushBuyRoundBean;
import com.lanverix.shoppingguide.ui.widget.recycler.BetterRecyclerView;

public interface HalfFareGoodsListView {

    Activity getHostActivity();

    BetterRecyclerView getRecyclerGoodsList();

    //活动轮次数据
    RushBuyRoundBean getRoundBean();

    //当前活动轮次
    String getRoundShow();

    //统计参数
    String getStatKey();

    SwipeToLoadLayout getSwipeToLoadLayout();

    LinearLayoutManager getLayoutManager();

    RelativeLayout getRelativeEmptyBase();

    /**
     * The floating-button getters need not return views the page owns; the fragment in this
     * package returns ones held statically by its activity.
     */
    RelativeLayout getFloatBtnLayout();

    LinearLayout getLinearFloatBtnNum();

    TextView getTvFloatBtnNumCurrent();

    TextView getTvFloatBtnNumTotal();

    LinearLayout getLinearFloatBtnToTop();

    LinearLayout getLinearErrorReload();

    ConstraintLayout getSkeletonRoot();

    Button getBtnErrorReload();
}
