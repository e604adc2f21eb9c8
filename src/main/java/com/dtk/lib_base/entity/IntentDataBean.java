/*
 * Plain serializable value object, so a whole jump description can go into an Intent extra or
 * Bundle in one piece; the statistics route can be set but has no getter here.
 */
package com.dtk.lib_base.entity;

import java.io.Serializable;

/** What a jump (push, banner, ...) carries: its type, link and the statistics route. */
public class IntentDataBean implements Serializable {
    private int type;
    private String url;
    private String eventRoute;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEventRoute(String eventRoute) {
        this.eventRoute = eventRoute;
    }
}
