package com.alipay.android.phone.o2o.comment.personal.model.msg;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.msg.BaseMsg;

/** A tap on a comment in a list asks for its detail page: the comment's JSON and its place in the list. */
public class RouteDetailMsg extends BaseMsg {
    public JSONObject commentDetail;
    public int position;

    public RouteDetailMsg(JSONObject commentDetail, int position) {
        this.commentDetail = commentDetail;
        this.position = position;
    }
}
