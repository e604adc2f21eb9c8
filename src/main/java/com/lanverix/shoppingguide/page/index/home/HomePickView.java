/*
 * The widgets and state the pick page gives its presenter: the goods list with its staggered grid
 * manager and swipe layout, the float button parts, the float ad box, title bars and backgrounds.
 * It also reports whether the category popup is open, which HomePickPresenter checks before
 * touching the float button.
 */
package com.lanverix.shoppingguide.page.index.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public interface HomePickView {
    Activity getHostActivity();
    LinearLayout getTabBar();
    View getBannerBackground();
    View getNorBackground();
    View getPickFixationBase1();
    View getPickFixationBase2();
    View getPickBackground();
    View getRecyclerTarget();
    View getSnapTopLine();
    View getSnapBottomLine();
    RecyclerView getRecyclerView();
    SwipeToLoadLayout getSwipeLayout();
    boolean isCategoryPopShown();
    LinearLayout getDragFloatAd();
    RelativeLayout getFloatBtnBase();
    LinearLayout getFloatNumBase();
    TextView getFloatCurrentNum();
    TextView getFloatTotalNum();
    LinearLayout getFloatToTopBase();
    RelativeLayout getFindTitleLayout();
    TextView getFindTitleText();
    View getFindTitleBar();
    RelativeLayout getPickedTitleLayout();
    TextView getPickedTitleText();
    View getPickedTitleBar();
    StaggeredGridLayoutManager getLayoutManager();
}
