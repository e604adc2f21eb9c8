package com.ethanhua.skeleton;

/**
 * Stand-in for ethanhua's Skeleton library: a placeholder shown until hide().
 */
public interface SkeletonScreen {

    /**
     * Lacks the library's show(); only hide() is declared here.
     */
    void hide();
}
