package com.alipay.android.phone.o2o.comment.dynamic.model;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.mobilecsa.common.service.rpc.model.CommentTab;

/**
 * Sent through RouteManager when the comment list's grade tab is switched: the tab's index and
 * the grade it shows.
 */
public class RouteOnSwitch extends BaseRouteMessage {

    private int tab;
    private CommentTab commentTab;

    public int getTab() {
        return tab;
    }

    public CommentTab getCommentTab() {
        return commentTab;
    }
}
