/*
 * Takes the H5 page's open-code request and reads its bizType, plus its bizParams and extParams,
 * which arrive as JSON text. It turns these into a string and two string maps and hands them to
 * the device-auth engine with terminal type TID. The engine answers asynchronously through a
 * listener, and that answer is serialized back to the page under open_code_result.
 */
package com.alipay.mobile.verifyidentity.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.phone.deviceauth.callback.DeviceAuthListener;
import com.alipay.mobile.phone.deviceauth.data.DeviceAuthResult;
import com.alipay.mobile.phone.deviceauth.engine.DeviceAuthEngine;

import java.util.HashMap;
import java.util.Map;

public class OpenCodeHelper {
    private static final String TAG = OpenCodeHelper.class.getSimpleName();

    static void sendOpenCodeResult(H5BridgeContext context, String result) {
        JSONObject data = new JSONObject();
        data.put("open_code_result", result);
        context.sendBridgeResult(data);
    }

    public static void startOpenCode(final H5BridgeContext context, JSONObject param) {
        LoggerFactory.getTraceLogger().warn(TAG, "start_open_code");

        // With a null param, bizType stays null and both maps stay empty, yet the engine call
        // below still runs.
        String bizType = null;
        final Map<String, String> bizParams = new HashMap<>();
        final Map<String, String> extParams = new HashMap<>();

        try {
            if (param != null) {
                bizType = param.getString("bizType");

                // bizParams is a JSON string inside param; an absent field parses to null and is
                // skipped, and each value is stored in its string form.
                JSONObject bizParamsJson = JSON.parseObject(param.getString("bizParams"));
                if (bizParamsJson != null) {
                    for (String key : bizParamsJson.keySet()) {
                        bizParams.put(key, bizParamsJson.getString(key));
                    }
                }

                JSONObject extParamsJson = JSON.parseObject(param.getString("extParams"));
                if (extParamsJson != null) {
                    for (String key : extParamsJson.keySet()) {
                        extParams.put(key, extParamsJson.getString(key));
                    }
                }
            }

        } catch (Throwable e) {
            // A malformed bizParams or extParams string lands here, and the call ends before the
            // engine is reached.
            JSONObject fail = new JSONObject();
            fail.put(" error", "error_js_null");
            sendOpenCodeResult(context, fail.toJSONString());
            return;
        }

        String terminalType = "TID";

        DeviceAuthEngine engine = DeviceAuthEngine.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        engine.deviceAuthByTerminalType(terminalType, bizType, bizParams, extParams, new DeviceAuthListener() {
            @Override
            public void onAuthResult(DeviceAuthResult result) {
                // The whole DeviceAuthResult is serialized, then nested as a string under
                // open_code_result.
                sendOpenCodeResult(context, JSONObject.toJSONString(result));
            }
        });
    }
}
