/*
 * Gives pager pages one visible/invisible state built from resume, hidden changes and the pager's
 * hint. onFirstVisible fires once, and onVisible, which calls loadData by default, fires on each
 * change to visible. onCreateView requires inflateView to set rootView, then binds views and calls
 * createPresenter and initView.
 */
package com.lanverix.shoppingguide.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the pages inside a pager: a page becomes visible once it is resumed, not hidden and
 * marked visible to the user by its pager.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    /**
     * Stored per instance at attach time for subclasses to use.
     */
    protected Activity hostActivity;
    protected boolean isViewCreated;
    protected boolean isVisibleToUser;
    protected boolean isLoaded;
    /**
     * Cleared the first time the page becomes visible, so onFirstVisible runs once per instance.
     */
    private boolean firstVisible = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        createPresenter();
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // There is no onPause here, so isVisibleToUser stays true across pause and resume, and the
        // next resume does not call onVisible again.
        if (!isHidden() && getUserVisibleHint()) {
            setVisible(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setVisible(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only recorded by super; onResume applies it later.
        if (isResumed()) {
            setVisible(isVisibleToUser);
        }
    }

    private void setVisible(boolean visible) {
        // Repeat calls with the same state do nothing.
        if (visible == isVisibleToUser) {
            return;
        }
        isVisibleToUser = visible;
        if (visible) {
            if (firstVisible) {
                firstVisible = false;
                onFirstVisible();
            }
            onVisible();
            // Latches to true after onVisible on any visible change that finds isViewCreated true,
            // and then stays true.
            isLoaded = isLoaded || isViewCreated;
        } else {
            onInvisible();
        }
    }

    protected abstract void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initView() {
    }

    public void createPresenter() {
    }

    public void onNewIntent(Intent intent) {
    }

    protected void loadData() {
    }

    protected void onFirstVisible() {
    }

    /**
     * Every change to visible calls loadData; subclasses can check isLoaded to avoid loading
     * twice.
     */
    protected void onVisible() {
        loadData();
    }

    protected void onInvisible() {
    }
}
