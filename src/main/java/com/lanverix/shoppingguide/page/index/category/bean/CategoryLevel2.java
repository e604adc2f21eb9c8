/*
 * Serializable name and image of one level-2 category; a null or empty image leaves its grid cell
 * without a loaded picture.
 */
package com.lanverix.shoppingguide.page.index.category.bean;

import java.io.Serializable;

/**
 * A level-2 category shown on its level-1 category's page.
 */
public class CategoryLevel2 implements Serializable {

    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
