// Statistics go to an outside service; this stand-in only logs each event through LogUtil.
package com.lanverix.shoppingguide.util.stat.event.data;

import android.content.Context;

import com.lanverix.shoppingguide.util.log.LogUtil;

public class EventTracker {
    public static final String ROUTE_PREFIX = "app/";

    /**
     * Logs the five values joined by '|' as one debug line through LogUtil and does nothing else
     * with them.
     */
    public static void track(Context context, String type, String name, String position, String mode, Object extra) {
        LogUtil.log("event: " + type + "|" + name + "|" + position + "|" + mode + "|" + extra);
    }

    /**
     * Null parts become empty: (true, "home", "banner") gives "app/home/banner", and (false, null,
     * null) gives "/".
     */
    public static String buildEventRoute(boolean withPrefix, String position, String name) {
        String route = (position == null ? "" : position) + "/" + (name == null ? "" : name);
        return withPrefix ? ROUTE_PREFIX + route : route;
    }
}
