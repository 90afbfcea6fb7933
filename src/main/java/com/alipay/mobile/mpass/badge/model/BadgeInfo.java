package com.alipay.mobile.mpass.badge.model;

/** One badge as the server pushes it: the widget path it sits on, its count and its style. */
public class BadgeInfo {

    private final String badgePath;
    private final int count;
    private final BadgeStyle style;

    public BadgeInfo(String badgePath, int count, BadgeStyle style) {
        this.badgePath = badgePath;
        this.count = count;
        this.style = style;
    }

    public String getBadgePath() {
        return badgePath;
    }

    public int getCount() {
        return count;
    }

    public BadgeStyle getStyle() {
        return style;
    }
}
