/*
 * Shows a titled goods list with pull-to-refresh, float buttons, a loading panel and a
 * network-error panel. Loading and list handling go to a NineGatherPresenterImpl, which reaches
 * the views through the NineGatherView getters. The title and a tag come from intent extras. The
 * first load runs only while the list has no adapter, and a pull refresh requests the list again
 * with a different code. createPresenter must run before loadData or onRefresh, which call the
 * presenter directly.
 */
package com.lanverix.shoppingguide.page.index.nine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.page.index.nine.presenter.NineGatherPresenter;
import com.lanverix.shoppingguide.page.index.nine.presenter.NineGatherPresenterImpl;
import com.lanverix.shoppingguide.ui.activity.base.BaseActivity;
import com.lanverix.shoppingguide.util.immersive.ImmersiveBarUtil;
import com.lanverix.shoppingguide.util.net.NetSettingHelper;

public class NineGatherGoodsListActivity extends BaseActivity implements OnRefreshListener, NineGatherView {
    @Bind(R.id.ll_title_bar)
    LinearLayout ll_title_bar;
    @Bind(R.id.tv_goods_list_title)
    TextView tvGoodsListTitle;
    @Bind(R.id.linear_left_back)
    LinearLayout linearLeftBack; // 返回按钮
    @Bind(R.id.swipe_target)
    RecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.relative_float_btn)
    RelativeLayout relativeFloatBtn;
    @Bind(R.id.linear_float_btn_num)
    LinearLayout linearFloatBtnNum;
    @Bind(R.id.tv_float_btn_num_current)
    TextView tvFloatBtnNumCurrent;
    @Bind(R.id.tv_float_btn_num_total)
    TextView tvFloatBtnNumTotal;
    @Bind(R.id.linear_float_btn_to_top)
    LinearLayout linearFloatBtnToTop;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.custom_dialog_progress_message)
    TextView tvLoadingMessage;
    /**
     * Default text that initViews replaces with the intent_title extra, even when that extra is
     * absent and the result is null.
     */
    private String title = "Title"; // 传进来的标题
    private NineGatherPresenter presenter;

    /**
     * Sends a tap on the error panel's net-setting text to NetSettingHelper with this activity;
     * called from initViews.
     */
    public void bindErrorSettingClick() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有网络连接，跳转至网络设置界面
                NetSettingHelper.openNetSetting(NineGatherGoodsListActivity.this);
            }
        });
    }

    @Override
    public void createPresenter() {
        presenter = new NineGatherPresenterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void parseIntent() {
        // Prefixes the intent_tag extra with an underscore, e.g. "abc" becomes "_abc". A missing
        // extra gives "_null" through string concatenation.
        tag = "_" + intent.getStringExtra("intent_tag");
    }

    @Override
    protected void loadData() {
        // A set adapter is taken to mean the list is already loaded, so repeated loadData calls do
        // not re-init. init runs before the first loadGoodsList(70002).
        if (recyclerGoodsList.getAdapter() == null) {
            presenter.init();
            presenter.loadGoodsList(70002);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nine_gather_goods_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        title = intent.getStringExtra("intent_title");
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // Clicks on the back area go to onClick below, which finishes the activity.
        linearLeftBack.setOnClickListener(this);
        tvGoodsListTitle.setText(title);
        // 绑定网络异常-设置-按钮事件
        bindErrorSettingClick();
        // Applies immersive title-bar handling to ll_title_bar after the title text has been set.
        ImmersiveBarUtil.setTitleBar(this, ll_title_bar, true);
    }

    @Override
    public void onClick(View v) {
        // Only the back area is handled; any other view id falls through to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.linear_left_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    /**
     * NineGatherView accessors through which the presenter drives the list, float buttons, loading
     * panel and error panel; each returns the field as ButterKnife bound it.
     */
    @Override
    public RecyclerView getRecyclerView() {
        return recyclerGoodsList;
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public RelativeLayout getFloatBtnLayout() {
        return relativeFloatBtn;
    }

    @Override
    public LinearLayout getLinearFloatBtnNum() {
        return linearFloatBtnNum;
    }

    @Override
    public TextView getTvFloatBtnNumCurrent() {
        return tvFloatBtnNumCurrent;
    }

    @Override
    public TextView getTvFloatBtnNumTotal() {
        return tvFloatBtnNumTotal;
    }

    @Override
    public LinearLayout getLinearFloatBtnToTop() {
        return linearFloatBtnToTop;
    }

    @Override
    public LinearLayout getLinearErrorReload() {
        return linearErrorReload;
    }

    @Override
    public Button getBtnErrorReload() {
        return btnErrorReload;
    }

    @Override
    public LinearLayout getLinearLoading() {
        return linearLoading;
    }

    @Override
    public TextView getTvLoadingMessage() {
        return tvLoadingMessage;
    }

    @Override
    public void onRefresh() {
        // A pull refresh asks for the list with 70001, whereas the first load in loadData uses
        // 70002.
        presenter.loadGoodsList(70001);
    }
}
