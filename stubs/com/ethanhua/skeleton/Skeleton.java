package com.ethanhua.skeleton;

import android.view.View;

/**
 * Stand-in for ethanhua's Skeleton library (not served): called members only.
 */
public class Skeleton {

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
