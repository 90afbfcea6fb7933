package com.alipay.mobile.beehive.rpc.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;

/**
 * What a flow-controlled call (the server too busy) shows: the server's own text from the
 * exception's control JSON ("desc" or "tips"), else the exception's message, else a plain text.
 */
public class OverflowConfig {
    public static final String DEFAULT_DESC = "Too many people are visiting. Please try again later.";

    public String desc;

    public static OverflowConfig fromRpcException(RpcException e) {
        OverflowConfig config = new OverflowConfig();
        if (e != null && !TextUtils.isEmpty(e.getControl())) {
            try {
                JSONObject control = JSON.parseObject(e.getControl());
                if (control != null) {
                    config.desc = control.containsKey("desc") ? control.getString("desc") : control.getString("tips");
                }
            } catch (Exception ignored) {
                // not JSON: the message is used
            }
        }
        if (TextUtils.isEmpty(config.desc) && e != null) {
            config.desc = e.getMsg();
        }
        if (TextUtils.isEmpty(config.desc)) {
            config.desc = DEFAULT_DESC;
        }
        return config;
    }
}
