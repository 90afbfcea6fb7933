/*
 * Enumerates view modes by their string values. fromValue matches case-insensitively and falls
 * back to UPDATE for an unknown or null value; e.g. "HEADBAR" yields HEAD_BAR.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.common;

public enum ViewMode {
    UPDATE("update"),
    OPEN_DIRECT("open_direct"),
    HEAD_BAR("headBar"),
    HEAD_BAR_NO_LOGO("headBarNoLogo"),
    SHOW_ICON_LEFT("show_icon_left");
    
    private String value;

    private ViewMode(String value2) {
        this.value = value2;
    }

    public static ViewMode fromValue(String value2) {
        for (ViewMode viewMode2 : values()) {
            if (viewMode2.value.equalsIgnoreCase(value2)) {
                return viewMode2;
            }
        }
        return UPDATE;
    }
}
