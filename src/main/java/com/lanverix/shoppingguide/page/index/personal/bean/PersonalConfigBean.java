/*
 * Answer body of personal/config, read by PersonalCenterPresenterImpl.showConfig.
 */
package com.lanverix.shoppingguide.page.index.personal.bean;

import java.util.List;

/** The personal page's configuration: activity banner and three grids. */
public class PersonalConfigBean {
    /**
     * An empty or missing act_image hides the banner block.
     */
    private String act_image;
    /**
     * Each list fills one grid; a null or empty list hides that grid's block.
     */
    private List<GridItem> tk_tools;
    private List<GridItem> activities;
    private List<GridItem> tools;

    public String getAct_image() {
        return act_image;
    }

    public List<GridItem> getTk_tools() {
        return tk_tools;
    }

    public List<GridItem> getActivities() {
        return activities;
    }

    public List<GridItem> getTools() {
        return tools;
    }

    /**
     * name and icon become one cell's label and picture in PersonalGridAdapter.
     */
    public static class GridItem {
        private String name;
        private String icon;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
