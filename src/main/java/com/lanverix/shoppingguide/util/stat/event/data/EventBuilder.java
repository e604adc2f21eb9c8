/*
 * Plain mutable holder for an event's type, name, position and mode strings plus an extra object.
 * It does no validation and sets no defaults, so any field that is never set reads as null.
 */
package com.lanverix.shoppingguide.util.stat.event.data;

public class EventBuilder {
    private String type;
    private String name;
    private String position;
    private String mode;
    private Object extra;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Object getExtra() {
        return extra;
    }
}
