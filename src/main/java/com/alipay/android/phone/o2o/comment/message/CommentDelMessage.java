package com.alipay.android.phone.o2o.comment.message;

public class CommentDelMessage extends com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage {
    public String commentId;
    public int index;
}
