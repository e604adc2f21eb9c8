/*
 * Robolectric tests for the bottom tab bar of IndexActivity. Each test serves JSON, builds the
 * activity and drains the main looper, then taps tabs and checks which fragment getShownFragment
 * reports and which fragments are hidden. tap needs the activity that open returns. Both helpers
 * idle the main looper so that posted fragment switches and loads finish before the asserts run.
 */
package com.lanverix.shoppingguide.page.index.aindex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.page.index.category.IndexCategoryPro2Fg;
import com.lanverix.shoppingguide.page.index.home.IndexHomeNewFragment;
import com.lanverix.shoppingguide.page.index.nine.IndexNineNewFragment;
import com.lanverix.shoppingguide.testutil.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IndexActivityTest extends AppTest {

    /**
     * The server starts before the activity so that the activity's first loads get this data. The
     * idle after setup runs any work posted during creation.
     */
    private IndexActivity open(String json) throws Exception {
        startServer(json);
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * tab is a child index in the bottom bar, counted from 0. The looper is idled because the
     * switch the click triggers may be posted rather than run at once.
     */
    private static void tap(IndexActivity activity, int tab) {
        ((ViewGroup) activity.findViewById(R.id.linear_index_bottom_bar)).getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsOnHomeAndATabShowsItsPageLoadedAndHidesTheOneBefore() throws Exception {
        // The two nine_navs entries become the two items in the nine page's top navigation list,
        // which is checked below.
        IndexActivity activity = open("{\"nine_navs\":[{\"title\":\"A\",\"tag\":\"a\"},{\"title\":\"B\",\"tag\":\"b\"}],"
                + "\"nine_tabs\":[{\"id\":\"1\",\"title\":\"T\"}]}");
        // The bar has six children, and tap indexes into them, so index 3 reaches the nine page
        // and index 1 the category page.
        assertEquals(6, ((ViewGroup) activity.findViewById(R.id.linear_index_bottom_bar)).getChildCount());
        Fragment home = activity.getShownFragment();
        assertTrue(home instanceof IndexHomeNewFragment);
        tap(activity, 3);
        Fragment nine = activity.getShownFragment();
        assertTrue(nine instanceof IndexNineNewFragment);
        // Switching tabs hides the previous fragment instead of removing it, which is why tapping
        // 0 brings back the same home instance.
        assertTrue(home.isHidden());
        RecyclerView navigation = (RecyclerView) nine.getView().findViewById(R.id.recycler_nine_new_top_navigation);
        assertEquals(2, navigation.getAdapter().getItemCount());
        tap(activity, 0);
        assertSame(home, activity.getShownFragment());
        assertFalse(home.isHidden());
        assertTrue(nine.isHidden());
    }

    @Test
    public void backOnAnotherTabLeavesTheApp() throws Exception {
        IndexActivity activity = open("{}");
        tap(activity, 1);
        assertTrue(activity.getShownFragment() instanceof IndexCategoryPro2Fg);
        // Back goes straight to onKeyDown. From a tab other than home it finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkSettingsLinkUnderAnErrorOpensTheSystemSettings() throws Exception {
        IndexActivity activity = open("{}");
        // The server is stopped after the first load, so the category tab's own request fails and
        // its error block appears.
        server.stop();
        tap(activity, 1);
        View error = activity.getShownFragment().getView().findViewById(R.id.linear_net_error_reload);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.findViewById(R.id.tv_net_error_go_net_setting).performClick();
        // The settings link starts an intent with the wireless-settings action, read from the
        // shadow's queue of started activities.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
