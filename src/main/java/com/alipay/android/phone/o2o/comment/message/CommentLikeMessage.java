package com.alipay.android.phone.o2o.comment.message;

public class CommentLikeMessage {
    public com.alibaba.fastjson.JSONObject commentDetail;
    public boolean isPraised;
    public int praiseNum;
}
