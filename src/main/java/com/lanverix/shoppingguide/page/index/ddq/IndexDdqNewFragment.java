/*
 * Hosts a paged index screen: it inflates a layout holding a tab indicator, a view pager, loading
 * and network-error panels, floating buttons and a collapsing app bar, and hands those views to
 * IndexDdqNewPresenterImpl through the IndexDdqNewView getters. initView stores the
 * floating-button views, the CoordinatorLayout and the AppBarLayout in static fields, so child
 * list fragments can reach them without a reference to this instance. onViewReady starts tracking
 * the app bar offset, marks the view prepared and calls lazyLoad. lazyLoad asks the presenter to
 * load only when the page is visible, prepared and its pager has no adapter yet. onDestroyView
 * unbinds the annotated views and nulls every static view reference.
 */
package com.lanverix.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.page.index.ddq.presenter.IndexDdqNewPresenter;
import com.lanverix.shoppingguide.page.index.ddq.presenter.IndexDdqNewPresenterImpl;
import com.lanverix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.lanverix.shoppingguide.ui.widget.HackyViewPager;
import com.lanverix.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;
import com.lanverix.shoppingguide.util.stat.EventReporter;
import com.lanverix.shoppingguide.util.log.LogUtil;

public class IndexDdqNewFragment extends BaseChildFragment implements IndexDdqNewView {
    private IndexDdqNewPresenter presenter;
    /**
     * Static so IndexDdqNewListFragment can read it directly and expand the header; it is null
     * before initView runs and after onDestroyView.
     */
    public static AppBarLayout appBarLayout;
    public static CoordinatorLayout coordinatorLayout;
    @Bind(R.id.relative_tab_bac)
    RelativeLayout relativeTabBac;
    @Bind(R.id.recycler_indicator)
    RecyclerIndicatorView recIndicator;
    @Bind(R.id.viewpager)
    HackyViewPager viewpager;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded and negative as it
     * collapses, so list pages treat any value below 0 as a collapsed header.
     */
    public static int scrollOffset = 0;//头部偏移量
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    //浮动按钮
    private static RelativeLayout floatBtnRoot;
    private static LinearLayout floatBtnNumLayout;
    private static LinearLayout floatToTopLayout;
    private static TextView currentNumText;
    private static TextView totalNumText;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    /**
     * The static getters return whatever initView last stored, or null once onDestroyView has run.
     */
    public static LinearLayout getFloatBtnNumLayout() {
        return floatBtnNumLayout;
    }

    public static RelativeLayout getFloatBtnRoot() {
        return floatBtnRoot;
    }

    public static LinearLayout getFloatToTopLayout() {
        return floatToTopLayout;
    }

    public static CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public static AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    @Override
    public LinearLayout getNetErrorLayout() {
        return linearErrorReload;
    }

    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    public IndexDdqNewFragment() {
    }

    /**
     * The tag is kept in the arguments Bundle, so it survives fragment recreation; nothing in this
     * class reads it back.
     */
    public static IndexDdqNewFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexDdqNewFragment fragment = new IndexDdqNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns false only for KEYCODE_BACK; the event itself is not examined.
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_ddq_new, container, false);

        //绑定浮动按钮
        floatBtnRoot = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
        floatBtnNumLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        floatToTopLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        currentNumText = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        totalNumText = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);
        //绑定CoordinatorLayout、AppBarLayout
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
    }

    @Override
    protected void onViewReady() {
        //记录头部的偏移量
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Written on every offset change, so the static value follows the header's current
                // position.
                scrollOffset = verticalOffset;
            }
        });
        isPrepared = true;//绑定控件成功才设置true
        // Calling lazyLoad here covers a page that became visible before its views were ready,
        // when the earlier call was skipped.
        lazyLoad();
    }

    @Override
    public void initPresenter() {
        presenter = new IndexDdqNewPresenterImpl(this);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        EventReporter.report(getContext(), "");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (resumed) {
        }
    }

    @Override
    protected void lazyLoad() {
        if (isVisibleToUser && isPrepared) {
            try {
                // An existing adapter means data was already loaded, so becoming visible again
                // does not refetch; a null pager also skips loading.
                if (viewpager != null && viewpager.getAdapter() == null) {
                    presenter.loadData();
                }
            } catch (Exception e) {
                // Failures while loading are only logged, leaving the page as the presenter left
                // it.
                LogUtil.error("IndexFragments-error-->" + e.toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The statics outlive this instance, so they are nulled after unbinding; otherwise they
        // would keep the destroyed view tree reachable.
        ButterKnife.unbind(this);
        floatBtnRoot = null;
        floatBtnNumLayout = null;
        floatToTopLayout = null;
        currentNumText = null;
        totalNumText = null;
        coordinatorLayout = null;
        appBarLayout = null;
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public android.support.v4.app.FragmentManager getChildManager() {
        return getChildFragmentManager();
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public RelativeLayout getTabBackgroundLayout() {
        return relativeTabBac;
    }

    @Override
    public RecyclerIndicatorView getRecyclerIndicator() {
        return recIndicator;
    }

    @Override
    public HackyViewPager getViewPager() {
        return viewpager;
    }
}
