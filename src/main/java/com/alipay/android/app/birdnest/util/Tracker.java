/*
 * Wraps the platform logging APIs used by BirdNest. Page enter and leave go to TrackIntegrator,
 * clicks and behaviors to the behavior logger, and exceptions, footprints and performance to the
 * monitor logger. Quick-pay template update results are not sent anywhere. quickpayLog keeps only
 * windows whose name starts with "QUICKPAY" and passes them to buildLog, which appends a JSON
 * record with the network type to the static QUICKPAY_LOG_LIST. recordClick parses a JSON string
 * and records one of three event shapes depending on the form of "action".
 */
package com.alipay.android.app.birdnest.util;

import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.monitor.track.TrackIntegrator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 打点信息封装 */
public class Tracker {
    /**
     * Also used as the biz name passed to footprint in recordFootprint.
     */
    public static final String TAG = "DynamicTemplateService";
    /**
     * A shared, unsynchronized ArrayList that buildLog appends to; nothing in this class removes
     * entries.
     */
    public static List<JSONObject> QUICKPAY_LOG_LIST = new ArrayList<JSONObject>();

    /**
     * 打点，页面进入使用
     */
    public static void enterPage(View anchor, String page) {
        // A null anchor records nothing; the same holds in leavePage.
        if (anchor != null) {
            TrackIntegrator.getInstance().enterView(anchor, page);
        }
    }

    /**
     * 打点，页面离开使用
     */
    public static void leavePage(View anchor, String page) {
        if (anchor != null) {
            TrackIntegrator.getInstance().leaveView(anchor, page);
        }
    }

    /** 模板处理结果 */
    public static void quickpayLog(Map<String, DynamicTemplateService.TemplateStatus> updateResult, String winName,
                                   long startTime, String errorInfo) {
        //只统计快捷相关
        if(winName.startsWith("QUICKPAY")){
            // Milliseconds elapsed since startTime, stored as a string.
            String timeConsume = String.valueOf(System.currentTimeMillis() - startTime);
            // updateType is "D" when the window's status is ADD, and "U" for any other status,
            // including a missing key, because null is not ADD. It is "" when updateResult is
            // null. errorInfo is stored under "status".
            buildLog(null, winName, (updateResult != null ? (updateResult.get(winName) ==  DynamicTemplateService.TemplateStatus.ADD ? "D" : "U") : ""),
                    timeConsume, errorInfo);
        }
    }

    /**
     * The stack trace is added only when e is non-null; every other field is always written, even
     * when null.
     */
    public static void buildLog(Exception e, String winName, String updateType, String time, String status){
        JSONObject log = new JSONObject();
        log.put("winName", winName);
        if(e != null){
            log.put("exception", Log.getStackTraceString(e));
        }
        log.put("updateType", updateType);
        log.put("time", time);
        log.put("status", status);
        int type = NetworkUtils.getNetworkType(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext());
        String netType = "invalid";
        // Maps the network type code to a label, and any code not listed stays "invalid".
        switch (type) {
            case 1:
                netType = "2G";
                break;
            case 2:
                netType = "3G";
                break;
            case 3:
                netType = "wifi";
                break;
            case 4:
                netType = "4G";
                break;
            case 13:
                netType = "LTE";
                break;
            case 14:
                netType = "EHRPD";
                break;
            case 15:
                netType = "HSPAP";
                break;
            default:
                break;
        }
        log.put("netType", netType);
        QUICKPAY_LOG_LIST.add(log);
    }

    public static void recordException(String operationType, int code, Map<String, String> exParams) {
        // Reported under the biz name "BirdNestApp", with the numeric code converted to a string.
        LoggerFactory.getMonitorLogger().mtBizReport("BirdNestApp", operationType, String.valueOf(code), exParams);
    }

    /**
     * 打点，点击使用
     *
     * @param behaviorId
     *            点击id
     * @param param1
     *            业务相关参数
     * @param param2
     *            业务相关参数
     * @param param3
     *            业务相关参数
     */
    public static void recordBehavior(String behaviorId, String param1, String param2,
                                      String param3) {
        // behaviorId becomes the seed id, and the three parameters are stored in order.
        Behavor behavor = new Behavor();
        behavor.setSeedID(behaviorId);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        // 记录行为日志
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * 结构：{ "action" : ... }，"action"为 String 类型或 JSONObject 类型。
     */
    public static void recordClick(String jsonString) {
        JSONObject jsonObject = JSON.parseObject(jsonString);
        // Returns early when parsing yields null or an empty object.
        if (jsonObject == null || jsonObject.size() <= 0) {
            return;
        }
        Object clickNameObj = jsonObject.get("action");
        // An "action" object that has "params" goes down the remoteLog path. Otherwise its "name"
        // becomes param1 of a plain click.
        if (clickNameObj != null && clickNameObj instanceof JSONObject) {
            if (((JSONObject) clickNameObj).containsKey("params")) {
                boolean containsKey = ((JSONObject) clickNameObj).getJSONObject("params").containsKey("remoteLog");
                // When "params" exists without "remoteLog", nothing is recorded.
                if (containsKey) {
                    JSONObject remoteLog = ((JSONObject) clickNameObj).getJSONObject("params").getJSONObject("remoteLog");
                    Behavor.Builder clickBehavior = new Behavor.Builder(remoteLog.getString("ucId"))
                            .setAppID(remoteLog.getString("appId"))
                            .setSeedID(remoteLog.getString("seed"));
                    // extParams is read by position: 0, 1 and 2 become param1, param2 and param3,
                    // and entry 3 is an object whose values become string ext params. For example,
                    // ["a","b","c",{"k":1}] gives param1=a, param2=b, param3=c and ext k="1".
                    JSONArray jsonArray = remoteLog.getJSONArray("extParams");
                    if (jsonArray.size() > 3) {
                        JSONObject extParams = jsonArray.getJSONObject(3);
                        Set<String> keySet = extParams.keySet();
                        for (String string : keySet) {
                            clickBehavior.addExtParam(string, String.valueOf(extParams.get(string)));
                        }
                    }
                    if (jsonArray.size() > 2) {
                        clickBehavior.setParam3(jsonArray.getString(2));
                    }
                    if (jsonArray.size() > 1) {
                        clickBehavior.setParam2(jsonArray.getString(1));
                    }
                    if (jsonArray.size() > 0) {
                        clickBehavior.setParam1(jsonArray.getString(0));
                    }
                    clickBehavior.click();
                }
            } else {
                String clickName = ((JSONObject) clickNameObj).getString("name");
                Behavor behavor = new Behavor();
                behavor.setParam1(clickName);
                LoggerFactory.getBehavorLogger().click(behavor);
            }
        } else if (clickNameObj != null && clickNameObj instanceof String) {
            Behavor behavor = new Behavor();
            behavor.setParam1(String.valueOf(clickNameObj));
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    public static void recordFootprint(String point, String down, String fail,
                                       Map<String, String> param) {
        // The fifth argument is always passed as null.
        LoggerFactory.getMonitorLogger().footprint(TAG, point, down, fail, null, param);
    }

    public static void recordPerformence(String sub, Map<String, String> param) {
        Performance performance = new Performance();
        performance.setSubType(sub);
        // Entries whose key or value is null are skipped; the record is sent under
        // MONITORPOINT_WEBAPP even when param is null or empty.
        if (param != null && !param.isEmpty()) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();
                if (key != null && val != null) {
                    performance.addExtParam(key, val);
                }
            }
        }
        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_WEBAPP, performance);
    }
}
