/*
 * Shows the home page's picked-goods list as a two-column staggered grid inside a
 * SwipeToLoadLayout, acting as the HomePickView that HomePickPresenter drives. Arguments packed by
 * newInstance are read in initView, and again in onVisible when pageId is still null, then feed
 * stat tracking and page reports each time the page becomes visible. loadData does work only once
 * both isVisibleToUser and isViewCreated are true: with no adapter yet it asks the presenter for
 * data, otherwise it only pushes scroll positions. Many getters hand the presenter views held
 * statically by IndexHomeNewFragment, so this page also drives the parent's floating buttons and
 * lines.
 */
package com.lanverix.shoppingguide.page.index.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.page.index.aindex.IndexActivity;
import com.lanverix.shoppingguide.page.index.home.presenter.HomePickPresenter;
import com.lanverix.shoppingguide.page.index.home.util.HomePickSpaceItemDecoration;
import com.lanverix.shoppingguide.ui.fragment.base.BaseFragment;
import com.lanverix.shoppingguide.util.log.LogUtil;
import com.lanverix.shoppingguide.util.net.NetSettingHelper;
import com.lanverix.shoppingguide.util.stat.EventReporter;
import com.lanverix.shoppingguide.util.stat.event.data.EventTracker;
import com.dtk.lib_base.entity.IntentDataBean;

/**
 * 首页 精选--页面
 */

public class HomePickNewFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener,
        AdapterView.OnItemClickListener, OnRefreshListener, HomePickView {
    //        ================================================================================
    //        架构类
    //        ================================================================================
    private HomePickPresenter presenter;
    //        ================================================================================
    //        视图类
    //        ================================================================================
    @Bind(R.id.v_home_pick_bac)
    View vHomePickBac;
    @Bind(R.id.tab_bar)
    LinearLayout tab_bar;
    @Bind(R.id.swipe_target)
    RecyclerView recyclerNewsArrival;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;            //页面布局：网络错误
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    //顶部切换
    @Bind(R.id.relative_home_title_find)
    RelativeLayout relative_home_title_find;        //发现
    @Bind(R.id.tv_home_title_find)
    TextView tv_home_title_find;
    @Bind(R.id.v_home_title_find)
    View v_home_title_find;
    @Bind(R.id.relative_home_title_picked)
    RelativeLayout relative_home_title_picked;        //精选
    @Bind(R.id.tv_home_title_picked)
    TextView tv_home_title_picked;
    @Bind(R.id.v_home_title_picked)
    View v_home_title_picked;
    //        ================================================================================
    //        第三方类
    //        ================================================================================
    private StaggeredGridLayoutManager layoutManager;
    //        ================================================================================
    //        变量类
    //        ================================================================================
    private boolean isOtherBuyTimerStarted = false;
    //显示顶部
    private boolean isShowTop = false;
    private boolean isRefreshing = false;
    //页面参数
    private String pageFromStat = "", statTag = "", pageName, pageId;
    /**
     * Page position from the arguments; every stat call in this class sends it plus one as text.
     */
    private int pageIndex;

    /**
     * The system recreates fragments through a public no-argument constructor, so parameters must
     * go through newInstance's arguments rather than constructor fields.
     */
    public HomePickNewFragment() {
    }

    /**
     * Packs the page parameters into the arguments Bundle, which survives fragment recreation;
     * initView and onVisible read them back under the same keys.
     */
    public static HomePickNewFragment newInstance(String pageName, String pageID, int pageIndex, String pageFromStat) {
        Bundle bundle = new Bundle();
        bundle.putString("page_name", pageName);
        bundle.putString("page_id", pageID);
        bundle.putInt("page_index", pageIndex);
        bundle.putString("page_from_stat", pageFromStat);
        HomePickNewFragment fragment = new HomePickNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens the system network settings from the error layout's link; called once at the end of
     * initView, when the views are bound.
     */
    public void initNetErrorListener() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingHelper.openNetSetting(HomePickNewFragment.this.getActivity());
            }
        });
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the inflated layout in the base class's rootView instead of returning it;
        // attachToRoot is false because the framework adds a fragment's view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_home_pick, container, false);
    }

    @Override
    public void createPresenter() {
        // The presenter keeps this fragment as its view; onDestroy releases it.
        presenter = new HomePickPresenter(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.log("HomePickNewFragment----->" + intent);
        LogUtil.log("HomePickNewFragment---onNewIntent--push--intent-->" + intent);
        String intentFromType = intent.getStringExtra("INTENT_FROM_TYPE");
        IntentDataBean intentBean = (IntentDataBean) intent.getSerializableExtra("intentBean");
        LogUtil.log("HomePickNewFragment--onNewIntent-push-intent_from_type-->" + intentFromType);
        // Only intents carrying both a source type and an IntentDataBean are handled; the bean's
        // type is only logged, and its URL drives the jump.
        if (intentFromType != null && intentBean != null) {
            int jumpType = intentBean.getType();
            String jumpValue = intentBean.getUrl();
            LogUtil.log("HomePickNewFragment--onNewIntent-push-jumpType-->" + jumpType);
            LogUtil.log("HomePickNewFragment--onNewIntent-push-jumpValue-->" + jumpValue);
            // The URL is also kept in the static HomePickPresenter.jumpUrl, which onRefresh later
            // resets to an empty string.
            HomePickPresenter.jumpUrl = jumpValue;
            presenter.handlePushJump(jumpValue);
        }
    }

    @Override
    protected void initView() {
        //初始化参数
        pageName = getArguments().getString("page_name");
        pageId = getArguments().getString("page_id");
        // Defaults to 1 when the argument is absent; since stats use pageIndex + 1, index 0 is
        // reported as "1" and a missing index as "2".
        pageIndex = getArguments().getInt("page_index", 1);
        pageFromStat = getArguments().getString("page_from_stat", "");
        statTag = EventTracker.buildEventRoute(false, pageFromStat, "" + (pageIndex + 1));
        // Tracking errors are swallowed so a stat failure cannot stop the list setup below.
        try {
            //打点
            EventTracker.track(getHostActivity().getApplicationContext()
                    , "click", "" + (pageIndex + 1), pageFromStat, "normal", null);
        } catch (Exception e) {
        }
        recyclerNewsArrival.setHasFixedSize(true);
        // Two vertical spans; the two-element position array in loadData depends on this span
        // count.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerNewsArrival.setLayoutManager(layoutManager);
        recyclerNewsArrival.addItemDecoration(new HomePickSpaceItemDecoration(getActivity().getApplicationContext(), 8));
        //初始化刷新
        isViewCreated = true;
        // isViewCreated is set just before this call so the guard in loadData can pass on first
        // display; the refresh listener is attached only after this first load.
        loadData();
        mSwipeToLoadLayout.setOnRefreshListener(this);
        //初始化网络错误点击监听
        initNetErrorListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("IndexTodayNewsArrivalFragment_onResume-isShowTop-isOtherBuyTimerStart-->" + isShowTop + "_" + isOtherBuyTimerStarted);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("IndexTodayNewsArrivalFragment_onPause-isShowTop-isOtherBuyTimerStart-->" + isShowTop + "_" + isOtherBuyTimerStarted);
    }

    @Override
    public void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtil.log("IndexTodayNewsArrivalFragment_onVisible-isShowTop-isOtherBuyTimerStart-->" + isShowTop + "_" + isOtherBuyTimerStarted);
        // Nothing is tracked or reported until the base class has a host activity.
        if (hostActivity != null) {
            isShowTop = true;
            // Reads the same keys and defaults as initView, so a recreated page reports the same
            // index and source as before.
            if (pageId == null) {
                //重载页面参数 如果页面被回收数据缺失
                pageName = getArguments().getString("page_name");
                pageId = getArguments().getString("page_id");
                pageIndex = getArguments().getInt("page_index", 1);
                pageFromStat = getArguments().getString("page_from_stat", "");
                statTag = EventTracker.buildEventRoute(false, pageFromStat, "" + (pageIndex + 1));
            }
            // On each visible transition a click event is tracked and page info reported;
            // reportPageInfo gets the raw pageIndex while the tracker gets pageIndex + 1.
            EventTracker.track(getHostActivity().getApplicationContext()
                    , "click", "" + (pageIndex + 1), pageFromStat, "normal", null);
            /*通知统计重新发送统计数据*/
            EventReporter.report(getContext(), pageName);
            EventReporter.reportPageInfo(getContext(), "" + pageIndex, "", pageName, pageId);
        }
    }

    @Override
    protected void onInvisible() {
        LogUtil.log("IndexTodayNewsArrivalFragment_onInvisible-isShowTop-isOtherBuyTimerStart-->" + isShowTop + "_" + isOtherBuyTimerStarted);
        super.onInvisible();
        // isShowTop is cleared on every hide and set again by onVisible or loadData.
        isShowTop = false;
        if (isLoaded && hostActivity != null) {
        }
    }

    @Override
    protected void loadData() {
        // isVisibleToUser comes from the base class and isViewCreated from initView, so calls made
        // before the view exists or while the page is hidden do nothing.
        if (isVisibleToUser && isViewCreated) {
            //刷新数据
            presenter.updateScrollPosition(1);
            isOtherBuyTimerStarted = true;
            isRefreshing = true;
            isShowTop = true;
            //请求数据
            //展示数据
            if (recyclerNewsArrival.getAdapter() == null) {
                presenter.loadPickData();
            } else {
                // The array must hold at least one entry per span (two here) or
                // StaggeredGridLayoutManager rejects it; it is filled with each column's last
                // visible position, and lastPositions[1] takes the second column's, e.g. with 11
                // and 12 showing last, 12 goes to the presenter.
                int[] positions = new int[2];
                int[] lastPositions = layoutManager.findLastVisibleItemPositions(positions);
                presenter.updateScrollPosition(lastPositions[1]);
            }
        }
    }

    /**
     * The page-change and item-click callbacks below are required by the implemented interfaces
     * but do nothing here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public Activity getHostActivity() {
        // hostActivity is a base-class field that may be null, as the check in onVisible shows.
        return hostActivity;
    }

    //        ================================================================================
    //        拿到中间层控件--控件回调---给HomeFragment 析构 IndexHomeFragment 控件使用
    //        ================================================================================
    @Override
    public LinearLayout getTabBar() {
        return tab_bar;
    }

    /**
     * Returns a view held statically by IndexHomeNewFragment rather than by this fragment; every
     * getter here that calls IndexHomeNewFragment works the same way and returns whatever that
     * class holds at call time.
     */
    @Override
    public View getBannerBackground() {
        return IndexHomeNewFragment.getBannerBackground();
    }

    @Override
    public View getNorBackground() {
        return IndexHomeNewFragment.getNorBackground();
    }

    @Override
    public View getPickFixationBase1() {
        return IndexHomeNewFragment.getPickFixationBase1();
    }

    @Override
    public View getPickFixationBase2() {
        return IndexHomeNewFragment.getPickFixationBase2();
    }

    @Override
    public View getPickBackground() {
        // Unlike the banner and normal backgrounds, this background comes from this fragment's own
        // layout.
        return vHomePickBac;
    }

    @Override
    public View getRecyclerTarget() {
        // getRecyclerTarget and getRecyclerView return the same RecyclerView, this one typed as
        // View.
        return recyclerNewsArrival;
    }

    @Override
    public View getSnapTopLine() {
        return IndexHomeNewFragment.getSnapTopLine();
    }

    @Override
    public View getSnapBottomLine() {
        return IndexHomeNewFragment.getSnapBottomLine();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerNewsArrival;
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public boolean isCategoryPopShown() {
        // Reads the static flag of IndexHomeNewFragment at call time, so the answer can change
        // between calls.
        return IndexHomeNewFragment.categoryPopShown;
    }//首页分类弹窗是否弹出

    @Override
    public LinearLayout getDragFloatAd() {
        return IndexHomeNewFragment.getDragFloatAd();
    }

    @Override
    public RelativeLayout getFloatBtnBase() {
        return IndexHomeNewFragment.getFloatBtnBase();
    }

    @Override
    public LinearLayout getFloatNumBase() {
        return IndexHomeNewFragment.getFloatNumBase();
    }

    @Override
    public TextView getFloatCurrentNum() {
        return IndexHomeNewFragment.getFloatCurrentNum();
    }

    @Override
    public TextView getFloatTotalNum() {
        return IndexHomeNewFragment.getFloatTotalNum();
    }

    @Override
    public LinearLayout getFloatToTopBase() {
        return IndexHomeNewFragment.getFloatToTopBase();
    }

    @Override
    public RelativeLayout getFindTitleLayout() {
        // The find and picked title views come from this fragment's own layout, so they are null
        // after onDestroyView.
        return relative_home_title_find;
    }

    @Override
    public TextView getFindTitleText() {
        return tv_home_title_find;
    }

    @Override
    public View getFindTitleBar() {
        return v_home_title_find;
    }

    @Override
    public RelativeLayout getPickedTitleLayout() {
        return relative_home_title_picked;
    }

    @Override
    public TextView getPickedTitleText() {
        return tv_home_title_picked;
    }

    @Override
    public View getPickedTitleBar() {
        return v_home_title_picked;
    }

    @Override
    public StaggeredGridLayoutManager getLayoutManager() {
        // The same manager instance set on the list in initView; null before initView runs.
        return layoutManager;
    }

    @Override
    public void onRefresh() {
        //刷新 顶级分类
        IndexHomeNewFragment.reload();
        //刷新 精选
        HomePickPresenter.jumpUrl = "";
        // jumpUrl, last set by onNewIntent, is reset to an empty string before the picked data is
        // loaded again.
        presenter.loadPickData();
        //刷新 IndexActivity
        IndexActivity indexActivity = (IndexActivity) getActivity();
        // Requires the host to be an IndexActivity; the cast fails for any other host, and
        // getActivity returns null once the fragment is detached.
        indexActivity.reloadData();
        indexActivity.reloadViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fields are bound only after super.onCreateView has produced the root view; until then
        // every @Bind field is null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound field, so code that runs after this must not use them.
        ButterKnife.unbind(this);
    }
}
