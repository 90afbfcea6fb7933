/*
 * Routes seven logging JS APIs, all registered on one instance, to the app's tracking facilities.
 * log and remoteLog go to behavior events and link timing, aplog to plain logcat, and the spm
 * calls to SPM click, exposure and page start/end tracking. execute parses the JSON parameter with
 * fastjson, branches on the API name, and logs then swallows any error. Apart from the link-timing
 * path, which returns a Boolean, each handled call answers the string "true" whether or not
 * anything was recorded.
 */
package com.alipay.android.app.birdnest.util.jsplugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.JSPlugin;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor.Builder;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;

import java.util.HashMap;
import java.util.Map;

public class InvokeLogPlugin extends JSPlugin {
    /**
     * Every name here is bound to the same INVOKE handler by register; a new API needs an entry
     * here and a branch in execute.
     */
    private static String[] logMethodNames = new String[] { "log", "remoteLog", "aplog", "spmClick", "spmExposure", "spmViewDidAppear",
            "spmViewWillDisappear" };

    /**
     * Drives MainLinkRecorder by state: start initializes the link and then opens the phase, end
     * closes the phase, and commit submits the link. Any other state does nothing yet returns
     * true; false only means the recorder threw.
     */
    private static boolean recordLinkPhase(String state, String linkName, String phaseName) {
        try {
            if ("start".equals(state)) {
                MainLinkRecorder.getInstance().initLinkRecord(linkName);
                MainLinkRecorder.getInstance().startLinkRecordPhase(linkName, phaseName);
            } else if ("end".equals(state)) {
                MainLinkRecorder.getInstance().endLinkRecordPhase(linkName, phaseName);
            } else if ("commit".equals(state)) {
                MainLinkRecorder.getInstance().commitLinkRecord(linkName);
            }
            return true;
        } catch (Throwable e) {
            FBLogger.e("InvokeLogPlugin", e);
        }
        return false;
    }

    /**
     * Returns the shared instance; dynamicTemplateService must be non-null.
     */
    public static InvokeLogPlugin register(DynamicTemplateService dynamicTemplateService) {
        InvokeLogPlugin invokeLogPlugin = new InvokeLogPlugin();
        for (String str : logMethodNames) {
            dynamicTemplateService.registerJSPlugin(JSPlugin.FromCall.INVOKE, str, invokeLogPlugin);
        }
        return invokeLogPlugin;
    }

    @Override
    public Object execute(FromCall fromCall, String prop, String param) {
        boolean isInvokeMethod = fromCall == FromCall.INVOKE;
        // Non-INVOKE calls and a null param fall back to the base plugin.
        if (!isInvokeMethod || param == null) {
            return super.execute(fromCall, prop, param);
        }
        try {
            JSONObject jsonObject = JSON.parseObject(param);
            if ("log".equals(prop) || "remoteLog".equals(prop)) {
                String name = jsonObject.getString("actionId");
                // A non-empty actionId, or no state key at all, selects behavior logging; only an
                // empty actionId together with a state key reaches link timing. Example:
                // {"state":"end","name":"pay","phase":"render"} closes that phase, while {} logs
                // nothing and returns "true".
                if (!TextUtils.isEmpty(name) || !jsonObject.containsKey("state")) {
                    String paramName;
                    if (!TextUtils.isEmpty(name)) {
                        String appId = jsonObject.getString("appId");
                        String seedId = jsonObject.getString("seed");
                        String ucId = jsonObject.getString("ucId");
                        // Missing ucId, appId and seed become empty strings before they reach the
                        // builder.
                        if (ucId == null) {
                            ucId = "";
                        }
                        Builder builder = new Builder(ucId).setAppID(appId != null ? appId : "").setSeedID(
                                seedId != null ? seedId : "");
                        if (jsonObject.containsKey("logLevel")) {
                            try {
                                // Only levels 1 to 3 are applied; other values keep the builder's
                                // default, and a non-numeric level is logged and ignored.
                                switch (jsonObject.getInteger("logLevel").intValue()) {
                                    case 1:
                                        builder.setLoggerLevel(1);
                                        break;
                                    case 2:
                                        builder.setLoggerLevel(2);
                                        break;
                                    case 3:
                                        builder.setLoggerLevel(3);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Throwable e) {
                                FBLogger.e("InvokeLogPlugin", e);
                            }
                        }
                        if (jsonObject.containsKey("bizType")) {
                            try {
                                builder.setBehaviourPro(jsonObject.getString("bizType"));
                            } catch (Throwable e) {
                                FBLogger.e("InvokeLogPlugin", e);
                            }
                        }
                        if (jsonObject.containsKey("extParams")) {
                            Object extParams = jsonObject.get("extParams");
                            // Object form: each key becomes an ext param; nested objects are kept
                            // as JSON text, and other values pass through String.valueOf, so a
                            // null value becomes "null".
                            if (extParams instanceof JSONObject) {
                                JSONObject extParamJson = (JSONObject) extParams;
                                if (!extParamJson.isEmpty()) {
                                    for (Map.Entry<String, Object> entry : extParamJson.entrySet()) {
                                        if (entry.getValue() instanceof JSONObject) {
                                            builder.addExtParam(entry.getKey(), ((JSONObject) entry.getValue()).toJSONString());
                                        } else {
                                            builder.addExtParam(entry.getKey(), String.valueOf(entry.getValue()));
                                        }
                                    }
                                }
                            } else if (extParams instanceof JSONArray) {
                                // Array form: string items are added as keys with empty values,
                                // and those at positions 0, 1 and 2 also fill param1 to param3.
                                // The position counts every item, so ["a", {"k":1}, "c"] sets
                                // param1 to a, adds k as "1", sets param3 to c and leaves param2
                                // unset.
                                JSONArray extParamJsonArray = (JSONArray) extParams;
                                for (int index = 0; index < extParamJsonArray.size(); index++) {
                                    Object object = extParamJsonArray.get(index);
                                    if (object instanceof String) {
                                        paramName = (String) object;
                                        if (!TextUtils.isEmpty(paramName)) {
                                            builder.addExtParam(paramName, "");
                                            if (index == 0) {
                                                builder.setParam1(paramName);
                                            } else if (index == 1) {
                                                builder.setParam2(paramName);
                                            } else if (index == 2) {
                                                builder.setParam3(paramName);
                                            }
                                        }
                                    } else if (object instanceof JSONObject) {
                                        JSONObject extParamItem = (JSONObject) object;
                                        for (Map.Entry<String, Object> entry : extParamItem.entrySet()) {
                                            // A null value throws here; catching per entry keeps
                                            // the remaining entries.
                                            try {
                                                builder.addExtParam(entry.getKey(), entry.getValue().toString());
                                            } catch (Throwable e) {
                                                FBLogger.e("InvokeLogPlugin", e);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The event is sent only when actionId is non-empty; without it the call
                        // records nothing but still returns "true".
                        LoggerFactory.getBehavorLogger().event(name, builder.build());
                    }
                    return "true";
                }
                // The recorder's Boolean is returned here instead of the string used by the other
                // branches.
                return Boolean.valueOf(recordLinkPhase(jsonObject.getString("state"), jsonObject.getString("name"), jsonObject.getString("phase")));
            } else if ("aplog".equals(prop)) {
                // Written only when both tag and log are present and non-null.
                if (jsonObject.containsKey("tag") && jsonObject.containsKey("log")) {
                    String tag = jsonObject.getString("tag");
                    String log = jsonObject.getString("log");
                    if (!(tag == null || log == null)) {
                        LogCatLog.d(tag, log);
                    }
                }
            } else if ("spmClick".equals(prop)) {
                String spmId = jsonObject.getString("spmId");
                String page = jsonObject.getString("page");
                String bizCode = jsonObject.getString("bizCode");
                // extra is optional; each of its values is flattened to a string for the tracker.
                JSONObject extParams = jsonObject.getJSONObject("extra");
                Map<String, String> extParamsMap = new HashMap();
                if (extParams != null) {
                    for (String extKey : extParams.keySet()) {
                        extParamsMap.put(extKey, extParams.getString(extKey));
                    }
                }
                // No field is checked here; spmId, page and bizCode are passed on as read, nulls
                // included.
                SpmTracker.click(page, spmId, bizCode, extParamsMap);
            } else if ("spmExposure".equals(prop)) {
                String spmId = jsonObject.getString("spmId");
                String page = jsonObject.getString("page");
                String bizCode = jsonObject.getString("bizCode");
                JSONObject extParams = jsonObject.getJSONObject("extra");
                Map<String, String> extParamsMap = new HashMap();
                if (extParams != null) {
                    for (String extKey : extParams.keySet()) {
                        extParamsMap.put(extKey, extParams.getString(extKey));
                    }
                }
                SpmTracker.expose(page, spmId, bizCode, extParamsMap);
            } else if ("spmViewDidAppear".equals(prop)) {
                String spmId = jsonObject.getString("spmId");
                String page = jsonObject.getString("page");
                // Both spmId and page are required; if either is empty an error is logged and
                // nothing is tracked.
                if (TextUtils.isEmpty(spmId) || TextUtils.isEmpty(page)) {
                    LogCatLog.e("InvokeLogPlugin", "\u8c03\u7528 jsapi spmViewDidAppear \u53c2\u6570\u4e0d\u5408\u6cd5\uff0c\u5fc5\u8981\u53c2\u6570\uff1aspmId, page");
                } else {
                    TrackIntegrator.getInstance().logPageStartWithSpmId(spmId, page);
                }
            } else if ("spmViewWillDisappear".equals(prop)) {
                String spmId = jsonObject.getString("spmId");
                String page = jsonObject.getString("page");
                String bizCode = jsonObject.getString("bizCode");
                JSONObject extParams = jsonObject.getJSONObject("extra");
                HashMap<String, String> extParamsMap = new HashMap();
                if (extParams != null) {
                    for (String extKey : extParams.keySet()) {
                        extParamsMap.put(extKey, extParams.getString(extKey));
                    }
                }
                // Page end also needs a non-empty bizCode, while extra stays optional.
                if (TextUtils.isEmpty(spmId) || TextUtils.isEmpty(page) || TextUtils.isEmpty(bizCode)) {
                    LogCatLog.e("InvokeLogPlugin", "\u8c03\u7528 jsapi spmViewWillDisappear \u53c2\u6570\u4e0d\u5408\u6cd5\uff0c\u5fc5\u8981\u53c2\u6570\uff1aspmId, page, bizCode");
                } else {
                    TrackIntegrator.getInstance().logPageEndWithSpmId(spmId, page, bizCode, extParamsMap);
                }
            }
        } catch (Throwable e) {
            // Any parse or tracker error is logged, and the call still answers "true".
            LogCatLog.e("InvokeLogPlugin", e);
        }
        return "true";
    }

    @Override
    public String pluginName() {
        return "log";
    }
}
