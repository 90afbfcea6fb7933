package com.alipay.android.phone.o2o.comment.message;

public class CommentDelMessage {
    public String commentId;
    public int index;
}
