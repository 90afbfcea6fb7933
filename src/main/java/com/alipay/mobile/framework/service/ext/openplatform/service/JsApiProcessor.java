package com.alipay.mobile.framework.service.ext.openplatform.service;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;

/** Carries out one action of the app center's web calls. */
public interface JsApiProcessor {
    void process(H5Event event, JSONObject param);
}
