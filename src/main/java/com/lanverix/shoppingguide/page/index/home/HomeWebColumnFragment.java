/*
 * Shows one web page in an ExtendedWebView under a pull-to-refresh layout, acting as the
 * WebColumnView that WebColumnPresenterImpl drives. The page address comes from the
 * PAGE_STR_PARAM1 argument and reaches the presenter through getPageUrl, and the loading, error
 * and reload views are exposed through getters. initView wires refresh, prepares the web view
 * through the presenter and then calls loadData, which hides the parent's floating ad and button
 * each time it runs with the page shown but loads the page only once. A pull-to-refresh always
 * reloads it.
 */
package com.lanverix.shoppingguide.page.index.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.page.index.home.presenter.WebColumnPresenter;
import com.lanverix.shoppingguide.page.index.home.presenter.WebColumnPresenterImpl;
import com.lanverix.shoppingguide.page.index.home.view.ExtendedWebView;
import com.lanverix.shoppingguide.ui.fragment.base.BaseFragment;
import com.lanverix.shoppingguide.util.net.NetSettingHelper;

/**
 * 首页 文章--页面
 */

public class HomeWebColumnFragment extends BaseFragment implements
        OnRefreshListener,
        com.bigkoo.convenientbanner.listener.OnItemClickListener, WebColumnView {
    //        ================================================================================
    //        架构类
    //        ================================================================================
    private WebColumnPresenter presenter;

    //        ================================================================================
    //        视图类
    //        ================================================================================

    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.swipe_target)
    ExtendedWebView webviewColumn;
    //页面布局：网络错误
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.linear_left_back)
    LinearLayout linear_left_back;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    //        ================================================================================
    //        变量类
    //        ================================================================================
    private boolean isDataLoaded = false;

    /**
     * Page address read from the arguments in initView and returned by getPageUrl; it stays null
     * if reading the arguments throws.
     */
    String pageParam;

    public HomeWebColumnFragment() {
    }

    /**
     * The "" + concatenation turns a null name or address into the text "null", so the arguments
     * built here never hold null strings.
     */
    public static HomeWebColumnFragment newInstance(String pageName, String pageParam, int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("page_name", ""+pageName);
        bundle.putString("PAGE_STR_PARAM1", ""+pageParam);
        bundle.putInt("page_index", pageIndex);
        HomeWebColumnFragment fragment = new HomeWebColumnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void initNetErrorListener() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingHelper.openNetSetting(HomeWebColumnFragment.this.getActivity());
            }
        });
    }

    @Override
    protected void loadData() {
        // Both flags must be true; isViewCreated is set in initView just before its own loadData
        // call.
        if (isVisibleToUser && isViewCreated) {
            //隐藏 设置fixation
            try {
                // The static floating views of IndexHomeNewFragment are hidden on every call that
                // passes the guard; any exception from reaching them is ignored.
                IndexHomeNewFragment.getDragFloatAd().setVisibility(View.GONE);
                IndexHomeNewFragment.getFloatBtnBase().setVisibility(View.GONE);
            } catch (Exception e) {
            }
            // isDataLoaded lets this branch run once per fragment instance; later visits keep the
            // loaded page, and only onRefresh loads it again.
            if (!isDataLoaded) {
                presenter.loadPage();
                isDataLoaded = true;
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isLoaded) {
        }
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_web_column, container, false);
    }

    @Override
    protected void initView() {
        //初始化参数
        try {
            // If the arguments are missing, the exception is caught and pageParam keeps its prior
            // value.
            pageParam = getArguments().getString("PAGE_STR_PARAM1");
        } catch (Exception e) {}
        //初始化刷新
        mSwipeToLoadLayout.setOnRefreshListener(this);
        //初始化 网页
        presenter.initWebView();
        // INVISIBLE hides the back control but keeps its space in the layout.
        linear_left_back.setVisibility(View.INVISIBLE);
        // initWebView has already run, so the first loadPage reached through loadData works on a
        // prepared web view.
        isViewCreated = true;
        loadData();
        //初始化网络错误点击监听
        initNetErrorListener();
    }

    @Override
    public void createPresenter() {
        presenter=new WebColumnPresenterImpl(this);
    }

    /**
     * Intents forwarded to this page are ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public Activity getHostActivity() {
        return hostActivity;
    }


    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public ExtendedWebView getWebView() {
        return webviewColumn;
    }

    @Override
    public String getPageUrl() {
        return pageParam;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public LinearLayout getErrorLayout() {
        return linearErrorReload;
    }

    @Override
    public Button getReloadButton() {
        return btnErrorReload;
    }




    @Override
    public void onRefresh() {
        // Unlike loadData, a refresh reloads the page without checking visibility or isDataLoaded.
        presenter.loadPage();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Bound fields exist only after this call; the unbind in onDestroyView nulls them again.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
