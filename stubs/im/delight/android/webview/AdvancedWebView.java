package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** Stand-in for AdvancedWebView (JitPack only, not served): a WebView with loadHtml. */
public class AdvancedWebView extends WebView {

    /**
     * Skips AdvancedWebView's setup, which enables JavaScript.
     */
    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadHtml(String html) {
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
