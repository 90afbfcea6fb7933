package com.alipay.android.phone.o2o.comment.personal.model;

import com.alibaba.fastjson.JSONObject;

/** One order of the waiting-for-comment list: the order's data as its template binds it. */
public class OrderAdapterDataModel {
    public JSONObject data;

    public OrderAdapterDataModel(JSONObject data) {
        this.data = data;
    }
}
