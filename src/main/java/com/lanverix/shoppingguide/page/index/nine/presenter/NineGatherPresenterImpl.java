/*
 * Lists the goods of one navigation tag, taken from the host activity's intent, with a float
 * button that shows the scroll position or jumps back to the top. init must run before
 * loadGoodsList, because it creates layoutManager and adapter, which the scroll listener and the
 * load callback use. Each successful load writes total, and the scroll listener reads it.
 */
package com.lanverix.shoppingguide.page.index.nine.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.model.GoodsBean;
import com.lanverix.shoppingguide.page.index.nine.NineGatherView;
import com.lanverix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.lanverix.shoppingguide.util.log.LogUtil;

import java.util.ArrayList;

/** The goods of the navigation entry named by the screen's intent_tag. */
public class NineGatherPresenterImpl implements NineGatherPresenter {
    private final NineGatherView view;
    private LinearLayoutManager layoutManager;
    private GoodsListAdapter adapter;
    /**
     * The goods count from the last successful answer; it is 0 until then, so the counter reads n
     * / 0 before a load finishes.
     */
    private int total;

    public NineGatherPresenterImpl(NineGatherView view) {
        this.view = view;
    }

    @Override
    public void init() {
        RecyclerView recyclerView = view.getRecyclerView();
        layoutManager = new LinearLayoutManager(view.getHostActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GoodsListAdapter(view.getHostActivity(), new ArrayList<GoodsBean>());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // The counter shows while the list moves; once the list settles, the back-to-top
                // part takes its place.
                boolean idle = newState == RecyclerView.SCROLL_STATE_IDLE;
                view.getLinearFloatBtnNum().setVisibility(idle ? View.GONE : View.VISIBLE);
                view.getLinearFloatBtnToTop().setVisibility(idle ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                updateFloatButton();
            }
        });
        view.getLinearFloatBtnToTop().setOnClickListener(v -> {
            view.getRecyclerView().scrollToPosition(0);
            // The whole float layout is hidden right away; updateFloatButton shows it again when a
            // later scroll leaves the top.
            view.getFloatBtnLayout().setVisibility(View.GONE);
        });
        view.getBtnErrorReload().setOnClickListener(v -> loadGoodsList(70002));
    }

    /** The float button shows once the list has left its top: last shown position / total. */
    private void updateFloatButton() {
        int last = layoutManager.findLastVisibleItemPosition();
        // The layout shows only while the first visible item is past index 0. The counter is
        // 1-based: last visible index 9 with total 50 reads 10 / 50.
        view.getFloatBtnLayout().setVisibility(layoutManager.findFirstVisibleItemPosition() > 0 ? View.VISIBLE : View.GONE);
        view.getTvFloatBtnNumCurrent().setText(String.valueOf(last + 1));
        view.getTvFloatBtnNumTotal().setText(String.valueOf(total));
    }

    @Override
    public void loadGoodsList(final int type) {
        // Other types, such as 70001 for a pull-down, leave the loading block as it is.
        if (type == 70002) {
            view.getTvLoadingMessage().setText(R.string.nine_loading_message);
            view.getLinearLoading().setVisibility(View.VISIBLE);
        }
        view.getLinearErrorReload().setVisibility(View.GONE);
        // NineNavAdapter sets this extra; if it is missing, requestGoods sends an empty tag.
        String tag = view.getHostActivity().getIntent().getStringExtra("intent_tag");
        IndexNinePresenter.requestGoods(view.getHostActivity(), "tag", tag)
                .subscribe(response -> {
                    if (response.getStatus() != 0 || response.getData() == null) {
                        showError(response.getMsg());
                        return;
                    }
                    // total is stored before the list is replaced, but the counter text changes
                    // only on the next scroll.
                    total = response.getData().getTotal();
                    adapter.setNewData(response.getData().getList());
                    view.getLinearLoading().setVisibility(View.GONE);
                    view.getSwipeLayout().setRefreshing(false);
                }, throwable -> showError(throwable.toString()));
    }

    private void showError(String msg) {
        LogUtil.error("NineGatherPresenterImpl--loadGoodsList-->" + msg);
        view.getLinearLoading().setVisibility(View.GONE);
        view.getSwipeLayout().setRefreshing(false);
        // The reload button set in init retries with loadGoodsList(70002).
        view.getLinearErrorReload().setVisibility(View.VISIBLE);
    }
}
