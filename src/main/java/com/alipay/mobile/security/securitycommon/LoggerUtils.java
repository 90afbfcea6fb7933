package com.alipay.mobile.security.securitycommon;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.Map;

/**
 * Behaviour and monitor logs of the security modules (upgrade, device sync, tid checks): a log
 * line names its seed and user case; its first three values are the line's params, any further
 * ones are kept as extra params (param4 ...).
 */
public class LoggerUtils {

    public static void writeUpdateBehaviorLog(UserBehaviorIdEnum type, String seedId, String userCaseId,
                                              String... params) {
        write(null, 0, type, seedId, userCaseId, params, null);
    }

    public static void writeUpdateBehaviorLog(UserBehaviorIdEnum type, String seedId, String userCaseId,
                                              String param1, Map<String, String> extParams) {
        write(null, 0, type, seedId, userCaseId, new String[]{param1}, extParams);
    }

    /** A line under the given app id, at the given logger level (1 highest). */
    public static void writeUpdateBehaviorLog(String appId, int loggerLevel, UserBehaviorIdEnum type, String seedId,
                                              String userCaseId, String... params) {
        write(appId, loggerLevel, type, seedId, userCaseId, params, null);
    }

    /** A monitor line: an event of the user case, as a footprint of the monitor log. */
    public static void writeUpdateMonitorLog(String userCaseId, String seedId, String code, String... params) {
        Map<String, String> ext = new HashMap<String, String>();
        for (int i = 0; params != null && i < params.length; i++) {
            ext.put("param" + (i + 1), params[i]);
        }
        writeUpdateMonitorLog(userCaseId, seedId, code, ext);
    }

    public static void writeUpdateMonitorLog(String userCaseId, String seedId, String code, Map<String, String> extParams) {
        LoggerFactory.getMonitorLogger().footprint(userCaseId, seedId, code, null, null, extParams);
    }

    private static void write(String appId, int loggerLevel, UserBehaviorIdEnum type, String seedId, String userCaseId,
                              String[] params, Map<String, String> extParams) {
        Behavor behavor = new Behavor();
        if (appId != null) {
            behavor.setAppID(appId);
        }
        if (loggerLevel > 0) {
            behavor.setLoggerLevel(loggerLevel);
        }
        behavor.setSeedID(seedId);
        behavor.setUserCaseID(userCaseId);
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (i == 0) {
                    behavor.setParam1(params[i]);
                } else if (i == 1) {
                    behavor.setParam2(params[i]);
                } else if (i == 2) {
                    behavor.setParam3(params[i]);
                } else {
                    behavor.addExtParam("param" + (i + 1), params[i]);
                }
            }
        }
        if (extParams != null) {
            for (Map.Entry<String, String> entry : extParams.entrySet()) {
                behavor.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        if (type == UserBehaviorIdEnum.CLICKED) {
            LoggerFactory.getBehavorLogger().click(behavor);
        } else if (type == UserBehaviorIdEnum.OPENPAGE) {
            LoggerFactory.getBehavorLogger().openPage(behavor);
        } else {
            LoggerFactory.getBehavorLogger().event(null, behavor);
        }
    }
}
