/*
 * Serializable holder for a level-1 category, so it can travel in CategoryLevel2Fragment's
 * arguments; it has only getters.
 */
package com.lanverix.shoppingguide.page.index.category.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A level-1 category of the category tab: name, optional image and its level-2 categories.
 */
public class CategoryLevel1 implements Serializable {

    private String name;
    private String image;
    /**
     * May be null; CategoryLevel2Fragment then shows an empty grid.
     */
    private List<CategoryLevel2> children;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public List<CategoryLevel2> getChildren() {
        return children;
    }
}
