/*
 * Gives every MVP activity one fixed start-up and tear-down order. onCreate sets the layout from
 * getLayoutId before ButterKnife binds it, then gets the presenter from initPresenter and attaches
 * this activity, and only then runs initView, so initView can use both the bound views and the
 * presenter. onDestroy clears subscriptions added through addDisposable and detaches the
 * presenter.
 */
package com.dtk.lib_base.mvp;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanverix.shoppingguide.ui.widget.toast.ToastUtil;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the MVP activities: sets and binds the layout, attaches the presenter, then runs initView.
 */
public abstract class BaseMvpActivity extends AppCompatActivity {

    protected Context context;
    private BasePresenter presenter;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ToastUtil.init(getApplicationContext());
        // The status bar is black unless a subclass returns false from useDefaultStatusBar;
        // setStatusBarColor exists only from API 21.
        if (useDefaultStatusBar() && Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.BLACK);
        }
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        presenter = initPresenter();
        // attachView is called on the raw BasePresenter type, which is what the unchecked
        // suppression covers.
        presenter.attachView(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
        presenter.detachView();
        ButterKnife.unbind(this);
    }

    protected abstract BasePresenter initPresenter();

    protected abstract void initView();

    protected abstract int getLayoutId();

    protected boolean useDefaultStatusBar() {
        return true;
    }

    public BasePresenter getPresenter() {
        return presenter;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
