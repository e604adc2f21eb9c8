/*
 * Robolectric tests for the category tab IndexCategoryPro2Fg, reached through IndexActivity. The
 * tab first shows a skeleton. When the data arrives it replaces the skeleton with a vertical tab
 * list of level-one categories and a pager of their children, and the two stay in step whichever
 * one is moved. Other tests cover a server that never answers, an endpoint that returns an error
 * status, and the search bar. The search bar shows the hot word marked as assigned in
 * HomePresenter.hotSearchList and opens SearchActivity. openCategoryTab must run after the server
 * and any scheduler setup, and tabs() and pager() only work once it has set root.
 */
package com.lanverix.shoppingguide.page.index.category;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;
import com.google.gson.Gson;
import com.lanverix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.lanverix.shoppingguide.page.index.aindex.IndexActivity;
import com.lanverix.shoppingguide.page.index.category.widget.vertical.DummyViewPager;
import com.lanverix.shoppingguide.page.index.category.widget.verticaltablayout.VerticalTabLayout;
import com.lanverix.shoppingguide.page.index.home.presenter.HomePresenter;
import com.lanverix.shoppingguide.page.search.SearchActivity;
import com.lanverix.shoppingguide.testutil.AppTest;
import com.lanverix.shoppingguide.util.stat.event.data.EventTracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.ApiException;
import stubserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndexCategoryPro2FgTest extends AppTest {
    /**
     * There are three level-one categories. The first has an image URL and two children, the
     * second has an empty image, and the third has no image key at all. The tab-image visibility
     * asserts rest on this difference.
     */
    private static final String DATA = "{\"categories\":["
            + "{\"name\":\"女装\",\"image\":\"http://127.0.0.1:1/a.png\",\"children\":[{\"name\":\"连衣裙\",\"image\":\"\"},{\"name\":\"T恤\"}]},"
            + "{\"name\":\"男装\",\"image\":\"\",\"children\":[{\"name\":\"衬衫\",\"image\":\"\"}]},"
            + "{\"name\":\"美食\",\"children\":[{\"name\":\"零食\",\"image\":\"\"}]}]}";

    /**
     * The controller is kept so that a test can drive the activity through pause, stop and destroy
     * and then check what the fragment releases.
     */
    private ActivityController<IndexActivity> controller;
    private IndexActivity activity;
    /**
     * root is the view of the shown category fragment, so every lookup in the tests runs inside
     * that tab.
     */
    private View root;

    /** Starts IndexActivity (the home tab fills the hot words first), sets the given hot words, shows the category tab. */
    private void openCategoryTab(Goods_Search_Hot_New... hotWords) {
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        activity = controller.get();
        // The words are set after setup so that they replace what the home tab loaded before the
        // category tab reads them.
        HomePresenter.hotSearchList = new ArrayList<>(Arrays.asList(hotWords));
        activity.showTab(1);
        root = activity.getShownFragment().getView();
        // idle runs after root is captured, so the asserts see the tab once its posted work has
        // run.
        idle();
    }

    /**
     * Advances the main looper clock three times by 20 ms, 60 ms in all, running anything posted
     * with a delay up to that point.
     */
    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Walks the view tree depth first. It matches only a shown TextView whose whole text equals
     * the given text, so text on a hidden page or a partial match does not count.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private VerticalTabLayout tabs() {
        return (VerticalTabLayout) root.findViewById(R.id.tab_layout_category_level1);
    }

    private DummyViewPager pager() {
        return (DummyViewPager) root.findViewById(R.id.vertical_viewpager_category_level1);
    }

    @Test
    public void categoriesLoadIntoTabsAndPages() throws Exception {
        startServer(DATA);
        TestScheduler io = new TestScheduler();
        // Routing the io scheduler to a TestScheduler holds the request until triggerActions,
        // which lets the test check the state before the data arrives.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        openCategoryTab();
        // No hot words were passed, so the search bar keeps its default text.
        assertEquals("搜索", ((TextView) root.findViewById(R.id.tv_search_keyword)).getText().toString());
        assertNotNull(root.findViewById(R.id.skeleton_tab_category_root));
        // Before the data arrives, the tab layout is not in the view tree at all; only the
        // skeleton is.
        assertNull(root.findViewById(R.id.tab_layout_category_level1));

        // Running the queued io work delivers the categories, and idle then lets the results be
        // applied on the main thread.
        io.triggerActions();
        idle();
        assertNull(root.findViewById(R.id.skeleton_tab_category_root));
        assertEquals(View.VISIBLE, root.findViewById(R.id.linear_category_base).getVisibility());
        assertEquals(3, tabs().getTabCount());
        assertTrue(hasText(tabs(), "女装") && hasText(tabs(), "美食"));
        assertEquals(View.VISIBLE, tabs().getTabAt(0).findViewById(R.id.img_category_tab).getVisibility());
        assertEquals(View.GONE, tabs().getTabAt(1).findViewById(R.id.img_category_tab).getVisibility());
        assertEquals(0.3f, ((LinearLayout.LayoutParams) tabs().getLayoutParams()).weight, 0.001);
        assertTrue(tabs().getTabAt(0).isChecked());
        // The first tab is checked and the pager shows that category's two children, so the pager
        // starts on page 0.
        assertTrue(hasText(pager(), "连衣裙") && hasText(pager(), "T恤"));

        // Clicking tab 2 moves the pager to page 2, whose only child belongs to the third
        // category.
        tabs().getTabAt(2).performClick();
        idle();
        assertEquals(2, pager().getCurrentItem());
        assertTrue(hasText(pager(), "零食"));
        assertTrue(tabs().getTabAt(2).isChecked() && !tabs().getTabAt(0).isChecked());

        // Moving the pager checks the matching tab and unchecks the previous one, the reverse of
        // the click above.
        pager().setCurrentItem(1);
        idle();
        assertTrue(tabs().getTabAt(1).isChecked() && !tabs().getTabAt(2).isChecked());

        // Destroying the activity must clear the fragment's static viewPager and activity fields,
        // so that neither keeps a destroyed activity's views.
        controller.pause().stop().destroy();
        assertNull(IndexCategoryPro2Fg.viewPager);
        assertNull(IndexCategoryPro2Fg.activity);
    }

    @Test
    public void noAnswerShowsErrorAndReloadLoads() throws Exception {
        // Points the API at a loopback address that the test never serves, so the first load gets
        // no answer and shows the error block instead of the skeleton.
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        openCategoryTab();
        View error = root.findViewById(R.id.linear_net_error_reload);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNull(root.findViewById(R.id.skeleton_tab_category_root));

        // The server only starts after the failure, so the reload click is what finally loads the
        // three categories and hides the error block.
        startServer(DATA);
        root.findViewById(R.id.btn_net_error_reload).performClick();
        idle();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(3, tabs().getTabCount());
    }

    @Test
    public void errorStatusShowsErrorBlock() throws Exception {
        // Registering a handler for list/cates that throws makes only that endpoint answer with
        // the server-error status, while the rest of DATA is still served.
        startServer(DATA).register("list/cates", (params, data) -> {
            throw new ApiException(ShopServer.STATUS_SERVER_ERROR, "server error");
        });
        openCategoryTab();
        assertEquals(View.VISIBLE, root.findViewById(R.id.linear_net_error_reload).getVisibility());
        // The base layout is not shown and no tabs are added, so an error status never fills the
        // tabs partway.
        assertFalse(root.findViewById(R.id.linear_category_base).isShown());
        assertEquals(0, tabs().getTabCount());
    }

    @Test
    public void searchBarShowsAssignedHotWordAndOpensSearch() throws Exception {
        startServer(DATA);
        // Of the two hot words, only the second has assign 1. The bar shows that one, not the
        // first in the list.
        openCategoryTab(hot("口红", 0), hot("连衣裙", 1));
        TextView keyword = (TextView) root.findViewById(R.id.tv_search_keyword);
        assertEquals("连衣裙", keyword.getText().toString());

        // The log is cleared first so that the event check sees only lines logged by this click.
        ShadowLog.clear();
        root.findViewById(R.id.linear_title_search_bac).performClick();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("event: click|超级分类搜索|超级分类|normal")));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("连衣裙", next.getStringExtra("intent_search_keyword"));
        // The route extra must equal what EventTracker.buildEventRoute builds for the same page
        // and button names, so the tab and the tracker share one route format.
        assertEquals(EventTracker.buildEventRoute(false, "超级分类", "超级分类搜索"), next.getStringExtra("intent_search_route"));
        assertEquals("intent_search_from_normal_start", next.getStringExtra("intent_search_from"));
    }

    /**
     * Builds a hot word by parsing JSON with name and assign set, in the same shape the server
     * data uses.
     */
    private static Goods_Search_Hot_New hot(String name, int assign) {
        return new Gson().fromJson("{\"name\":\"" + name + "\",\"assign\":" + assign + "}", Goods_Search_Hot_New.class);
    }
}
