/*
 * Plain holders, read only through getters, for the answers of the home routes: the page list and
 * hot search words of home/index, plus nested types for the float ad, the user state and the
 * picked goods. Callers treat null lists as empty and a null float ad as none.
 */
package com.lanverix.shoppingguide.page.index.home.bean;

import com.lanverix.shoppingguide.model.GoodsBean;
import com.lanverix.shoppingguide.model.db.Goods_Search_Hot_New;

import java.util.List;

/** Answer of route home/index, with the beans of the other home routes nested. */
public class HomeData {
    /**
     * Order matters: index 0 becomes the pick page.
     */
    private List<Page> pages;
    /**
     * Copied into HomePresenter.hotSearchList on every home load.
     */
    private List<Goods_Search_Hot_New> hot_search;

    public List<Page> getPages() {
        return pages;
    }

    public List<Goods_Search_Hot_New> getHot_search() {
        return hot_search;
    }

    /** A home page: the first is the pick page, the others web columns showing their url. */
    public static class Page {
        private String id;
        private String name;
        private String url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    /** Route home/float_ad. */
    public static class FloatAd {
        /**
         * The image shown in the float ad box; url is opened on tap.
         */
        private String pic;
        private String url;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }

    /** Route home/user_state: the signed-in user's unread messages and whether they signed in today. */
    public static class UserState {
        /**
         * Any value above 0 shows the message dot.
         */
        private int unread;
        private boolean signed_today;

        public int getUnread() {
            return unread;
        }

        public boolean isSigned_today() {
            return signed_today;
        }
    }

    /** Route home/pick: the picked goods. */
    public static class PickPage {
        private List<GoodsBean> list;

        public List<GoodsBean> getList() {
            return list;
        }
    }
}
