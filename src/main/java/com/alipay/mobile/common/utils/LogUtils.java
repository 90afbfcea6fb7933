package com.alipay.mobile.common.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes clicks, events and page openings to the behaviour log: a use case id, a seed (the spot),
 * up to three parameters and extra parameters. A caller may pass its own Behavor (and a logger
 * level) to be filled in.
 */
public class LogUtils {

    /** A map of the given keys and values (key1, value1, key2, value2 ...). */
    public static Map<String, String> makeMap(String... keysAndValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static void click(String userCaseId, String seed, String param1, String param2, String param3,
                             Map<String, String> extParams) {
        click(new Behavor(), userCaseId, seed, param1, param2, param3, extParams);
    }

    public static void click(Behavor behavor, String userCaseId, String seed, String param1, String param2,
                             String param3, Map<String, String> extParams) {
        LoggerFactory.getBehavorLogger().click(fill(behavor, userCaseId, seed, param1, param2, param3, extParams));
    }

    public static void click(Behavor behavor, int loggerLevel, String userCaseId, String seed, String param1,
                             String param2, String param3, Map<String, String> extParams) {
        behavor = fill(behavor, userCaseId, seed, param1, param2, param3, extParams);
        behavor.setLoggerLevel(loggerLevel);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void event(String userCaseId, String seed, String param1, String param2, String param3,
                             Map<String, String> extParams) {
        event(new Behavor(), userCaseId, seed, param1, param2, param3, extParams);
    }

    public static void event(Behavor behavor, String userCaseId, String seed, String param1, String param2,
                             String param3, Map<String, String> extParams) {
        LoggerFactory.getBehavorLogger().event(null, fill(behavor, userCaseId, seed, param1, param2, param3, extParams));
    }

    public static void event(Behavor behavor, int loggerLevel, String userCaseId, String seed, String param1,
                             String param2, String param3, Map<String, String> extParams) {
        behavor = fill(behavor, userCaseId, seed, param1, param2, param3, extParams);
        behavor.setLoggerLevel(loggerLevel);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    public static void openPage(String userCaseId, String seed, String param1, String param2, String param3,
                                Map<String, String> extParams) {
        openPage(new Behavor(), userCaseId, seed, param1, param2, param3, extParams);
    }

    public static void openPage(Behavor behavor, String userCaseId, String seed, String param1, String param2,
                                String param3, Map<String, String> extParams) {
        LoggerFactory.getBehavorLogger().openPage(fill(behavor, userCaseId, seed, param1, param2, param3, extParams));
    }

    public static void openPage(Behavor behavor, int loggerLevel, String userCaseId, String seed, String param1,
                                String param2, String param3, Map<String, String> extParams) {
        behavor = fill(behavor, userCaseId, seed, param1, param2, param3, extParams);
        behavor.setLoggerLevel(loggerLevel);
        LoggerFactory.getBehavorLogger().openPage(behavor);
    }

    private static Behavor fill(Behavor behavor, String userCaseId, String seed, String param1, String param2,
                                String param3, Map<String, String> extParams) {
        if (behavor == null) {
            behavor = new Behavor();
        }
        behavor.setUserCaseID(userCaseId);
        behavor.setSeedID(seed);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        if (extParams != null) {
            for (Map.Entry<String, String> entry : extParams.entrySet()) {
                behavor.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        return behavor;
    }
}
