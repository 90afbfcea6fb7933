package com.alipay.android.phone.o2o.comment.message;

public class CommentRefreshMessage extends com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage {
    public com.alibaba.fastjson.JSONObject object;
    public int position;
}
