package com.alipay.android.phone.o2o.comment.message;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

/** The counts of orders waiting for a comment: in all, of shops and of goods. */
public class CommentOrderMessage extends BaseRouteMessage {
    public String itemCommentSize;
    public String shopCommentSize;
    public String totalSize;
}
