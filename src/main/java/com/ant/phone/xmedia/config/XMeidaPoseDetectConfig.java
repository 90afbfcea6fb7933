/*
 * Chooses a pose mode for the running device by matching its model name against configured white
 * and black lists, and holds tuning parameters that start from built-in defaults. The parsers take
 * JSON strings: parseWhiteList fills configs, parseBlackList adds to deviceBlackList, and
 * parseParams overrides defaultParams; each logs a failed parse instead of throwing. inWhiteList
 * and inBlackList then test Build.MODEL and, on a match, set poseMode to the matched key. They
 * only see what was parsed before them, and the last matching call decides poseMode.
 */
package com.ant.phone.xmedia.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ant.phone.xmedia.log.MLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XMeidaPoseDetectConfig {

    /**
     * Stays 2 until checkList finds a match and sets it to that entry's key.
     */
    int poseMode = 2;

    private static final String TAG = "XMeidaPoseDetectConfig";
    Map<String, List<String>> blackList = new HashMap<>();

    /**
     * List name to a map of pose mode key to model substrings; only the "device" entry is read, by
     * inWhiteList.
     */
    Map<String, Map<String, List<String>>> configs = new HashMap<>();

    /**
     * Pose mode key to model substrings, filled from the black list's "device" object.
     */
    Map<String, List<String>> deviceBlackList = new HashMap<>();

    /**
     * All values are kept as strings, and parseParams replaces them by name.
     */
    Map<String, String> defaultParams = new HashMap<>();

    public XMeidaPoseDetectConfig() {
        defaultParams.put("frameInterval", "300");
        defaultParams.put("normalScale", "1.25");
        defaultParams.put("angleThreshold", "100");
        defaultParams.put("shakeThreshold", "40");
    }


    public final void parseBlackList(String blackListStr) {

        if (TextUtils.isEmpty(blackListStr)) {
            return;
        }

        try {

            JSONObject jsonObject = (JSONObject) JSONObject.parse(blackListStr);
            if (jsonObject != null) {
                Set<String> keySet = jsonObject.keySet();
                for (String key : keySet) {
                    // The key is matched in any case, so "Device" also counts; other keys are only
                    // logged.
                    if ("device".equalsIgnoreCase(key)) {
                        String mBlackList = jsonObject.getString(key);
                        // Entries are added to the existing map, so repeated calls merge and a
                        // repeated key is replaced.
                        parseConfig0(mBlackList, deviceBlackList);
                    } else {
                        MLog.w(TAG, "parse black list unsupported key:" + key);
                    }
                }
            }

        } catch (Throwable t) {
            MLog.e(TAG, "parse black list failed.", t);
        }

    }

    final void parseConfig0(String config0, Map<String, List<String>> configMap) {
        try {
            JSONObject jsonObject = (JSONObject) JSONObject.parse(config0);
            if (jsonObject != null) {
                Set<String> keys = jsonObject.keySet();
                for (String key : keys) {
                    String value = jsonObject.getString(key);
                    if (!TextUtils.isEmpty(value)) {
                        // For {"3":"mi 9|pixel"} this stores "3" -> ["mi 9","pixel"]. Empty values
                        // are skipped, so they leave any earlier entry in place.
                        configMap.put(key, Arrays.asList(value.split("\\|")));
                    }
                }
            }
        } catch (Throwable t) {
            MLog.e(TAG, "parse config 0 failed.", t);
        }
    }

    final boolean checkConfig(String targetStr, List<String> list) {
        for (String str : list) {
            // Only the target is lowercased, so list entries match only if written in lowercase.
            // Matching is by substring: "pixel" matches "Pixel 4".
            if (targetStr.toLowerCase().contains(str)) {
                return true;
            }
        }
        return false;
    }


    final boolean checkList(String target, Map<String, List<String>> configMap) {

        Set<String> keys = configMap.keySet();

        // HashMap order is not fixed, so when the model matches lists under several keys, which
        // pose mode is chosen is not determined.
        for (String key : keys) {

            boolean result = checkConfig(target, configMap.get(key));
            if (result) {
                // The matching key is the pose mode.
                poseMode = Integer.parseInt(key);
                return true;
            }

        }

        return false;
    }

    /**
     * The params config is a JSON object of param name to value; each one given replaces the
     * default of that name.
     */
    public final void parseParams(String paramsStr) {
        if (TextUtils.isEmpty(paramsStr)) {
            return;
        }
        try {
            JSONObject jsonObject = (JSONObject) JSONObject.parse(paramsStr);
            if (jsonObject != null) {
                for (String key : jsonObject.keySet()) {
                    String value = jsonObject.getString(key);
                    if (!TextUtils.isEmpty(value)) {
                        // Keys not among the defaults are added as well.
                        defaultParams.put(key, value);
                    }
                }
            }
        } catch (Throwable t) {
            MLog.e(TAG, "parse params failed.", t);
        }
    }

    /**
     * The white list is a JSON object of list name ("device") to a JSON object of pose mode to
     * "|"-separated device names.
     */
    public final void parseWhiteList(String whiteListStr) {
        if (TextUtils.isEmpty(whiteListStr)) {
            return;
        }
        try {
            JSONObject jsonObject = (JSONObject) JSONObject.parse(whiteListStr);
            if (jsonObject != null) {
                for (String key : jsonObject.keySet()) {
                    // Each top-level key gets a fresh map, so a later call replaces that key's
                    // whole map instead of merging into it.
                    Map<String, List<String>> configMap = new HashMap<>();
                    parseConfig0(jsonObject.getString(key), configMap);
                    configs.put(key, configMap);
                }
            }
        } catch (Throwable t) {
            MLog.e(TAG, "parse white list failed.", t);
        }
    }

    /** Whether this device's model is in the white list's "device" lists; sets poseMode. */
    public final boolean inWhiteList() {
        Map<String, List<String>> deviceList = configs.get("device");
        // Returns false without touching poseMode when no "device" list was parsed.
        return deviceList != null && checkList(android.os.Build.MODEL, deviceList);
    }

    /** Whether this device's model is in the black list's "device" lists; sets poseMode. */
    public final boolean inBlackList() {
        // An empty black list returns false and leaves poseMode unchanged.
        return checkList(android.os.Build.MODEL, deviceBlackList);
    }
}
