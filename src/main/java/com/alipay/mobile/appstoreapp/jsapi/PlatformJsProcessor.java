/*
 * Base class for the platform JS API processors. It gives them a log tag, the key for a message,
 * and a helper that builds the standard response object.
 */
package com.alipay.mobile.appstoreapp.jsapi;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.ext.openplatform.service.JsApiProcessor;

public abstract class PlatformJsProcessor implements JsApiProcessor{
    protected final String tag = "HomeJsHandler";
    protected final String messageKey = "message";

    /**
     * Builds a response with a null "data" entry, the given "success" flag and "resultMessage"
     * text, so subclasses return one shape.
     */
    protected static JSONObject createResult(Boolean state, String message){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data",null);
        jsonObject.put("success",state);
        jsonObject.put("resultMessage",message);
        return jsonObject;
    }
}
