/*
 * Shows a page made of a navigation list, a tab strip and a view pager, and hands loading,
 * refreshing and push jumps to an IndexNinePresenter, which reaches the views back through the
 * IndexNineView getters. initPresenter must create the presenter before lazyLoad, onNewIntent or
 * onRefresh run. initView must run before onViewReady, which uses the views initView stored.
 * Several views live in static fields, so all instances share them and the latest view tree wins;
 * onDestroyView clears them. Pull-to-refresh is enabled only while the app bar is fully expanded.
 */
package com.lanverix.shoppingguide.page.index.nine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.page.index.nine.presenter.IndexNinePresenter;
import com.lanverix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.lanverix.shoppingguide.ui.widget.HackyViewPager;
import com.lanverix.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.lanverix.shoppingguide.util.common.StatusBarUtil;
import com.lanverix.shoppingguide.util.log.LogUtil;
import com.lanverix.shoppingguide.util.net.NetSettingHelper;
import com.lanverix.shoppingguide.util.stat.EventReporter;
import com.dtk.lib_base.entity.IntentDataBean;

public class IndexNineNewFragment extends BaseChildFragment implements View.OnClickListener, OnRefreshListener, IndexNineView {
    @Bind(R.id.tab)
    FrameLayout indicatorBase;
    @Bind(R.id.recycler_nine_new_top_navigation)
    RecyclerView recyclerNineNewNavigation;
    @Bind(R.id.viewpager)
    HackyViewPager viewpager;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    private LinearLayout topBaseLayout;
    private CustomTabLayout tabLayout;
    /**
     * Public and static, so any class can read them without a fragment reference. They are set in
     * initView and nulled in onDestroyView, so they are null whenever no view exists.
     */
    public static SwipeToLoadLayout swipeToLoadLayout;
    public static CoordinatorLayout coordinatorLayout;
    public static AppBarLayout appBarLayout;
    /**
     * Float-button views found in onViewReady. Because they are static, the getters below serve
     * whichever instance last built its view, and they return null after onDestroyView.
     */
    private static RelativeLayout floatBtnLayout;
    private static LinearLayout linearFloatBtnNum;
    private static LinearLayout linearFloatBtnToTop;
    private static TextView tvFloatBtnNumCurrent;
    private static TextView tvFloatBtnNumTotal;
    /**
     * Last verticalOffset reported by the app bar: 0 when fully expanded, negative by the pixels
     * scrolled up.
     */
    public static int scrollOffset = 0; // 记录偏移量滚动
    /**
     * Url from the last push intent handled by onNewIntent; jumpPending is set and cleared within
     * that same call.
     */
    private String jumpUrl = "";
    private boolean jumpPending = false;
    private IndexNinePresenter presenter;

    /**
     * Stores tag in the arguments Bundle under the key "tag", so it survives when the system
     * re-creates the fragment.
     */
    public static IndexNineNewFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        IndexNineNewFragment fragment = new IndexNineNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * True for every key except back; event is not consulted.
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    public static LinearLayout getLinearFloatBtnNum() {
        return linearFloatBtnNum;
    }

    public static RelativeLayout getFloatBtnLayout() {
        return floatBtnLayout;
    }

    public static LinearLayout getLinearFloatBtnToTop() {
        return linearFloatBtnToTop;
    }

    /**
     * Sends a tap on the error panel's net-setting text to NetSettingHelper with the host
     * activity; called once, at the end of onViewReady.
     */
    public void bindErrorSettingClick() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有网络连接，跳转至网络设置界面
                NetSettingHelper.openNetSetting(IndexNineNewFragment.this.getActivity());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding first clears the seven bound fields. The static views are then nulled so that
        // no class reference keeps this view tree alive.
        ButterKnife.unbind(this);
        swipeToLoadLayout = null;
        coordinatorLayout = null;
        appBarLayout = null;
        floatBtnLayout = null;
        linearFloatBtnNum = null;
        linearFloatBtnToTop = null;
        tvFloatBtnNumCurrent = null;
        tvFloatBtnNumTotal = null;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Sends a report through EventReporter each time the fragment becomes visible.
        EventReporter.report(getContext(), "");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (resumed) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since container only supplies layout params. rootView is
        // kept for the lookups below and in onViewReady.
        rootView = inflater.inflate(R.layout.fragment_index_nine_new, container, false);
        topBaseLayout = (LinearLayout) rootView.findViewById(R.id.index_nine_top_base);
        // 获取状态栏高度
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        // Top padding equal to the status bar height keeps the top area clear of the status bar.
        topBaseLayout.setPadding(0, statusBarHeight, 0, 0);
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
    }

    @Override
    protected void onViewReady() {
        // The tab strip is inflated without attaching and then added by hand, so indicatorBase
        // must already be bound at this point.
        indicatorBase.addView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_indicator_tab_nine_new, indicatorBase, false));
        tabLayout = (CustomTabLayout) indicatorBase.findViewById(R.id.custom_smart_text_tab);
        tabLayout.setTabTextSize(14.0F, 14.0F);
        tabLayout.setScrollOffset(5);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Refresh starts off, and the offset listener below decides when to turn it on.
        swipeToLoadLayout.setRefreshEnabled(false);
        floatBtnLayout = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
        linearFloatBtnNum = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        linearFloatBtnToTop = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        tvFloatBtnNumCurrent = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        tvFloatBtnNumTotal = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Example: scrolling the app bar up 120 px gives -120, which disables refresh;
                // returning to fully expanded gives 0, which enables it again.
                scrollOffset = verticalOffset;
                if (scrollOffset >= 0) {
                    swipeToLoadLayout.setRefreshEnabled(true);
                } else {
                    swipeToLoadLayout.setRefreshEnabled(false);
                }
            }
        });
        //--完成加载
        isPrepared = true;
        // Runs after isPrepared is set, because lazyLoad loads only when isPrepared and
        // isVisibleToUser are both true; a fragment that is not yet visible waits for a later
        // lazyLoad call.
        lazyLoad();
        bindErrorSettingClick();
    }

    @Override
    public void initPresenter() {
        // The presenter receives this fragment as its IndexNineView; no later call checks
        // presenter for null.
        presenter = new IndexNinePresenter(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.log("IndexNineNewFragment---onNewIntent--push--intent-->" + intent);
        String intentFromType = intent.getStringExtra("INTENT_FROM_TYPE");
        IntentDataBean intentBean = (IntentDataBean) intent.getSerializableExtra("intentBean");
        LogUtil.log("IndexNineNewFragment--onNewIntent-push-intent_from_type-->" + intentFromType);
        // Only intents carrying both the INTENT_FROM_TYPE extra and a serializable intentBean
        // trigger a jump; any other intent is just logged.
        if (intentFromType != null && intentBean != null) {
            jumpUrl = intentBean.getUrl();
            jumpPending = true;
            LogUtil.log("IndexNineNewFragment--onNewIntent-push-jumpPage-->" + jumpUrl);
            // jumpPending is always true at this point, so the presenter always receives the url
            // and the flag is reset right after.
            if (jumpPending) {
                // 调用presenter进行跳转
                presenter.handlePushJump(jumpUrl);
                jumpPending = false;
            }
        }
    }

    @Override
    protected void lazyLoad() {
        if (isVisibleToUser && isPrepared) {
            try {
                // A null adapter is taken to mean no data yet, so later visibility changes skip
                // the request; 70002 is the code passed for this first load.
                if (viewpager.getAdapter() == null) {
                    presenter.loadData(70002);
                }
            } catch (Exception e) {
                // Any exception from the load is logged and swallowed, and the views are left as
                // they were.
                LogUtil.error("IndexFragments-error-->" + e.toString());
            }
        }
    }

    /**
     * IndexNineView accessors for the presenter. Each returns the current field, so the results
     * are null before the views are bound or after onDestroyView.
     */
    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public FragmentManager getChildManager() {
        return getChildFragmentManager();
    }

    @Override
    public RecyclerView getRecyclerNavigation() {
        return recyclerNineNewNavigation;
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    @Override
    public FrameLayout getIndicatorBase() {
        return indicatorBase;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout;
    }

    @Override
    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public LinearLayout getLinearLoading() {
        return linearLoading;
    }

    @Override
    public ViewPager getViewPager() {
        return viewpager;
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
    public void onRefresh() {
        // Triggered by the SwipeToLoadLayout pull, which the app-bar offset listener enables only
        // at an offset of 0 or above.
        presenter.refresh();
    }
}
