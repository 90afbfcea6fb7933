package com.alipay.android.phone.businesscommon.healthcommon.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON reading and writing of the step counter's records, through fastjson. A text that can't be
 * read gives null.
 */
public class JsonUtils {

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    public static String toJSONString(Object object) {
        return toJsonString(object);
    }

    public static String toJson(Object object) {
        return toJsonString(object);
    }
}
