/*
 * Tests HalfFareNewActivity and its round pages against ShopServer, borrowing the data builder,
 * MANY and idle from DdqTabTest. Replacing the io scheduler with a TestScheduler holds network
 * work until triggerActions, so a test can check the loading or skeleton state first and then
 * release one batch of answers at a time.
 */
package com.lanverix.shoppingguide.page.halffare;

import static com.lanverix.shoppingguide.page.index.ddq.DdqTabTest.MANY;
import static com.lanverix.shoppingguide.page.index.ddq.DdqTabTest.data;
import static com.lanverix.shoppingguide.page.index.ddq.DdqTabTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.testutil.AppTest;
import com.lanverix.shoppingguide.ui.adapter.GoodsListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

public class HalfFareTest extends AppTest {
    /**
     * Two rounds, which the screen turns into three tabs and pages.
     */
    static final String DATA = data("halffare_rounds", "[\"1\",\"2\"]");

    private static HalfFareNewActivity open() {
        HalfFareNewActivity activity = Robolectric.buildActivity(HalfFareNewActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Reads page i through the adapter's getItem; the checks mean something only if that returns
     * the fragment the pager shows.
     */
    private static HalfFareNewGoodsListFragment page(HalfFareNewActivity a, int i) {
        return (HalfFareNewGoodsListFragment) ((FragmentPagerAdapter) a.getViewPager().getAdapter()).getItem(i);
    }

    @Test
    public void screenLoadsRoundsIntoTabsAndPages() throws Exception {
        startServer(DATA);
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        HalfFareNewActivity a = open();
        // The TestScheduler is still holding the rounds request, so the loading view is up.
        assertEquals(View.VISIBLE, a.getLinearLoading().getVisibility());
        io.triggerActions();
        idle();
        assertEquals(View.GONE, a.getLinearLoading().getVisibility());
        assertEquals(3, a.getViewPager().getAdapter().getCount());
        // Page 1, not page 0, is current after loading, and its tab is the selected one.
        assertEquals(1, a.getViewPager().getCurrentItem());
        ViewGroup tabs = (ViewGroup) a.getTabLayout().getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertTrue(((TextView) tabs.getChildAt(1)).getText().toString().endsWith("抢购中"));
        assertTrue(tabs.getChildAt(1).isSelected());
        tabs.getChildAt(2).performClick();
        assertEquals(2, a.getViewPager().getCurrentItem());
    }

    @Test
    public void failedRoundsShowErrorAndReload() throws Exception {
        // A string where the rounds list belongs makes loading fail and the error view show.
        startServer("{\"halffare_rounds\":\"bad\"}");
        HalfFareNewActivity a = open();
        assertEquals(View.VISIBLE, a.getLinearErrorReload().getVisibility());
        a.findViewById(R.id.tv_net_error_go_net_setting).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // The server restarts with valid rounds before the reload, so the retry succeeds and
        // builds three pages.
        server.stop();
        startServer(DATA);
        a.getBtnErrorReload().performClick();
        idle();
        assertEquals(View.GONE, a.getLinearErrorReload().getVisibility());
        assertEquals(3, a.getViewPager().getAdapter().getCount());
    }

    @Test
    public void roundPageShowsSkeletonThenGoodsFloatButtonRefreshAndEmpty() throws Exception {
        startServer(data("halffare_rounds", MANY));
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        HalfFareNewActivity a = open();
        // The first batch answers the rounds; the running page then shows its skeleton until the
        // second batch delivers its goods.
        io.triggerActions();
        idle();
        HalfFareNewGoodsListFragment running = page(a, 1);
        assertEquals(View.VISIBLE, running.getSkeletonRoot().getVisibility());
        io.triggerActions();
        idle();
        assertEquals(View.GONE, running.getSkeletonRoot().getVisibility());
        RecyclerView list = running.getRecyclerGoodsList();
        assertEquals(15, list.getAdapter().getItemCount());

        // Scrolling 1500 px down shows the float button with the total count; clicking it returns
        // the list to the top and hides the button.
        list.scrollBy(0, 1500);
        idle();
        View floatRoot = HalfFareNewActivity.getFloatBtnLayout();
        assertEquals(View.VISIBLE, floatRoot.getVisibility());
        assertEquals("15", HalfFareNewActivity.getTvFloatBtnNumTotal().getText().toString());
        floatRoot.performClick();
        idle();
        assertEquals(View.GONE, floatRoot.getVisibility());
        assertFalse(list.canScrollVertically(-1));

        ((GoodsListAdapter) list.getAdapter()).setNewData(new ArrayList<>());
        // After the list is emptied, a refresh refills it with 15 items and ends the refreshing
        // state.
        running.getSwipeToLoadLayout().setRefreshing(true);
        running.onRefresh();
        io.triggerActions();
        assertEquals(15, list.getAdapter().getItemCount());
        assertFalse(running.getSwipeToLoadLayout().isRefreshing());

        a.getViewPager().setCurrentItem(2);
        idle();
        // The third page's goods answer is empty for this data, so its empty view shows.
        io.triggerActions();
        assertEquals(View.VISIBLE, page(a, 2).getRelativeEmptyBase().getVisibility());
    }
}
