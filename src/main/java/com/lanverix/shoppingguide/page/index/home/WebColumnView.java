/*
 * What a web column page gives its presenter: its host, swipe layout, web view and page url, plus
 * the loading and error blocks with a reload button.
 */
package com.lanverix.shoppingguide.page.index.home;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanverix.shoppingguide.page.index.home.view.ExtendedWebView;

public interface WebColumnView {
    Activity getHostActivity();
    SwipeToLoadLayout getSwipeLayout();
    ExtendedWebView getWebView();
    String getPageUrl();
    LinearLayout getLoadingLayout();
    LinearLayout getErrorLayout();
    Button getReloadButton();
}
