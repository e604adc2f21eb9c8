// Page statistics go to an outside service; this stand-in only logs through LogUtil.
package com.lanverix.shoppingguide.common.page;

import com.lanverix.shoppingguide.util.log.LogUtil;

public class PageTracker {

    /**
     * Writes the page id to the log; a null id appears as the text null.
     */
    public static void setPageId(String pageId) {
        LogUtil.log("page id: " + pageId);
    }
}
