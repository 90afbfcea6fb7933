package com.alipay.android.phone.o2o.comment.message;

public class CommentOrderMessage {
    public String itemCommentSize;
    public String shopCommentSize;
    public String totalSize;
}
