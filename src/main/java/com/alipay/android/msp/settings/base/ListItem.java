package com.alipay.android.msp.settings.base;

/** A row of a settings list: its icon (a name or address), title, subtitle and status text. */
public class ListItem {

    private final String icon;
    private final String title;
    private final String subtitle;
    private final String status;

    public ListItem(String icon, String title, String subtitle, String status) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.status = status;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getStatus() {
        return status;
    }
}
