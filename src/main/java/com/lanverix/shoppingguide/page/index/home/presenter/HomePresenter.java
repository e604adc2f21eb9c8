/*
 * Drives the home tab. It loads the page list and hot search words from home/index, builds a
 * HomePageAdapter only when the pages changed, and removes fragments left over from older
 * adapters. It also fetches the float ad and, for a signed-in user, the unread count and sign
 * state. Every call goes through the static request helper: it subscribes on io, delivers on the
 * main thread, splits status-0 answers from failures, and adds the subscription to a
 * CompositeDisposable. The hot search words live in a static list that recommendedWord reads for
 * the search hint and the search screen.
 */
package com.lanverix.shoppingguide.page.index.home.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import com.dataoke.shoppingguide.app437004.R;
import com.dtk.lib_net.sign.ParamsSigner;
import com.dtk.lib_view.imageview.DraweeImageLoader;
import com.lanverix.shoppingguide.common.page.PageTracker;
import com.lanverix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.lanverix.shoppingguide.network.ApiClient;
import com.lanverix.shoppingguide.network.ApiService;
import com.lanverix.shoppingguide.network.BaseResponse;
import com.lanverix.shoppingguide.page.index.home.HomeView;
import com.lanverix.shoppingguide.page.index.home.adapter.HomePageAdapter;
import com.lanverix.shoppingguide.page.index.home.bean.HomeData;
import com.lanverix.shoppingguide.ui.fragment.base.BaseFragment;
import com.lanverix.shoppingguide.util.base.LoginChecker;
import com.lanverix.shoppingguide.util.log.LogUtil;
import com.lanverix.shoppingguide.util.navigation.IntentRouter;
import com.lanverix.shoppingguide.util.stat.event.data.EventTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** The home tab: its pages, hot search words, float ad and the signed-in user's message dot and sign state. */
public class HomePresenter {
    /** The hot search words of the last home load (the category tab reads them too). */
    public static List<Goods_Search_Hot_New> hotSearchList = new ArrayList<>();

    private final HomeView view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until the first successful home load; several methods treat null as no pages yet.
     */
    private HomePageAdapter pageAdapter;
    /**
     * The last page list built, as one line per page; setPages compares against it to skip
     * identical reloads.
     */
    private String pagesKey = "";
    /**
     * Set once the tab layout has been bound to the pager.
     */
    private boolean tabsBound;

    public HomePresenter(HomeView view) {
        this.view = view;
        // The reload button in the error block retries the whole home load.
        view.getErrorReloadBase().findViewById(R.id.btn_net_error_reload).setOnClickListener(v -> loadData());
        // Closing the ad hides it the same way a missing ad does.
        view.getFloatCloseBase().setOnClickListener(v -> showFloatAd(null));
    }

    /** Loads the pages and hot search words; a failure before any page shows the error block. */
    public void loadData() {
        request("home/index", api().getHomeData(sign("home/index")), data -> {
            view.getErrorReloadBase().setVisibility(View.GONE);
            setHotSearch(data.getHot_search());
            setPages(data.getPages() == null ? Collections.<HomeData.Page>emptyList() : data.getPages());
        }, msg -> {
            // When pages are already shown, a failed refresh keeps them and shows no error block.
            if (pageAdapter == null) {
                view.getErrorReloadBase().setVisibility(View.VISIBLE);
            }
        }, disposables);
    }

    public void updateMessage() {
        // Signed out, refused and failed all give null, which hides the dot.
        requestUserState(state -> view.getMsgPointView().setVisibility(
                state != null && state.getUnread() > 0 ? View.VISIBLE : View.GONE));
    }

    public void updateSign() {
        requestUserState(state -> {
            // Null counts as not signed, so the not-signed block shows.
            boolean signed = state != null && state.isSigned_today();
            view.getSignLayout().setVisibility(signed ? View.VISIBLE : View.GONE);
            view.getNotSignBase().setVisibility(signed ? View.GONE : View.VISIBLE);
        });
    }

    public void setFloatAd() {
        // A failed request hides the ad box rather than leaving an earlier ad up.
        request("home/float_ad", api().getHomeFloatAd(sign("home/float_ad")), this::showFloatAd,
                msg -> showFloatAd(null), disposables);
    }

    public void refreshOnVisible() {
        updateMessage();
        updateSign();
    }

    public void resumeOnVisible() {
        // Guards against a missing or empty page list; the current item indexes the same list the
        // adapter holds.
        if (pageAdapter != null && pageAdapter.getCount() > 0) {
            // Reports the id of the page shown in the pager to PageTracker.
            PageTracker.setPageId(pageAdapter.getPage(view.getViewPager().getCurrentItem()).getId());
        }
    }

    public void pauseOnInvisible() {
        // Pairs with resumeOnVisible and replaces the page id while the tab is hidden.
        PageTracker.setPageId("-1");
    }

    public void openPushUrl(String url) {
        openUrl(view.getHostActivity(), url);
    }

    /** The live page at {@code index}, or null before the pages are loaded. */
    public BaseFragment getPageFragment(int index) {
        return pageAdapter == null ? null : pageAdapter.getFragment(index);
    }

    public void setCategoryData() {
        List<String> titles = new ArrayList<>();
        // The loop condition also covers a null adapter, which gives an empty grid.
        for (int i = 0; pageAdapter != null && i < pageAdapter.getCount(); i++) {
            titles.add(String.valueOf(pageAdapter.getPageTitle(i)));
        }
        view.getCategoryGrid().setAdapter(new ArrayAdapter<>(view.getHostActivity(),
                R.layout.item_index_home_category_grid, titles));
    }

    public void openSearch() {
        // The hint word, which may be null, is passed to the search screen.
        IntentRouter.startSearch(view.getHostActivity(), "intent_search_from_normal_start",
                EventTracker.buildEventRoute(false, "首页", "搜索"), recommendedWord());
    }

    public static void openUrl(Activity activity, String url) {
        // Opens the url with any app that can view it; the url is parsed as given.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void setHotSearch(List<Goods_Search_Hot_New> words) {
        // The same list object is kept and refilled in place.
        hotSearchList.clear();
        if (words != null) {
            hotSearchList.addAll(words);
        }
        Goods_Search_Hot_New word = recommendedWord();
        // Falls back to the home_search string when no word has assign 1 or that word's name is
        // empty.
        view.getSearchRecommendView().setText(word == null || TextUtils.isEmpty(word.getName())
                ? view.getHostActivity().getString(R.string.home_search) : word.getName());
    }

    /** As the category tab picks it: the last word with assign 1. */
    private static Goods_Search_Hot_New recommendedWord() {
        Goods_Search_Hot_New word = null;
        for (Goods_Search_Hot_New w : hotSearchList) {
            // Later matches overwrite earlier ones: with assign values 1, 0, 1 the third word is
            // returned, and with no match the result is null.
            if (w.getAssign() == 1) {
                word = w;
            }
        }
        return word;
    }

    private void setPages(List<HomeData.Page> pages) {
        StringBuilder key = new StringBuilder();
        for (HomeData.Page p : pages) {
            key.append(p.getId()).append('|').append(p.getName()).append('|').append(p.getUrl()).append('\n');
        }
        // Also rebuilds on the first call, when pageAdapter is null, even for an empty list whose
        // key equals the initial empty pagesKey.
        if (pageAdapter != null && key.toString().equals(pagesKey)) {
            return; // same pages: keep them and their state
        }
        pagesKey = key.toString();
        // The pages live in the home fragment's child manager, which is also where stale pages are
        // looked for.
        FragmentManager fm = view.getSupportFragment().getChildFragmentManager();
        pageAdapter = new HomePageAdapter(fm, pages);
        view.getViewPager().setAdapter(pageAdapter);
        if (tabsBound) {
            view.getTabLayout().notifyDataSetChanged();
        } else {
            // The pager is bound to the tab layout only once; later adapters go through
            // notifyDataSetChanged.
            view.getTabLayout().setViewPager(view.getViewPager());
            tabsBound = true;
        }
        // Pages of an earlier adapter (or of this tab's earlier view) are not the pager's any more.
        List<Fragment> stale = new ArrayList<>(fm.getFragments());
        // Keeps only the fragments the new adapter has recorded. getFragment returns null for
        // positions not yet made, and removing null from the copy changes nothing.
        for (int i = 0; i < pageAdapter.getCount(); i++) {
            stale.remove(pageAdapter.getFragment(i));
        }
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment f : stale) {
            transaction.remove(f);
        }
        // Runs the removal at once and does not throw if the state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }

    private void showFloatAd(HomeData.FloatAd ad) {
        // A null ad hides both the picture and its close control.
        int visibility = ad == null ? View.GONE : View.VISIBLE;
        view.getFloatContent().setVisibility(visibility);
        view.getFloatCloseBase().setVisibility(visibility);
        if (ad != null) {
            DraweeImageLoader.loadImage(ad.getPic(), view.getFloatContent());
            // The lambda holds this ad, so a tap opens the url of the ad shown last.
            view.getFloatContent().setOnClickListener(v -> openUrl(view.getHostActivity(), ad.getUrl()));
        }
    }

    /** Signed out (or refused): {@code show} gets null. */
    private void requestUserState(Consumer<HomeData.UserState> show) {
        if (LoginChecker.isLoggedIn(view.getHostActivity())) {
            request("home/user_state", api().getHomeUserState(sign("home/user_state")), show,
                    msg -> show.accept(null), disposables);
        } else {
            // Consumer.accept declares Exception, so this direct call needs a catch; inside
            // request the call runs in an Rx callback instead.
            try {
                show.accept(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Map<String, String> sign(String route) {
        // Only the route name goes in before signing.
        Map<String, String> map = new HashMap<>();
        map.put("r", route);
        return ParamsSigner.signParams(map, view.getHostActivity());
    }

    /**
     * Package-visible, so HomePickPresenter builds its calls on the same service.
     */
    static ApiService api() {
        return ApiClient.getService(ApiClient.BASE_URL);
    }

    /** Subscribes: {@code ok} gets the data of a status-0 answer, {@code fail} the message of anything else. */
    static <T> void request(String route, Observable<BaseResponse<T>> call, Consumer<T> ok, Consumer<String> fail,
                            CompositeDisposable disposables) {
        // Subscribed on io and observed on the main thread, so ok and fail may touch views;
        // clearing the disposables ends the request before either one runs.
        disposables.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getStatus() == 0) {
                        // The data is passed on as is, possibly null; showFloatAd, for one, treats
                        // a null ad as none.
                        ok.accept(response.getData());
                    } else {
                        LogUtil.error(route + ": " + response.getStatus() + " " + response.getMsg());
                        fail.accept(response.getMsg());
                    }
                }, t -> {
                    LogUtil.error(route + ": " + t);
                    // A throwable without a message reaches fail as the text null.
                    fail.accept(String.valueOf(t.getMessage()));
                }));
    }
}
