/*
 * The widgets of the home tab that HomePresenter drives: the search hint, the sign and message
 * views, and the page pager with its tab layout and category grid. It also covers the error block
 * with its reload button and the float ad box with its close control; getSupportFragment supplies
 * the child fragment manager for the pages.
 */
package com.lanverix.shoppingguide.page.index.home;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dtk.lib_view.imageview.SuperDraweeView;
import com.lanverix.shoppingguide.ui.widget.HackyViewPager;
import com.lanverix.shoppingguide.ui.widget.MyGridView;
import com.lanverix.shoppingguide.ui.widget.tablayout.CustomTabLayout;

public interface HomeView {
    TextView getSearchRecommendView();
    RelativeLayout getSignBaseView();
    LinearLayout getNotSignBase();
    LinearLayout getSignLayout();
    View getPlaceholderView();
    View getMsgPointView();
    LinearLayout getStrategyView();
    LinearLayout getStrategyBtn();
    Activity getHostActivity();
    Fragment getSupportFragment();
    HackyViewPager getViewPager();
    CustomTabLayout getTabLayout();
    MyGridView getCategoryGrid();
    LinearLayout getErrorReloadBase();
    LinearLayout getFloatBase();
    LinearLayout getFloatCloseBase();
    SuperDraweeView getFloatContent();
}
