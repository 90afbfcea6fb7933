package com.alipay.mobile.mpass.badge.ui;

import com.alipay.mobile.mpass.badge.model.BadgeStyle;

/** The badge a widget (by its id) shows now: its style and message count. */
public class WidgetInfo {

    private final String widgetId;
    private final BadgeStyle badgeStyle;
    private final int msgCount;

    public WidgetInfo(String widgetId, BadgeStyle badgeStyle, int msgCount) {
        this.widgetId = widgetId;
        this.badgeStyle = badgeStyle;
        this.msgCount = msgCount;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public BadgeStyle getBadgeStyle() {
        return badgeStyle;
    }

    public int getMsgCount() {
        return msgCount;
    }
}
