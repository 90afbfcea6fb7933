package com.alipay.mobile.citycard.widget;

/**
 * One page of a GlanceScrollPageView: a title over a scrolling text.
 */
public class GlanceItem {
    public String title;
    public String body;

    public GlanceItem() {
    }

    public GlanceItem(String title, String body) {
        this.title = title;
        this.body = body;
    }
}
