package com.alipay.android.phone.o2o.comment.dynamic.model;

public class RouteOnSwitch {
    private Object commentTab;
    private Object tab;

    public Object getCommentTab() {
        return commentTab;
    }

    public Object getTab() {
        return tab;
    }
}
