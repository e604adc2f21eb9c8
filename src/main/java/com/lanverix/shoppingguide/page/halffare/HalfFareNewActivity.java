/*
 * Hosts the half-fare screen: it finds its tab strip, pager, loading, error and empty blocks and
 * floating button, then leaves the rounds to HalfFareRoundsPresenter, which it builds with itself
 * as the view and starts from loadData. The floating-button views are kept in static fields so
 * other classes can reach them through static getters without a reference to this activity. Only
 * back and the network-settings link are handled here.
 */
package com.lanverix.shoppingguide.page.halffare;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.page.mrbj.presenter.HalfFareRoundsPresenter;
import com.lanverix.shoppingguide.ui.activity.base.BaseFgActivity;
import com.lanverix.shoppingguide.ui.widget.HackyViewPager;
import com.lanverix.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.lanverix.shoppingguide.util.net.NetSettingHelper;

/** Half-fare screen: one tab and goods page per half-price round; its float button is shared with the pages. */
public class HalfFareNewActivity extends BaseFgActivity implements HalfFareActivityView {
    /**
     * Static, so they outlive this instance: each initViews run reassigns them, leaving the views
     * of the activity that ran it last, and before any run they are null.
     */
    private static RelativeLayout floatBtnRoot;
    private static LinearLayout floatBtnNum;
    private static TextView floatBtnCurrent;
    private static TextView floatBtnTotal;
    private static LinearLayout floatBtnToTop;
    private HalfFareRoundsPresenter presenter;
    // found before the pages exist: the pages' layouts reuse the error/empty ids
    private CustomTabLayout tabLayout;
    private HackyViewPager viewPager;
    private LinearLayout linearLoading, linearErrorReload;
    private Button btnErrorReload;
    private RelativeLayout relativeEmpty;

    public static RelativeLayout getFloatBtnLayout() {
        return floatBtnRoot;
    }

    public static LinearLayout getLinearFloatBtnNum() {
        return floatBtnNum;
    }

    public static TextView getTvFloatBtnNumCurrent() {
        return floatBtnCurrent;
    }

    public static TextView getTvFloatBtnNumTotal() {
        return floatBtnTotal;
    }

    public static LinearLayout getLinearFloatBtnToTop() {
        return floatBtnToTop;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_half_fare_new;
    }

    @Override
    public void createPresenter() {
        presenter = new HalfFareRoundsPresenter(this, "");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        floatBtnRoot = (RelativeLayout) findViewById(R.id.relative_float_btn);
        floatBtnNum = (LinearLayout) findViewById(R.id.linear_float_btn_num);
        floatBtnCurrent = (TextView) findViewById(R.id.tv_float_btn_num_current);
        floatBtnTotal = (TextView) findViewById(R.id.tv_float_btn_num_total);
        floatBtnToTop = (LinearLayout) findViewById(R.id.linear_float_btn_to_top);
        tabLayout = (CustomTabLayout) findViewById(R.id.tab_half_fare);
        viewPager = (HackyViewPager) findViewById(R.id.viewpager_half_fare);
        linearLoading = (LinearLayout) findViewById(R.id.linear_loading);
        linearErrorReload = (LinearLayout) findViewById(R.id.linear_net_error_reload);
        btnErrorReload = (Button) findViewById(R.id.btn_net_error_reload);
        relativeEmpty = (RelativeLayout) findViewById(R.id.relative_empty_base);
        ((TextView) findViewById(R.id.tv_goods_list_title)).setText(R.string.half_fare_title);
        findViewById(R.id.linear_left_back).setOnClickListener(this);
        findViewById(R.id.tv_net_error_go_net_setting).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The rounds request and everything after it belong to the presenter; this activity only
        // starts it.
        presenter.loadRounds();
    }

    @Override
    public void onClick(View v) {
        // Ids are compared because both clickable views share this activity as listener; clicks
        // from any other view do nothing.
        if (v.getId() == R.id.linear_left_back) {
            finish();
        } else if (v.getId() == R.id.tv_net_error_go_net_setting) {
            NetSettingHelper.openNetSetting(this);
        }
    }

    /**
     * These getters give the presenter, built with this activity, the widgets it fills; each is
     * null until initViews has run.
     */
    @Override
    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public HackyViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public BaseFgActivity getBaseActivity() {
        return this;
    }

    /** The loading block. */
    @Override
    public LinearLayout getLinearLoading() {
        return linearLoading;
    }

    /** The network-error block. */
    @Override
    public LinearLayout getLinearErrorReload() {
        return linearErrorReload;
    }

    @Override
    public Button getBtnErrorReload() {
        return btnErrorReload;
    }

    /** The empty block (no rounds). */
    @Override
    public RelativeLayout getRelativeEmptyBase() {
        return relativeEmpty;
    }
}
