/*
 * Contract for preparing a WebView column and loading its page.
 */
package com.lanverix.shoppingguide.page.index.home.presenter;

public interface WebColumnPresenter {
    void initWebView();

    void loadPage();
}
