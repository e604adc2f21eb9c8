/*
 * Shows one web page in the view's WebView, with a loading block, a swipe refresh spinner and an
 * error block that replaces the page. initWebView must run once before loadPage, because it
 * installs the client whose callbacks switch these blocks and wires the reload button back to
 * loadPage. The failed flag is shared by loadPage, showError and onPageFinished, so a page that
 * errored stays hidden after it finishes.
 */
package com.lanverix.shoppingguide.page.index.home.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanverix.shoppingguide.page.index.home.WebColumnView;

public class WebColumnPresenterImpl implements WebColumnPresenter {
    private final WebColumnView view;
    /**
     * Set by showError and cleared at the start of each loadPage; onPageFinished reads it to keep
     * a failed page hidden.
     */
    private boolean failed;

    public WebColumnPresenterImpl(WebColumnView view) {
        this.view = view;
    }

    @Override
    public void initWebView() {
        WebView webView = view.getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView v, String url, Bitmap favicon) {
                view.getLoadingLayout().setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView v, String url) {
                view.getLoadingLayout().setVisibility(View.GONE);
                view.getSwipeLayout().setRefreshing(false);
                // If an error came first, failed is true here and the page stays GONE behind the
                // error block.
                view.getWebView().setVisibility(failed ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {
                showError();
            }
        });
        view.getReloadButton().setOnClickListener(v -> loadPage());
    }

    @Override
    public void loadPage() {
        // Reset before loading, so a retry that succeeds shows the WebView again in
        // onPageFinished.
        failed = false;
        view.getErrorLayout().setVisibility(View.GONE);
        String url = view.getPageUrl();
        // A null or empty URL never reaches loadUrl; it goes straight to the error block.
        if (TextUtils.isEmpty(url)) {
            showError();
            return;
        }
        view.getWebView().loadUrl(url);
    }

    private void showError() {
        failed = true;
        view.getLoadingLayout().setVisibility(View.GONE);
        view.getSwipeLayout().setRefreshing(false);
        view.getWebView().setVisibility(View.GONE);
        view.getErrorLayout().setVisibility(View.VISIBLE);
    }
}
