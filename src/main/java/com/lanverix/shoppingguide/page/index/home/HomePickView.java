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
    View getIndexTabView1();
    View getIndexTabView2();
    View getIndexTabView3();
    View getIndexTabView4();
    View getPickBackground();
    View getRecyclerTarget();
    View getIndexTabView5();
    View getIndexTabView6();
    RecyclerView getRecyclerView();
    SwipeToLoadLayout getSwipeLayout();
    boolean isIndexShowTop();
    LinearLayout getIndexLayoutOne();
    RelativeLayout getIndexRelativeOne();
    LinearLayout getIndexLayoutTwo();
    TextView getIndexTextOne();
    TextView getIndexTextTwo();
    LinearLayout getIndexLayoutThree();
    RelativeLayout getFindTitleLayout();
    TextView getFindTitleText();
    View getFindTitleBar();
    RelativeLayout getPickedTitleLayout();
    TextView getPickedTitleText();
    View getPickedTitleBar();
    StaggeredGridLayoutManager getLayoutManager();
}
