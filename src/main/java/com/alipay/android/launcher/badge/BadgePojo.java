/*
 * Holds one badge entry as fastjson maps it from a sync message: a path, a count kept only when
 * non-negative, and a style string for BadgeStyle.fromString.
 */
package com.alipay.android.launcher.badge;

public class BadgePojo {

    private String badgePath;
    private int count;
    private String style;

    public String getBadgePath() {
        return badgePath;
    }

    public int getCount() {
        return count;
    }

    public String getStyle() {
        return style;
    }

    public void setBadgePath(String badgePath) {
        this.badgePath = badgePath;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStyle(String style) {
        this.style = style;
    }

}
