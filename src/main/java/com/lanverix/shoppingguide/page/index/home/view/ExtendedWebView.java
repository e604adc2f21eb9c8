/*
 * WebView subclass with only the layout-inflation constructor, so it can be declared in XML.
 */
package com.lanverix.shoppingguide.page.index.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web column page's WebView. */
public class ExtendedWebView extends WebView {

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
