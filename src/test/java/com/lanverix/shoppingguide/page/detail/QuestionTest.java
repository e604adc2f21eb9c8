/*
 * Opens GoodsShareQuestionActivity against JSON served by ShopServer and checks its title bar and
 * the HTML its WebView last received.
 */
package com.lanverix.shoppingguide.page.detail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.testutil.AppTest;
import com.lanverix.shoppingguide.util.html.HtmlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class QuestionTest extends AppTest {

    /**
     * The server starts first, because the screen requests its content during setup.
     */
    private GoodsShareQuestionActivity open(String json) throws Exception {
        startServer(json);
        return Robolectric.buildActivity(GoodsShareQuestionActivity.class,
                GoodsShareQuestionActivity.createIntent(context())).setup().get();
    }

    /**
     * The shadow records the last loadDataWithBaseURL call.
     */
    private static ShadowWebView web(GoodsShareQuestionActivity a) {
        return shadowOf((android.webkit.WebView) a.findViewById(R.id.ad_webview_qs));
    }

    @Test
    public void showsTitleBackAndDecodedHelpPage() throws Exception {
        GoodsShareQuestionActivity a = open("{\"question_html\":\"<p>Save & share+scan 100%</p>\"}");
        ViewGroup bar = a.findViewById(R.id.top_bar);
        TextView title = null;
        ImageButton back = null;
        // The title and back button are found by type, not by id, among top_bar's children.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) back = (ImageButton) bar.getChildAt(i);
            else if (bar.getChildAt(i) instanceof TextView) title = (TextView) bar.getChildAt(i);
        }
        assertEquals(a.getString(R.string.app_title_shere_question), title.getText().toString());
        // The &, + and % in question_html must reach the WebView unchanged, wrapped exactly as
        // HtmlUtil.wrapHtml builds it.
        assertEquals(HtmlUtil.wrapHtml("<p>Save & share+scan 100%</p>"), web(a).getLastLoadDataWithBaseURL().data);
        back.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyAnswerLeavesPageAsItWas() throws Exception {
        GoodsShareQuestionActivity a = open("{}");
        // With no question_html nothing is ever loaded, so the shadow has no last load.
        assertNull(web(a).getLastLoadDataWithBaseURL());
    }
}
