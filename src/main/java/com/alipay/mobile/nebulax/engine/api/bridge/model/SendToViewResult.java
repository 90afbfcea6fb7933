package com.alipay.mobile.nebulax.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

/** The page's reply to a call sent to its view. */
public class SendToViewResult {

    public boolean success;

    public JSONObject jsonObject;
}
