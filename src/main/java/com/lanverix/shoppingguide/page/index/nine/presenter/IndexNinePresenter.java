/*
 * Loads the nine tab. One nine/data request fills the navigation grid and the goods pager, and
 * each pager page then fetches its own goods through requestGoods. loadData is the full load: it
 * runs at start, from the error block's reload button, and from refresh before the pager has its
 * adapter; otherwise refresh reloads only the current page. Every request is signed with
 * ParamsSigner, runs on the io scheduler and delivers on the main thread, so the callbacks may
 * touch views directly.
 */
package com.lanverix.shoppingguide.page.index.nine.presenter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.dtk.lib_net.sign.ParamsSigner;
import com.lanverix.shoppingguide.network.ApiClient;
import com.lanverix.shoppingguide.network.BaseResponse;
import com.lanverix.shoppingguide.page.index.home.presenter.HomePresenter;
import com.lanverix.shoppingguide.page.index.nine.IndexNineView;
import com.lanverix.shoppingguide.page.index.nine.NineGoodsListFragment;
import com.lanverix.shoppingguide.page.index.nine.adapter.NineGoodsPagerAdapter;
import com.lanverix.shoppingguide.page.index.nine.adapter.NineNavAdapter;
import com.lanverix.shoppingguide.page.index.nine.bean.NineDataBean;
import com.lanverix.shoppingguide.page.index.nine.bean.NineGoodsPageBean;
import com.lanverix.shoppingguide.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IndexNinePresenter {
    private final IndexNineView view;

    public IndexNinePresenter(IndexNineView view) {
        this.view = view;
    }

    /** All the goods: key "tab" (a goods tab's id) or "tag" (a navigation entry's tag). */
    public static Observable<BaseResponse<NineGoodsPageBean>> requestGoods(Context context, String key, String value) {
        // r is set to nine/goods, and the key/value pair selects which goods come back.
        Map<String, String> map = new HashMap<>();
        map.put("r", "nine/goods");
        // A null value is sent as an empty string, so a missing tag or tab id still makes a
        // request.
        map.put(key, value == null ? "" : value);
        return ApiClient.getService(ApiClient.BASE_URL).getNineGoods(ParamsSigner.signParams(map, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** 70002: first load with the loading block; 70001: pull-down refresh. */
    public void loadData(final int type) {
        // Any other type, such as 70001 from refresh, leaves the loading block alone and relies on
        // the pull-down spinner.
        if (type == 70002) {
            view.getLinearLoading().setVisibility(View.VISIBLE);
        }
        view.getLinearErrorReload().setVisibility(View.GONE);
        Map<String, String> map = new HashMap<>();
        map.put("r", "nine/data");
        ApiClient.getService(ApiClient.BASE_URL).getNineData(ParamsSigner.signParams(map, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A non-zero status or a null body counts as a failure, the same as a network
                    // error.
                    if (response.getStatus() != 0 || response.getData() == null) {
                        showError(response.getMsg());
                    } else {
                        showData(response.getData());
                    }
                }, throwable -> showError(throwable.toString()));
    }

    private void showData(NineDataBean data) {
        view.getLinearLoading().setVisibility(View.GONE);
        view.getSwipeToLoadLayout().setRefreshing(false);
        // A fresh layout manager and fresh adapters are made on every success, so a later full
        // load replaces the whole grid and pager.
        view.getRecyclerNavigation().setLayoutManager(new GridLayoutManager(view.getHostActivity(), 4));
        view.getRecyclerNavigation().setAdapter(new NineNavAdapter(view.getHostActivity(), data.getNavs()));
        ViewPager viewPager = view.getViewPager();
        // refresh checks for this adapter: once it is installed, a pull-down reloads one page
        // instead of everything.
        viewPager.setAdapter(new NineGoodsPagerAdapter(view.getChildManager(), data.getTabs()));
        view.getTabLayout().setViewPager(viewPager);
    }

    private void showError(String msg) {
        LogUtil.error("IndexNinePresenter--loadData-->" + msg);
        view.getLinearLoading().setVisibility(View.GONE);
        view.getSwipeToLoadLayout().setRefreshing(false);
        view.getLinearErrorReload().setVisibility(View.VISIBLE);
        // The reload button always restarts the full load with the loading block shown.
        view.getBtnErrorReload().setOnClickListener(v -> loadData(70002));
    }

    /** Pull-down refresh: reloads the shown tab's goods (or everything when nothing loaded yet). */
    public void refresh() {
        ViewPager viewPager = view.getViewPager();
        // Until showData has installed the pager adapter, a pull-down does the full load instead.
        if (!(viewPager.getAdapter() instanceof NineGoodsPagerAdapter)) {
            loadData(70001);
            return;
        }
        NineGoodsListFragment page = ((NineGoodsPagerAdapter) viewPager.getAdapter()).getPage(viewPager.getCurrentItem());
        // The current position has no page yet, so there is nothing to reload, and the spinner is
        // stopped at once.
        if (page == null) {
            view.getSwipeToLoadLayout().setRefreshing(false);
        } else {
            // The spinner stops from loadGoods's callback, which runs on success and on failure
            // alike.
            page.loadGoods(() -> view.getSwipeToLoadLayout().setRefreshing(false));
        }
    }

    /** A push's link opens with the system's ACTION_VIEW. */
    public void handlePushJump(String url) {
        HomePresenter.openUrl(view.getHostActivity(), url);
    }
}
