/*
 * Base for the home-page JS API processors, giving them a shared log tag, a message key and
 * buildResult. buildResult packs the outcome into a new JSON object with null data, the success
 * flag and the result message.
 */
package com.alipay.mobile.openplatform.biz.home.jsapi;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.ext.openplatform.service.JsApiProcessor;

/**
 * H5首页添加应用组件处理器，定义抽象类說明處理器用於首页
 */
public abstract class HomeJsProcessor implements JsApiProcessor {
    protected final String messageKey = "message";
    protected final String tag = "HomeJsHandler";

    /**
     * 构造结果返回JsON对象
     *
     * @param isSuccess 操作成功与否
     * @param message 附带message
     * @return json对象
     */
    protected static JSONObject buildResult(Boolean isSuccess, String message) {
        JSONObject param = new JSONObject();
        param.put("data",null);
        param.put("success",isSuccess);
        param.put("resultMessage",message);

        return param;
    }
}
