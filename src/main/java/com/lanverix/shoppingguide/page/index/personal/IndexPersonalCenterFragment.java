/*
 * Runs the personal center tab: it inflates the page, hands it to a PersonalCenterPresenterImpl
 * and lets that presenter fill the widgets it reaches through the IndexPersonalCenterView getters.
 * initView inflates the layout and sizes the two top bars to the status bar height, and
 * onCreateView binds the @Bind fields through ButterKnife. onViewReady then wires the settings row
 * and the scroll listener, calls presenter.initPage and only after that sets isPrepared. From then
 * on, each onVisible call refreshes the user info and the page config. onViewReady uses the
 * presenter without a null check, so initPresenter must have run before it.
 */
package com.lanverix.shoppingguide.page.index.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.page.index.personal.presenter.PersonalCenterPresenter;
import com.lanverix.shoppingguide.page.index.personal.presenter.PersonalCenterPresenterImpl;
import com.lanverix.shoppingguide.page.personal.setting.UserSettingNewActivity;
import com.lanverix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.lanverix.shoppingguide.ui.widget.MyGridView;
import com.lanverix.shoppingguide.ui.widget.NotifyingScrollView;
import com.lanverix.shoppingguide.util.ScrollAlphaHelper;
import com.lanverix.shoppingguide.util.common.StatusBarUtil;
import com.lanverix.shoppingguide.util.stat.EventReporter;
import com.dtk.lib_view.imageview.SuperDraweeView;

public class IndexPersonalCenterFragment extends BaseChildFragment
        implements View.OnClickListener, IndexPersonalCenterView {

    // 成员变量声明区域
    private PersonalCenterPresenter presenter;
    @Bind(R.id.linear_personal_title_base)
    LinearLayout linear_personal_title_base;
    @Bind(R.id.linear_personal_to_setting)
    LinearLayout linear_personal_to_setting;
    @Bind(R.id.scroll_personal)
    NotifyingScrollView scrollPersonal;
    @Bind(R.id.img_personal_user_logo)
    ImageView img_personal_user_logo;
    @Bind(R.id.tv_personal_login_register)
    TextView tv_personal_login_register;
    @Bind(R.id.relative_sign_base)
    RelativeLayout relative_sign_base;
    @Bind(R.id.linear_personal_sign_in)
    LinearLayout linear_personal_sign_in;
    @Bind(R.id.tv_sign_remind)
    TextView tv_sign_remind;
    @Bind(R.id.linear_not_sign_remind)
    LinearLayout linear_not_sign_remind;
    @Bind(R.id.tv_not_sign_remind)
    TextView tv_not_sign_remind;
    @Bind(R.id.linear_personal_point_info)
    LinearLayout linear_personal_point_info;
    @Bind(R.id.linear_personal_module_point_info_rules)
    LinearLayout linear_personal_module_point_info_rules;
    @Bind(R.id.tv_personal_module_point_info_num)
    TextView tv_personal_module_point_info_num;
    @Bind(R.id.linear_personal_module_point_info_withdraw)
    LinearLayout linear_personal_module_point_info_withdraw;
    @Bind(R.id.linear_personal_module_point_info_store)
    LinearLayout linear_personal_module_point_info_store;
    @Bind(R.id.tv_personal_module_point_info_estimate_this_month)
    TextView tv_personal_module_point_info_estimate_this_month;
    @Bind(R.id.tv_personal_module_point_info_estimate_last_month)
    TextView tv_personal_module_point_info_estimate_last_month;
    @Bind(R.id.linear_personal_goods_status)
    LinearLayout linear_personal_goods_status;
    @Bind(R.id.linear_to_my_order)
    LinearLayout linear_to_my_order;
    @Bind(R.id.linear_to_collect)
    LinearLayout linear_to_collect;
    @Bind(R.id.linear_to_footprint)
    LinearLayout linear_to_footprint;
    @Bind(R.id.linear_personal_center_config_act_base)
    LinearLayout linear_personal_center_config_act_base;
    @Bind(R.id.img_personal_center_config_act)
    SuperDraweeView img_personal_center_config_act;
    /**
     * Not annotated, so ButterKnife leaves it alone. initView finds it by hand and gives it the
     * status bar height, and its alpha follows the scroll.
     */
    View topBaseView;
    @Bind(R.id.skeleton_root)
    LinearLayout skeleton_root;
    @Bind(R.id.linear_personal_center_tk_tools_base)
    LinearLayout linear_personal_center_tk_tools_base;
    @Bind(R.id.grid_personal_center_tk_tools)
    MyGridView grid_personal_center_tk_tools;
    @Bind(R.id.linear_personal_center_activity_base)
    LinearLayout linear_personal_center_activity_base;
    @Bind(R.id.grid_personal_center_activity)
    MyGridView grid_personal_center_activity;
    @Bind(R.id.linear_personal_center_tools_base)
    LinearLayout linear_personal_center_tools_base;
    @Bind(R.id.grid_personal_center_tools)
    MyGridView grid_personal_center_tools;
    /**
     * Also found by hand in initView and sized like topBaseView, but the scroll listener does not
     * touch it.
     */
    View topBaseAltView;

    // class life cycle
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    /**
     * Factory that stores tag in the arguments under the key "tag". Arguments set this way are
     * kept by the framework when it recreates the fragment.
     */
    public static IndexPersonalCenterFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        IndexPersonalCenterFragment personal = new IndexPersonalCenterFragment();
        personal.setArguments(bundle);
        return personal;
    }

    // override from parent & interface

    /**
     * 获取fragment的视图部分，同时需要在这里初始化View的其他参数
     */
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so container only supplies layout params, and the inherited
        // rootView field holds the unattached tree.
        rootView = inflater.inflate(R.layout.fragment_index_personal_center, container, false);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        topBaseView = rootView.findViewById(R.id.index_personal_top_base);
        topBaseAltView = rootView.findViewById(R.id.index_personal_top_base1);
        // Must come after both findViewById calls, because setTopBaseHeight dereferences both
        // views.
        setTopBaseHeight(statusBarHeight);
    }

    /**
     * Gives both top bars full width and a height equal to the status bar; for example, a 72 px
     * status bar makes each bar 72 px tall. Both views share one LayoutParams object, so a later
     * change to it through either view also changes the other.
     */
    private void setTopBaseHeight(int statusBarHeight) {
        RelativeLayout.LayoutParams topBaseLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        topBaseLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        topBaseLayoutParams.height = statusBarHeight;
        topBaseView.setLayoutParams(topBaseLayoutParams);
        topBaseAltView.setLayoutParams(topBaseLayoutParams);
    }

    @Override
    protected void onViewReady() {
        // Only the settings row gets this fragment as its click listener, which matches the single
        // case handled in onClick.
        linear_personal_to_setting.setOnClickListener(this);

        // Order matters here. The page is initialized before isPrepared becomes true, so onVisible
        // cannot start refreshUserInfo or refreshPageConfig on an uninitialized page. lazyLoad
        // then returns early unless the fragment is already visible.
        presenter.initPage();
        bindScrollListener();
        isPrepared = true;
        lazyLoad(); // 在创建后就直接进行懒加载
    }

    private void bindScrollListener() {
        // Each scroll event passes the new and old vertical offsets to ScrollAlphaHelper twice,
        // once for the status bar spacer and once for the title bar, so both react to the same
        // offset.
        scrollPersonal.setOnScrollChangedListener(new NotifyingScrollView
                .OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                ScrollAlphaHelper.handleScroll(getContext(), y, oldy, topBaseView);
                ScrollAlphaHelper.handleScroll(getContext(), y, oldy, linear_personal_title_base);
            }
        });
    }

    @Override
    public void initPresenter() {
        presenter = new PersonalCenterPresenterImpl(this);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    protected void onVisible() {
        // The refreshes run on every return to visibility, but only once onViewReady has set
        // isPrepared. Before that, the fragment becomes visible without loading or reporting
        // anything.
        super.onVisible();
        if (isPrepared) {
            if (presenter != null) {
                presenter.refreshUserInfo();
                presenter.refreshPageConfig();
            }
            // Reported with an empty event string whenever the prepared page becomes visible,
            // whether or not the presenter exists.
            EventReporter.report(getContext(), "");
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isPrepared) {
        }
    }

    @Override
    public void onPauseFragment() {
        super.onPauseFragment();
        if (isPrepared) {
        }
    }

    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
    }

    @Override
    protected void lazyLoad() {
        // Both guards must pass: the fragment has to be visible, and onViewReady must have
        // finished.
        if (!isVisibleToUser) {
            return;
        }
        if (!isPrepared) {
            return;
        }
        try {
            isVisibleToUser = true;
        } catch (Exception e) {

        }
    }

    // 其他类方法

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // super.onCreateView produces the view that ButterKnife.bind searches. bind then fills all
        // 30 @Bind fields and throws if a required id is missing.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind runs after super.onDestroyView and nulls the @Bind fields, while topBaseView and
        // topBaseAltView keep their old references.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; any id other than the settings row is ignored.
        switch (v.getId()) {
            case R.id.linear_personal_to_setting:
                openUserSetting();
                break;
            default:
                break;
        }
    }

    private void openUserSetting() {
        // Starts UserSettingNewActivity from the host activity returned by getActivity.
        Intent intent = new Intent(getActivity(), UserSettingNewActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public Activity getHostActivity() {
        // Returns the inherited activity field rather than calling getActivity().
        return activity;
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    /**
     * This getter and the ones below hand bound widgets to the presenter. Each returns null before
     * ButterKnife.bind and again after onDestroyView.
     */
    @Override
    public ImageView getUserLogoImage() {
        return img_personal_user_logo;
    }

    @Override
    public TextView getLoginRegisterText() {
        return tv_personal_login_register;
    }

    @Override
    public RelativeLayout getSignBaseLayout() {
        return relative_sign_base;
    }

    @Override
    public TextView getSignRemindText() {
        return tv_sign_remind;
    }

    @Override
    public LinearLayout getSignInLayout() {
        return linear_personal_sign_in;
    }

    @Override
    public LinearLayout getNotSignRemindLayout() {
        return linear_not_sign_remind;
    }

    @Override
    public TextView getNotSignRemindText() {
        return tv_not_sign_remind;
    }

    @Override
    public LinearLayout getPointInfoLayout() {
        return linear_personal_point_info;
    }

    @Override
    public LinearLayout getPointRulesLayout() {
        return linear_personal_module_point_info_rules;
    }

    @Override
    public TextView getPointNumText() {
        return tv_personal_module_point_info_num;
    }

    @Override
    public LinearLayout getPointWithdrawLayout() {
        return linear_personal_module_point_info_withdraw;
    }

    @Override
    public LinearLayout getPointStoreLayout() {
        return linear_personal_module_point_info_store;
    }

    @Override
    public TextView getLastMonthEstimateText() {
        return tv_personal_module_point_info_estimate_last_month;
    }

    @Override
    public TextView getThisMonthEstimateText() {
        return tv_personal_module_point_info_estimate_this_month;
    }

    @Override
    public LinearLayout getGoodsStatusLayout() {
        return linear_personal_goods_status;
    }

    @Override
    public LinearLayout getMyOrderLayout() {
        return linear_to_my_order;
    }

    @Override
    public LinearLayout getCollectLayout() {
        return linear_to_collect;
    }

    @Override
    public LinearLayout getFootprintLayout() {
        return linear_to_footprint;
    }

    @Override
    public LinearLayout getConfigActLayout() {
        return linear_personal_center_config_act_base;
    }

    @Override
    public SuperDraweeView getConfigActImage() {
        return img_personal_center_config_act;
    }

    @Override
    public LinearLayout getSkeletonRoot() {
        return skeleton_root;
    }

    @Override
    public LinearLayout getTkToolsBaseLayout() {
        return linear_personal_center_tk_tools_base;
    }

    @Override
    public MyGridView getTkToolsGrid() {
        return grid_personal_center_tk_tools;
    }

    @Override
    public LinearLayout getActivityBaseLayout() {
        return linear_personal_center_activity_base;
    }

    @Override
    public MyGridView getActivityGrid() {
        return grid_personal_center_activity;
    }

    @Override
    public LinearLayout getToolsBaseLayout() {
        return linear_personal_center_tools_base;
    }

    @Override
    public MyGridView getToolsGrid() {
        return grid_personal_center_tools;
    }
}
