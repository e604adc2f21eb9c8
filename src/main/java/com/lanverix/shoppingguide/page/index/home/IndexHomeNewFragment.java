/*
 * Drives the home screen: search, sign-in and message entries, a tab strip over swipeable pages, a
 * pop-up category grid, a floating ad and a network error panel. onCreateView binds the annotated
 * fields through ButterKnife and sets the float area's right margin. initView inflates the layout
 * and keeps further views in static fields. onViewReady builds the tab strip, asks the static
 * HomePresenter to load, and wires the click and page listeners. The presenter reaches the views
 * through the HomeView getters, while static helpers such as reload and handleBackKey act on the
 * most recent instance's presenter and views. The pop-up state lives in categoryPopState and
 * categoryPopShown.
 */
package com.lanverix.shoppingguide.page.index.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cunoraz.gifview.library.GifView;
import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.common.page.PageTracker;
import com.lanverix.shoppingguide.page.index.home.presenter.HomePresenter;
import com.lanverix.shoppingguide.page.personal.login.UserLoginActivity;
import com.lanverix.shoppingguide.page.personal.msg.MessageActivity;
import com.lanverix.shoppingguide.page.point.SignInActivity;
import com.lanverix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.lanverix.shoppingguide.ui.widget.HackyViewPager;
import com.lanverix.shoppingguide.ui.widget.MyGridView;
import com.lanverix.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.lanverix.shoppingguide.util.log.LogUtil;
import com.lanverix.shoppingguide.util.base.LoginChecker;
import com.lanverix.shoppingguide.util.common.StatusBarUtil;
import com.lanverix.shoppingguide.util.net.NetSettingHelper;
import com.lanverix.shoppingguide.util.stat.EventReporter;
import com.lanverix.shoppingguide.util.stat.event.data.EventBuilder;
import com.lanverix.shoppingguide.util.stat.event.data.EventTracker;
import com.dtk.lib_base.entity.IntentDataBean;
import com.dtk.lib_view.imageview.SuperDraweeView;

/**
 * 首页新样式
 */
public class IndexHomeNewFragment extends BaseChildFragment implements View.OnClickListener,
        HomeView {

    /**
     * Static, so all instances share one presenter. Each initPresenter call replaces it, and
     * reload() always reaches the most recently created one. It stays null until initPresenter has
     * run.
     */
    private static HomePresenter presenter; // 业务

    @Bind(R.id.linear_index_home_search_base)
    LinearLayout linear_index_home_search_base; // 搜索点击区域
    @Bind(R.id.tv_index_home_search_recommend)
    TextView tv_index_home_search_recommend; // 推荐文案
    @Bind(R.id.relative_index_home_sign_base)
    RelativeLayout relative_index_home_sign_base; // 签到点击区域
    @Bind(R.id.linear_index_home_not_sign_base)
    LinearLayout linear_index_home_not_sign_base; // 未签到区域
    @Bind(R.id.img_index_home_not_sign_pic)
    ImageView img_index_home_not_sign_pic; // 未签到图标
    @Bind(R.id.tv_index_home_not_sign_remind)
    TextView tv_index_home_not_sign_remind; // 未签到提示
    @Bind(R.id.linear_index_home_sign_base)
    LinearLayout linear_index_home_sign_base; // 已签到区域
    @Bind(R.id.gf_index_home_sign_pic)
    GifView gf_index_home_sign_pic; // 已签到
    @Bind(R.id.v_p_holder)
    View v_p_holder;
    @Bind(R.id.linear_index_home_msg_base)
    LinearLayout linear_index_home_msg_base; // 消息点击区域
    @Bind(R.id.v_index_home_msg_point)
    View v_index_home_msg_point; // 新消息红点
    /**
     * Bound from the same id that initView stores in the static strategyBase. getStrategyView
     * hands out the static one, not this field.
     */
    @Bind(R.id.index_home_strategy_base)
    LinearLayout index_home_strategy_base;
    @Bind(R.id.linear_index_home_strategy_btn)
    LinearLayout linear_index_home_strategy_btn; // 攻略icon区域
    @Bind(R.id.frame_index_home_tab_base)
    FrameLayout frame_index_home_tab_base; // 填充tab的容器
    @Bind(R.id.tv_index_home_pick_fixation1)
    TextView tv_index_home_pick_fixation1; // 精选
    @Bind(R.id.tv_index_home_pick_fixation2)
    TextView tv_index_home_pick_fixation2; // 精选
    @Bind(R.id.tv_index_home_pick_fixation)
    TextView tv_index_home_pick_fixation; // 精选
    @Bind(R.id.linear_index_home_pick_fixation_base)
    LinearLayout linear_index_home_pick_fixation_base; // 精选点击区域
    @Bind(R.id.linear_index_home_category_pick_open)
    LinearLayout linear_index_home_category_pick_open; // category icon
    @Bind(R.id.linear_float_close)
    LinearLayout linearFloatClose;//浮动广告关闭区域
    @Bind(R.id.image_float_index_ad)
    SuperDraweeView imageFloatContent;//浮动广告图片
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    /**
     * Public and static, so code outside the fragment can reach the pager. It points at the view
     * found by the latest initView.
     */
    public static HackyViewPager viewPager;
    private CustomTabLayout tabLayout;
    private VisibilityListener visibilityListener;

    private static LinearLayout strategyBase; // 攻略大区域
    /**
     * Looked up and given its right margin in onCreateView rather than in initView, and handed out
     * by getFloatBase.
     */
    public static LinearLayout floatBase;
    private static LinearLayout floatToTopBase, floatNumBase;
    private static TextView floatCurrentNum, floatTotalNum;
    private static RelativeLayout floatBtnBase;

    /**
     * Category pop-up views, set in initView and shared statically with setCategoryPopVisible and
     * handleBackKey.
     */
    private static MyGridView categoryGrid;
    private static View categoryPopClose;
    private static LinearLayout categoryPopBase;
    private static ImageView pickCategoryIcon;
    private static LinearLayout pickRemindBase;
    private static Animation categoryAnimation;
    private static int categoryPopState; // 精选分类弹窗状态“0”是未弹出，“1”是弹出
    private LinearLayout topBase;

    public static View bannerBackground, norBackground, norBackground1, norBackground2; // 首页背景图
    public static LinearLayout pickFixationBase1, pickFixationBase2, pickFixationBase3, pickFixationBase4; // 精选区域
    private static View snapTopLine, snapBottomLine; // 两条吸顶的线
    static LinearLayout dragFloatAd;    //悬浮广告容器
    public static boolean homeVisible = false;

    /**
     * Mirrors the last visibility requested through setCategoryPopVisible. This holds even when a
     * hide request finds the pop-up already off screen and changes nothing else.
     */
    public static boolean categoryPopShown = false;

    /**
     * These static accessors return views captured in initView. They give null until initView has
     * run, and afterwards the view it last stored, even after onDestroyView.
     */
    public static View getBannerBackground() {
        return bannerBackground;
    }

    public static View getNorBackground() {
        return norBackground;
    }

    public static View getPickFixationBase1() {
        return pickFixationBase1;
    }

    public static View getPickFixationBase2() {
        return pickFixationBase2;
    }

    /**
     * Stores the caller's tag under the "tag" argument key. The arguments bundle is kept when the
     * system re-creates the fragment.
     */
    public static IndexHomeNewFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexHomeNewFragment fragment = new IndexHomeNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取吸顶的线
     */
    public static View getSnapTopLine() {
        return snapTopLine;
    }

    public static View getSnapBottomLine() {
        return snapBottomLine;
    }

    public static View getStrategyBase() {
        return strategyBase;
    }

    public static LinearLayout getDragFloatAd() {
        return dragFloatAd;
    }

    public static RelativeLayout getFloatBtnBase() {
        return floatBtnBase;
    }

    public static LinearLayout getFloatNumBase() {
        return floatNumBase;
    }

    public static TextView getFloatCurrentNum() {
        return floatCurrentNum;
    }

    public static TextView getFloatTotalNum() {
        return floatTotalNum;
    }

    public static LinearLayout getFloatToTopBase() {
        return floatToTopBase;
    }

    /**
     * 重新加载
     */
    public static void reload() {
        // Asks the shared presenter to load again. Calling it before any instance has run
        // initPresenter throws a NullPointerException, because presenter is still null.
        presenter.loadData();
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Returns false only for a back key while the category pop-up is hidden, so the caller can
     * handle that back press itself. A back key with the pop-up showing closes it and returns
     * true, and every other key code also returns true. initView must have run first, since
     * categoryPopBase is read directly.
     */
    public static boolean handleBackKey(int keyCode, KeyEvent event) {
        boolean back = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // isShown is true only when the pop-up and all its ancestors are visible, so a pop-up
            // inside a hidden screen counts as closed here.
            if (categoryPopBase.isShown()) {
                setCategoryPopVisible(false);
            } else {
                back = false;
            }
        }
        return back;
    }

    /**
     * Opens or closes the category pop-up and keeps the state fields, icon, overlay layer, float
     * button and draggable ad in step with it. It is static, so it works on the views stored by
     * the latest initView and uses the activity field as its animation context.
     */
    private static void setCategoryPopVisible(boolean visible) {
        categoryPopShown = visible;
        if (visible) {
            setBackground2Alpha(1);
            pickCategoryIcon.setBackgroundResource(R.drawable.icon_index_home_category_close);
            categoryPopBase.setVisibility(View.VISIBLE);
            // A fresh show animation is loaded on each opening and stored in categoryAnimation,
            // replacing any dismiss animation still held there.
            categoryAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_show);
            categoryGrid.startAnimation(categoryAnimation);
            pickRemindBase.setVisibility(View.VISIBLE);
            categoryPopState = 1;
            // The float button and draggable ad are hidden while the pop-up is open. The hide path
            // restores the ad but not the float button.
            floatBtnBase.setVisibility(View.INVISIBLE);
            dragFloatAd.setVisibility(View.GONE);
        } else {
            // The icon resets on every hide request, even when the pop-up is already gone.
            pickCategoryIcon.setBackgroundResource(R.drawable.icon_index_home_category_btn);
            // Only a pop-up actually on screen is animated out. Otherwise nothing else changes,
            // and categoryPopState keeps its value.
            if (categoryPopBase.isShown()) {
                setBackground2Alpha(0);
                dragFloatAd.setVisibility(View.VISIBLE);
                categoryAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_dismiss);
                categoryGrid.startAnimation(categoryAnimation);
                categoryAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        pickRemindBase.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The base becomes GONE only when the dismiss animation ends, so the grid
                        // stays on screen while it animates out. The remind row disappears as soon
                        // as the animation starts.
                        categoryPopClose.setClickable(true);
                        categoryPopBase.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // State drops to 0 at once, before the animation ends, so the open button treats
                // the pop-up as closed from this point.
                categoryPopState = 0;
            }
        }
    }

    /**
     * Changes norBackground1 and pickFixationBase3 together. A value of 1 makes both VISIBLE and 0
     * makes both GONE; any value in between changes only alpha and keeps the current visibility,
     * so 0.5 on a GONE view still shows nothing. Exceptions are swallowed, so a call made before
     * initView has found these views does nothing.
     */
    private static void setBackground1Alpha(float f) {
        try {
            if (f == 1f) {
                norBackground1.setVisibility(View.VISIBLE);
                pickFixationBase3.setVisibility(View.VISIBLE);
            } else if (f == 0f) {
                norBackground1.setVisibility(View.GONE);
                pickFixationBase3.setVisibility(View.GONE);
            }
            norBackground1.setAlpha(f);
            pickFixationBase3.setAlpha(f);
        } catch (Exception e) {
            // 忽略
        }
    }

    /**
     * Same rule as setBackground1Alpha, applied to norBackground2 and pickFixationBase4. This pair
     * is raised to 1 when the category pop-up opens and dropped to 0 when it closes.
     */
    private static void setBackground2Alpha(float f) {
        try {
            if (f == 1f) {
                norBackground2.setVisibility(View.VISIBLE);
                pickFixationBase4.setVisibility(View.VISIBLE);
            } else if (f == 0f) {
                norBackground2.setVisibility(View.GONE);
                pickFixationBase4.setVisibility(View.GONE);
            }
            norBackground2.setAlpha(f);
            pickFixationBase4.setAlpha(f);
        } catch (Exception e) {
            // 忽略
        }
    }

    /**
     * Inflates the home layout into rootView without attaching it to container, and stores the
     * views that static code needs in static fields. These lookups must finish before
     * setCategoryPopVisible, handleBackKey or the static getters are used.
     */
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_index_home_new, container, false);

        topBase = (LinearLayout) rootView.findViewById(R.id.index_home_new_top_base);
        // Gives the top area a top padding equal to the status bar height, so its content starts
        // below the status bar. Left, right and bottom padding are set to 0.
        int status_bar_height = StatusBarUtil.getStatusBarHeight();
        topBase.setPadding(0, status_bar_height, 0, 0);

        bannerBackground = rootView.findViewById(R.id.v_home_all_bac_banner);
        norBackground = rootView.findViewById(R.id.v_home_all_bac_nor);
        norBackground1 = rootView.findViewById(R.id.v_home_all_bac_nor1);
        norBackground2 = rootView.findViewById(R.id.v_home_all_bac_nor2);
        pickFixationBase1 = (LinearLayout) rootView.findViewById(R.id.linear_index_home_pick_fixation_base1);
        pickFixationBase2 = (LinearLayout) rootView.findViewById(R.id.linear_index_home_pick_fixation_base2);
        pickFixationBase3 = (LinearLayout) rootView.findViewById(R.id.linear_index_home_pick_fixation_base3);
        pickFixationBase4 = (LinearLayout) rootView.findViewById(R.id.linear_index_home_pick_fixation_base4);
        // Both overlay layers start hidden. Page changes and the pop-up later switch them between
        // 0 and 1.
        setBackground1Alpha(0);
        setBackground2Alpha(0);
        snapTopLine = rootView.findViewById(R.id.index_home_line_snap_top);
        snapBottomLine = rootView.findViewById(R.id.index_home_line_snap_bottom);
        strategyBase = (LinearLayout) rootView.findViewById(R.id.index_home_strategy_base);
        //分类相关
        categoryPopBase = (LinearLayout) rootView.findViewById(R.id.index_home_category_pop_base);
        categoryGrid = (MyGridView) rootView.findViewById(R.id.index_home_grid_pop_category);
        categoryPopClose = rootView.findViewById(R.id.index_home_v_pop_close);
        viewPager = (HackyViewPager) rootView.findViewById(R.id.viewpager);
        pickRemindBase = (LinearLayout) rootView.findViewById(R.id.linear_index_home_category_pick_remind);
        pickCategoryIcon = (ImageView) rootView.findViewById(R.id.img_index_home_category_pick_pic);
        floatCurrentNum = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        floatTotalNum = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);
        floatNumBase = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        floatToTopBase = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        floatBtnBase = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
        dragFloatAd = (LinearLayout) rootView.findViewById(R.id.drag_float_view_index_ad);
    }

    @Override
    protected void onViewReady() {
        // The tab strip is inflated into frame_index_home_tab_base, so this depends on the
        // ButterKnife fields already being bound.
        View tabView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_index_home_indicator_tab, frame_index_home_tab_base, false);
        frame_index_home_tab_base.addView(tabView);
        tabLayout = (CustomTabLayout) frame_index_home_tab_base.findViewById(R.id.index_home_custom_tab);
        tabLayout.setTabTextSize(14, 14);
        tabLayout.setTabTextColor(R.color.color_white_70, R.color.color_white);
        int scroll_offset = -StatusBarUtil.dp2px(28);
        tabLayout.setScrollOffset(scroll_offset);

        // tabLayout is assigned before these presenter calls, so getTabLayout no longer returns
        // null if the presenter asks for it.
        presenter.loadData();
        presenter.updateMessage();
        presenter.updateSign();
        presenter.setFloatAd();
        // Only these three views use the fragment's own onClick. The other views below get their
        // own listeners.
        linear_index_home_search_base.setOnClickListener(this);
        relative_index_home_sign_base.setOnClickListener(this);
        linear_index_home_msg_base.setOnClickListener(this);
        pickCategoryIcon.setBackgroundResource(R.drawable.icon_index_home_category_btn);
        // Resets the pop-up state for the new view, because the static value may still be 1 from a
        // previous instance.
        categoryPopState = 0;

        // Tapping the close area or the pop-up base both close the pop-up.
        categoryPopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCategoryPopVisible(false);
            }
        });
        categoryPopBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCategoryPopVisible(false);
            }
        });
        linear_index_home_category_pick_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on categoryPopState. Grid data and its item listener are set up again
                // before each opening, and closing also makes the pager non-focusable.
                if (categoryPopState == 0) {
                    setupCategoryGrid();
                    setCategoryPopVisible(true);
                } else if (categoryPopState == 1) {
                    setCategoryPopVisible(false);
                    viewPager.setFocusable(false);
                }
            }
        });

        /**
         *监听viewPager切换页面，切换字体高亮与背景
         */
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the pick label in color_white and hides norBackground1 with
                // pickFixationBase3. Every other page switches the label to color_white_70 and
                // shows both.
                if (position == 0) {
                    tv_index_home_pick_fixation.setTextColor(getActivity().getResources().getColor(R.color.color_white));
                    setBackground1Alpha(0);
                } else {
                    tv_index_home_pick_fixation.setTextColor(getActivity().getResources().getColor(R.color.color_white_70));
                    setBackground1Alpha(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        linear_index_home_pick_fixation_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the tab strip back to its start and selects page 0 with a smooth scroll.
                // switchPage also closes the category pop-up.
                tabLayout.scrollTo(0, 0);
                switchPage(0);
            }
        });

        gf_index_home_sign_pic.setGifResource(R.drawable.icon_index_home_sign_gif);

        // net error listener
        setNetErrorListener();
    }

    /**
     * Wires only the link to the system network settings, passing the host activity to the helper.
     */
    public void setNetErrorListener() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingHelper.openNetSetting(getActivity());
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        EventReporter.report(getContext(), "");
        // Refresh and resume errors are ignored, so the visibility listener below is still
        // notified.
        try {
            presenter.refreshOnVisible();
            presenter.resumeOnVisible();
        } catch (Exception e) {
            // 忽略
        }

        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(true);
        }
    }

    @Override
    protected void onInvisible() {
        // The listener hears about the change before the presenter pauses, and a failing pause is
        // ignored. The log line runs only once the base class has set isPrepared.
        super.onInvisible();
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
        try {
            presenter.pauseOnInvisible();
        } catch (Exception e) {
            // 忽略
        }
        if (isPrepared) {
            LogUtil.log("IndexTodayNewsFragment_onInvisible--END-->tab_today");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("IndexTodayNewsFragment_onResume---->");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Annotated fields are bound against the view returned by the base class, so their ids
        // must exist in that view.
        View rootView = super.onCreateView(inflater, container,
                savedInstanceState);
        ButterKnife.bind(this, rootView);
        floatBase = (LinearLayout) rootView.findViewById(R.id.linear_float_base);
        ViewGroup.LayoutParams layoutParams = floatBase.getLayoutParams();
        // A view with no layout params gets WRAP_CONTENT in both directions before the margin is
        // applied.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams;
        // Existing margin params are edited in place and keep their other margins. Any other
        // params are copied into new MarginLayoutParams whose margins are all 0 except the right
        // one; for example, MATCH_PARENT by WRAP_CONTENT params keep that size and gain only the
        // dp2px(10) right margin.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.rightMargin = StatusBarUtil.dp2px(10);
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
            marginLayoutParams.setMargins(0, 0, StatusBarUtil.dp2px(10), 0);
        }
        floatBase.setLayoutParams(marginLayoutParams);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // ButterKnife.unbind nulls only the annotated fields. The static view fields from initView
        // still reference the old views until initView runs again. The page id is then set to "-1"
        // and homeVisible is cleared.
        super.onDestroyView();
        ButterKnife.unbind(this);
        PageTracker.setPageId("-1");
        homeVisible = false;
    }

    @Override
    public void initPresenter() {
        // Each instance overwrites the shared static presenter with one bound to itself.
        presenter = new HomePresenter(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.log("IndexHomeNewFragment---onNewIntent--push--intent-->" + intent);
        String intent_from_type = intent.getStringExtra("INTENT_FROM_TYPE");
        IntentDataBean intentDataBean = (IntentDataBean) intent.getSerializableExtra("intentBean");
        LogUtil.log("IndexHomeNewFragment--onNewIntent-push-intent_from_type-->"
                + intent_from_type);
        // Both the INTENT_FROM_TYPE extra and the intentBean extra must be present, or the intent
        // is dropped after logging. Types other than 6 and 13 are also ignored.
        if (intent_from_type == null || intentDataBean == null) {
            return;
        }
        if (intentDataBean.getType() == 6) {
            String url = intentDataBean.getUrl();
            setCategoryPopVisible(false);
            presenter.openPushUrl(url);
        } else if (intentDataBean.getType() == 13) {
            // Jumps to page 0 without animation, then forwards the same intent to the fragment the
            // presenter holds for page 0.
            viewPager.setCurrentItem(0,false);
            presenter.getPageFragment(0).onNewIntent(intent);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Closes the category pop-up, then moves the pager to index with smooth scrolling. index is
     * used directly as the page position.
     */
    private void switchPage(int index) {
        setCategoryPopVisible(false);
        viewPager.setCurrentItem(index, true);
    }

    /**
     * Refills the grid through the presenter and replaces its item listener. Grid position maps
     * straight to a pager page, so tapping position 3 selects page 3; the float button is then
     * hidden.
     */
    private void setupCategoryGrid() {
        presenter.setCategoryData();

        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switchPage(position);
                floatBtnBase.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Handles the three views registered in onViewReady, dispatching by id. Any other view falls
     * to the empty default.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_index_home_search_base:
                onSearchClick();
                break;
            case R.id.linear_index_home_msg_base:
                onMsgClick();
                break;
            case R.id.relative_index_home_sign_base:
                onSignClick();
                break;
            default:
                break;

        }
    }

    /**
     * 搜索点击
     */
    private void onSearchClick() {
        // The pop-up closes before the presenter opens search.
        setCategoryPopVisible(false);
        presenter.openSearch();
    }

    /**
     * 消息推点，若没有登录，则跳登录页；否则跳消息页
     */
    private void onMsgClick() {
        setCategoryPopVisible(false);
        // Records a click event from the builder's fields before choosing where to go.
        EventBuilder builder = new EventBuilder();
        builder.setType("click");
        builder.setName("");
        builder.setPosition("");
        builder.setMode("normal");
        EventTracker.track(getActivity().getApplicationContext(), builder.getType(), builder.getName(), builder.getPosition(),
                builder.getMode(), builder.getExtra());

        // The route built from the same position and name travels in an IntentDataBean under the
        // "intentBean" extra, the key onNewIntent also reads. Users who are not logged in go to
        // UserLoginActivity with no extras.
        String eventRoute = EventTracker.buildEventRoute(false, builder.getPosition(), builder.getName());
        if (LoginChecker.isLoggedIn(getContext())) {
            Intent intent = new Intent(getContext(), MessageActivity.class);
            IntentDataBean intentDataBean = new IntentDataBean();
            intentDataBean.setEventRoute(eventRoute);
            Bundle bundle = new Bundle();
            bundle.putSerializable("intentBean", intentDataBean);
            intent.putExtras(bundle);
            activity.startActivity(intent);

        } else {
            Intent intent = new Intent(getContext(), UserLoginActivity.class);
            activity.startActivity(intent);
        }

    }

    /**
     * 签到推点，若没有登录，则跳登录页；否则跳签到页
     */
    private void onSignClick() {
        setCategoryPopVisible(false);
        // Records the same kind of click event as onMsgClick. Logged-in users reach SignInActivity
        // with no extras.
        EventBuilder builder = new EventBuilder();
        builder.setType("click");
        builder.setName("");
        builder.setPosition("");
        builder.setMode("normal");
        EventTracker.track(getActivity().getApplicationContext(), builder.getType(), builder.getName(), builder.getPosition(),
                builder.getMode(), builder.getExtra());
        EventTracker.buildEventRoute(false, builder.getPosition(), builder.getName());
        if (LoginChecker.isLoggedIn(getContext())) {
            Intent intent = new Intent(getContext(), SignInActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), UserLoginActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * HomeView implementation: these getters hand the presenter views held by this fragment. Each
     * returns null if called before its binding or lookup has happened.
     */
    @Override
    public TextView getSearchRecommendView() {
        return tv_index_home_search_recommend;
    }

    @Override
    public RelativeLayout getSignBaseView() {
        return relative_index_home_sign_base;
    }

    @Override
    public LinearLayout getNotSignBase() {
        return linear_index_home_not_sign_base;
    }

    @Override
    public LinearLayout getSignLayout() {
        return linear_index_home_sign_base;
    }

    @Override
    public View getPlaceholderView() {
        return v_p_holder;
    }

    @Override
    public View getMsgPointView() {
        return v_index_home_msg_point;
    }

    @Override
    public LinearLayout getStrategyView() {
        // Returns the static strategyBase from initView, not the ButterKnife field
        // index_home_strategy_base.
        return strategyBase;
    }

    @Override
    public LinearLayout getStrategyBtn() {
        return linear_index_home_strategy_btn;
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public Fragment getSupportFragment() {
        return this;
    }

    @Override
    public HackyViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public MyGridView getCategoryGrid() {
        return categoryGrid;
    }

    @Override
    public LinearLayout getErrorReloadBase() {
        return linearErrorReload;
    }

    @Override
    public LinearLayout getFloatBase() {
        // floatBase is the static view found in onCreateView, so this returns the view from the
        // latest created fragment view.
        return floatBase;
    }

    @Override
    public LinearLayout getFloatCloseBase() {
        return linearFloatClose;
    }

    @Override
    public SuperDraweeView getFloatContent() {
        return imageFloatContent;
    }

}
