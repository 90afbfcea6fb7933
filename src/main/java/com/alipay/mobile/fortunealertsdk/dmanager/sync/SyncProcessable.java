package com.alipay.mobile.fortunealertsdk.dmanager.sync;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;

import java.util.List;

/**
 * Handles the payloads of a sync message.
 */
public interface SyncProcessable {
    void processSync(AlertRequestContext alertRequestContext, List<JSONObject> syncDataList);
}
