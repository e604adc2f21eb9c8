/*
 * Shows one round of a half-price goods list as one page of a paged screen, loading lazily through
 * a presenter that reads widgets and round data back through the HalfFareGoodsListView getters.
 * newInstance packs the round object, tab index and source stat into arguments; inflateView
 * unpacks them and builds the stat route; initView sets up the list and calls loadData, which
 * fetches only when the page is visible and its view exists. Pull-to-refresh asks the presenter to
 * reload, and becoming visible sends tracking events. The floating buttons come from static
 * getters on HalfFareNewActivity, so all pages share one set.
 */
package com.lanverix.shoppingguide.page.halffare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.model.RushBuyRoundBean;
import com.lanverix.shoppingguide.page.mrbj.presenter.HalfFareGoodsListPresenter;
import com.lanverix.shoppingguide.page.mrbj.presenter.HalfFareGoodsListPresenterImpl;
import com.lanverix.shoppingguide.ui.fragment.base.BaseFragment;
import com.lanverix.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.lanverix.shoppingguide.util.log.LogUtil;
import com.lanverix.shoppingguide.util.net.NetSettingHelper;
import com.lanverix.shoppingguide.util.recycler.SpaceItemDecoration;
import com.lanverix.shoppingguide.util.stat.EventReporter;
import com.lanverix.shoppingguide.util.stat.event.data.EventTracker;

public class HalfFareNewGoodsListFragment extends BaseFragment
        implements OnRefreshListener, OnItemClickListener, HalfFareGoodsListView {

    /**
     * Static, so it is shared by every instance: 1 after any instance resumes, 0 after any pauses,
     * reflecting whichever lifecycle call came last.
     */
    public static int resumedFlag = 0;
    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    @Bind(R.id.relative_empty_base)
    RelativeLayout relativeEmptyBase;
    @Bind(R.id.skeleton_root)
    ConstraintLayout skeleton_root;

    private RushBuyRoundBean roundBean;
    private String statKey, roundShow;
    String fromStat, roundText;
    private int pageIndex;
    private HalfFareGoodsListPresenter presenter;
    private LinearLayoutManager layoutManager;
    private int loadCount = 0;

    /**
     * Gives roundBean a non-null value before the arguments are read in inflateView.
     */
    public HalfFareNewGoodsListFragment() {
        roundBean = new RushBuyRoundBean();
    }

    /**
     * The keys written here must match those read in inflateView and onVisible; the index is
     * autoboxed to Integer by putSerializable, so getInt still reads it back.
     */
    public static HalfFareNewGoodsListFragment newInstance(RushBuyRoundBean roundBean, int index,
                                                           String fromStat) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("page_obj", roundBean);
        bundle.putSerializable("page_index", index);
        bundle.putSerializable("page_from_stat", fromStat);
        HalfFareNewGoodsListFragment fragment = new HalfFareNewGoodsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void initNetErrorClick() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetSettingHelper.openNetSetting(getActivity());
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hafle_fare_list, container, false);

        // Arguments come only from newInstance; a fragment made with the bare constructor has no
        // arguments and this line would throw.
        roundBean = (RushBuyRoundBean) getArguments().getSerializable("page_obj");
        roundShow = roundBean.getRound_show();
        pageIndex = getArguments().getInt("page_index");

        // fromStat appends this page's label to the caller's route, and statKey appends the round
        // text to that, so the key gets one level per step; if roundShow is null, roundText
        // becomes the string "null".
        fromStat = EventTracker.buildEventRoute(false, getArguments().getString("page_from_stat", ""),
                "每日半价栏目页");
        roundText = roundShow + "";
        statKey = EventTracker.buildEventRoute(false, fromStat, roundText);
    }

    @Override
    protected void initView() {
        //布局配置
        recyclerGoodsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(getActivity().getApplicationContext(), 10016, 5));

        // loadData checks isViewCreated, so it must be set before the call or the first load is
        // skipped.
        isViewCreated = true;
        loadData();

        mSwipeToLoadLayout.setOnRefreshListener(this);

        initNetErrorClick();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // roundShow is still null if the page becomes visible before inflateView filled it, so the
        // same argument unpacking is repeated to have the stat values ready for the reports below.
        if (roundShow == null) {
            roundBean = (RushBuyRoundBean) getArguments().getSerializable("page_obj");
            roundShow = roundBean.getRound_show();
            pageIndex = getArguments().getInt("page_index");

            fromStat = EventTracker.buildEventRoute(false, getArguments().getString("page_from_stat", ""),
                    "每日半价栏目页");
            roundText = roundShow + "";
            statKey = EventTracker.buildEventRoute(false, fromStat, roundText);
        }
        // Tracking errors are swallowed so a failed report, including a null host activity, cannot
        // break the visibility change.
        try {
            EventTracker.track(getHostActivity().getApplicationContext(), "click", roundText, fromStat, "normal", null);
        } catch (Exception e) {
        }
        EventReporter.report(getContext(), roundShow + "");
        // The page number is reported one-based: tab index 0 is sent as "1".
        EventReporter.reportPageInfo(getContext(), (pageIndex + 1) + "", "", roundShow, roundShow + "");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isLoaded) {
        }
    }

    @Override
    protected void loadData() {
        LogUtil.log("RushBuyGoodsListFragment_lazyLoad--isVisible-->" + isVisibleToUser);

        // All three must hold; recyclerGoodsList is null while unbound, and an invisible page does
        // not fetch here.
        if (isVisibleToUser && isViewCreated && recyclerGoodsList != null) {
            presenter.updatePosition(1);

            // A null adapter means nothing has been loaded for this page yet; otherwise only the
            // presenter's position is updated from the last visible row.
            if (recyclerGoodsList.getAdapter() == null) {
                if (getActivity() != null) {
                    presenter.prepare();
                    // 首次加载
                    presenter.loadGoodsList(70004);
                }
            } else {
                presenter.updatePosition(layoutManager.findLastVisibleItemPosition());
            }
        }
    }

    @Override
    public void createPresenter() {
        // loadData uses presenter without a null check, so this must run before initView.
        presenter = new HalfFareGoodsListPresenterImpl(this);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public Activity getHostActivity() {
        return hostActivity;
    }

    @Override
    public BetterRecyclerView getRecyclerGoodsList() {
        return recyclerGoodsList;
    }

    @Override
    public RushBuyRoundBean getRoundBean() {
        return roundBean;
    }

    @Override
    public String getRoundShow() {
        return roundShow;
    }

    @Override
    public String getStatKey() {
        return statKey;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public RelativeLayout getRelativeEmptyBase() {
        return relativeEmptyBase;
    }

    @Override
    public RelativeLayout getFloatBtnLayout() {
        // These five getters return the activity's static views rather than views of this
        // fragment, so every page of that activity drives the same floating buttons.
        return HalfFareNewActivity.getFloatBtnLayout();
    }

    @Override
    public LinearLayout getLinearFloatBtnNum() {
        return HalfFareNewActivity.getLinearFloatBtnNum();
    }

    @Override
    public TextView getTvFloatBtnNumCurrent() {
        return HalfFareNewActivity.getTvFloatBtnNumCurrent();
    }

    @Override
    public TextView getTvFloatBtnNumTotal() {
        return HalfFareNewActivity.getTvFloatBtnNumTotal();
    }

    @Override
    public LinearLayout getLinearFloatBtnToTop() {
        return HalfFareNewActivity.getLinearFloatBtnToTop();
    }

    @Override
    public LinearLayout getLinearErrorReload() {
        return linearErrorReload;
    }

    @Override
    public ConstraintLayout getSkeletonRoot() {
        return skeleton_root;
    }

    @Override
    public Button getBtnErrorReload() {
        return btnErrorReload;
    }


    @Override
    public void onRefresh() {
        // 下拉刷新
        presenter.loadGoodsList(70001);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fields are bound from the view the base class returns; onDestroyView unbinds them, so
        // the bound fields are null whenever the view does not exist.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumedFlag = 0;

    }

    @Override
    public void onResume() {
        super.onResume();
        resumedFlag = 1;
    }
}
