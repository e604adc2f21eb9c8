/*
 * Robolectric tests for the favourites tab IndexCollectFragment. Two tokens each own favourites,
 * and signIn picks whose list the tab loads. Signed out, the tab shows a sign-in prompt and opens
 * the sign-in screen once. Signed in, it loads that token's list and counts expired entries as
 * invalid. It also supports refresh and reload after a failure, and in manage mode it selects all
 * entries or only the invalid ones and deletes the selection. loginScreensOpened drains the
 * started-activity queue, so each call counts only what started since the previous call.
 */
package com.lanverix.shoppingguide.page.index.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.page.index.aindex.IndexActivity;
import com.lanverix.shoppingguide.page.personal.login.UserLoginActivity;
import com.lanverix.shoppingguide.testutil.AppTest;
import com.lanverix.shoppingguide.ui.adapter.GoodsListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

public class CollectTabTest extends AppTest {
    /**
     * Token t1 owns f1 and f2, and t2 owns f3. f2's end time is the one already past, so it is the
     * single invalid item for t1.
     */
    static final String DATA = "{\"users\":[{\"token\":\"t1\",\"name\":\"Ann\"},{\"token\":\"t2\",\"name\":\"Bob\"}],"
            + "\"favorites\":[{\"token\":\"t1\",\"id\":\"f1\",\"title\":\"Cup\",\"price\":\"9\",\"goods_end_time\":4102444800},"
            + "{\"token\":\"t1\",\"id\":\"f2\",\"title\":\"Pen\",\"price\":\"3\",\"goods_end_time\":1500000000},"
            + "{\"token\":\"t2\",\"id\":\"f3\",\"title\":\"Tea\",\"price\":\"5\",\"goods_end_time\":4102444800}]}";

    private IndexActivity activity;

    /**
     * showTab(4) is the favourites tab. No idle follows, so the tests see what the tab did while
     * being shown.
     */
    private IndexCollectFragment openTab() {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.showTab(4);
        return (IndexCollectFragment) activity.getShownFragment();
    }

    private int loginScreensOpened() {
        int n = 0;
        // Each getNextStartedActivity call removes the intent it returns, so the loop empties the
        // queue and the next call starts again from zero.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            n += i.getComponent().getClassName().equals(UserLoginActivity.class.getName()) ? 1 : 0;
        }
        return n;
    }

    private static GoodsListAdapter list(IndexCollectFragment f) {
        return (GoodsListAdapter) f.getGoodsRecyclerView().getAdapter();
    }

    @Test
    public void signedOutShowsPromptAndOpensSignInOnce() throws Exception {
        startServer(DATA);
        IndexCollectFragment f = openTab();
        assertEquals(View.VISIBLE, f.getNotLoginLayout().getVisibility());
        // Signed out, no request fills the list.
        assertEquals(0, list(f).getItemCount());
        assertEquals(1, loginScreensOpened());
        // Leaving for tab 5 and coming back opens no further sign-in screen.
        activity.showTab(5);
        activity.showTab(4);
        assertEquals(0, loginScreensOpened());
    }

    @Test
    public void signedInLoadsFavouritesCountingExpiredAsInvalid() throws Exception {
        startServer(DATA);
        signIn("t1");
        TestScheduler io = new TestScheduler();
        // The held io scheduler keeps the loading layout visible until triggerActions runs the
        // request.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        IndexCollectFragment f = openTab();
        assertEquals(View.VISIBLE, f.getLoadingLayout().getVisibility());
        io.triggerActions();
        assertEquals(View.GONE, f.getLoadingLayout().getVisibility());
        assertEquals(View.GONE, f.getNotLoginLayout().getVisibility());
        // Only t1's two favourites are listed; f3 belongs to t2.
        assertEquals(2, list(f).getItemCount());
        // The invalid count of 1 is f2, and the all count of 2 covers both favourites.
        assertEquals("1", f.getInvalidNumText().getText().toString());
        assertEquals("2", f.getAllNumText().getText().toString());
        assertEquals(0, loginScreensOpened());

        // Emptying the adapter first shows that onRefresh refetches: the count returns to 2 only
        // after the held request runs.
        list(f).setNewData(null);
        f.onRefresh();
        io.triggerActions();
        assertEquals(2, list(f).getItemCount());
    }

    @Test
    public void failureShowsErrorBlockAndReloadLoads() throws Exception {
        // The server is stopped right after it starts, so the tab's first load fails and shows the
        // error block.
        startServer(DATA).stop();
        signIn("t1");
        IndexCollectFragment f = openTab();
        assertEquals(View.VISIBLE, f.getErrorReloadLayout().getVisibility());
        assertEquals(View.GONE, f.getLoadingLayout().getVisibility());
        startServer(DATA);
        // No idle is run after the click, and the list is already filled when performClick
        // returns.
        f.getErrorReloadButton().performClick();
        assertEquals(View.GONE, f.getErrorReloadLayout().getVisibility());
        assertEquals(2, list(f).getItemCount());
    }

    @Test
    public void manageSelectsAndDeletes() throws Exception {
        startServer(DATA);
        signIn("t1");
        IndexCollectFragment f = openTab();
        // Manage mode changes the button text to done and shows the invalid, all and delete bars.
        f.getCollectManageLayout().performClick();
        assertEquals(activity.getString(R.string.personal_collect_done), f.getCollectManageText().getText().toString());
        assertEquals(View.VISIBLE, f.getInvalidBaseLayout().getVisibility());
        assertEquals(View.VISIBLE, f.getAllBaseLayout().getVisibility());
        assertEquals(View.VISIBLE, f.getDeleteLayout().getVisibility());

        // Select-all selects both ids. Choosing invalid then narrows the selection to f2 and
        // unchecks select-all, so the two choices exclude each other.
        f.getAllCheckboxLayout().performClick();
        assertTrue(f.getAllCheckBox().isChecked());
        assertEquals(new HashSet<>(Arrays.asList("f1", "f2")), list(f).getSelected());
        f.getInvalidCheckboxLayout().performClick();
        assertTrue(f.getInvalidCheckBox().isChecked() && !f.getAllCheckBox().isChecked());
        assertEquals(new HashSet<>(Arrays.asList("f2")), list(f).getSelected());

        // Deleting removes f2, leaves f1 and brings the invalid count down to 0.
        f.getDeleteLayout().performClick();
        assertEquals(1, list(f).getItemCount());
        assertEquals("f1", list(f).getData().get(0).getId());
        assertEquals("0", f.getInvalidNumText().getText().toString());

        f.getDeleteLayout().performClick(); // nothing selected: nothing deleted
        assertEquals(1, list(f).getItemCount());
        // Leaving manage mode restores the manage text and hides the delete bar.
        f.getCollectManageLayout().performClick();
        assertEquals(activity.getString(R.string.personal_collect_manage), f.getCollectManageText().getText().toString());
        assertEquals(View.GONE, f.getDeleteLayout().getVisibility());
    }

}
