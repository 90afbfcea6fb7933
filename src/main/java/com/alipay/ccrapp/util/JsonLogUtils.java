package com.alipay.ccrapp.util;

import com.alibaba.fastjson.JSON;

/** An object (an RPC request or answer) as JSON text for the log; "null" for none. */
public class JsonLogUtils {
    public static String toJson(Object obj) {
        if (obj == null) {
            return "null";
        }
        try {
            return JSON.toJSONString(obj);
        } catch (Exception e) {
            return String.valueOf(obj);
        }
    }

    public static String toJsonString(Object obj) {
        return toJson(obj);
    }

    public static String toLogString(Object obj) {
        return toJson(obj);
    }
}
