package com.lanverix.shoppingguide.page.index.category.bean;

import java.util.List;

/**
 * Answer of route list/cates: status 0 with the level-1 categories, any other status an error.
 */
public class ResponseCategoryProNew {

    private int status;
    private String msg;
    private List<CategoryLevel1> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<CategoryLevel1> getData() {
        return data;
    }
}
