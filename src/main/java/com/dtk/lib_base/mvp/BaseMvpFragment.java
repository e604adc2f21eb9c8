/*
 * Fragment counterpart of the MVP activity base. onCreateView inflates getLayoutId, binds views,
 * creates and attaches the presenter, then hands the inflated view to initView. onDestroyView
 * detaches the presenter, so the presenter is tied to the view's lifetime, not the fragment's.
 */
package com.dtk.lib_base.mvp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the MVP fragments: inflates and binds the layout, attaches the presenter, then runs initView.
 */
public abstract class BaseMvpFragment extends Fragment {

    private BasePresenter presenter;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        presenter = createPresenter();
        presenter.attachView(this);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
        ButterKnife.unbind(this);
    }

    protected abstract int getLayoutId();

    protected abstract BasePresenter createPresenter();

    protected abstract void initView(View view);
}
