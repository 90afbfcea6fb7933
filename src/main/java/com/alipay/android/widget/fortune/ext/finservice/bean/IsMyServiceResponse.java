/*
 * Response holder for the is-my-service query: a success flag and a nested result with a
 * membership flag and raw service info.
 */
package com.alipay.android.widget.fortune.ext.finservice.bean;

import com.alibaba.fastjson.JSONObject;

public class IsMyServiceResponse {

    public boolean success;

    public IsMyServiceResult result;

    public static class IsMyServiceResult {
        public boolean isMyService;
        public JSONObject serviceInfo;
    }

}
