/*
 * Stores raw config strings per key and turns each one into a DeviceConfig by picking the entry
 * whose level rule matches this device. putConfigContent fills mConfigMap. getDeviceConfig reads
 * it through getConfigValue, runs parseDeviceConfig on a cache miss or a stale entry, and caches
 * the result in mDeviceMap until setDeviceConfigNeedUpdate marks it stale. parseDeviceConfig sorts
 * the JSON entries by key and tests each level, chosen by the key's first character, against the
 * manufacturer, model and Android release read once at class load. A navigation bar height helper
 * also lives here.
 */
package com.alipay.mobile.scan.arplatform.config;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.scan.arplatform.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceConfigUtils {
    public static ChangeQuickRedirect                 changeQuickRedirect;
    private static final String                       TAG          = "DeviceConfigUtils";
    /**
     * Lowercased once at class load. Config models are compared with model case-sensitively, so
     * they only match when written in lowercase; manufacturer names are compared ignoring case.
     */
    public static final String                        manufacturer = Build.MANUFACTURER.toLowerCase();
    public static final String                        model        = Build.MODEL.toLowerCase();
    /**
     * Compared by exact string equality, so a config value "10" matches release "10" but not
     * "10.0".
     */
    public static final String                        version      = Build.VERSION.RELEASE;
    /**
     * Parsed DeviceConfig per config key; getDeviceConfig rebuilds an entry once its needUpdate
     * reports true.
     */
    private static ConcurrentHashMap<String, DeviceConfig> mDeviceMap   = new ConcurrentHashMap<>();
    /**
     * Raw config strings per key, filled by putConfigContent and read by getConfigValue.
     */
    private static ConcurrentHashMap<String, String> mConfigMap = new ConcurrentHashMap<>();

    private static boolean compareMatch(String src, String dst, boolean isPrefix) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src, dst, new Byte(isPrefix ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "compareMatch(java.lang.String,java.lang.String,boolean)", new Class[]{String.class, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // With isPrefix true, model "abc 1 pro" matches config "abc 1"; with false, only equal
        // strings match. Both modes are case-sensitive.
        return isPrefix ? src.startsWith(dst) : src.equals(dst);
    }

    private static DeviceConfig generateDeviceConfig(String destKey, String defaultVal, String configKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{destKey, defaultVal, configKey}, null, changeQuickRedirect, true, "generateDeviceConfig(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, DeviceConfig.class);
        if (proxyResult.isSupported) {
            return (DeviceConfig) proxyResult.result;
        }
        DeviceConfig deviceConfig = null;
        // Returns null when no key was chosen. The chosen key itself, not its value, becomes
        // content, and its first character becomes the level: key "2a" gives level "2".
        if (!TextUtils.isEmpty(destKey)) {
            deviceConfig = new DeviceConfig(configKey);
            deviceConfig.content = destKey;
            if (destKey.length() > 0) {
                deviceConfig.level = "" + destKey.charAt(0);
            }
            deviceConfig.defaultVal = defaultVal;
            deviceConfig.updateTime();
        }
        return deviceConfig;
    }

    public static String getConfigValue(String key, String defaultValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, defaultValue}, null, changeQuickRedirect, true, "getConfigValue(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            // ConcurrentHashMap rejects null keys, so a null key gets the default before any
            // lookup; any throwable also yields the default.
            return (key == null || !mConfigMap.containsKey(key)) ? defaultValue : mConfigMap.get(key);
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    public static DeviceConfig getDeviceConfig(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, "getDeviceConfig(java.lang.String)", new Class[]{String.class}, DeviceConfig.class);
        if (proxyResult.isSupported) {
            return (DeviceConfig) proxyResult.result;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        DeviceConfig deviceConfig = mDeviceMap.get(key);
        // Reparses on a miss or a stale entry. A null parse result is returned but leaves the
        // older cached entry in the map.
        if (deviceConfig == null || deviceConfig.needUpdate()) {
            deviceConfig = parseDeviceConfig(key, getConfigValue(key, ""));
            if (deviceConfig != null) {
                mDeviceMap.put(key, deviceConfig);
            }
        }
        return deviceConfig;
    }

    public static float getNormalNavigationBarHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getNormalNavigationBarHeight(android.content.Context)", new Class[]{Context.class}, Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }
        try {
            Resources r = context.getResources();
            // A height is reported only when the platform resource says the navigation bar is
            // shown; a missing resource, a false flag or any throwable gives 0.
            int navBarOverrideId = r.getIdentifier("config_showNavigationBar", "bool", "android");
            if (navBarOverrideId > 0 && r.getBoolean(navBarOverrideId)) {
                int id = r.getIdentifier("navigation_bar_height", "dimen", "android");
                if (id > 0) {
                    int height = r.getDimensionPixelSize(id);
                    return (float) height;
                }
            }
        } catch (Throwable th) {
        }
        return 0.0f;
    }

    public static String getValFromjson(String jsonStr, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonStr, key}, null, changeQuickRedirect, true, "getValFromjson(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns null for empty input but "" when no key matches or parsing fails, so callers
        // test with TextUtils.isEmpty. Keys match ignoring case and the first match in key-set
        // order wins: {"ABC":"x"} with key "abc" gives "x".
        if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(key)) return null;
        try {
            JSONObject deviceMap = (JSONObject) JSONObject.parse(jsonStr);
            if (deviceMap != null) {
                for (String k : deviceMap.keySet()) {
                    if (key.equalsIgnoreCase(k)) {
                        return deviceMap.getString(k);
                    }
                }
                return "";
            }
            return "";
        } catch (Throwable e) {
            Logger.e(TAG, "getValFromjson exp:" + e);
            return "";
        }
    }

    public static HashMap<String, String> jsonToHashMap(String jsonStr) {
        HashMap<String, String> hashMap = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonStr}, null, changeQuickRedirect, true, "jsonToHashMap(java.lang.String)", new Class[]{String.class}, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap<String, String>) proxyResult.result;
        }
        // Each value is stored through toString, so a nested object becomes JSON text that
        // getValFromjson can parse again; null keys and values are skipped. Empty input, a
        // non-object or a parse failure gives null, and an exception after the map is created
        // returns what was copied so far.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = (JSONObject) JSONObject.parse(jsonStr);
                if (jsonObject != null) {
                    hashMap = new HashMap<>();
                    Set<String> keySet = jsonObject.keySet();
                    for (String key : keySet) {
                        if (key != null) {
                            Object val = jsonObject.get(key);
                            if (val != null) {
                                hashMap.put(key, val.toString());
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.e(TAG, "jsonToHashMap exp:" + e);
            }
        }
        return hashMap;
    }

    private static DeviceConfig parseDeviceConfig(String configKey, String jsonStr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configKey, jsonStr}, null, changeQuickRedirect, true, "parseDeviceConfig(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, DeviceConfig.class);
        if (proxyResult.isSupported) {
            return (DeviceConfig) proxyResult.result;
        }
        if (TextUtils.isEmpty(jsonStr)) return null;
        HashMap<String, String> map = jsonToHashMap(jsonStr);
        if (map == null || map.isEmpty()) return null;
        String destKey = "";
        String fuzzyKey = "";
        String defaultKey = "";
        String defaultVal = "";
        ArrayList<Map.Entry<String, String>> deviceList = new ArrayList<>(map.entrySet());
        // Sorting by key string puts "0" keys before "1" keys and so on, so the default is seen
        // first and the levels are tried in ascending order; within one level the string order
        // decides which key is tried first.
        if (deviceList.size() > 1) {
            Collections.sort(deviceList, new Comparator<Map.Entry<String, String>>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final int compare(Map.Entry<String, String> entry, Map.Entry<String, String> entry2) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entry, entry2}, this, changeQuickRedirect, false, "compare(java.util.Map$Entry,java.util.Map$Entry)", new Class[]{Map.Entry.class, Map.Entry.class}, Integer.TYPE);
                    if (proxyResult.isSupported) {
                        return ((Integer) proxyResult.result).intValue();
                    }
                    return entry.getKey().compareTo(entry2.getKey());
                }
            });
        }
        int i = 0;
        while (true) {
            // When the entries run out, a remembered fuzzy model match is used; an empty fuzzyKey
            // leaves destKey empty, so the default below applies.
            if (i >= deviceList.size()) {
                destKey = fuzzyKey;
                break;
            }
            Map.Entry<String, String> config = deviceList.get(i);
            i++;
            if (config == null) {
                continue;
            }
            String key = config.getKey();
            String value = config.getValue();
            if (key == null || value == null) {
                continue;
            }
            // level 0 holds the default value
            if (key.startsWith("0")) {
                // With several level-0 keys, the last one in sorted order becomes the default.
                defaultKey = key;
                defaultVal = value;
                continue;
            }
            if (key.startsWith("1")) {
                // A level-1 value is JSON keyed by manufacturer whose text lists models separated
                // by "|", each optionally followed by "#" releases. For example, {"brandx":"abc
                // 1|abc 2#10"} matches model "abc 1" on any release, and "abc 2" only on release
                // "10". An exact model match ends the search. A prefix match is only remembered, a
                // later prefix match replaces it, and later level-1 keys are still tried for an
                // exact match.
                String modelValue = getValFromjson(value, manufacturer);
                if (!TextUtils.isEmpty(modelValue)) {
                    String[] manufacturerModels = modelValue.split("\\|");
                    if (parseLevelManuModelVer(manufacturerModels, false)) {
                        destKey = key;
                        break;
                    } else if (parseLevelManuModelVer(manufacturerModels, true)) {
                        fuzzyKey = key;
                    }
                }
                continue;
            }
            // a prefix match on the model wins over the lower levels
            if (!TextUtils.isEmpty(fuzzyKey)) {
                destKey = fuzzyKey;
                break;
            }
            // Level 2 is JSON keyed by manufacturer whose text lists releases separated by "|".
            // Keys starting with any character other than 0 to 5 match no rule and are skipped.
            if (key.startsWith("2")) {
                if (parseLevelManuVer(value)) {
                    destKey = key;
                    break;
                }
            }
            // Level 3 is a plain "|"-separated list of releases.
            if (key.startsWith("3")) {
                if (parseLevelVer(value)) {
                    destKey = key;
                    break;
                }
            }
            // parseLevelUid always returns true, so the first level-4 key reached is chosen
            // whatever its value.
            if (key.startsWith("4")) {
                if (parseLevelUid()) {
                    destKey = key;
                    break;
                }
            }
            // Level 5 is a "|"-separated list of manufacturers, matched ignoring case.
            if (key.startsWith("5")) {
                if (parseLevelManu(value)) {
                    destKey = key;
                    break;
                }
            }
        }
        // The default key is used only when no level matched; defaultVal is passed along in both
        // cases, so a matched config still carries it.
        if (TextUtils.isEmpty(destKey) && !TextUtils.isEmpty(defaultKey)) {
            destKey = defaultKey;
        }
        Logger.d(TAG, "getDeviceSubKey destKey=" + destKey + ";defaultVal=" + defaultVal);
        return generateDeviceConfig(destKey, defaultVal, configKey);
    }

    public static boolean parseLevelManu(String val) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{val}, null, changeQuickRedirect, true, "parseLevelManu(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (TextUtils.isEmpty(val)) {
            return false;
        }
        // Each token is compared whole, ignoring case: "brandx|brandy" matches manufacturer
        // "brandy".
        for (String manufacturerValue : val.split("\\|")) {
            if (manufacturer.equalsIgnoreCase(manufacturerValue)) {
                return true;
            }
        }
        return false;
    }

    private static boolean parseLevelManuModelVer(String[] manufacturerModels, boolean isFuzzyQuery) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{manufacturerModels, new Byte(isFuzzyQuery ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "parseLevelManuModelVer(java.lang.String[],boolean)", new Class[]{String[].class, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Each part is either a bare model, which matches alone, or "model#ver#ver", which matches
        // only when the model matches and the release equals one of its "#" parts. A part that
        // splits to nothing, such as "#", never matches.
        for (String str : manufacturerModels) {
            if (str.contains("#")) {
                String[] split = str.split("#");
                if (split.length <= 0 || compareMatch(model, split[0], isFuzzyQuery)) {
                    int length = split.length;
                    int i = 0;
                    while (i < length) {
                        if (!version.equals(split[i])) {
                            i++;
                        } else {
                            return true;
                        }
                    }
                    continue;
                } else {
                    continue;
                }
            } else if (compareMatch(model, str, isFuzzyQuery)) {
                return true;
            }
        }
        return false;
    }

    public static boolean parseLevelManuVer(String val) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{val}, null, changeQuickRedirect, true, "parseLevelManuVer(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        String jsonStr = getValFromjson(val, manufacturer);
        // contains is only a quick reject; the split loop then demands an exact token, so release
        // "1" is not matched by "10|11" even though contains succeeds.
        if (TextUtils.isEmpty(jsonStr) || !jsonStr.contains(version)) {
            return false;
        }
        for (String androidVersion : jsonStr.split("\\|")) {
            if (version.equals(androidVersion)) {
                return true;
            }
        }
        return false;
    }

    public static boolean parseLevelUid() {
        return true;
    }

    public static boolean parseLevelVer(String val) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{val}, null, changeQuickRedirect, true, "parseLevelVer(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Same contains-then-exact-token check as parseLevelManuVer, applied to a plain string
        // instead of a per-manufacturer JSON value.
        if (TextUtils.isEmpty(val) || !val.contains(version)) {
            return false;
        }
        for (String versionValue : val.split("\\|")) {
            if (version.equals(versionValue)) {
                return true;
            }
        }
        return false;
    }

    public static void putConfigContent(String configKey, String content) {
        if (!PatchProxy.proxy(new Object[]{configKey, content}, null, changeQuickRedirect, true, "putConfigContent(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            // A null or empty key or content is dropped, so an earlier stored value survives;
            // stale parses are cleared separately by setDeviceConfigNeedUpdate.
            if (!TextUtils.isEmpty(configKey) && !TextUtils.isEmpty(content)) {
                try {
                    if (mConfigMap != null) {
                        mConfigMap.put(configKey, content);
                    }
                } catch (Exception exp) {
                    Logger.e(TAG, "putConfigContent exception:" + exp);
                }
            }
        }
    }

    public static void setDeviceConfigNeedUpdate(String configKey) {
        if (!PatchProxy.proxy(new Object[]{configKey}, null, changeQuickRedirect, true, "setDeviceConfigNeedUpdate(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Only an already cached entry is marked; a key that was never parsed needs nothing,
            // since getDeviceConfig parses on a miss.
            DeviceConfig deviceConfig = mDeviceMap.get(configKey);
            if (deviceConfig != null) {
                deviceConfig.setNeedUpdate();
            }
        }
    }
}
