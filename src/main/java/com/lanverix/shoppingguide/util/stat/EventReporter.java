// Statistics go to an outside service; this stand-in only logs each event through LogUtil.
package com.lanverix.shoppingguide.util.stat;

import android.content.Context;

import com.lanverix.shoppingguide.util.log.LogUtil;

public class EventReporter {

    /**
     * Only writes "page: " plus the page name as one debug line through LogUtil.
     */
    public static void report(Context context, String page) {
        LogUtil.log("page: " + page);
    }

    /**
     * Joins the four values with '|' in argument order; a null value shows as "null".
     */
    public static void reportPageInfo(Context context, String index, String s2, String name, String id) {
        LogUtil.log("page info: " + index + "|" + s2 + "|" + name + "|" + id);
    }
}
