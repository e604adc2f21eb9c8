/*
 * Lists what a list-page presenter reads from its view: the recycler and its layout manager, the
 * swipe layout, the empty, loading and error panels, and the parent screen's floating buttons and
 * app bar; IndexDdqNewListFragment implements it.
 */
package com.lanverix.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanverix.shoppingguide.model.RushBuyRoundBean;
import com.lanverix.shoppingguide.ui.widget.recycler.BetterRecyclerView;

public interface IndexDdqNewListView {
    Button getErrorReloadButton();

    BetterRecyclerView getRecyclerView();

    RushBuyRoundBean getRoundBean();

    /**
     * The list fragment returns null for all three text getters.
     */
    String getHeaderText();

    String getSubHeaderText();

    String getFooterText();

    //SwipeLayout
    SwipeToLoadLayout getSwipeLayout();

    LinearLayoutManager getLayoutManager();

    RelativeLayout getEmptyBaseLayout();

    //浮动按钮
    RelativeLayout getFloatBtnRoot();

    LinearLayout getFloatBtnNumLayout();

    LinearLayout getFloatToTopLayout();

    //CoordinatorLayout、AppBarLayout
    CoordinatorLayout getCoordinatorLayout();

    AppBarLayout getAppBarLayout();

    //网络异常
    LinearLayout getNetErrorLayout();

    //加载
    LinearLayout getLoadingLayout();

    Activity getHostActivity();


}
