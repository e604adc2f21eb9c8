/*
 * Robolectric tests of NineGatherGoodsListActivity, the goods list for one navigation tag. Each
 * test starts ShopServer with 30 goods filed under tag "home" and opens the activity with a title
 * extra and a tag extra. It then drains the main looper and checks the loaded list, the refresh,
 * the float button, the back button, and the error block and reload for a tag the data does not
 * have.
 */
package com.lanverix.shoppingguide.page.index.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.testutil.AppTest;
import com.lanverix.shoppingguide.ui.adapter.GoodsListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class NineGatherTest extends AppTest {

    /** 30 goods under tag "home". */
    private static String data() {
        // Builds the goods map keyed "1" to "30" and a single nav whose goods list names all 30
        // ids; the comma is prepended only for i > 1, so neither list gets a trailing comma (i = 2
        // appends ",\"2\":{...}").
        StringBuilder goods = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (int i = 1; i <= 30; i++) {
            goods.append(i > 1 ? "," : "").append("\"").append(i).append("\":{\"id\":\"").append(i)
                    .append("\",\"title\":\"Goods ").append(i).append("\",\"price\":\"9.9\"}");
            ids.append(i > 1 ? "," : "").append("\"").append(i).append("\"");
        }
        return "{\"goods\":{" + goods + "},\"nine_navs\":[{\"title\":\"Home\",\"tag\":\"home\",\"goods\":[" + ids
                + "]}]}";
    }

    /**
     * The server must be up before setup(), because the activity loads while it is created; idle()
     * then runs the work it posted.
     */
    private NineGatherGoodsListActivity open(String tag) throws Exception {
        startServer(data());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NineGatherGoodsListActivity.class);
        intent.putExtra("intent_title", "Home things");
        intent.putExtra("intent_tag", tag);
        NineGatherGoodsListActivity a = Robolectric.buildActivity(NineGatherGoodsListActivity.class, intent).setup().get();
        NineTabTest.idle();
        return a;
    }

    private static int count(NineGatherGoodsListActivity a) {
        return a.getRecyclerView().getAdapter().getItemCount();
    }

    @Test
    public void gatherListLoadsGoodsOfTagRefreshesAndGoesBack() throws Exception {
        NineGatherGoodsListActivity a = open("home");
        assertEquals("Home things", ((TextView) a.findViewById(R.id.tv_goods_list_title)).getText().toString());
        assertEquals(a.getString(R.string.nine_loading_message), a.getTvLoadingMessage().getText().toString());
        assertEquals(View.GONE, a.getLinearLoading().getVisibility());
        assertEquals(30, count(a));

        ((GoodsListAdapter) a.getRecyclerView().getAdapter()).setNewData(new ArrayList<>());
        a.getSwipeLayout().setRefreshing(true);
        a.onRefresh();
        assertEquals(30, count(a));
        assertFalse(a.getSwipeLayout().isRefreshing());

        a.findViewById(R.id.linear_left_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void floatButtonShowsPositionOfTotalAndGoesToTop() throws Exception {
        NineGatherGoodsListActivity a = open("home");
        RecyclerView list = a.getRecyclerView();
        // Positions are zero-based, so item 19 is shown to the user as "20" of "30".
        list.scrollToPosition(19);
        NineTabTest.idle();
        assertEquals(30, count(a));
        assertEquals(View.VISIBLE, a.getFloatBtnLayout().getVisibility());
        assertEquals("20", a.getTvFloatBtnNumCurrent().getText().toString());
        assertEquals("30", a.getTvFloatBtnNumTotal().getText().toString());

        a.getLinearFloatBtnToTop().performClick();
        NineTabTest.idle();
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, a.getFloatBtnLayout().getVisibility());
    }

    @Test
    public void failureShowsErrorBlockAndReloadRecovers() throws Exception {
        // "nope" matches no nine_navs tag, so the load fails with nothing in the list.
        NineGatherGoodsListActivity a = open("nope");
        assertEquals(View.VISIBLE, a.getLinearErrorReload().getVisibility());
        assertEquals(View.GONE, a.getLinearLoading().getVisibility());
        assertEquals(0, count(a));

        // The reload must read the tag from the intent again; if it kept "nope", the count of 30
        // below would fail.
        a.getIntent().putExtra("intent_tag", "home");
        a.getBtnErrorReload().performClick();
        assertEquals(View.GONE, a.getLinearErrorReload().getVisibility());
        assertEquals(30, count(a));
    }
}
