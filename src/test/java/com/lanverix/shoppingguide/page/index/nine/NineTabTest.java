/*
 * Robolectric tests of the nine tab (IndexNineNewFragment) inside IndexActivity. openNineTab
 * starts ShopServer with the given JSON, shows tab index 3 and drains the looper. The tests check
 * the goods-tab pager, the navigation row that opens the gather list, push intents, the float
 * button, pull-to-refresh gated by the app bar offset, and the error reload. appBarLayout,
 * scrollOffset and getFloatBtnLayout() are static and read without an instance, so that state
 * outlives a single fragment, and destroy must clear it.
 */
package com.lanverix.shoppingguide.page.index.nine;

import static com.lanverix.shoppingguide.page.index.ddq.DdqTabTest.MANY;
import static com.lanverix.shoppingguide.page.index.ddq.DdqTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import com.dataoke.shoppingguide.app437004.R;
import com.dtk.lib_base.entity.IntentDataBean;
import com.lanverix.shoppingguide.page.index.aindex.IndexActivity;
import com.lanverix.shoppingguide.page.index.nine.adapter.NineGoodsPagerAdapter;
import com.lanverix.shoppingguide.testutil.AppTest;
import com.lanverix.shoppingguide.ui.adapter.GoodsListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

public class NineTabTest extends AppTest {
    /**
     * Three goods keyed by id; nav "home" lists 1 and 2, nav "food" lists 3; tab t1 lists all
     * three and tab t2 only 2. Tests swap t1's list with replace(), so that exact
     * "[\"1\",\"2\",\"3\"]" text must stay unique.
     */
    static final String DATA = "{\"goods\":{\"1\":{\"id\":\"1\",\"title\":\"Cup\",\"price\":\"9.9\"},"
            + "\"2\":{\"id\":\"2\",\"title\":\"Pen\",\"price\":\"5\"},\"3\":{\"id\":\"3\",\"title\":\"Tea\",\"price\":\"8\"}},"
            + "\"nine_navs\":[{\"title\":\"Home\",\"tag\":\"home\",\"pic\":\"\",\"goods\":[\"1\",\"2\"]},"
            + "{\"title\":\"Food\",\"tag\":\"food\",\"pic\":\"\",\"goods\":[\"3\"]}],"
            + "\"nine_tabs\":[{\"id\":\"t1\",\"title\":\"Pick\",\"goods\":[\"1\",\"2\",\"3\"]},"
            + "{\"id\":\"t2\",\"title\":\"Women\",\"goods\":[\"2\"]}]}";

    private ActivityController<IndexActivity> controller;
    private IndexActivity activity;

    private IndexNineNewFragment openNineTab(String json) throws Exception {
        startServer(json);
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        activity = controller.get();
        // Index 3 must be the nine tab, or the cast below fails.
        activity.showTab(3);
        idle();
        return (IndexNineNewFragment) activity.getShownFragment();
    }

    /**
     * Advances the paused main looper's clock by 500 ms, so posts delayed up to that long run;
     * NineGatherTest uses it too.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static RecyclerView pageList(IndexNineNewFragment f, int index) {
        NineGoodsPagerAdapter adapter = (NineGoodsPagerAdapter) f.getViewPager().getAdapter();
        return (RecyclerView) adapter.getPage(index).getView().findViewById(R.id.recycler_nine_goods);
    }

    @Test
    public void nineTabLoadsNavigationAndGoodsTabs() throws Exception {
        IndexNineNewFragment f = openNineTab(DATA);
        assertEquals(View.GONE, f.getLinearLoading().getVisibility());
        assertEquals(View.GONE, f.getLinearErrorReload().getVisibility());
        ViewPager pager = f.getViewPager();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Women", pager.getAdapter().getPageTitle(1));
        assertEquals(3, pageList(f, 0).getAdapter().getItemCount());

        RecyclerView nav = f.getRecyclerNavigation();
        assertEquals(2, nav.getAdapter().getItemCount());
        // Creates and binds row 1 directly instead of laying out the list; row 1 is the "Food"
        // nav, so the click must start the gather list with that title and tag "food".
        RecyclerView.ViewHolder holder = nav.getAdapter().createViewHolder(nav, 0);
        nav.getAdapter().bindViewHolder(holder, 1);
        holder.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NineGatherGoodsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Food", next.getStringExtra("intent_title"));
        assertEquals("food", next.getStringExtra("intent_tag"));

        // After destroy the static app bar and float button references are expected to be null, so
        // no view leaks into the next activity.
        controller.pause().stop().destroy();
        assertNull(IndexNineNewFragment.appBarLayout);
        assertNull(IndexNineNewFragment.getFloatBtnLayout());
    }

    @Test
    public void pushOpensLink() throws Exception {
        IndexNineNewFragment f = openNineTab(DATA);
        Intent push = new Intent();
        push.putExtra("INTENT_FROM_TYPE", "push");
        IntentDataBean bean = new IntentDataBean();
        bean.setUrl("https://shop.example/item/1");
        push.putExtra("intentBean", bean);
        // A push arrives as INTENT_FROM_TYPE "push" plus an IntentDataBean; its URL must be opened
        // with ACTION_VIEW.
        f.onNewIntent(push);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.example/item/1", view.getDataString());
    }

    @Test
    public void floatButtonFollowsTheShownListAndScrollsItUp() throws Exception {
        // Gives tab t1 the MANY id list, so the list can scroll; the test expects 15 goods from
        // it.
        IndexNineNewFragment f = openNineTab(DATA.replace("[\"1\",\"2\",\"3\"]", MANY));
        RecyclerView list = pageList(f, 0);
        list.scrollBy(0, 1500);
        idle();
        View floatRoot = IndexNineNewFragment.getFloatBtnLayout();
        assertEquals(View.VISIBLE, floatRoot.getVisibility());
        int last = ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
        // The current number is the last visible position plus one: if item 7 is last on screen,
        // the button shows "8".
        assertEquals(String.valueOf(last + 1), text(floatRoot, R.id.tv_float_btn_num_current));
        assertEquals("15", text(floatRoot, R.id.tv_float_btn_num_total));
        // Page 1 (tab t2) hides the float button. The app bar is collapsed before the click, so
        // the click must both scroll the list to the top and reopen the bar, which makes
        // scrollOffset 0.
        f.getViewPager().setCurrentItem(1);
        idle();
        assertEquals(View.GONE, floatRoot.getVisibility());
        f.getViewPager().setCurrentItem(0);
        idle();
        f.getAppBarLayout().setExpanded(false, false);
        idle();
        floatRoot.performClick();
        idle();
        assertEquals(View.GONE, floatRoot.getVisibility());
        assertFalse(list.canScrollVertically(-1));
        assertEquals(0, IndexNineNewFragment.scrollOffset);
    }

    /**
     * Empties page 0, then sends DOWN at y 10 and UP at y 900 straight to onTouchEvent, skipping
     * interception. The count it returns is 0 if no refresh ran and the reloaded count if one did.
     */
    private static int pullDown(IndexNineNewFragment f) {
        RecyclerView list = pageList(f, 0);
        ((GoodsListAdapter) list.getAdapter()).setNewData(new ArrayList<>());
        SwipeToLoadLayout swipe = f.getSwipeToLoadLayout();
        swipe.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        swipe.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 900, 0));
        return list.getAdapter().getItemCount();
    }

    @Test
    public void pullRefreshesOnlyWhileAppBarFullyOpen() throws Exception {
        IndexNineNewFragment f = openNineTab(DATA);
        f.getAppBarLayout().setExpanded(false, false);
        idle();
        // A collapsed bar gives a negative offset, and the fragment must then block the pull.
        assertTrue(IndexNineNewFragment.scrollOffset < 0);
        assertEquals(0, pullDown(f));
        f.getAppBarLayout().setExpanded(true, false);
        idle();
        assertEquals(3, pullDown(f));
        assertFalse(f.getSwipeToLoadLayout().isRefreshing());
    }

    @Test
    public void failureShowsErrorBlockWithReload() throws Exception {
        // nine_navs as a number instead of an array makes the load fail, so no pager adapter is
        // set.
        IndexNineNewFragment f = openNineTab("{\"nine_navs\":5}");
        assertEquals(View.GONE, f.getLinearLoading().getVisibility());
        assertEquals(View.VISIBLE, f.getLinearErrorReload().getVisibility());
        assertEquals(null, f.getViewPager().getAdapter());
        // start(0) takes a new free port, so the reload can reach the new server only through the
        // updated api.base.url property.
        server.stop();
        startServer(DATA);
        f.getBtnErrorReload().performClick();
        idle();
        assertEquals(View.GONE, f.getLinearErrorReload().getVisibility());
        assertEquals(2, f.getViewPager().getAdapter().getCount());
    }
}
