package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

/** Receives the page's answer to an event that native code sent to the web. */
public interface H5CallBack {
    void onCallBack(JSONObject param);
}
