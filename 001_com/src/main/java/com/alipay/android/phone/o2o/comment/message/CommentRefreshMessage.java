package com.alipay.android.phone.o2o.comment.message;

public class CommentRefreshMessage {
    public com.alibaba.fastjson.JSONObject object;
    public int position;
}
