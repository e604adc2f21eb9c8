/*
 * Turns the fragment lifecycle, show/hide and pager visibility callbacks into one
 * visible/invisible state. onFirstVisible fires once per instance, onVisible (lazyLoad by default)
 * fires on each change to visible, and onInvisible fires on each change to hidden. View creation
 * runs initView, the ButterKnife bind, initPresenter and onViewReady in that order.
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
 * Base of the index tab pages. IndexActivity shows one page at a time and hides the others, so a
 * page becomes visible once it is resumed, not hidden and (inside a pager) marked visible to the user.
 */
public abstract class BaseChildFragment extends Fragment {

    /**
     * Static, so every instance shares it and it holds the activity from the most recent onAttach
     * of any page.
     */
    protected static Activity activity;
    protected View rootView;
    protected boolean isPrepared;
    protected boolean isVisibleToUser;
    protected boolean resumed;
    private boolean firstVisible = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must assign rootView, since the bind on the next line uses it.
        initView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        initPresenter();
        onViewReady();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks resume state for subclasses; pausing clears it but leaves isVisibleToUser
        // unchanged.
        resumed = true;
        // A shown page still has to wait for the pager hint before it counts as visible.
        if (!isHidden() && getUserVisibleHint()) {
            setVisible(true);
        }
        // Runs on every resume, whether or not the page became visible.
        onResumeFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        onPauseFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setVisible(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only recorded by super; onResume then applies it.
        if (isResumed()) {
            setVisible(isVisibleToUser);
        }
    }

    private void setVisible(boolean visible) {
        // Repeat calls with the same state do nothing. Resume, pause, resume fires onVisible once,
        // because isVisibleToUser is still true at the second resume.
        if (visible == isVisibleToUser) {
            return;
        }
        isVisibleToUser = visible;
        if (visible) {
            // Fires before the first onVisible and never again for this instance.
            if (firstVisible) {
                firstVisible = false;
                onFirstVisible();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void onViewReady() {
    }

    public void initPresenter() {
    }

    public void onNewIntent(Intent intent) {
    }

    protected void lazyLoad() {
    }

    protected void onFirstVisible() {
    }

    /**
     * Every change to visible calls lazyLoad, so a subclass that loads once has to guard that
     * itself.
     */
    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    public void onResumeFragment() {
    }

    public void onPauseFragment() {
    }
}
