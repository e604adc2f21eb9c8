/*
 * Runs a fixed setup sequence for each subclass: it captures the intent, sets the layout, binds
 * views with ButterKnife, then calls parseIntent, createPresenter, initViews and loadData in that
 * order. It unbinds when the activity is destroyed.
 */
package com.lanverix.shoppingguide.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lanverix.shoppingguide.ui.widget.toast.ToastUtil;

import butterknife.ButterKnife;

/**
 * Base of the app's own activities: sets the layout, binds it, then runs the hooks in order.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Captured before any hook runs, so parseIntent and later hooks can read it.
     */
    protected Intent intent;
    protected String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised with the application context so the toast helper does not hold this
        // activity.
        ToastUtil.init(getApplicationContext());
        intent = getIntent();
        setContentView(getLayoutId());
        // Binding needs the layout, so it must come after setContentView and before any hook
        // touches bound views.
        ButterKnife.bind(this);
        parseIntent();
        // Runs after parseIntent, so a presenter can use the parsed values, and before initViews
        // and loadData, which may call it.
        createPresenter();
        initViews(savedInstanceState);
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in onCreate.
        ButterKnife.unbind(this);
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public void createPresenter() {
    }

    protected void parseIntent() {
    }

    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
    }
}
