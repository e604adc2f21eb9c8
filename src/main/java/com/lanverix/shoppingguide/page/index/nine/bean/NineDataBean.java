/*
 * Answer body of the nine/data request, read by IndexNinePresenter.showData.
 */
package com.lanverix.shoppingguide.page.index.nine.bean;

import java.util.List;

/** Data of the nine tab: the navigation entries and the goods tabs. */
public class NineDataBean {
    private List<Nav> navs;
    private List<Tab> tabs;

    public List<Nav> getNavs() {
        return navs;
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    /**
     * Nav entries fill the four-column navigation grid; a tap passes tag on as intent_tag.
     */
    public static class Nav {
        private String title;
        private String tag;
        private String pic;

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public String getPic() {
            return pic;
        }
    }

    /**
     * Each Tab becomes one pager page; its id is sent as the tab parameter of the goods request,
     * and its title labels the page.
     */
    public static class Tab {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
