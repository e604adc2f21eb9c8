/*
 * Fetches the half-fare rounds and turns them into one goods page and one tab title per round.
 * While the request runs, the loading panel shows. Success replaces it with the pager, or with the
 * empty panel when there are no rounds. Failure shows the error panel, whose button restarts the
 * same request.
 */
package com.lanverix.shoppingguide.page.mrbj.presenter;

import android.support.v4.app.Fragment;
import android.view.View;

import com.lanverix.shoppingguide.page.halffare.HalfFareActivityView;
import com.lanverix.shoppingguide.page.halffare.HalfFareNewGoodsListFragment;
import com.lanverix.shoppingguide.page.index.ddq.adapter.RoundPagerAdapter;
import com.lanverix.shoppingguide.page.index.ddq.bean.DdqNewDataBean;
import com.lanverix.shoppingguide.page.index.ddq.bean.DdqNewListBean;
import com.lanverix.shoppingguide.page.index.ddq.presenter.IndexDdqNewPresenterImpl;
import com.lanverix.shoppingguide.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/** Loads the half-fare rounds into the activity's tabs and pager (one goods page per round). */
public class HalfFareRoundsPresenter {
    /**
     * The activity's view that supplies every panel, the pager and the tab strip touched here.
     */
    private final HalfFareActivityView view;
    /**
     * Passed unchanged to each goods page fragment.
     */
    private final String fromStat;

    public HalfFareRoundsPresenter(HalfFareActivityView view, String fromStat) {
        this.view = view;
        this.fromStat = fromStat;
    }

    public void loadRounds() {
        // Resets the panels before each request, so a retry from the error button hides the error
        // panel and shows loading again.
        view.getLinearLoading().setVisibility(View.VISIBLE);
        view.getLinearErrorReload().setVisibility(View.GONE);
        view.getRelativeEmptyBase().setVisibility(View.GONE);
        IndexDdqNewPresenterImpl.loadRounds(view.getBaseActivity(), "halffare/rounds", this::showRounds,
                this::showError);
    }

    /**
     * Each failure sets the reload listener again, replacing the previous one, so one tap starts
     * exactly one new loadRounds.
     */
    private void showError(String msg) {
        LogUtil.error("HalfFareRoundsPresenter--rounds-->" + msg);
        view.getLinearLoading().setVisibility(View.GONE);
        view.getLinearErrorReload().setVisibility(View.VISIBLE);
        view.getBtnErrorReload().setOnClickListener(v -> loadRounds());
    }

    private void showRounds(DdqNewDataBean data) {
        view.getLinearLoading().setVisibility(View.GONE);
        // A null list is treated as empty. The pager then gets an adapter with no pages and the
        // empty panel is shown.
        List<DdqNewListBean> rounds = data.getList() != null ? data.getList() : new ArrayList<DdqNewListBean>();
        view.getRelativeEmptyBase().setVisibility(rounds.isEmpty() ? View.VISIBLE : View.GONE);
        List<Fragment> pages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Stays 0 when no round id matches the current round, so the first tab opens. With ids [a,
        // b, c] and current round b, current ends as 1.
        int current = 0;
        for (int i = 0; i < rounds.size(); i++) {
            DdqNewListBean round = rounds.get(i);
            pages.add(HalfFareNewGoodsListFragment.newInstance(round, i, fromStat));
            // Each title is the round's show text and its state text joined by one space.
            titles.add(round.getRound_show() + " " + round.getState_text());
            if (round.getId().equals(data.getCurrent_round())) {
                current = i;
            }
        }
        // The adapter is set before the current item, and the tab strip is attached last. This
        // lets the strip build its tabs from the finished adapter and start on the chosen page.
        view.getViewPager().setAdapter(new RoundPagerAdapter(view.getBaseActivity().getSupportFragmentManager(), pages, titles));
        view.getViewPager().setCurrentItem(current, false);
        view.getTabLayout().setViewPager(view.getViewPager());
    }
}
