/*
 * Read-only holder that Gson fills from API responses; field names keep the JSON keys'
 * underscores, and there are no setters.
 */
package com.lanverix.shoppingguide.model;

import java.io.Serializable;

/** One goods item, as every goods list gets it from the API. goods_end_time is in seconds. */
public class GoodsBean implements Serializable {
    private String id;
    private String title;
    private String pic;
    private String price;
    private String quan_price;
    /**
     * Seconds, so compare it against System.currentTimeMillis() / 1000, not raw milliseconds.
     */
    private long goods_end_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getQuan_price() {
        return quan_price;
    }

    public long getGoods_end_time() {
        return goods_end_time;
    }
}
