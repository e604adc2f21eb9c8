/*
 * Adapts the half-fare goods page to RoundGoodsLoader. The constructor hands the loader every view
 * it drives, and each interface call forwards to it.
 */
package com.lanverix.shoppingguide.page.mrbj.presenter;

import com.lanverix.shoppingguide.page.halffare.HalfFareGoodsListView;
import com.lanverix.shoppingguide.page.index.ddq.presenter.RoundGoodsLoader;

public class HalfFareGoodsListPresenterImpl implements HalfFareGoodsListPresenter {
    private final RoundGoodsLoader loader;

    public HalfFareGoodsListPresenterImpl(HalfFareGoodsListView view) {
        // The loader is built once per presenter and holds the view's widgets for its lifetime, so
        // the view must have them inflated before this constructor runs.
        loader = new RoundGoodsLoader(view.getHostActivity(), "halffare/goods", view.getRoundBean(),
                view.getRecyclerGoodsList(), view.getSwipeToLoadLayout(), view.getSkeletonRoot(),
                view.getLinearErrorReload(), view.getBtnErrorReload(), view.getRelativeEmptyBase());
        // The float-button widgets are attached separately after construction; the last slot is
        // passed as null.
        loader.setFloatButton(view.getFloatBtnLayout(), view.getLinearFloatBtnNum(),
                view.getTvFloatBtnNumCurrent(), view.getTvFloatBtnNumTotal(),
                view.getLinearFloatBtnToTop(), null);
    }

    @Override
    public void updatePosition(int lastVisible) {
        loader.updatePosition(lastVisible);
    }

    @Override
    public void prepare() {
        loader.prepare();
    }

    @Override
    public void loadGoodsList(int code) {
        // Both the first load and the pull-down refresh end in the same loader.load() call.
        loader.load();
    }
}
