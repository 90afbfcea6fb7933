package com.alipay.android.phone.o2o.comment.message;

public interface CommentLikeMessage {
    com.alibaba.fastjson.JSONObject commentDetail = null;
    boolean isPraised = false;
    int praiseNum = 0;
}
