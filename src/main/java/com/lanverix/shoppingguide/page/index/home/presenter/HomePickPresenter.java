/*
 * Loads the picked goods into the pick page's staggered grid and keeps the home float button in
 * step with its scroll. loadPickData fills a GoodsListAdapter. The first answer creates the
 * adapter and binds the scroll listener and tap handler once; later answers only replace the data.
 * Scroll events feed updateScrollPosition, which updates the counter and shows the button only off
 * the top. Requests are held in a CompositeDisposable that release clears.
 */
package com.lanverix.shoppingguide.page.index.home.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dtk.lib_net.sign.ParamsSigner;
import com.lanverix.shoppingguide.model.GoodsBean;
import com.lanverix.shoppingguide.page.index.home.HomePickView;
import com.lanverix.shoppingguide.ui.adapter.GoodsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/** The pick page: the picked goods, the home float button, push jumps. */
public class HomePickPresenter {
    /** A pushed link waiting to be opened ("" when none). */
    public static String jumpUrl = "";

    private final HomePickView view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private GoodsListAdapter adapter;

    public HomePickPresenter(HomePickView view) {
        this.view = view;
    }

    public void handlePushJump(String url) {
        // Cleared first, so a later check of the shared jumpUrl finds nothing pending.
        jumpUrl = "";
        HomePresenter.openUrl(view.getHostActivity(), url);
    }

    /** Ends the requests this presenter started. */
    public void release() {
        disposables.clear();
    }

    /** Shows (last visible item, 0-based, + 1)/(goods loaded) on the home float button (while scrolling;
     * "to top" when idle); the button shows while the list is off its top, and a tap on it scrolls to the top.
     * The float ad box, which a web column page hides, shows again (its content only when the home data gave an ad). */
    public void updateScrollPosition(int lastVisible) {
        // Does nothing when the host has no float button or the category popup is open, and the
        // button is left as it was.
        if (view.getFloatBtnBase() == null || view.isCategoryPopShown()) {
            return;
        }
        view.getDragFloatAd().setVisibility(View.VISIBLE);
        // A 0-based position shown as a 1-based count: lastVisible 11 shows 12.
        view.getFloatCurrentNum().setText(String.valueOf(lastVisible + 1));
        view.getFloatTotalNum().setText(String.valueOf(adapter == null ? 0 : adapter.getItemCount()));
        // Both conditions must hold, so a reset to 0 hides the button before the list has moved,
        // and so does -1 from an empty grid.
        boolean offTop = lastVisible > 0 && view.getRecyclerView().canScrollVertically(-1);
        view.getFloatBtnBase().setVisibility(offTop ? View.VISIBLE : View.GONE);
    }

    /** Loads the picked goods (again). */
    public void loadPickData() {
        Map<String, String> map = new HashMap<>();
        map.put("r", "home/pick");
        HomePresenter.request("home/pick", HomePresenter.api().getHomePickGoods(
                ParamsSigner.signParams(map, view.getHostActivity())), data -> {
            view.getSwipeLayout().setRefreshing(false);
            // A missing list refills the adapter with nothing.
            List<GoodsBean> list = data.getList() == null ? new ArrayList<>() : data.getList();
            if (adapter == null) {
                adapter = new GoodsListAdapter(view.getHostActivity(), list);
                view.getRecyclerView().setAdapter(adapter);
                // Runs only on the first answer, so the scroll listener and tap handler are added
                // only once.
                bindFloatButton();
            } else {
                adapter.setNewData(list);
            }
        }, msg -> view.getSwipeLayout().setRefreshing(false), disposables);
    }

    /** Scrolling updates the float button. */
    private void bindFloatButton() {
        view.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                boolean idle = state == RecyclerView.SCROLL_STATE_IDLE;
                view.getFloatNumBase().setVisibility(idle ? View.GONE : View.VISIBLE);
                view.getFloatToTopBase().setVisibility(idle ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int last = -1;
                // A staggered grid reports one last position per span, and the largest is the last
                // item shown. For example, spans ending at 7 and 8 give 8; with no items, last
                // stays -1.
                for (int position : view.getLayoutManager().findLastVisibleItemPositions(null)) {
                    last = Math.max(last, position);
                }
                updateScrollPosition(last);
            }
        });
        view.getFloatBtnBase().setOnClickListener(v -> {
            view.getRecyclerView().scrollToPosition(0);
            // Called with 0 so the button hides at once, without waiting for a scroll event.
            updateScrollPosition(0);
        });
    }
}
