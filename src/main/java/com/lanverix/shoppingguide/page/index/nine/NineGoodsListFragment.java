package com.lanverix.shoppingguide.page.index.nine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.model.GoodsBean;
import com.lanverix.shoppingguide.page.index.nine.presenter.IndexNinePresenter;
import com.lanverix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.lanverix.shoppingguide.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/** A page of the nine tab's pager: the goods of one tab, the next page loading at the list's end. */
public class NineGoodsListFragment extends Fragment {
    private RecyclerView recyclerView;
    private View emptyView;
    private GoodsListAdapter adapter;
    private int page;
    private int total;
    private boolean loading;

    public static NineGoodsListFragment newInstance(String tabId) {
        Bundle bundle = new Bundle();
        bundle.putString("tab_id", tabId);
        NineGoodsListFragment fragment = new NineGoodsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nine_goods_list, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_nine_goods);
        emptyView = rootView.findViewById(R.id.relative_empty_base);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GoodsListAdapter(getContext(), new ArrayList<GoodsBean>());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int count = adapter.getData().size();
                if (!loading && count > 0 && count < total && layoutManager.findLastVisibleItemPosition() >= count - 1) {
                    loadGoods(page + 1, null);
                }
            }
        });
        loadGoods(1, null);
        return rootView;
    }

    /** Loads a page of this tab's goods (page 1 replaces the list); done runs when the answer is in. */
    public void loadGoods(final int pageNo, final Runnable done) {
        loading = true;
        IndexNinePresenter.requestGoods(getContext(), "tab", getArguments().getString("tab_id"), pageNo)
                .subscribe(response -> {
                    loading = false;
                    if (response != null && response.getStatus() == 0 && response.getData() != null) {
                        page = pageNo;
                        total = response.getData().getTotal();
                        List<GoodsBean> list = new ArrayList<>(pageNo == 1 ? new ArrayList<GoodsBean>() : adapter.getData());
                        list.addAll(response.getData().getList());
                        adapter.setNewData(list);
                    } else {
                        LogUtil.error("NineGoodsListFragment--loadGoods-->" + (response == null ? "" : response.getMsg()));
                    }
                    finish(done);
                }, throwable -> {
                    loading = false;
                    LogUtil.error("NineGoodsListFragment--loadGoods-->" + throwable);
                    finish(done);
                });
    }

    private void finish(Runnable done) {
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (done != null) {
            done.run();
        }
    }
}
