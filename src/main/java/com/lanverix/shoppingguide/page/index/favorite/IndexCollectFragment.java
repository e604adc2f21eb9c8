/*
 * Shows the collected-goods list as a pull-to-refresh page with manage, select-all, select-invalid
 * and delete controls, and acts as the CollectView for a CollectPresenterImpl. The presenter
 * receives this fragment and reaches each bound view through the getters below. initView inflates
 * the layout and pads its header by the status bar height, onCreateView binds the fields, and
 * onViewReady wires the refresh listener and starts the presenter with init and then loadData.
 * Later loads come from onVisible and onRefresh, and the first visible check sends a logged-out
 * user to the login screen.
 */
package com.lanverix.shoppingguide.page.index.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.page.favorite.CollectView;
import com.lanverix.shoppingguide.page.favorite.presenter.CollectPresenter;
import com.lanverix.shoppingguide.page.favorite.presenter.CollectPresenterImpl;
import com.lanverix.shoppingguide.page.personal.login.UserLoginActivity;
import com.lanverix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.lanverix.shoppingguide.util.base.LoginChecker;
import com.lanverix.shoppingguide.util.common.StatusBarUtil;
import com.lanverix.shoppingguide.util.log.LogUtil;
import com.lanverix.shoppingguide.util.stat.EventReporter;

/**
 * 个人(我的收藏)
 */
public class IndexCollectFragment extends BaseChildFragment
        implements View.OnClickListener, OnRefreshListener, CollectView {

    // 容器_标题布局
    @Bind(R.id.tv_goods_list_title)
    TextView tvGoodsListTitle;
    /**
     * onViewReady sets this to an empty string before showing it, so the initial value never
     * reaches the title view.
     */
    private String title = "Title";
    // 容器_回顶
    @Bind(R.id.linear_float_btn_to_top)
    LinearLayout linearFloatBtnToTop;
    // 容器_左返回
    @Bind(R.id.linear_left_back)
    LinearLayout linearLeftBack;
    // 容器_头部管理
    @Bind(R.id.linear_collect_manage)
    LinearLayout linear_collect_manage;
    @Bind(R.id.tv_collect_manage)
    TextView tv_collect_manage;
    // 容器_失效商品选择
    @Bind(R.id.linear_invalid_base)
    LinearLayout linear_invalid_base;
    @Bind(R.id.linear_invalid_cbx)
    LinearLayout linear_invalid_cbx;
    @Bind(R.id.checkbox_collect_invalid)
    CheckBox checkbox_collect_invalid;
    @Bind(R.id.tv_collect_invalid_remind)
    TextView tv_collect_invalid_remind;
    @Bind(R.id.tv_collect_invalid_bracket1)
    TextView tv_collect_invalid_bracket1;
    @Bind(R.id.tv_collect_invalid_num)
    TextView tv_collect_invalid_num;
    @Bind(R.id.tv_collect_invalid_bracket2)
    TextView tv_collect_invalid_bracket2;
    // 容器_全部商品选择
    @Bind(R.id.linear_all_base)
    LinearLayout linear_all_base;
    @Bind(R.id.linear_all_cbx)
    LinearLayout linear_all_cbx;
    @Bind(R.id.checkbox_collect_all)
    CheckBox checkbox_collect_all;
    @Bind(R.id.tv_collect_all_remind)
    TextView tv_collect_all_remind;
    @Bind(R.id.tv_collect_all_bracket1)
    TextView tv_collect_all_bracket1;
    @Bind(R.id.tv_collect_all_num)
    TextView tv_collect_all_num;
    @Bind(R.id.tv_collect_all_bracket2)
    TextView tv_collect_all_bracket2;
    // 容器_删除
    @Bind(R.id.linear_collect_delete)
    LinearLayout linear_collect_delete;
    // 商品列表_总布局
    @Bind(R.id.swipe_target)
    RecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    // 悬浮按钮_总布局
    @Bind(R.id.relative_float_btn)
    RelativeLayout relativeFloatBtn;
    @Bind(R.id.linear_float_btn_num)
    LinearLayout linearFloatBtnNum;
    @Bind(R.id.tv_float_btn_num_current)
    TextView tvFloatBtnNumCurrent;
    @Bind(R.id.tv_float_btn_num_total)
    TextView tvFloatBtnNumTotal;
    // 容器_网络异常
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    // 容器_加载
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.custom_dialog_progress_message)
    TextView tvLoadingMessage;
    // 容器_未登录
    @Bind(R.id.linear_not_login)
    LinearLayout linear_not_login;
    @Bind(R.id.btn_to_login)
    TextView btn_to_login;

    /**
     * A new instance is created in initView each time the view is inflated.
     */
    protected io.reactivex.disposables.CompositeDisposable disposable;

    private LinearLayout linearTopBase;

    /**
     * Created in initPresenter. onViewReady, onVisible and onRefresh all dereference it, so
     * initPresenter must run before any of them.
     */
    private CollectPresenter presenter;
    /**
     * checkLogin sets this flag in both of its branches, so the login check runs at most once per
     * fragment instance.
     */
    private boolean loginChecked = false;

    /**
     * Stores tag in the arguments bundle under the key "tag"; the framework keeps arguments when
     * it recreates the fragment.
     */
    public static IndexCollectFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexCollectFragment fragment = new IndexCollectFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so container only supplies the layout params and the view is not
        // added to it here.
        rootView = inflater.inflate(R.layout.fragment_index_collect, container, false);

        disposable = new io.reactivex.disposables.CompositeDisposable();

        linearTopBase = (LinearLayout) rootView.findViewById(R.id.index_collect_top_base);
        // setPadding replaces all four paddings: the top becomes the status bar height, pushing
        // the header below the status bar, and the left, right and bottom become zero.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        linearTopBase.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    protected void onViewReady() {
        // Set first, so any onVisible call that arrives after this point performs its load and the
        // login check.
        isPrepared = true;
        mSwipeToLoadLayout.setOnRefreshListener(this);
        title = "";
        tvGoodsListTitle.setText(title);
        // INVISIBLE rather than GONE keeps the back button's space, so the title does not shift.
        linearLeftBack.setVisibility(View.INVISIBLE);

        // init runs before the first load. loadData gets 70002 here but 70001 from onVisible and
        // onRefresh, and the presenter interprets those codes.
        presenter.init();
        presenter.loadData(70002);

        lazyLoad();
    }

    @Override
    public void initPresenter() {
        presenter = new CollectPresenterImpl(this);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Runs on each change to visible. Until onViewReady has set isPrepared it does nothing, so an
     * early visibility change neither loads data nor checks login.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (isPrepared) {
            presenter.loadData(70001);
            LogUtil.log("IndexPersonalFragment-onVisible->");

            checkLogin();

            EventReporter.report(getContext(), "");
        }
    }

    // 仅首次可见时检查登录，未登录则打开登录页
    private void checkLogin() {
        if (!loginChecked) {
            // When the user is logged out, this opens UserLoginActivity from the host activity.
            // The flag is set anyway, so coming back without logging in does not open the login
            // screen again.
            if (!LoginChecker.isLoggedIn(getContext())) {
                Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                getActivity().startActivity(intent);
                loginChecked = true;
            } else {
                loginChecked = true;
            }
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isPrepared) {
            LogUtil.log("IndexPersonalFragment-onInvisible->");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPrepared) {

        }
        LogUtil.log("IndexPersonalFragment-onResume->");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("IndexPersonalFragment-onPause->");
    }

    @Override
    protected void lazyLoad() {
        if (isVisibleToUser && isPrepared) {
            try {
                isVisibleToUser = true;
            } catch (Exception exception) {
                LogUtil.error("IndexFragments-error-->" + exception.toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every @Bind field, so a presenter that calls the getters below after
        // this receives null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * getActivity returns null once the fragment is detached, so callers get null then.
     */
    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * The CollectView getters from here on return the bound views unchanged, letting the presenter
     * show, hide and fill them. Each returns null outside the window between bind and unbind.
     */
    @Override
    public LinearLayout getCollectManageLayout() {
        return linear_collect_manage;
    }

    @Override
    public TextView getCollectManageText() {
        return tv_collect_manage;
    }

    @Override
    public LinearLayout getInvalidBaseLayout() {
        return linear_invalid_base;
    }

    @Override
    public LinearLayout getInvalidCheckboxLayout() {
        return linear_invalid_cbx;
    }

    @Override
    public CheckBox getInvalidCheckBox() {
        return checkbox_collect_invalid;
    }

    @Override
    public TextView getInvalidRemindText() {
        return tv_collect_invalid_remind;
    }

    @Override
    public TextView getInvalidBracketLeft() {
        return tv_collect_invalid_bracket1;
    }

    @Override
    public TextView getInvalidNumText() {
        return tv_collect_invalid_num;
    }

    @Override
    public TextView getInvalidBracketRight() {
        return tv_collect_invalid_bracket2;
    }

    @Override
    public LinearLayout getAllBaseLayout() {
        return linear_all_base;
    }

    @Override
    public LinearLayout getAllCheckboxLayout() {
        return linear_all_cbx;
    }

    @Override
    public CheckBox getAllCheckBox() {
        return checkbox_collect_all;
    }

    @Override
    public TextView getAllRemindText() {
        return tv_collect_all_remind;
    }

    @Override
    public TextView getAllBracketLeft() {
        return tv_collect_all_bracket1;
    }

    @Override
    public TextView getAllNumText() {
        return tv_collect_all_num;
    }

    @Override
    public TextView getAllBracketRight() {
        return tv_collect_all_bracket2;
    }

    @Override
    public LinearLayout getDeleteLayout() {
        return linear_collect_delete;
    }

    @Override
    public RecyclerView getGoodsRecyclerView() {
        return recyclerGoodsList;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public TextView getLoadingMessageText() {
        return tvLoadingMessage;
    }

    @Override
    public LinearLayout getNotLoginLayout() {
        return linear_not_login;
    }

    /**
     * mSwipeToLoadLayout calls this once onViewReady has registered the fragment. It reloads with
     * the same code as onVisible but skips the isPrepared check.
     */
    @Override
    public void onRefresh() {
        presenter.loadData(70001);
    }

}
