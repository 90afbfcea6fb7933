/*
 * Answers, as a get property, whether another JS API is registered. The JSON parameter names the
 * api and the call kind, and the reply is a small JSON string carrying an exist flag.
 */
package com.alipay.android.app.birdnest.util.jsplugin;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.app.template.JSPlugin;
import com.alipay.android.app.template.JSPluginManager;
import com.alipay.birdnest.util.FBLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPropCheckJsApiPlugin extends JSPlugin {

    public GetPropCheckJsApiPlugin(Context ctx) {
        setContext(ctx);
    }

    @Override
    public Object execute(FromCall fromCall, String prop, String param) {
        // Non-GET_PROP calls get the integer -1, unlike the string "-1" returned for bad
        // parameters below.
        if (fromCall != FromCall.GET_PROP) {
            return -1;
        }
        String apiName = null;
        FromCall trueFromCall = null;
        try {
            JSONObject paramObj = new JSONObject(param);
            apiName = paramObj.optString("api", null);
            // Only the exact strings getProp, setProp and invoke map to a call kind; any other
            // value leaves it null.
            String getPropFromCall = paramObj.optString("method", null);
            if ("getProp".equals(getPropFromCall)) {
                trueFromCall = FromCall.GET_PROP;
            } else if ("setProp".equals(getPropFromCall)) {
                trueFromCall = FromCall.SET_PROP;
            } else if ("invoke".equals(getPropFromCall)) {
                trueFromCall = FromCall.INVOKE;
            }
        } catch (JSONException e) {
            FBLogger.e("GetPropCheckJsApiPlugin", e);
        }
        // Example: {"api":"foo","method":"invoke"} looks up foo among INVOKE plugins and returns
        // {"exist":true} or {"exist":false}; a missing api or an unknown method returns "-1".
        if (TextUtils.isEmpty(apiName) || trueFromCall == null) {
            return "-1";
        } else {
            JSPlugin jsPlugin = JSPluginManager.getInstanse().getRegisteredPlugin(getContext(), trueFromCall, apiName, true);
            return "{\"exist\":" + (jsPlugin != null) + "}";
        }
    }
}
