package com.lanverix.shoppingguide.page.index.ddq.presenter;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dtk.lib_net.sign.ParamsSigner;
import com.lanverix.shoppingguide.model.GoodsBean;
import com.lanverix.shoppingguide.model.RushBuyRoundBean;
import com.lanverix.shoppingguide.network.ApiClient;
import com.lanverix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.lanverix.shoppingguide.util.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads all of one round's goods into a {@link GoodsListAdapter} and drives the host's shared float button.
 * Used by the flash-sale and the half-fare round pages.
 */
public class RoundGoodsLoader {
    private final Activity activity;
    private final String route;
    private final RushBuyRoundBean round;
    private final RecyclerView recycler;
    private final SwipeToLoadLayout swipe;
    private final View loading, error, empty;
    private final Button reload;
    private View floatRoot, floatNum, floatToTop;
    private TextView floatCurrent, floatTotal;
    private AppBarLayout appBar;
    private GoodsListAdapter adapter;

    public RoundGoodsLoader(Activity activity, String route, RushBuyRoundBean round, RecyclerView recycler,
                            SwipeToLoadLayout swipe, View loading, View error, Button reload, View empty) {
        this.activity = activity;
        this.route = route;
        this.round = round;
        this.recycler = recycler;
        this.swipe = swipe;
        this.loading = loading;
        this.error = error;
        this.reload = reload;
        this.empty = empty;
    }

    /** The host's float button parts; {@code appBar} (may be null) is expanded on "to top". */
    public void setFloatButton(View root, View num, TextView current, TextView total, View toTop, AppBarLayout appBar) {
        floatRoot = root;
        floatNum = num;
        floatCurrent = current;
        floatTotal = total;
        floatToTop = toTop;
        this.appBar = appBar;
    }

    public void prepare() {
        loading.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
    }

    public void load() {
        Map<String, String> map = new HashMap<>();
        map.put("r", route);
        map.put("round_id", round.getId());
        ApiClient.getService(ApiClient.BASE_URL).getRoundGoods(ParamsSigner.signParams(map, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getStatus() == 0 && response.getData() != null) {
                        show(response.getData());
                    } else {
                        fail(response.getMsg());
                    }
                }, t -> fail(String.valueOf(t)));
    }

    private void show(List<GoodsBean> list) {
        loading.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
        swipe.setRefreshing(false);
        if (adapter == null) {
            adapter = new GoodsListAdapter(activity, list);
            recycler.setAdapter(adapter);
            recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int state) {
                    floatNum.setVisibility(state == RecyclerView.SCROLL_STATE_IDLE ? View.GONE : View.VISIBLE);
                    floatToTop.setVisibility(state == RecyclerView.SCROLL_STATE_IDLE ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    updatePosition(lastVisible());
                }
            });
        } else {
            adapter.setNewData(list);
        }
        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void fail(String msg) {
        LogUtil.error("RoundGoodsLoader--" + route + "-->" + msg);
        loading.setVisibility(View.GONE);
        swipe.setRefreshing(false);
        error.setVisibility(View.VISIBLE);
        reload.setOnClickListener(v -> {
            prepare();
            load();
        });
    }

    private int lastVisible() {
        return ((LinearLayoutManager) recycler.getLayoutManager()).findLastVisibleItemPosition();
    }

    /** Float button: shown once the list is scrolled off its top, with (last visible)/(total). */
    public void updatePosition(int lastVisible) {
        int total = adapter == null ? 0 : adapter.getItemCount();
        floatCurrent.setText(String.valueOf(Math.min(lastVisible + 1, total)));
        floatTotal.setText(String.valueOf(total));
        floatRoot.setVisibility(recycler.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
        floatRoot.setOnClickListener(v -> {
            recycler.scrollToPosition(0);
            if (appBar != null) {
                appBar.setExpanded(true, true);
            }
            floatRoot.setVisibility(View.GONE);
        });
    }
}
