/*
 * Declares getters through which a screen hands out its tab layout, view pager, host activity, and
 * its loading, error-reload and empty-state views, so other code can drive them without the
 * concrete class.
 */
package com.lanverix.shoppingguide.page.halffare;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanverix.shoppingguide.ui.activity.base.BaseFgActivity;
import com.lanverix.shoppingguide.ui.widget.HackyViewPager;
import com.lanverix.shoppingguide.ui.widget.tablayout.CustomTabLayout;

public interface HalfFareActivityView {

    CustomTabLayout getTabLayout();

    HackyViewPager getViewPager();

    BaseFgActivity getBaseActivity();

    LinearLayout getLinearLoading();

    LinearLayout getLinearErrorReload();

    Button getBtnErrorReload();

    RelativeLayout getRelativeEmptyBase();
}
