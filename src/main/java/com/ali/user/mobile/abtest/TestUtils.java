package com.ali.user.mobile.abtest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads an experiment's body (TestResolver.getParamsForTest): its "name", the name the logs tag
 * the user's events with while the experiment shows, and its "config", the experiment's settings.
 */
public class TestUtils {

    /** The experiment's settings as JSON text, or null when the body has none. */
    public static String configForTest(JSONObject testBody) {
        if (testBody == null) {
            return null;
        }
        Object config = testBody.get("config");
        if (config == null || config instanceof String) {
            return (String) config;
        }
        return JSON.toJSONString(config);
    }

    /** The experiment's name, or null. */
    public static String nameForTest(JSONObject testBody) {
        return testBody == null ? null : testBody.getString("name");
    }
}
