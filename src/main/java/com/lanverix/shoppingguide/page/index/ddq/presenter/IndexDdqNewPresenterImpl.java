/*
 * Loads the list of sale rounds and turns it into one goods page per round in a ViewPager, kept on
 * the same index as a RecyclerIndicatorView. loadData shows the loading block and calls the static
 * loadRounds, which other screens reuse with their own route. The answer reaches showRounds or
 * showError on the main thread. showError wires the reload button back to loadData, so a retry
 * repeats the whole cycle.
 */
package com.lanverix.shoppingguide.page.index.ddq.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dtk.lib_net.sign.ParamsSigner;
import com.lanverix.shoppingguide.network.ApiClient;
import com.lanverix.shoppingguide.page.index.ddq.IndexDdqNewListFragment;
import com.lanverix.shoppingguide.page.index.ddq.IndexDdqNewView;
import com.lanverix.shoppingguide.page.index.ddq.adapter.RoundPagerAdapter;
import com.lanverix.shoppingguide.page.index.ddq.bean.DdqNewDataBean;
import com.lanverix.shoppingguide.page.index.ddq.bean.DdqNewListBean;
import com.lanverix.shoppingguide.ui.widget.HackyViewPager;
import com.lanverix.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;
import com.lanverix.shoppingguide.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class IndexDdqNewPresenterImpl implements IndexDdqNewPresenter {
    private final IndexDdqNewView view;

    public IndexDdqNewPresenterImpl(IndexDdqNewView view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        view.getLoadingLayout().setVisibility(View.VISIBLE);
        view.getNetErrorLayout().setVisibility(View.GONE);
        loadRounds(view.getHostActivity(), "ddq/rounds", this::showRounds, this::showError);
    }

    /** Requests the rounds of {@code route}; the flash-sale tab and the half-fare screen share it. */
    public static void loadRounds(Activity activity, String route, Consumer<DdqNewDataBean> onData,
                                  Consumer<String> onError) {
        // The map carries only the route name before ParamsSigner signs it.
        Map<String, String> map = new HashMap<>();
        map.put("r", route);
        ApiClient.getService(ApiClient.BASE_URL).getRounds(ParamsSigner.signParams(map, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A status-0 answer without data counts as a failure, so onData never gets
                    // null.
                    if (response.getStatus() == 0 && response.getData() != null) {
                        onData.accept(response.getData());
                    } else {
                        onError.accept(response.getMsg());
                    }
                }, t -> onError.accept(String.valueOf(t)));
    }

    private void showError(String msg) {
        LogUtil.error("IndexDdqNewPresenterImpl--rounds-->" + msg);
        view.getLoadingLayout().setVisibility(View.GONE);
        view.getNetErrorLayout().setVisibility(View.VISIBLE);
        view.getErrorReloadButton().setOnClickListener(v -> loadData());
    }

    private void showRounds(DdqNewDataBean data) {
        view.getLoadingLayout().setVisibility(View.GONE);
        // A missing list gives zero pages and an empty indicator rather than a crash.
        List<DdqNewListBean> rounds = data.getList() != null ? data.getList() : new ArrayList<DdqNewListBean>();
        List<Fragment> pages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Stays at the first round when no round id matches current_round; when several match, the
        // last one wins.
        int current = 0;
        for (int i = 0; i < rounds.size(); i++) {
            pages.add(IndexDdqNewListFragment.newInstance(rounds.get(i), i));
            titles.add(rounds.get(i).getRound_show());
            // For example, ids a, b and c with current_round b leave current at 1.
            if (rounds.get(i).getId().equals(data.getCurrent_round())) {
                current = i;
            }
        }
        final HackyViewPager pager = view.getViewPager();
        final RecyclerIndicatorView indicator = view.getRecyclerIndicator();
        pager.setAdapter(new RoundPagerAdapter(view.getChildManager(), pages, titles));
        // Swipes move the indicator, and taps on the indicator move the pager, so both stay on the
        // same index.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setSelectedIndex(position);
            }
        });
        indicator.setOnIndicatorClickListener(pager::setCurrentItem);
        indicator.setRounds(rounds, current);
        // Jumps without animation, so the pager opens directly on the current round.
        pager.setCurrentItem(current, false);
    }
}
