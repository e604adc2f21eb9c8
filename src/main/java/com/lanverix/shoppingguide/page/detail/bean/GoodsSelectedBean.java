/*
 * Mutable state for each picture. The adapter flips selected in place, so every holder of the same
 * list sees the change.
 */
package com.lanverix.shoppingguide.page.detail.bean;

/** One picture of the poster maker's strip and whether it goes into the poster. */
public class GoodsSelectedBean {
    private String picUrl;
    private boolean selected;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
