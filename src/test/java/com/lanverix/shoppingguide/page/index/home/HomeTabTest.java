/*
 * Robolectric tests for the home tab IndexHomeNewFragment, which IndexActivity shows first. The
 * server supplies home pages, hot search words, a float ad, picked goods and one user with
 * messages. The tests check the page tabs, the search bar's assigned word, the float ad, the
 * category popup, the message and sign buttons, the pick page's goods list, a web column page and
 * push intents. openHome starts a server only if none exists, so a test can first start its own
 * stopped or failing one, and every call builds a fresh activity. started() reads the next started
 * intent as a class name, or as its data string when the intent has no component.
 */
package com.lanverix.shoppingguide.page.index.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;
import com.dtk.lib_base.entity.IntentDataBean;
import com.lanverix.shoppingguide.page.index.aindex.IndexActivity;
import com.lanverix.shoppingguide.page.index.home.adapter.HomePageAdapter;
import com.lanverix.shoppingguide.page.index.home.presenter.HomePickPresenter;
import com.lanverix.shoppingguide.page.index.home.presenter.HomePresenter;
import com.lanverix.shoppingguide.page.personal.login.UserLoginActivity;
import com.lanverix.shoppingguide.page.personal.msg.MessageActivity;
import com.lanverix.shoppingguide.page.point.SignInActivity;
import com.lanverix.shoppingguide.testutil.AppTest;
import com.lanverix.shoppingguide.ui.adapter.GoodsListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;

public class HomeTabTest extends AppTest {
    /**
     * data replaces the IDS and GOODS tokens with generated goods. Page p2 has a url, and its page
     * is a HomeWebColumnFragment, while p1's page is the pick page. User t1 has is_sign 1 and one
     * unread message, which drive the sign block and the message dot once signed in.
     */
    static final String DATA = "{\"home_pages\":[{\"id\":\"p1\",\"name\":\"Pick\"},"
            + "{\"id\":\"p2\",\"name\":\"Women\",\"url\":\"https://x.test/w\"}],"
            + "\"hot_search\":[{\"name\":\"cup\",\"assign\":0},{\"name\":\"tea\",\"assign\":1}],"
            + "\"float_ad\":{\"pic\":\"\",\"url\":\"https://x.test/ad\"},\"picked_goods\":[IDS],\"goods\":{GOODS},"
            + "\"users\":[{\"token\":\"t1\",\"is_sign\":1,\"messages\":[{\"read\":false},{\"read\":true}]}]}";

    ActivityController<IndexActivity> controller;
    IndexActivity activity;

    /**
     * For goods 2, ids becomes "1","2" and the map gets entries 1 and 2 with titles G1 and G2. A
     * comma goes before every entry except the first.
     */
    static String data(int goods) {
        StringBuilder ids = new StringBuilder(), all = new StringBuilder();
        for (int i = 1; i <= goods; i++) {
            ids.append(i > 1 ? "," : "").append('"').append(i).append('"');
            all.append(i > 1 ? "," : "").append(String.format("\"%d\":{\"id\":\"%d\",\"title\":\"G%d\"}", i, i, i));
        }
        return DATA.replace("IDS", ids).replace("GOODS", all);
    }

    IndexHomeNewFragment openHome(int goods) throws Exception {
        // A server the test already started, even a stopped one, is kept, and that is how failure
        // tests reach the activity.
        if (server == null) {
            startServer(data(goods));
        }
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        activity = controller.get();
        idle();
        return (IndexHomeNewFragment) activity.getShownFragment();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void click(IndexHomeNewFragment f, int id) {
        f.getView().findViewById(id).performClick();
        idle();
    }

    /**
     * The cast is unchecked, so the caller's variable type picks the page class, and a wrong index
     * fails with ClassCastException at the call site.
     */
    static <T> T page(IndexHomeNewFragment f, int index) {
        return (T) ((HomePageAdapter) f.getViewPager().getAdapter()).getFragment(index);
    }

    String started() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An intent without a component yields its data string, which the push test compares with
        // the pushed url.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void loadsPagesHotWordsAndFloatAd() throws Exception {
        IndexHomeNewFragment f = openHome(2);
        // The tab layout's first child holds one tab per home page, two here.
        assertEquals(2, ((ViewGroup) f.getTabLayout().getChildAt(0)).getChildCount());
        assertEquals("https://x.test/w", ((HomeWebColumnFragment) page(f, 1)).getPageUrl());
        assertEquals(2, HomePresenter.hotSearchList.size());
        // tea, the word with assign 1, is shown, not the first word in the list.
        assertEquals("tea", f.getSearchRecommendView().getText().toString());
        assertTrue(f.getFloatContent().isShown());
        // The float ad is shown only on the pick page. Moving to page 1 hides it, moving back to 0
        // shows it again, and its close button sets it to GONE.
        f.getViewPager().setCurrentItem(1);
        idle();
        assertFalse(f.getFloatContent().isShown());
        f.getViewPager().setCurrentItem(0);
        idle();
        assertTrue(f.getFloatContent().isShown());
        f.getFloatCloseBase().performClick();
        assertEquals(View.GONE, f.getFloatContent().getVisibility());
    }

    @Test
    public void failedLoadShowsErrorBlockAndReloadLoads() throws Exception {
        // The server is started and then stopped, so server is non-null, openHome keeps it, and
        // the first load fails.
        startServer(data(2)).stop();
        IndexHomeNewFragment f = openHome(2);
        assertEquals(View.VISIBLE, f.getErrorReloadBase().getVisibility());
        startServer(data(2));
        click(f, R.id.btn_net_error_reload);
        assertEquals(View.GONE, f.getErrorReloadBase().getVisibility());
        assertEquals(2, f.getViewPager().getAdapter().getCount());
    }

    @Test
    public void messageDotSignBlockAndTheirButtonsFollowTheUser() throws Exception {
        IndexHomeNewFragment f = openHome(2);
        // Signed out, there is no message dot, the not-signed block shows, and both the message
        // and sign buttons open sign-in.
        assertEquals(View.GONE, f.getMsgPointView().getVisibility());
        assertEquals(View.VISIBLE, f.getNotSignBase().getVisibility());
        click(f, R.id.linear_index_home_search_base);
        // The search bar passes the hot word it shows on to the search screen.
        assertEquals("tea", shadowOf(activity).getNextStartedActivity().getStringExtra("intent_search_keyword"));
        click(f, R.id.linear_index_home_msg_base);
        assertEquals(UserLoginActivity.class.getName(), started());
        click(f, R.id.relative_index_home_sign_base);
        assertEquals(UserLoginActivity.class.getName(), started());
        signIn("t1");
        // A new activity is built after signIn because the first was built signed out. t1's unread
        // message shows the dot, and is_sign shows the sign layout instead of the not-signed
        // block.
        f = openHome(2);
        assertEquals(View.VISIBLE, f.getMsgPointView().getVisibility());
        assertEquals(View.VISIBLE, f.getSignLayout().getVisibility());
        assertEquals(View.GONE, f.getNotSignBase().getVisibility());
        click(f, R.id.linear_index_home_msg_base);
        Intent msg = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), msg.getComponent().getClassName());
        // The message screen receives an IntentDataBean under intentBean.
        assertTrue(msg.getSerializableExtra("intentBean") instanceof IntentDataBean);
        click(f, R.id.relative_index_home_sign_base);
        assertEquals(SignInActivity.class.getName(), started());
    }

    @Test
    public void categoryPopupSwitchesPagesAndClosesOnBack() throws Exception {
        IndexHomeNewFragment f = openHome(2);
        View pop = f.getView().findViewById(R.id.index_home_category_pop_base);
        TextView pick = (TextView) f.getView().findViewById(R.id.tv_index_home_pick_fixation);
        View nor1 = f.getView().findViewById(R.id.v_home_all_bac_nor1);
        click(f, R.id.linear_index_home_category_pick_open);
        assertEquals(View.VISIBLE, pop.getVisibility());
        assertEquals("Women", f.getCategoryGrid().getAdapter().getItem(1));
        // Picking grid item 1 moves the pager to page 1 and closes the popup. The pick label then
        // takes color_white_70 and nor1 becomes visible.
        f.getCategoryGrid().performItemClick(null, 1, 1);
        idle();
        assertEquals(1, f.getViewPager().getCurrentItem());
        assertEquals(View.GONE, pop.getVisibility());
        assertEquals(activity.getResources().getColor(R.color.color_white_70), pick.getCurrentTextColor());
        assertEquals(View.VISIBLE, nor1.getVisibility());
        // The fixed pick button returns to page 0, restores color_white and hides nor1.
        click(f, R.id.linear_index_home_pick_fixation_base);
        assertEquals(0, f.getViewPager().getCurrentItem());
        assertEquals(activity.getResources().getColor(R.color.color_white), pick.getCurrentTextColor());
        assertEquals(View.GONE, nor1.getVisibility());
        // The close view and the popup's own base both close the popup.
        for (int closer : new int[]{R.id.index_home_v_pop_close, R.id.index_home_category_pop_base}) {
            click(f, R.id.linear_index_home_category_pick_open);
            click(f, closer);
            assertEquals(View.GONE, pop.getVisibility());
        }
        click(f, R.id.linear_index_home_category_pick_open);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only closes the open popup. The second back, with no popup open, finishes
        // the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle();
        assertEquals(View.GONE, pop.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickPageLoadsGoodsRefreshesAndFloatButtonScrollsUp() throws Exception {
        // Twelve goods make the list long enough to scroll to position 9.
        IndexHomeNewFragment f = openHome(12);
        HomePickNewFragment pick = page(f, 0);
        RecyclerView list = pick.getRecyclerView();
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        idle();
        int last = -1;
        // A staggered grid reports one last position per span, and the largest of these is the
        // last visible item.
        for (int p : ((StaggeredGridLayoutManager) list.getLayoutManager()).findLastVisibleItemPositions(null)) {
            last = Math.max(last, p);
        }
        assertEquals(View.VISIBLE, IndexHomeNewFragment.getFloatBtnBase().getVisibility());
        // The float counter shows that position plus one against the total of 12. These float
        // views are reached through static getters on IndexHomeNewFragment.
        assertEquals(String.valueOf(last + 1), IndexHomeNewFragment.getFloatCurrentNum().getText().toString());
        assertEquals("12", IndexHomeNewFragment.getFloatTotalNum().getText().toString());
        IndexHomeNewFragment.getFloatBtnBase().performClick();
        idle();
        assertEquals(View.GONE, IndexHomeNewFragment.getFloatBtnBase().getVisibility());

        ((GoodsListAdapter) list.getAdapter()).setNewData(new ArrayList<>());
        // The list and the search text are both cleared before the refresh, which shows that
        // onRefresh reloads the goods and the hot word and then stops refreshing.
        f.getSearchRecommendView().setText("");
        pick.getSwipeLayout().setRefreshing(true);
        pick.onRefresh();
        idle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertFalse(pick.getSwipeLayout().isRefreshing());
        assertEquals("tea", f.getSearchRecommendView().getText().toString());
    }

    @Test
    public void eachPickPageRefreshesItsOwnList() throws Exception {
        HomePickNewFragment first = page(openHome(2), 0);
        // The second openHome builds a new activity and pick page on the same server. Refreshing
        // the first page must still end that page's own refresh state.
        openHome(2); // a second IndexActivity with its own pick page
        first.getSwipeLayout().setRefreshing(true);
        first.onRefresh();
        idle();
        assertFalse(first.getSwipeLayout().isRefreshing());
    }

    @Test
    public void webColumnLoadsItsUrlShowsLoadingAndErrorAndReloads() throws Exception {
        IndexHomeNewFragment f = openHome(2);
        f.getViewPager().setCurrentItem(1);
        idle();
        HomeWebColumnFragment page = page(f, 1);
        WebView web = page.getWebView();
        ShadowWebView shadow = shadowOf(web);
        String url = page.getPageUrl();
        // The web page loads its url once it is shown. The client callbacks are then called by
        // hand to drive the loading and error layouts.
        assertEquals(url, shadow.getLastLoadedUrl());
        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, page.getLoadingLayout().getVisibility());
        client.onPageFinished(web, url);
        assertEquals(View.GONE, page.getLoadingLayout().getVisibility());
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "down", url);
        assertEquals(View.VISIBLE, page.getErrorLayout().getVisibility());
        // Loading about:blank first lets the asserts tell a reload from the earlier load: the last
        // url goes back to the page url only if the reload button or onRefresh loads it again.
        web.loadUrl("about:blank");
        page.getReloadButton().performClick();
        assertEquals(View.GONE, page.getErrorLayout().getVisibility());
        assertEquals(url, shadow.getLastLoadedUrl());
        web.loadUrl("about:blank");
        page.onRefresh();
        assertEquals(url, shadow.getLastLoadedUrl());
    }

    @Test
    public void pushJumpsOpenTheLink() throws Exception {
        IndexHomeNewFragment f = openHome(2);
        f.getViewPager().setCurrentItem(1);
        idle();
        // newIntent delivers a push of type 6 while page 1 is shown, and its url is what starts
        // next.
        controller.newIntent(push(6, "https://x.test/six"));
        assertEquals("https://x.test/six", started());
        // A push of type 13 also moves the pager back to page 0 before its url is opened.
        controller.newIntent(push(13, "https://x.test/13"));
        assertEquals(0, f.getViewPager().getCurrentItem());
        assertEquals("https://x.test/13", started());
        assertEquals("", HomePickPresenter.jumpUrl);
    }

    /**
     * Builds a push intent: INTENT_FROM_TYPE marks it as a push, and the IntentDataBean under
     * intentBean carries the type and url that choose the jump.
     */
    static Intent push(int type, String url) {
        IntentDataBean bean = new IntentDataBean();
        bean.setType(type);
        bean.setUrl(url);
        return new Intent().putExtra("INTENT_FROM_TYPE", "push").putExtra("intentBean", bean);
    }
}
