/*
 * Shows one page of a goods list, built from a RushBuyRoundBean and a page index passed in its
 * arguments. inflateView reads those arguments. initView sets up the recycler, starts loading and
 * installs a touch listener that coordinates pull-to-refresh with the parent's collapsing header.
 * IndexDdqNewListPresenterImpl drives the screen through the IndexDdqNewListView getters. The
 * floating-button, coordinator and app-bar getters forward to IndexDdqNewFragment's static fields,
 * so they return views only while that fragment's view exists.
 */
package com.lanverix.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.model.RushBuyRoundBean;
import com.lanverix.shoppingguide.page.index.ddq.presenter.IndexDdqNewListPresenter;
import com.lanverix.shoppingguide.page.index.ddq.presenter.IndexDdqNewListPresenterImpl;
import com.lanverix.shoppingguide.ui.fragment.base.BaseFragment;
import com.lanverix.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.lanverix.shoppingguide.util.stat.EventReporter;
import com.lanverix.shoppingguide.util.log.LogUtil;
import com.lanverix.shoppingguide.util.recycler.SpaceItemDecoration;

public class IndexDdqNewListFragment extends BaseFragment implements OnRefreshListener,
        com.bigkoo.convenientbanner.listener.OnItemClickListener, IndexDdqNewListView {
    /**
     * visibleFlag表示是否显示
     */
    public static int visibleFlag = 0;//默认没显示
    private LinearLayoutManager layoutManager;
    private IndexDdqNewListPresenter presenter;
    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.relative_empty_base)
    RelativeLayout relativeEmptyBase;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    /**
     * Raw screen coordinates of the previous move event, used to turn successive moves into
     * per-event deltas.
     */
    int lastTouchX = 0;
    int lastTouchY = 0;
    long lastTouchDownTime = 0;//上次记录坐标的手势
    private String roundShow;
    private int pageIndex;//页面索引
    //页面信息(默认不携带任何信息)
    private RushBuyRoundBean roundBean = new RushBuyRoundBean();
    private int state = 0;

    /**
     * The page index is put with putSerializable, which boxes it to Integer; getInt still reads it
     * back because the Bundle holds an Integer under that key.
     */
    public static IndexDdqNewListFragment newInstance(RushBuyRoundBean roundBean, int pageIndex) {
        Bundle args = new Bundle();
        args.putSerializable("page_obj", roundBean);
        args.putSerializable("page_index", pageIndex);
        IndexDdqNewListFragment fragment = new IndexDdqNewListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @Bind fields from the view the base class returns; onDestroyView reverses this
        // with ButterKnife.unbind.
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
        visibleFlag = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        visibleFlag = 1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_ddq_new_list, container, false);
        // Replaces the default empty bean with the one passed to newInstance; with no page_obj
        // argument the cast yields null and getRound_show throws.
        roundBean = (RushBuyRoundBean) getArguments().getSerializable("page_obj");
        roundShow = roundBean.getRound_show();
        pageIndex = getArguments().getInt("page_index");
    }

    @Override
    protected void initView() {
        recyclerGoodsList.setHasFixedSize(true);//加快recyclerView显示速度
        layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(getActivity().getApplicationContext(), 10018, 15));
        // Set before loadData, which does nothing until this flag is true.
        isViewCreated = true;
        loadData();
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int currentX = (int) event.getRawX();
                int currentY = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getDownTime() != lastTouchDownTime) {//新手势的第一次移动：从当前坐标算起
                            // Keying on the gesture's down time resets the baseline once per
                            // gesture, so the first move of a new swipe gives a delta of 0 rather
                            // than a jump from where the last swipe ended.
                            lastTouchDownTime = event.getDownTime();
                            lastTouchX = currentX;
                            lastTouchY = currentY;
                        }
                        // Example: moving from y=500 to y=512 gives offsetY 12, a downward move,
                        // and the baseline becomes 512 for the next event.
                        int offsetX = currentX - lastTouchX;
                        int offsetY = currentY - lastTouchY;
                        lastTouchX = currentX;
                        lastTouchY = currentY;
                        if (offsetY > 0) {//手指向下滑动
                            // Example: with scrollOffset at -150, a downward delta of 12 expands
                            // the header with animation and disables refresh, so this pull opens
                            // the header instead of refreshing; once the offset is back to 0, a
                            // later downward move re-enables refresh.
                            if (IndexDdqNewFragment.scrollOffset < 0) {//头部收起时向下滑动，要先打开头部
                                IndexDdqNewFragment.appBarLayout.setExpanded(true, true);
                                mSwipeToLoadLayout.setRefreshEnabled(false);
                            } else {
                                mSwipeToLoadLayout.setRefreshEnabled(true);
                            }
                        }
                        LogUtil.log("IndexDdqNewListFragment--mSwipeToLoadLayout-offsetY-->" + offsetY);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false leaves the event unconsumed, so SwipeToLoadLayout still
                // processes it; the listener only observes moves and toggles refresh.
                return false;
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (isVisibleToUser) {
            // Re-reads the arguments if roundBean was cleared, so the reports below have a round
            // label.
            if (roundBean == null) {
                roundBean = (RushBuyRoundBean) getArguments().getSerializable("page_obj");
                roundShow = roundBean.getRound_show();
                pageIndex = getArguments().getInt("page_index");
            }
            EventReporter.report(getContext(), roundShow + "");
            // Page numbers are reported 1-based: pageIndex 0 is sent as "1".
            EventReporter.reportPageInfo(getContext(), (pageIndex + 1) + "", "", roundShow, roundShow + "");
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        if (isVisibleToUser && roundBean.getRound_show() != null) {
        }
    }

    @Override
    protected void loadData() {
        if (isViewCreated) {
            // State 1 is set first; when an adapter already exists it is overwritten with the last
            // visible adapter position, for example 7 when item 7 is the lowest item on screen.
            presenter.setState(1);
            // Only the first load fetches: with no adapter yet the presenter runs both its plain
            // load and the load with code 70004, and later calls fetch nothing.
            if (recyclerGoodsList.getAdapter() == null) {
                // Nothing is fetched before the fragment has a host activity.
                if (hostActivity != null) {
                    presenter.loadData();
                    presenter.loadData(70004);
                }
            } else {
                presenter.setState(layoutManager.findLastVisibleItemPosition());
            }
        }
    }

    @Override
    public void createPresenter() {
        presenter = new IndexDdqNewListPresenterImpl(this);
    }

    @Override
    public void onNewIntent(Intent data) {

    }


    @Override
    public void onItemClick(int position) {

    }

    @Override
    public Activity getHostActivity() {
        return hostActivity;
    }

    @Override
    public BetterRecyclerView getRecyclerView() {
        return recyclerGoodsList;
    }

    @Override
    public RushBuyRoundBean getRoundBean() {
        return roundBean;
    }

    @Override
    public String getHeaderText() {
        return null;
    }

    @Override
    public String getSubHeaderText() {
        return null;
    }

    @Override
    public String getFooterText() {
        return null;
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public RelativeLayout getEmptyBaseLayout() {
        return relativeEmptyBase;
    }

    /**
     * These forward to IndexDdqNewFragment's statics and return null before its initView or after
     * its onDestroyView.
     */
    @Override
    public RelativeLayout getFloatBtnRoot() {
        return IndexDdqNewFragment.getFloatBtnRoot();
    }

    @Override
    public LinearLayout getFloatBtnNumLayout() {
        return IndexDdqNewFragment.getFloatBtnNumLayout();
    }

    @Override
    public LinearLayout getFloatToTopLayout() {
        return IndexDdqNewFragment.getFloatToTopLayout();
    }

    @Override
    public LinearLayout getNetErrorLayout() {
        return linearErrorReload;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return IndexDdqNewFragment.getCoordinatorLayout();
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return IndexDdqNewFragment.getAppBarLayout();
    }

    /**
     * Pull-to-refresh asks the presenter for the load with code 70001, distinct from the 70004
     * used on the first load.
     */
    @Override
    public void onRefresh() {
        presenter.loadData(70001);
    }
}
