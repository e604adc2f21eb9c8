package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for ethanhua's Skeleton library: show() puts the placeholder layout in the bound view's
 * place in its parent (same index and layout params); hide() puts the bound view back. The
 * shimmer settings are accepted but not animated.
 */
public class ViewSkeletonScreen implements SkeletonScreen {

    private final View source;
    private final int layoutRes;
    private View skeleton;

    private ViewSkeletonScreen(Builder builder) {
        source = builder.view;
        layoutRes = builder.layoutRes;
    }

    /**
     * Private here, though the library's show() is public; only Builder.show() reaches it.
     */
    private void show() {
        ViewGroup parent = (ViewGroup) source.getParent();
        if (parent == null || skeleton != null) {
            return;
        }
        int index = parent.indexOfChild(source);
        skeleton = LayoutInflater.from(source.getContext()).inflate(layoutRes, parent, false);
        parent.removeViewAt(index);
        parent.addView(skeleton, index, source.getLayoutParams());
    }

    @Override
    public void hide() {
        if (skeleton == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) skeleton.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(skeleton);
            parent.removeViewAt(index);
            parent.addView(source, index, source.getLayoutParams());
        }
        skeleton = null;
    }

    public static class Builder {
        private final View view;
        private int layoutRes;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public Builder duration(int duration) {
            return this;
        }

        public Builder color(int colorRes) {
            return this;
        }

        public Builder angle(int angle) {
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
