/*
 * Shows a category screen: a vertical tab list of top-level categories beside a pager of
 * second-level pages, with a search bar above and an error block with a retry button. Once the
 * view is built and the fragment is visible, lazyLoad fills the search hint from a shared
 * hot-search list. If the pager has no adapter yet, loadCategories then shows a skeleton, installs
 * an empty adapter and fetches the category list off the main thread. A status-0 reply sizes and
 * fills the tabs and pages; a failure or any other status shows the error block, whose button
 * reruns the load. Views and the activity sit in static fields that the static helpers read and
 * onDestroyView clears.
 */
package com.lanverix.shoppingguide.page.index.category;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.lanverix.shoppingguide.network.ApiClient;
import com.lanverix.shoppingguide.page.index.category.adapter.CategoryLevel2FgAdapter;
import com.lanverix.shoppingguide.page.index.category.adapter.CategoryTabAdapter;
import com.lanverix.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.lanverix.shoppingguide.page.index.category.bean.ResponseCategoryProNew;
import com.lanverix.shoppingguide.page.index.category.widget.vertical.DummyViewPager;
import com.lanverix.shoppingguide.page.index.category.widget.verticaltablayout.CheckableFrameLayout;
import com.lanverix.shoppingguide.page.index.category.widget.verticaltablayout.VerticalTabLayout;
import com.lanverix.shoppingguide.page.index.home.presenter.HomePresenter;
import com.lanverix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.lanverix.shoppingguide.util.stat.EventReporter;
import com.lanverix.shoppingguide.util.stat.event.data.EventBuilder;
import com.lanverix.shoppingguide.util.stat.event.data.EventTracker;
import com.lanverix.shoppingguide.util.log.LogUtil;
import com.lanverix.shoppingguide.util.common.StatusBarUtil;
import com.lanverix.shoppingguide.util.navigation.IntentRouter;
import com.lanverix.shoppingguide.util.net.NetSettingHelper;
import com.dtk.lib_net.sign.ParamsSigner;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页超级分类
 */
public class IndexCategoryPro2Fg extends BaseChildFragment implements
        View.OnClickListener, com.aspsine.swipetoloadlayout.OnRefreshListener {

    /**
     * Fields marked with Bind are set by the generated binder and set back to null by
     * ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.linear_title_search_bac)
    LinearLayout linearSearchKeywordBac;
    /**
     * Looked up by hand in initView, not bound, and padded down by the status bar height.
     */
    LinearLayout topBase;
    /**
     * Chosen by loadHotSearch and handed to the search screen on a search-bar click; it stays null
     * until loadHotSearch has run.
     */
    Goods_Search_Hot_New hotSearchWord;
    @Bind(R.id.tv_search_keyword)
    TextView tvSearch;
    @Bind(R.id.linear_category_base)
    LinearLayout linearCategoryBase;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    //分类View
    static VerticalTabLayout tabLayout;
    /**
     * These static fields are filled in initView, cleared in onDestroyView and read by the static
     * updateTabLayout and refreshPages, so those methods must run only while a view exists.
     */
    static DummyViewPager viewPager;
    /**
     * Made anew by each loadCategories call and set to null in onDestroyView; refreshPages uses it
     * only when it is not null.
     */
    static CategoryLevel2FgAdapter adapter;
    /**
     * Kept for the static helpers, which have no fragment instance to ask for its activity.
     */
    static FragmentActivity activity;

    public static IndexCategoryPro2Fg newInstance() {
        Bundle args = new Bundle();
        IndexCategoryPro2Fg fragment = new IndexCategoryPro2Fg();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only KEYCODE_BACK gives false; any other code, such as KEYCODE_MENU, gives true, and the
     * event is not read.
     */
    public static boolean isNotBackKey(int keycode,KeyEvent event){
        if (keycode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return true;
    }

    /**
     * 根据分类是否带图片调整TabLayout与ViewPager的宽度，并设置Tab数据
     */
    public static void updateTabLayout(List<CategoryLevel1> categoryLevel1List) {
        // One category with a non-empty image is enough to choose the wider tab column. For
        // example, if two categories have no image and one has an image, the split becomes 0.3 to
        // 0.7 instead of 0.25 to 0.75. The list must not be null, and both static views must be
        // set.
        boolean imgEnable = false;
        for (CategoryLevel1 categoryLevel1 : categoryLevel1List) {
            String img = categoryLevel1.getImage();
            if (!TextUtils.isEmpty(img)) {
                imgEnable = true;
                break;
            }
        }

        if (imgEnable) {
            // A width of 0 with a weight lets the weights alone split the row between the tabs and
            // the pager.
            tabLayout.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 0.3f));
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 0.7f));
        } else {
            tabLayout.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 0.25f));
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 0.75f));
        }

        // Tabs are 45dp high, converted to pixels. Each call installs a new tab adapter, so the
        // tabs shown are replaced and not added to.
        tabLayout.setTabHeight(StatusBarUtil.dp2px(45.0));
        CategoryTabAdapter tabAdapter = new CategoryTabAdapter(activity, categoryLevel1List);
        tabLayout.setTabAdapter(tabAdapter);
    }

    /**
     * This does nothing until loadCategories has created the adapter, nor once the view is gone.
     */
    public static void refreshPages(List<CategoryLevel1> categoryLevel1List) {
        if (adapter != null) {
            adapter.updateData(categoryLevel1List);
        }
    }


    public void bindNetSettingClick() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the device network settings from the error block.
                NetSettingHelper.openNetSetting(getActivity());
            }
        });
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without being attached; the container only supplies layout
        // parameters.
        rootView = inflater.inflate(R.layout.fragment_index_category_pro2, container, false);

        /**
         * 透明状态栏
         */
        topBase = (LinearLayout) rootView.findViewById(R.id.index_category_top_base);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        // Top padding equal to the status bar height keeps the content below a transparent status
        // bar.
        topBase.setPadding(0, statusBarHeight, 0, 0);
        tabLayout = (VerticalTabLayout) rootView.findViewById(R.id.tab_layout_category_level1);
        viewPager = (DummyViewPager) rootView.findViewById(R.id.vertical_viewpager_category_level1);
        viewPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        activity = getActivity();
        // Marking the view prepared before calling lazyLoad lets loading start here when the
        // fragment is already visible; otherwise lazyLoad does nothing.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void onViewReady() {
        // A click first records a click event and then opens search. It passes a route built from
        // the same position and name, plus the current hot word.
        linearSearchKeywordBac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBuilder eventBuilder = new EventBuilder();
                eventBuilder.setType("click");
                eventBuilder.setName("超级分类搜索");
                eventBuilder.setPosition("超级分类");
                eventBuilder.setMode("normal");
                EventTracker.track(activity.getApplicationContext(), eventBuilder.getType(), eventBuilder.getName(),
                        eventBuilder.getPosition(), eventBuilder.getMode(), eventBuilder.getExtra());
                String eventRoute = EventTracker.buildEventRoute(false, eventBuilder.getPosition(), eventBuilder.getName());
                IntentRouter.startSearch(activity, "intent_search_from_normal_start",eventRoute, hotSearchWord);

            }
        });

        // bindTabListeners reads the static tabLayout and viewPager filled in initView; if either
        // is null it throws a NullPointerException.
        bindTabListeners();
        bindNetSettingClick();
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    private void loadHotSearch() {
        if (tvSearch != null) {
            // The list is shared, not owned here, and must not be null, since its size is read at
            // once.
            List<Goods_Search_Hot_New> hotSearchList = HomePresenter.hotSearchList;
            LogUtil.log("IndexCategoryPro2Fg-hotSearchList-->" + hotSearchList.size());
            // Starting from an empty object covers the case where no entry has assign 1: its name
            // is then empty, so the hint falls back to "搜索".
            hotSearchWord = new Goods_Search_Hot_New();
            for (Goods_Search_Hot_New hotSearch : hotSearchList) {
                // There is no break, so the last match wins. For example, with assign values 0, 1,
                // 1 the third entry is chosen.
                if (hotSearch.getAssign() == 1) {
                    hotSearchWord = hotSearch;
                }
            }
            String word = hotSearchWord.getName();
            if (!TextUtils.isEmpty(word)) {
                tvSearch.setText(word);
            } else {
                tvSearch.setText("搜索");
            }
        }
    }

    /**
     * The two listeners keep tabs and pages in step: choosing a tab moves the pager, and a page
     * change marks the matching tab.
     */
    private void bindTabListeners() {
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CheckableFrameLayout tab, int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselected(CheckableFrameLayout tab, int position) {

            }

        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setTabSelected(position);
            }

        });

    }

    private void loadCategories() {
        // The skeleton is shown over the category area, which is made invisible until data
        // arrives.
        showSkeleton();
        linearCategoryBase.setVisibility(View.INVISIBLE);
        // Each call builds a new empty adapter, so a reload replaces every earlier page. Because
        // it is set before the request, lazyLoad does not start a second load meanwhile.
        List<CategoryLevel1> categoryList = new ArrayList<>();
        // Each call builds a new empty adapter, so a reload replaces all earlier pages. Setting it
        // before the request also stops lazyLoad from starting a second load.
        adapter = new CategoryLevel2FgAdapter(activity.getSupportFragmentManager(), categoryList, viewPager, "超级分类");
        viewPager.setAdapter(adapter);
        // Pages are separated by an 80dp white margin.
        viewPager.setPageMargin(StatusBarUtil.dp2px(80.0));
        viewPager.setPageMarginDrawable(new ColorDrawable(activity.getResources().getColor(R.color.color_white)));
        // Hides the error block left by an earlier failed attempt.
        linearErrorReload.setVisibility(View.GONE);

        Map<String, String> map = new HashMap<>();
        map.put("r", "list/cates");
        // The request is signed with the activity, sent on an IO thread, and its results are
        // handled on the main thread, where views may be changed.
        ApiClient.getService("http://api.example/")
                .getCategoryList(ParamsSigner.signParams(map, getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseCategoryProNew>() {
                    @Override
                    public void accept(ResponseCategoryProNew responseCategoryProNew) throws Exception {
                        LogUtil.log("IndexCategoryProFragment--call---->" + responseCategoryProNew.getStatus());
                        // Only status 0 carries data; any other status shows the error block.
                        if (responseCategoryProNew != null && responseCategoryProNew.getStatus() == 0) {
                            List<CategoryLevel1> categoryLevel1List = responseCategoryProNew.getData();
                            hideSkeleton();
                            linearCategoryBase.setVisibility(View.VISIBLE);
                            // Tabs are set up before the pages are filled from the same list.
                            updateTabLayout(categoryLevel1List);
                            refreshPages(categoryLevel1List);
                        } else {
                            showErrorView();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures end in the same error block as a non-zero
                        // status.
                        showErrorView();
                        LogUtil.log("IndexCategoryProFragment_call---HTTP_ERROR->异常");
                        LogUtil.error("IndexCategoryProFragment_call---HTTP_ERROR->" + throwable.toString());
                        throwable.printStackTrace();
                    }
                });
    }

    private void showErrorView() {
        // After onDestroyView the bound fields are null, so a late error does nothing here. Each
        // call sets a fresh retry listener, which reruns the whole load.
        if (linearErrorReload != null) {
            hideSkeleton();
            linearErrorReload.setVisibility(View.VISIBLE);
            btnErrorReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCategories();
                }
            });
        }
    }

    private SkeletonScreen skeletonScreen;

    private void showSkeleton() {
        // Any earlier skeleton is hidden first, so repeated loads never stack skeletons.
        hideSkeleton();
        skeletonScreen = Skeleton.bind(linearCategoryBase)
                .load(R.layout.view_layout_skeleton_tab_category)
                .shimmer(true)
                .duration(1000)
                .color(R.color.skeleton_shimmer_color)
                .angle(30)
                .show();
    }

    private void hideSkeleton() {
        // Does nothing if no skeleton has been shown yet.
        if (skeletonScreen != null) {
            skeletonScreen.hide();
        }
    }

    @Override
    protected void lazyLoad() {
        // Both flags must be set. The hot-search hint is refreshed on every call, but categories
        // load only while the pager has no adapter. Exceptions from that step are logged and
        // swallowed.
        if (isVisibleToUser && isPrepared) {
            loadHotSearch();
            try {
                if (viewPager.getAdapter() == null) {
                    loadCategories();
                }
            } catch (Exception e) {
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
        // After unbinding, the statics are cleared. refreshPages then does nothing, while
        // updateTabLayout would fail, because it does not check for null.
        ButterKnife.unbind(this);
        tabLayout = null;
        viewPager = null;
        adapter = null;
        activity = null;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reports a view of this screen each time it becomes visible.
        EventReporter.report(getContext(), "超级分类");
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
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh runs the full load again, with a skeleton and a fresh adapter.
        loadCategories();
    }
}
