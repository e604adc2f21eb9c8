/*
 * Robolectric tests for the ddq tab IndexDdqNewFragment. The data holds three rounds timed
 * relative to NOW. The tab shows one indicator item and one IndexDdqNewListFragment page per
 * round, starts on the running round, and each page loads that round's goods. Other tests cover
 * failed loads with reload, the floating back-to-top counter, pull-to-refresh, a touch gesture
 * that must not count as a pull, and static views being cleared on destroy. data, MANY, idle and
 * text are not private, so other tests can reuse them. openTab must follow startServer because the
 * tab loads as soon as it is shown.
 */
package com.lanverix.shoppingguide.page.index.ddq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.page.index.aindex.IndexActivity;
import com.lanverix.shoppingguide.testutil.AppTest;
import com.lanverix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.lanverix.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

public class DdqTabTest extends AppTest {
    /**
     * NOW is in seconds, like the start_time values, and is fixed once per class load, so every
     * round keeps the same offset from it.
     */
    static final long NOW = System.currentTimeMillis() / 1000;
    /**
     * A goods map keyed by id. Each round lists ids that resolve through this map. Cup has a
     * coupon of 5 and Pen a coupon of 0.
     */
    static final String GOODS = "\"goods\":{\"1\":{\"id\":\"1\",\"title\":\"Cup\",\"pic\":\"\",\"price\":\"9.9\",\"quan_price\":\"5\"},"
            + "\"2\":{\"id\":\"2\",\"title\":\"Pen\",\"pic\":\"\",\"price\":\"3\",\"quan_price\":\"0\"}}";

    /** Rounds a (ended), b (running), c (upcoming, no goods). */
    public static String data(String key, String bGoods) {
        // Round a started two hours ago, b ten minutes ago, and c starts in an hour. key names the
        // rounds array. bGoods is spliced in raw, so it can be any JSON value, including a string
        // that fails to parse as a list.
        return "{" + GOODS + ",\"" + key + "\":[{\"id\":\"a\",\"start_time\":" + (NOW - 7200) + ",\"goods\":[\"2\"]},"
                + "{\"id\":\"b\",\"start_time\":" + (NOW - 600) + ",\"goods\":" + bGoods + "},"
                + "{\"id\":\"c\",\"start_time\":" + (NOW + 3600) + ",\"goods\":[]}]}";
    }

    static final String DATA = data("ddq_rounds", "[\"1\",\"2\"]");
    // 15 goods: long enough to scroll
    public static final String MANY = "[\"1\"" + new String(new char[14]).replace("\0", ",\"2\"") + "]";

    /**
     * Advances the main looper by 500 ms so that posted and delayed UI work runs before the
     * asserts.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private ActivityController<IndexActivity> controller;

    /**
     * showTab(2) selects the ddq tab, and the cast holds only while that tab's fragment is the one
     * shown.
     */
    private IndexDdqNewFragment openTab() {
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity activity = controller.get();
        activity.showTab(2);
        idle();
        return (IndexDdqNewFragment) activity.getShownFragment();
    }

    /**
     * Takes the page from the pager's adapter by position, in round order: 0 is ended, 1 is
     * running and 2 is upcoming.
     */
    private static IndexDdqNewListFragment page(IndexDdqNewFragment f, int i) {
        return (IndexDdqNewListFragment) ((FragmentPagerAdapter) f.getViewPager().getAdapter()).getItem(i);
    }

    public static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsRoundsAndOnePagePerRound() throws Exception {
        startServer(DATA);
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        IndexDdqNewFragment f = openTab();
        // The io scheduler is held, so the loading layout stays visible until triggerActions
        // releases the request.
        assertEquals(View.VISIBLE, f.getLoadingLayout().getVisibility());
        io.triggerActions();
        idle();
        assertEquals(View.GONE, f.getLoadingLayout().getVisibility());
        RecyclerIndicatorView indicator = f.getRecyclerIndicator();
        assertEquals(3, indicator.getAdapter().getItemCount());
        // The pager opens on the running round at index 1, not on the first round.
        assertEquals(1, f.getViewPager().getCurrentItem());
        String[] states = {"已结束", "抢购中", "即将开始"}; // ended, running, upcoming
        long[] starts = {NOW - 7200, NOW - 600, NOW + 3600};
        for (int i = 0; i < 3; i++) {
            View item = indicator.findViewHolderForAdapterPosition(i).itemView;
            // The time label is the round's start time in local HH:mm. start_time is in seconds,
            // so it is multiplied by 1000 for Date.
            assertEquals(new SimpleDateFormat("HH:mm").format(new Date(starts[i] * 1000)), text(item, R.id.tv_round_time));
            assertEquals(states[i], text(item, R.id.tv_round_state));
            assertEquals(i == 1, item.isSelected());
        }
        // The child manager holds one fragment per round: the pages the FragmentPagerAdapter
        // created.
        assertEquals(3, f.getChildManager().getFragments().size());
        assertTrue(f.getChildManager().getFragments().get(0) instanceof IndexDdqNewListFragment);

        // Clicking an indicator item moves the pager at once. Moving the pager back to 0 selects
        // item 0, but only after idle.
        indicator.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, f.getViewPager().getCurrentItem());
        f.getViewPager().setCurrentItem(0);
        idle();
        assertTrue(indicator.findViewHolderForAdapterPosition(0).itemView.isSelected());
    }

    @Test
    public void failedRoundsShowErrorAndReload() throws Exception {
        // ddq_rounds is a string rather than an array, so parsing fails and the tab shows its
        // error block instead of staying on loading.
        startServer("{\"ddq_rounds\":\"bad\"}");
        IndexDdqNewFragment f = openTab();
        assertEquals(View.VISIBLE, f.getNetErrorLayout().getVisibility());
        assertEquals(View.GONE, f.getLoadingLayout().getVisibility());
        // The bad server is replaced by one with good data, so the reload click gets three rounds.
        server.stop();
        startServer(DATA);
        f.getErrorReloadButton().performClick();
        idle();
        assertEquals(View.GONE, f.getNetErrorLayout().getVisibility());
        assertEquals(3, f.getViewPager().getAdapter().getCount());
    }

    @Test
    public void roundPageLoadsGoodsFloatButtonRefreshAndEmpty() throws Exception {
        startServer(data("ddq_rounds", MANY));
        IndexDdqNewFragment f = openTab();
        IndexDdqNewListFragment running = page(f, 1);
        RecyclerView list = running.getRecyclerView();
        // All 15 ids resolve, repeats included, so the list has one row per listed id rather than
        // one per distinct item.
        assertEquals(15, list.getAdapter().getItemCount());
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Cup", text(item, R.id.tv_goods_title));
        assertTrue(text(item, R.id.tv_goods_price).contains("9.9"));
        assertTrue(text(item, R.id.tv_goods_coupon).contains("5"));
        assertEquals(View.GONE, running.getEmptyBaseLayout().getVisibility());

        // Scrolling 1500 px down shows the float button. Its current number is the last visible
        // position plus one, so positions count from 1.
        list.scrollBy(0, 1500);
        idle();
        View floatRoot = IndexDdqNewFragment.getFloatBtnRoot();
        assertEquals(View.VISIBLE, floatRoot.getVisibility());
        int last = ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
        assertEquals(String.valueOf(last + 1), text(floatRoot, R.id.tv_float_btn_num_current));
        assertEquals("15", text(floatRoot, R.id.tv_float_btn_num_total));
        // The click scrolls to the top and hides the button. canScrollVertically(-1) being false
        // means nothing is left above.
        floatRoot.performClick();
        idle();
        assertEquals(View.GONE, floatRoot.getVisibility());
        assertFalse(list.canScrollVertically(-1));

        ((GoodsListAdapter) list.getAdapter()).setNewData(new ArrayList<>());
        // The list was emptied beforehand, so onRefresh has to refetch the round to get back to 15
        // rows, and it must then turn off the refreshing flag.
        running.getSwipeLayout().setRefreshing(true);
        running.onRefresh();
        assertEquals(15, list.getAdapter().getItemCount());
        assertFalse(running.getSwipeLayout().isRefreshing());
        // Round c has no goods, so its page shows the empty layout.
        assertEquals(View.VISIBLE, page(f, 2).getEmptyBaseLayout().getVisibility());
    }

    @Test
    public void failedRoundGoodsShowErrorAndReload() throws Exception {
        // Only round b's goods are a bad string, so the round list loads and only b's page shows
        // its error block.
        startServer(data("ddq_rounds", "\"bad\""));
        IndexDdqNewListFragment running = page(openTab(), 1);
        assertEquals(View.VISIBLE, running.getNetErrorLayout().getVisibility());
        server.stop();
        startServer(DATA);
        running.getErrorReloadButton().performClick();
        assertEquals(View.GONE, running.getNetErrorLayout().getVisibility());
        // After the reload the page holds DATA's two goods for round b.
        assertEquals(2, running.getRecyclerView().getAdapter().getItemCount());
    }

    /** One gesture: down at the first y, a move to each further y, up at the last. */
    private static void swipe(View v, long downTime, int... ys) {
        // Sends ys.length + 1 events one millisecond apart. Index 0 is DOWN and the last index
        // repeats the final y as UP. For ys 100, 130, 140 the events are DOWN at 100, MOVE at 130,
        // MOVE at 140 and UP at 140.
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < ys.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            v.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + i, action, 50, ys[Math.min(i, ys.length - 1)], 0));
        }
    }

    @Test
    public void newSwipeCountsFromItsOwnStartAndClosedTabLetsGoOfItsViews() throws Exception {
        startServer(data("ddq_rounds", MANY));
        IndexDdqNewFragment f = openTab();
        SwipeToLoadLayout swipeLayout = page(f, 1).getSwipeLayout();
        swipe(swipeLayout, 1000, 100, 130, 140); // a short pull with the header open
        // Collapsing the app bar without animation makes scrollOffset negative, which is the state
        // the next gesture starts from.
        IndexDdqNewFragment.getAppBarLayout().setExpanded(false, false);
        idle();
        assertTrue(IndexDdqNewFragment.scrollOffset < 0);
        swipe(swipeLayout, 2000, 300, 330, 325); // lower down, then back up a little: no pull down
        idle();
        // The second gesture is measured from its own down point at 300, not from the first
        // gesture, so it does not reopen the header and scrollOffset stays negative.
        assertTrue(IndexDdqNewFragment.scrollOffset < 0);

        // After destroy, the fragment's static app bar and float button references are null, so a
        // closed tab keeps none of its views.
        controller.pause().stop().destroy();
        assertNull(IndexDdqNewFragment.getAppBarLayout());
        assertNull(IndexDdqNewFragment.getFloatBtnRoot());
    }
}
