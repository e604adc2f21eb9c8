/*
 * Binds the question screen's top bar and web view onto the activity's fields and nulls both on
 * unbind. Each lookup fails with the quoted field name if its id is missing from the layout.
 */
package com.lanverix.shoppingguide.page.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app437004.R;
import com.dtk.lib_view.topbar.QMUITopBar;

import im.delight.android.webview.AdvancedWebView;

public class GoodsShareQuestionActivity$$ViewBinder<T extends GoodsShareQuestionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
        target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
        // The layout id differs from the field name, so the description names the field for error
        // messages.
        view = finder.findRequiredView(source, R.id.ad_webview_qs, "field 'webContent'");
        target.webContent = finder.castView(view, R.id.ad_webview_qs, "field 'webContent'");
    }

    @Override
    public void unbind(T target) {
        target.topBar = null;
        target.webContent = null;
    }
}
