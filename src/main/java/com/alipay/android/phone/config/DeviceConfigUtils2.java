/*
 * Picks, for each config key, the JSON rule that best fits this device and caches the result as a
 * DeviceConfig2. Raw JSON enters through putConfigContent into configContents. getDeviceConfig
 * reads it via getConfigValue, flattens it with jsonToHashMap, sorts the sub keys with
 * EntryKeyComparator and tests them with the parseLevel helpers against the device's manufacturer,
 * model, OS release and GPU. The chosen sub key is stored in deviceConfigs and is returned on
 * later calls until the cached object's needUpdate() reports true. setDeviceConfigNeedUpdate
 * zeroes a cached entry's mUpdateTime. Each method first offers its call to PatchProxy.proxy and
 * returns that result instead when isSupported is set.
 */
package com.alipay.android.phone.config;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.util.TrackLogger;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceConfigUtils2 {
    /**
     * Manufacturer and model are lowercased once at class load, while OS_VERSION keeps the release
     * string as reported, e.g. "8.1.0", and is only compared exactly.
     */
    public static final String MANUFACTURER = Build.MANUFACTURER.toLowerCase();
    public static final String MODEL = Build.MODEL.toLowerCase();
    public static final String OS_VERSION = Build.VERSION.RELEASE;
    /**
     * gpuName and gpuKey start empty and are read only by parseLevelGpu, so GPU rules cannot match
     * until other code assigns both.
     */
    public static String gpuName = "";
    public static String gpuKey = "";
    /**
     * deviceConfigs caches resolved configs by key, and configContents holds the raw JSON per key
     * as passed to putConfigContent.
     */
    private static ConcurrentHashMap<String, DeviceConfig2> deviceConfigs = new ConcurrentHashMap();
    private static ConcurrentHashMap<String, String> configContents = new ConcurrentHashMap();
    public static ChangeQuickRedirect patchRedirect;

    public DeviceConfigUtils2() {
    }

    /**
     * Returns null in these cases: the key is empty, it has no stored content, the content is not
     * a JSON object, or no sub key matches and there is no "0" default. Null results are not
     * cached, so the next call resolves again. Example: with content {"1|2":{"xiaomi":"mi
     * 5"},"4|1":""}, a Xiaomi "mi 5" gets "1|2" by exact match and a Xiaomi "mi 5s" gets "1|2" by
     * prefix. Any other device gets "4|1".
     */
    public static DeviceConfig2 getDeviceConfig(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, patchRedirect, true, "getDeviceConfig(java.lang.String)", new Class[]{String.class}, DeviceConfig2.class);
        if (proxy.isSupported) {
            return (DeviceConfig2) proxy.result;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        DeviceConfig2 deviceConfig = deviceConfigs.get(key);
        // A cached entry is reused without rereading configContents, so content replaced by
        // putConfigContent only takes effect once this entry is missing or needUpdate() returns
        // true.
        if (deviceConfig != null && !deviceConfig.needUpdate()) {
            return deviceConfig;
        }
        deviceConfig = null;
        String content = getConfigValue(key, "");
        PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{key, content}, null, patchRedirect, true, "parseDeviceConfig(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, DeviceConfig2.class);
        if (proxy2.isSupported) {
            deviceConfig = (DeviceConfig2) proxy2.result;
        } else if (!TextUtils.isEmpty(content)) {
            HashMap<String, String> levels = jsonToHashMap(content);
            if (levels != null && !levels.isEmpty()) {
                // Keys compare as strings, so sorting groups them by leading digit: "0" keys come
                // first, then "1" keys, then the rest. Within a digit the order is string order,
                // e.g. "1|10" before "1|2".
                List entryList = new ArrayList(levels.entrySet());
                if (entryList.size() > 1) {
                    Collections.sort(entryList, new EntryKeyComparator());
                }
                // Sub keys are tried in sorted order; the first digit selects the kind of match
                String prefixMatchedKey = "";
                // The last "0" key in sort order becomes the fallback, and its value is kept as
                // defaultVal whichever key is finally chosen.
                String defaultKey = "";
                String defaultVal = "";
                String destKey = null;
                for (int i = 0; i < entryList.size(); i++) {
                    Map.Entry entry = (Map.Entry) entryList.get(i);
                    if (entry == null) {
                        continue;
                    }
                    String subKey = (String) entry.getKey();
                    String subValue = (String) entry.getValue();
                    if (subKey == null || subValue == null) {
                        continue;
                    }
                    if (subKey.startsWith("0")) {
                        defaultKey = subKey;
                        defaultVal = subValue;
                        continue;
                    }
                    if (subKey.startsWith("1")) {
                        // A "1" value is a JSON object from manufacturer (case-insensitive) to a
                        // "|"-separated model list. An exact model match ends the search at once.
                        // A prefix match is only remembered, so a later exact "1" match still
                        // beats it. Without an entry for this manufacturer, the "1" key is
                        // passed over.
                        String models = getValFromjson(subValue, MANUFACTURER);
                        if (!TextUtils.isEmpty(models)) {
                            String[] split = models.split("\\|");
                            if (parseLevelManuModelVer(split, false)) {
                                destKey = subKey;
                                break;
                            }
                            if (parseLevelManuModelVer(split, true)) {
                                prefixMatchedKey = subKey;
                            }
                        }
                        continue;
                    }
                    // once a model matched by prefix, the next other entry ends the search
                    if (!TextUtils.isEmpty(prefixMatchedKey)) {
                        break;
                    }
                    // Kinds 2 to 6 stop the search on their first match: "2" is manufacturer plus
                    // OS version, "3" is OS version alone, "4" always matches, "5" is a
                    // manufacturer list and "6" is GPU. Any other leading character never matches.
                    boolean matched;
                    if (subKey.startsWith("2")) {
                        matched = parseLevelManuVer(subValue);
                    } else if (subKey.startsWith("3")) {
                        matched = parseLevelVer(subValue);
                    } else if (subKey.startsWith("4")) {
                        matched = true;
                    } else if (subKey.startsWith("5")) {
                        matched = parseLevelManu(subValue);
                    } else if (subKey.startsWith("6")) {
                        matched = parseLevelGpu(subValue);
                    } else {
                        matched = false;
                    }
                    if (matched) {
                        destKey = subKey;
                        break;
                    }
                }
                // Fallback order is an exact or non-"1" match first, then the remembered prefix
                // match, then the "0" default. If all are empty, no config is built.
                if (destKey == null) {
                    destKey = prefixMatchedKey;
                }
                if (TextUtils.isEmpty(destKey)) {
                    destKey = defaultKey;
                }
                TrackLogger.info("DeviceConfigUtils", "getDeviceSubKey destKey=" + destKey + ";defaultVal=" + defaultVal);
                PatchProxyResult proxy3 = PatchProxy.proxy(new Object[]{destKey, defaultVal, key}, null, patchRedirect, true, "generateDeviceConfig(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, DeviceConfig2.class);
                if (proxy3.isSupported) {
                    deviceConfig = (DeviceConfig2) proxy3.result;
                } else if (!TextUtils.isEmpty(destKey)) {
                    // The new config records the chosen sub key, its first character as mType
                    // (e.g. "4" for "4|1") and the default value, and is stamped by updateTime()
                    // before it is cached.
                    DeviceConfig2 newConfig = new DeviceConfig2(key);
                    newConfig.mSubKey = destKey;
                    if (destKey.length() > 0) {
                        newConfig.mType = String.valueOf(destKey.charAt(0));
                    }
                    newConfig.mDefValue = defaultVal;
                    newConfig.updateTime();
                    deviceConfig = newConfig;
                }
            }
        }
        if (deviceConfig != null) {
            deviceConfigs.put(key, deviceConfig);
        }
        return deviceConfig;
    }

    /**
     * Calls with an empty key or empty content are ignored, so stored content can be replaced here
     * but not cleared. Cached entries in deviceConfigs are left as they are.
     */
    public static void putConfigContent(String key, String content) {
        if (!PatchProxy.proxy(new Object[]{key, content}, null, patchRedirect, true, "putConfigContent(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(content)) {
                return;
            }
            try {
                if (configContents != null) {
                    configContents.put(key, content);
                }
            } catch (Exception e) {
                TrackLogger.error("DeviceConfigUtils", "putConfigContent exception:" + e);
            }
        }
    }

    /**
     * Example: model "mi 5s" against pattern "mi 5" matches with prefix but not without. Pattern
     * "MI 5" against model "mi 5" matches only without prefix, since startsWith is case-sensitive.
     */
    private static boolean compareMatch(String value, String pattern, boolean prefix) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value, pattern, new Byte(prefix ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "compareMatch(java.lang.String,java.lang.String,boolean)", new Class[]{String.class, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // prefix matching only when both are non-empty, otherwise a case-insensitive comparison
        return !TextUtils.isEmpty(value) && !TextUtils.isEmpty(pattern) && prefix ? value.startsWith(pattern) : value.equalsIgnoreCase(pattern);
    }

    /**
     * Each entry is a model, or a model followed by "#"-separated OS versions. A plain model
     * matches when it passes compareMatch; a "#" entry needs its model part to match and one of
     * its parts to equal OS_VERSION exactly. Example: on "mi 5" with release "8.0.0", "mi
     * 5#7.0#8.0.0" matches but "mi 5#7.0" does not.
     */
    private static boolean parseLevelManuModelVer(String[] models, boolean prefix) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{models, new Byte(prefix ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "parseLevelManuModelVer(java.lang.String[],boolean)", new Class[]{String[].class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        for (String model : models) {
            if (model.contains("#")) {
                // model followed by the accepted OS versions
                String[] split = model.split("#");
                if (split.length <= 0 || compareMatch(MODEL, split[0], prefix)) {
                    for (String version : split) {
                        if (OS_VERSION.equals(version)) {
                            return true;
                        }
                    }
                }
            } else if (compareMatch(MODEL, model, prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns defaultValue when the key is null or absent, and any error is swallowed.
     */
    private static String getConfigValue(String key, String defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, defaultValue}, null, patchRedirect, true, "getConfigValue(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            if (key != null) {
                if (configContents.containsKey(key)) {
                    defaultValue = configContents.get(key);
                }
            }
        } catch (Throwable th) {
        }
        return defaultValue;
    }

    /**
     * The entry stays in deviceConfigs, and getDeviceConfig consults its needUpdate() on the next
     * call for this key.
     */
    public static void setDeviceConfigNeedUpdate(String key) {
        if (!PatchProxy.proxy(new Object[]{key}, null, patchRedirect, true, "setDeviceConfigNeedUpdate(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            DeviceConfig2 deviceConfig = deviceConfigs.get(key);
            if (deviceConfig != null) {
                deviceConfig.mUpdateTime = 0;
            }
        }
    }

    /**
     * Looks up name among the top-level keys, ignoring case, and returns its value as a string.
     * Empty json or name gives null, while a missing key or unparsable or non-object json gives
     * "". Every caller treats both as no match.
     */
    private static String getValFromjson(String json, String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json, name}, null, patchRedirect, true, "getValFromjson(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            JSONObject jsonObject = (JSONObject) JSONObject.parse(json);
            if (jsonObject != null) {
                for (String jsonKey : jsonObject.keySet()) {
                    if (name.equalsIgnoreCase(jsonKey)) {
                        return jsonObject.getString(jsonKey);
                    }
                }
            }
        } catch (Throwable th) {
            TrackLogger.error("DeviceConfigUtils", "getValFromjson exp:" + th);
        }
        return "";
    }

    /**
     * The value maps manufacturers to "|"-separated OS versions; contains() is only a quick filter
     * and the exact token check decides. Example: with release "8.1", {"xiaomi":"8.1.0|9"} passes
     * the filter, but no token equals "8.1", so there is no match.
     */
    private static boolean parseLevelManuVer(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, null, patchRedirect, true, "parseLevelManuVer(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String versions = getValFromjson(value, MANUFACTURER);
        if (!(TextUtils.isEmpty(versions) || !versions.contains(OS_VERSION))) {
            for (String version : versions.split("\\|")) {
                if (OS_VERSION.equals(version)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Plain "|"-separated manufacturer list compared ignoring case, e.g. "Xiaomi|vivo" matches a
     * device reporting "xiaomi".
     */
    private static boolean parseLevelManu(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, null, patchRedirect, true, "parseLevelManu(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        for (String manufacturer : value.split("\\|")) {
            if (MANUFACTURER.equalsIgnoreCase(manufacturer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value is JSON keyed by gpuKey (matched ignoring case) with "|"-separated names, each
     * compared with gpuName ignoring case and without prefix.
     */
    private static boolean parseLevelGpu(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, null, patchRedirect, true, "parseLevelGpu(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String gpus = getValFromjson(value, gpuKey);
        if (!TextUtils.isEmpty(gpus)) {
            for (String gpu : gpus.split("\\|")) {
                if (compareMatch(gpuName, gpu, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same exact-token rule as parseLevelManuVer, but on a bare list such as "7.1.2|8.0.0".
     */
    private static boolean parseLevelVer(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, null, patchRedirect, true, "parseLevelVer(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (!TextUtils.isEmpty(value) && value.contains(OS_VERSION)) {
            for (String version : value.split("\\|")) {
                if (OS_VERSION.equals(version)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Nested objects become their JSON text, which is how "1" values later reach getValFromjson.
     * Null keys or values are dropped, and empty or unparsable input yields null, which
     * getDeviceConfig treats like missing content.
     */
    private static HashMap<String, String> jsonToHashMap(String json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, null, patchRedirect, true, "jsonToHashMap(java.lang.String)", new Class[]{String.class}, HashMap.class);
        if (proxy.isSupported) {
            return (HashMap) proxy.result;
        }
        HashMap<String, String> hashMap = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = (JSONObject) JSONObject.parse(json);
                if (jsonObject != null) {
                    hashMap = new HashMap();
                    for (String jsonKey : jsonObject.keySet()) {
                        if (jsonKey != null) {
                            Object value = jsonObject.get(jsonKey);
                            if (value != null) {
                                hashMap.put(jsonKey, value.toString());
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                TrackLogger.error("DeviceConfigUtils", "jsonToHashMap exp:" + th);
            }
        }
        return hashMap;
    }
}
