/*
 * Shows help content in a web view under a top bar with a back button. initView asks the presenter
 * for the content, and the presenter hands the HTML back through loadContent. loadContent
 * URL-decodes the text as UTF-8, wraps it with HtmlUtil and loads it.
 */
package com.lanverix.shoppingguide.page.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.page.detail.contract.QuestionContract;
import com.lanverix.shoppingguide.page.detail.presenter.QuestionPresenter;
import com.lanverix.shoppingguide.util.html.HtmlUtil;
import com.dtk.lib_base.statusbar.StatusBarUtil;
import com.dtk.lib_base.mvp.BaseMvpActivity;
import com.dtk.lib_base.mvp.BasePresenter;
import com.dtk.lib_view.topbar.QMUITopBar;

import im.delight.android.webview.AdvancedWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GoodsShareQuestionActivity extends BaseMvpActivity implements QuestionContract.QuestionView {

    @Bind(R.id.top_bar)
    QMUITopBar topBar;
    @Bind(R.id.ad_webview_qs)
    AdvancedWebView webContent;

    @Override
    protected BasePresenter initPresenter() {
        return this.createPresenter();
    }

    /**
     * Takes no extras, since the content is fetched by the presenter and not passed in.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GoodsShareQuestionActivity.class);
        return intent;
    }

    protected QuestionPresenter createPresenter() {
        return new QuestionPresenter();
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setStatusBarLightMode(this);
        topBar.addLeftBackImageButton().setOnClickListener((v) -> {
            finish();
        });
        topBar.setTitle(this.getString(R.string.app_title_shere_question));
        ((QuestionPresenter) this.getPresenter()).requestContent(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_share_list_question;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadContent(String html) {
        // Null or empty HTML leaves the web view as it was.
        if (!TextUtils.isEmpty(html)) {
            try {
                // Decoding undoes percent-encoding, so "%3Cp%3Ehi%3C%2Fp%3E" becomes "<p>hi</p>",
                // and a plus sign becomes a space.
                html = URLDecoder.decode(html, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // On this exception, html keeps its undecoded text and is loaded as it is.
                e.printStackTrace();
            }

            webContent.loadHtml(HtmlUtil.wrapHtml(html));
        }
    }

}
