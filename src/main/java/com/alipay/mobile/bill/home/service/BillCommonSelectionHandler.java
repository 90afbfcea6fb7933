package com.alipay.mobile.bill.home.service;

import com.alibaba.fastjson.JSONObject;

/** Told when the common bill selection page closes, with its result. */
public interface BillCommonSelectionHandler {
    void onSelectionCompletion(JSONObject result);
}
