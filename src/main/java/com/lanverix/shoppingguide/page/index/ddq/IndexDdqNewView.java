/*
 * Views and managers IndexDdqNewFragment exposes to its presenter: loading and error panels, the
 * tab background, the recycler tab indicator and the view pager, plus the host activity and the
 * child fragment manager.
 */
package com.lanverix.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanverix.shoppingguide.ui.widget.HackyViewPager;
import com.lanverix.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;

public interface IndexDdqNewView {
    LinearLayout getLoadingLayout();

    LinearLayout getNetErrorLayout();

    Button getErrorReloadButton();

    Activity getHostActivity();

    FragmentManager getChildManager();//注意用的是support.v4包下的

    RelativeLayout getTabBackgroundLayout();


    RecyclerIndicatorView getRecyclerIndicator();


    HackyViewPager getViewPager();
}
