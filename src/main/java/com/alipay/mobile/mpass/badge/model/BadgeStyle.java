package com.alipay.mobile.mpass.badge.model;

/**
 * How a badge shows: nothing, a dot, a number, or one of the word badges ("new", "xin", "hui",
 * red envelope, five blessings). Each style has a description, its name in lower case, by which
 * badge data names it.
 */
public enum BadgeStyle {
    NONE("none"),
    POINT("point"),
    NUM("num"),
    NEW("new"),
    XIN("xin"),
    HUI("hui"),
    HONGBAO("hongbao"),
    WUFU("wufu");

    private final String des;

    BadgeStyle(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }

    /** The style of that description (any case), or null when none has it. */
    public static BadgeStyle fromString(String des) {
        if (des == null) {
            return null;
        }
        for (BadgeStyle style : values()) {
            if (style.des.equalsIgnoreCase(des)) {
                return style;
            }
        }
        return null;
    }
}
