/*
 * Parses a JSON string into the requested class with fastjson. A parse failure is not passed on to
 * the caller.
 */
package com.alipay.mobile.chatapp.util;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class JsonUtil {
	  public static ChangeQuickRedirect redirectTarget;

	public static final <T> T jsonToObject(String json,Class<T> type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, type}, null, redirectTarget, true, "jsonToObject(java.lang.String,java.lang.Class)", new Class[]{String.class, Class.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
		try {
			return JSON.parseObject(json, type);
		} catch (Exception e){
			try {
				return type.newInstance();
			} catch (InstantiationException | IllegalAccessException e1) {
				return null;
			}	
		}
	}
}
