/*
 * Connects a round list view to a RoundGoodsLoader: it passes the view's widgets once in the
 * constructor and forwards every call to the loader.
 */
package com.lanverix.shoppingguide.page.index.ddq.presenter;

import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.page.index.ddq.IndexDdqNewListView;

public class IndexDdqNewListPresenterImpl implements IndexDdqNewListPresenter {
    private final RoundGoodsLoader loader;

    public IndexDdqNewListPresenterImpl(IndexDdqNewListView view) {
        // The route and the round are fixed here, so this presenter always loads the goods of the
        // one round the view was made for.
        loader = new RoundGoodsLoader(view.getHostActivity(), "ddq/goods", view.getRoundBean(), view.getRecyclerView(),
                view.getSwipeLayout(), view.getLoadingLayout(), view.getNetErrorLayout(), view.getErrorReloadButton(),
                view.getEmptyBaseLayout());
        // The counter texts are looked up inside the number layout, so that layout must contain
        // both ids.
        loader.setFloatButton(view.getFloatBtnRoot(), view.getFloatBtnNumLayout(),
                (TextView) view.getFloatBtnNumLayout().findViewById(R.id.tv_float_btn_num_current),
                (TextView) view.getFloatBtnNumLayout().findViewById(R.id.tv_float_btn_num_total),
                view.getFloatToTopLayout(), view.getAppBarLayout());
    }

    @Override
    public void setState(int lastVisible) {
        loader.updatePosition(lastVisible);
    }

    @Override
    public void loadData() {
        loader.prepare();
    }

    @Override
    public void loadData(int code) {
        // First load and pull-down refresh run the same request; the code does not change it.
        loader.load();
    }
}
