package com.alipay.android.phone.falcon.cardmanager;

import com.alibaba.fastjson.JSONObject;

/** The host of a card scan run (a page's plugin or the native screen): told the run's result. */
public interface CardManagerCallBack {
    void onResult(JSONObject response);
}
