/*
 * One pager page listing the goods of a single tab, whose id travels in the fragment arguments
 * under tab_id. onCreateView builds the list, binds a RoundGoodsLoader.FloatButton to this list
 * and to views taken from IndexNineNewFragment's static getters, then starts the first load.
 * IndexNinePresenter.refresh calls loadGoods again on the current page, passing a callback that
 * stops the pull-down spinner.
 */
package com.lanverix.shoppingguide.page.index.nine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.model.GoodsBean;
import com.lanverix.shoppingguide.page.index.ddq.presenter.RoundGoodsLoader;
import com.lanverix.shoppingguide.page.index.nine.presenter.IndexNinePresenter;
import com.lanverix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.lanverix.shoppingguide.util.log.LogUtil;

import java.util.ArrayList;

/** A page of the nine tab's pager: the goods of one tab. */
public class NineGoodsListFragment extends Fragment {
    private RecyclerView recyclerView;
    private GoodsListAdapter adapter;
    private RoundGoodsLoader.FloatButton floatButton;

    /**
     * This is the only place the tab id gets into the arguments; a fragment made any other way has
     * null arguments, and loadGoods would throw.
     */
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
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GoodsListAdapter(getContext(), new ArrayList<GoodsBean>());
        recyclerView.setAdapter(adapter);
        // The float button parts come from IndexNineNewFragment rather than from rootView, so
        // every page binds the same ones.
        View floatNum = IndexNineNewFragment.getLinearFloatBtnNum();
        floatButton = new RoundGoodsLoader.FloatButton(recyclerView, IndexNineNewFragment.getFloatBtnLayout(), floatNum,
                (TextView) floatNum.findViewById(R.id.tv_float_btn_num_current),
                (TextView) floatNum.findViewById(R.id.tv_float_btn_num_total),
                IndexNineNewFragment.getLinearFloatBtnToTop(), IndexNineNewFragment.appBarLayout);
        // The first load runs with no callback, so nothing waits on it.
        loadGoods(null);
        return rootView;
    }

    /** The shown page's list drives the float button. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before onCreateView, while floatButton is still null;
        // recyclerView is set alongside it, so this check covers both.
        if (isVisibleToUser && floatButton != null) {
            floatButton.update(((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition());
        }
    }

    /** Loads this tab's goods, replacing the list; done runs when the answer is in. */
    public void loadGoods(final Runnable done) {
        // Needs onCreateView to have run first, because both callbacks use adapter.
        IndexNinePresenter.requestGoods(getContext(), "tab", getArguments().getString("tab_id"))
                .subscribe(response -> {
                    // Only status 0 with data replaces the list; any other answer is logged and
                    // the old list stays.
                    if (response.getStatus() == 0 && response.getData() != null) {
                        adapter.setNewData(response.getData().getList());
                    } else {
                        LogUtil.error("NineGoodsListFragment--loadGoods-->" + response.getMsg());
                    }
                    // done runs on success, on a bad status and on a network error alike, so a
                    // waiting spinner is always stopped.
                    finish(done);
                }, throwable -> {
                    LogUtil.error("NineGoodsListFragment--loadGoods-->" + throwable);
                    finish(done);
                });
    }

    private void finish(Runnable done) {
        if (done != null) {
            done.run();
        }
    }
}
