package com.alipay.android.phone.o2o.comment.message;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

import com.alibaba.fastjson.JSONObject;

/** The user asked to delete the order of the row at the position (its data in commentDetail). */
public class OrderDelMessage extends BaseRouteMessage {
    public JSONObject commentDetail;
    public int position;

    public OrderDelMessage(JSONObject commentDetail, int position) {
        this.commentDetail = commentDetail;
        this.position = position;
    }
}
