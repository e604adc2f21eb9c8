/*
 * Drives the favourites page through CollectView. init builds the adapter and click handlers, so
 * it must run before loadData, which checks sign-in, switches the blocks and fetches the list;
 * results land in showGoods or showError on the main thread. Edit mode, the two selectors and the
 * delete bar share state: the adapter holds the data and the selected ids, and select keeps at
 * most one selector checked. A successful delete reloads through the refresh path.
 */
package com.lanverix.shoppingguide.page.favorite.presenter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.dataoke.shoppingguide.app437004.R;
import com.dtk.lib_net.sign.ParamsSigner;
import com.lanverix.shoppingguide.model.GoodsBean;
import com.lanverix.shoppingguide.network.ApiClient;
import com.lanverix.shoppingguide.page.favorite.CollectView;
import com.lanverix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.lanverix.shoppingguide.ui.widget.toast.ToastUtil;
import com.lanverix.shoppingguide.util.base.LoginChecker;
import com.lanverix.shoppingguide.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The signed-in user's favourites: load, manage (edit mode with selectors) and delete. */
public class CollectPresenterImpl implements CollectPresenter {
    /**
     * Codes passed to loadData; only LOAD_FIRST differs, by showing the loading block, and any
     * other value behaves like a refresh.
     */
    private static final int LOAD_FIRST = 70002;
    private static final int LOAD_REFRESH = 70001;

    private final CollectView view;
    private GoodsListAdapter adapter;
    /**
     * Mirrors the adapter's edit state so the manage button can flip it.
     */
    private boolean editMode;

    public CollectPresenterImpl(CollectView view) {
        this.view = view;
    }

    @Override
    public void init() {
        Activity activity = view.getHostActivity();
        adapter = new GoodsListAdapter(activity, new ArrayList<>());
        view.getGoodsRecyclerView().setLayoutManager(new LinearLayoutManager(activity));
        view.getGoodsRecyclerView().setAdapter(adapter);
        view.getCollectManageLayout().setOnClickListener(v -> setEditMode(!editMode));
        // Passing the negated current state makes each tap toggle its selector.
        view.getInvalidCheckboxLayout().setOnClickListener(v -> select(true, !view.getInvalidCheckBox().isChecked()));
        view.getAllCheckboxLayout().setOnClickListener(v -> select(false, !view.getAllCheckBox().isChecked()));
        view.getDeleteLayout().setOnClickListener(v -> deleteSelected());
        view.getErrorReloadButton().setOnClickListener(v -> loadData(LOAD_FIRST));
        // Starts outside edit mode, which hides the selectors and delete bar and clears any
        // selection.
        setEditMode(false);
    }

    @Override
    public void loadData(int type) {
        Activity activity = view.getHostActivity();
        boolean signedIn = LoginChecker.isLoggedIn(activity);
        view.getNotLoginLayout().setVisibility(signedIn ? View.GONE : View.VISIBLE);
        view.getCollectManageLayout().setVisibility(signedIn ? View.VISIBLE : View.GONE);
        view.getSwipeToLoadLayout().setVisibility(signedIn ? View.VISIBLE : View.GONE);
        view.getErrorReloadLayout().setVisibility(View.GONE);
        // Signed out: no request is sent; the list is emptied, edit mode is left and both counts
        // drop to 0.
        if (!signedIn) {
            adapter.setNewData(new ArrayList<>());
            setEditMode(false);
            updateCounts();
            return;
        }
        if (type == LOAD_FIRST) {
            view.getLoadingLayout().setVisibility(View.VISIBLE);
        }
        Map<String, String> map = new HashMap<>();
        map.put("r", "personal/collect/list");
        ApiClient.getService(ApiClient.BASE_URL).getCollectList(ParamsSigner.signParams(map, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Status 0 with null data is treated as an error, so the reload block shows.
                    if (response.getStatus() == 0 && response.getData() != null) {
                        showGoods(response.getData());
                    } else {
                        showError("collect list status " + response.getStatus());
                    }
                }, t -> showError("collect list " + t));
    }

    private void showGoods(List<GoodsBean> goods) {
        view.getLoadingLayout().setVisibility(View.GONE);
        view.getSwipeToLoadLayout().setRefreshing(false);
        adapter.setNewData(goods);
        // The new data may not contain the old selection, so both selectors and the selected ids
        // are cleared.
        select(false, false);
        updateCounts();
    }

    private void showError(String why) {
        LogUtil.error(why);
        view.getLoadingLayout().setVisibility(View.GONE);
        view.getSwipeToLoadLayout().setRefreshing(false);
        view.getErrorReloadLayout().setVisibility(View.VISIBLE);
    }

    private void setEditMode(boolean edit) {
        editMode = edit;
        adapter.setEditMode(edit);
        view.getCollectManageText().setText(edit ? R.string.personal_collect_done : R.string.personal_collect_manage);
        int shown = edit ? View.VISIBLE : View.GONE;
        view.getInvalidBaseLayout().setVisibility(shown);
        view.getAllBaseLayout().setVisibility(shown);
        view.getDeleteLayout().setVisibility(shown);
        // Leaving edit mode drops the selection, so deleteSelected finds nothing selected until
        // the user picks again.
        if (!edit) {
            select(false, false);
        }
    }

    /** Checks the invalid (or the all) selector and selects its goods; the other selector is cleared. */
    private void select(boolean invalidOnly, boolean checked) {
        view.getInvalidCheckBox().setChecked(invalidOnly && checked);
        view.getAllCheckBox().setChecked(!invalidOnly && checked);
        // Example: with five goods, two of them expired, checking the invalid selector selects
        // those two ids; unchecking either selector passes an empty list.
        adapter.setSelected(checked ? ids(invalidOnly) : Collections.<String>emptyList());
    }

    private List<String> ids(boolean invalidOnly) {
        List<String> ids = new ArrayList<>();
        for (GoodsBean goods : adapter.getData()) {
            // invalidOnly false keeps every item; true keeps only the expired ones.
            if (!invalidOnly || isInvalid(goods)) {
                ids.add(goods.getId());
            }
        }
        return ids;
    }

    /** A favourite whose end time (seconds) has passed is invalid. */
    static boolean isInvalid(GoodsBean goods) {
        // An end time of 0 or below never counts as expired. Example: an end time of 1000 seconds
        // becomes 1,000,000 ms, far below the current clock, so the item is invalid; the 1000L
        // keeps the product in long arithmetic.
        return goods.getGoods_end_time() > 0 && goods.getGoods_end_time() * 1000L < System.currentTimeMillis();
    }

    private void updateCounts() {
        view.getInvalidNumText().setText(String.valueOf(ids(true).size()));
        // Example: five goods with two expired show 2 and 5.
        view.getAllNumText().setText(String.valueOf(adapter.getData().size()));
    }

    private void deleteSelected() {
        Activity activity = view.getHostActivity();
        Set<String> selected = adapter.getSelected();
        // Nothing selected: a prompt toast and no request.
        if (selected.isEmpty()) {
            ToastUtil.show(activity.getString(R.string.personal_collect_choose));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("r", "personal/collect/delete");
        // The selected ids go as one comma-joined string, e.g. ids 11 and 42 become "11,42", in
        // the set's iteration order.
        map.put("ids", TextUtils.join(",", selected));
        ApiClient.getService(ApiClient.BASE_URL).deleteCollect(ParamsSigner.signParams(map, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getStatus() == 0) {
                        // The refresh path reloads without the loading block and rebuilds counts
                        // and selection from the new list.
                        loadData(LOAD_REFRESH);
                    } else {
                        ToastUtil.show(response.getMsg());
                    }
                }, t -> ToastUtil.show(activity.getString(R.string.personal_net_error)));
    }
}
