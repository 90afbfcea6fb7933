package com.alipay.mobile.framework.service.ext.openplatform.service;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;

import java.util.List;

/** Handles the web pages' calls to the app center: which actions it takes, and carrying them out. */
public interface JsApiHandler {

    boolean canHandle(String action);

    /** The apps the coming calls are about, ahead of them. */
    void onPrepare(List<String> appIds);

    void process(H5Event event, JSONObject param);
}
