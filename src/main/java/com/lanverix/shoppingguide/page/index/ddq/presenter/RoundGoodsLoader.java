/*
 * Fetches one round's goods from a given route and shows them in a RecyclerView. Along the way it
 * switches the loading, error and empty blocks and stops the swipe refresh. prepare sets the
 * loading state and load sends the signed request; the answer goes to show or fail on the main
 * thread. The adapter is made on the first success and refilled after that. The nested FloatButton
 * watches the same RecyclerView and keeps a host-owned counter and to-top button in step with the
 * scroll. setFloatButton must be called before updatePosition, which forwards to it.
 */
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
    /**
     * The server route sent as r, for example ddq/goods from the round list presenter.
     */
    private final String route;
    private final RushBuyRoundBean round;
    private final RecyclerView recycler;
    private final SwipeToLoadLayout swipe;
    /**
     * loading is visible from prepare until an answer arrives; show and fail then set error and
     * empty.
     */
    private final View loading, error, empty;
    private final Button reload;
    /**
     * Null until setFloatButton runs; updatePosition dereferences it.
     */
    private FloatButton floatButton;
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
        // Built around the loader's own RecyclerView, so its counts are those of this round's
        // list.
        floatButton = new FloatButton(recycler, root, num, current, total, toTop, appBar);
    }

    public void prepare() {
        loading.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
    }

    public void load() {
        Map<String, String> map = new HashMap<>();
        map.put("r", route);
        // The round id selects which round's goods the route returns.
        map.put("round_id", round.getId());
        ApiClient.getService(ApiClient.BASE_URL).getRoundGoods(ParamsSigner.signParams(map, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Data must be non-null as well as status 0, so show never gets a null list.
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
        // Stops the refresh spinner whether this was a first load or a pull-down refresh.
        swipe.setRefreshing(false);
        // The adapter is created and set once; later answers only replace its data.
        if (adapter == null) {
            adapter = new GoodsListAdapter(activity, list);
            recycler.setAdapter(adapter);
        } else {
            adapter.setNewData(list);
        }
        // The empty block shows over an empty list even though the adapter is already set.
        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void fail(String msg) {
        LogUtil.error("RoundGoodsLoader--" + route + "-->" + msg);
        loading.setVisibility(View.GONE);
        swipe.setRefreshing(false);
        error.setVisibility(View.VISIBLE);
        // A retry shows the loading block again before the new request, the same steps as a first
        // load.
        reload.setOnClickListener(v -> {
            prepare();
            load();
        });
    }

    public void updatePosition(int lastVisible) {
        floatButton.update(lastVisible);
    }

    /**
     * A host's float button over a goods list: shown once the list is scrolled off its top, with (last visible)/(total)
     * while the list moves and "to top" when it stops; a tap scrolls the list up and expands {@code appBar} (may be null).
     */
    public static class FloatButton {
        private final RecyclerView recycler;
        private final View root;
        private final TextView current, total;
        private final AppBarLayout appBar;

        public FloatButton(RecyclerView recycler, View root, final View num, TextView current, TextView total,
                           final View toTop, AppBarLayout appBar) {
            this.recycler = recycler;
            this.root = root;
            this.current = current;
            this.total = total;
            this.appBar = appBar;
            // Every scroll step recomputes the counter from the layout manager. A change of scroll
            // state swaps the number view and the to-top view, so the number shows only while the
            // list moves.
            recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int state) {
                    num.setVisibility(state == RecyclerView.SCROLL_STATE_IDLE ? View.GONE : View.VISIBLE);
                    toTop.setVisibility(state == RecyclerView.SCROLL_STATE_IDLE ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    // Needs a LinearLayoutManager, or a subclass of it, on the list; any other
                    // layout manager fails this cast.
                    update(((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition());
                }
            });
        }

        public void update(int lastVisible) {
            // With no adapter the count is zero, so the total reads 0 before the first load.
            int count = recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount();
            // Turns the 0-based position into a 1-based count, capped at the total. For example,
            // lastVisible 9 with 20 items shows 10/20, and -1 (nothing visible) shows 0.
            current.setText(String.valueOf(Math.min(lastVisible + 1, count)));
            total.setText(String.valueOf(count));
            // Visible exactly when the list can still scroll up, that is, when it is off its top.
            root.setVisibility(recycler.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
            // A tap jumps to item 0 without animation, expands the app bar when there is one, and
            // hides the button until the next update.
            root.setOnClickListener(v -> {
                recycler.scrollToPosition(0);
                if (appBar != null) {
                    appBar.setExpanded(true, true);
                }
                root.setVisibility(View.GONE);
            });
        }
    }
}
