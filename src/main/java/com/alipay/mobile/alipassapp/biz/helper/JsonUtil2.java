/*
 * Wraps fastjson parsing so that bad input gives a fallback value instead of an exception. The
 * error is logged in each case.
 */
package com.alipay.mobile.alipassapp.biz.helper;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public final class JsonUtil2 {
    public static final <T> List<T> parseList(final String json, final Class<T> clazz) {
        List<T> result = null;
        try {
            result = JSON.parseArray(json, clazz);
        } catch (Exception e) {
        	LoggerFactory.getTraceLogger().error("StackTrace", e);
            // After a parse failure the caller gets an empty, changeable list instead of null.
            result = new ArrayList<T>();
        }
        return result;
    }

    public static final <T> T parseObject(final String json, final Class<T> clazz) {
        T result = null;
        try {
            result = JSON.parseObject(json, clazz);
        } catch (Exception e) {
        	LoggerFactory.getTraceLogger().error("StackTrace", e);
        	try {
				// After a parse failure the caller gets a default instance made with the
				// no-argument constructor. If that also fails, the result stays null.
				result = clazz.newInstance();
			} catch (IllegalAccessException e1) {
				LoggerFactory.getTraceLogger().error("StackTrace", e1);
			} catch (InstantiationException e1) {
				LoggerFactory.getTraceLogger().error("StackTrace", e1);
			}
        }
        return result;
    }
}
