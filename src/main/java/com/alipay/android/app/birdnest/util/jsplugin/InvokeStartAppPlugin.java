package com.alipay.android.app.birdnest.util.jsplugin;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.JSPlugin;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.Map;

/** The pages' "startApp": starts an app ({"appId","params"}) through the framework. */
public class InvokeStartAppPlugin extends JSPlugin {

    @Override
    public String pluginName() {
        return "startApp";
    }

    @Override
    public Object execute(FromCall fromCall, String method, String param) {
        if (fromCall != FromCall.INVOKE) {
            return "";
        }
        try {
            JSONObject json = JSON.parseObject(param);
            String appId = json == null ? null : json.getString("appId");
            if (appId == null || appId.length() == 0) {
                return "false";
            }
            Bundle params = new Bundle();
            JSONObject appParams = json.getJSONObject("params");
            if (appParams != null) {
                for (Map.Entry<String, Object> entry : appParams.entrySet()) {
                    params.putString(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, appId, params);
            return "true";
        } catch (Throwable t) {
            FBLogger.e("InvokeStartAppPlugin", t);
        }
        return "false";
    }
}
