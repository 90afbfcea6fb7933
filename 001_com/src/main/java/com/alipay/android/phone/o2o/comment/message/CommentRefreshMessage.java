package com.alipay.android.phone.o2o.comment.message;

public class CommentRefreshMessage {
    public String object;
    public String position;
}
