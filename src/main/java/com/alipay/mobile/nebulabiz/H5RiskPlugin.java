/*
 * Answers a page's riskAnalyze bridge call with a decision from EdgeRiskAnalyzer. handleEvent
 * sends riskAnalyze to handleRiskAnalyze and passes every other action to the superclass.
 * handleRiskAnalyze checks the params, flattens the optional "properties" object into a string map
 * with jsonToMap, queries the analyzer with uaName and a timeout, and returns the four result
 * fields as one JSON object. Missing params or uaName produce INVALID_PARAM, and a missing
 * analyzer or result produces UNKNOWN_ERROR. Each method yields to PatchProxy when its result is
 * supported.
 */
package com.alipay.mobile.nebulabiz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.edge.face.EdgeRiskAnalyzer;
import com.alipay.edge.face.EdgeRiskResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class H5RiskPlugin extends H5SimplePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String RISK_ANALYZE = "riskAnalyze";

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext bridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Event, bridgeContext}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (!proxyResult.isSupported) {
            if (RISK_ANALYZE.equals(h5Event.getAction())) {
                this.handleRiskAnalyze(h5Event, bridgeContext);
                return true;
            } else {
                // Actions other than riskAnalyze are left to the superclass's handling and its
                // return value.
                return super.handleEvent(h5Event, bridgeContext);
            }
        } else {
            return (Boolean) proxyResult.result;
        }
    }

    private void handleRiskAnalyze(H5Event h5Event, H5BridgeContext bridgeContext) {
        if (!PatchProxy.proxy(new Object[]{h5Event, bridgeContext}, this, changeQuickRedirect, false, "handleRiskAnalyze(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            JSONObject param = h5Event.getParam();
            // Null or empty params skip all work and fail with INVALID_PARAM in the else branch.
            if (param != null && !param.isEmpty()) {
                String taskName = H5Utils.getString(param, "uaName");
                // uaName is the task name given to the analyzer; absent or empty fails with
                // INVALID_PARAM.
                if (TextUtils.isEmpty(taskName)) {
                    bridgeContext.sendError(h5Event, H5Event.Error.INVALID_PARAM);
                } else {
                    // A missing "properties" object yields an empty map rather than null.
                    Map<String, String> riskDataList = this.jsonToMap(H5Utils.getJSONObject(param, "properties", (JSONObject)null));
                    // Defaults to 1000 when absent and is passed unchanged to getRiskResult.
                    int timeout = H5Utils.getInt(param, "timeout", 1000);
                    // The analyzer is obtained with the application context; a null instance is
                    // reported as UNKNOWN_ERROR.
                    EdgeRiskAnalyzer eraInstance = EdgeRiskAnalyzer.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
                    if (eraInstance == null) {
                        bridgeContext.sendError(h5Event, H5Event.Error.UNKNOWN_ERROR);
                    } else {
                        EdgeRiskResult riskResult = eraInstance.getRiskResult(taskName, riskDataList, timeout);
                        if (riskResult == null) {
                            bridgeContext.sendError(h5Event, H5Event.Error.UNKNOWN_ERROR);
                        } else {
                            // The four EdgeRiskResult fields are copied under the same names into
                            // a single response object.
                            JSONObject resultData = new JSONObject();
                            resultData.put("result", riskResult.result);
                            resultData.put("status", riskResult.status);
                            resultData.put("rdsResult", riskResult.rdsResult);
                            resultData.put("sealedData", riskResult.sealedData);
                            bridgeContext.sendBridgeResult(resultData);
                        }
                    }
                }
            } else {
                bridgeContext.sendError(h5Event, H5Event.Error.INVALID_PARAM);
            }

        }
    }

    private Map<String, String> jsonToMap(JSONObject data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "jsonToMap(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        } else {
            // Always returns a non-null map, empty for null or empty input.
            Map<String, String> result = new HashMap();
            if (data != null && !data.isEmpty()) {
                Iterator<String> keyIterator = data.keySet().iterator();

                while(keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    Object value = data.get(key);
                    // Null values are dropped and others are stringified; for example
                    // {"a":1,"b":null,"c":true} becomes {a="1", c="true"}.
                    if (value != null) {
                        result.put(key, value.toString());
                    }
                }
            }

            return result;
        }
    }

    @Override
    public void onPrepare(H5EventFilter events) {
        if (!PatchProxy.proxy(new Object[]{events}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            // Subscribes to riskAnalyze so handleEvent receives it.
            events.addAction(RISK_ANALYZE);
        }
    }
}
