/*
 * Picks a per-device configuration from JSON rule sets by matching this phone's lowercased
 * manufacturer, lowercased model and OS release string against rules grouped into levels by the
 * first character of each rule key. putConfigContent stores raw JSON text per config key in
 * configValues, and getDeviceConfig later reads it through getConfigValue and parses it with
 * jsonToHashMap and getValFromjson. The parseLevel* helpers then test each rule, and the winning
 * rule key is wrapped in a DeviceConfig that is cached in deviceConfigs. A cached entry is rebuilt
 * only when it reports needUpdate(), which setDeviceConfigNeedUpdate can trigger. Every method
 * first calls PatchProxy.proxy and returns its result instead whenever that result reports
 * isSupported.
 */
package com.alipay.mobile.ar.config;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.ar.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceConfigUtils {
    /**
     * Passed to every PatchProxy.proxy call in this class; while it yields no supported result,
     * each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lowercased once at class load, so JSON manufacturer keys are found case-insensitively, but
     * model patterns are compared case-sensitively against this lowercase text and only match if
     * written in lowercase.
     */
    public static final String manufacturer = Build.MANUFACTURER.toLowerCase();
    public static final String model = Build.MODEL.toLowerCase();
    public static final String version = Build.VERSION.RELEASE;

    /**
     * Orders rule entries by plain String.compareTo on their keys, so "0..." keys come before
     * "1...", then "2..." and so on; for example "2a", "0x", "1b" sort to "0x", "1b", "2a". Keys
     * are never null here because jsonToHashMap skips null keys.
     */
    static class EntryKeyComparator implements Comparator<Map.Entry<String, String>> {
        public static ChangeQuickRedirect changeQuickRedirect;

        EntryKeyComparator() {
        }

        public final int compare(Map.Entry<String, String> entry1, Map.Entry<String, String> entry2) {
            Object[] args = new Object[]{entry1, entry2};
            int result = 0;
            PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, "compare(java.util.Map$Entry,java.util.Map$Entry)", new Class[]{Map.Entry.class, Map.Entry.class}, Integer.TYPE);
            if (proxy.isSupported) {
                result = ((Integer) proxy.result).intValue();
            } else {
                result = ((String) entry1.getKey()).compareTo((String) entry2.getKey());
            }
            return result;
        }
    }

    /**
     * Cache of built results per config key; a null result is never stored, so an unmatched key is
     * parsed again on every lookup.
     */
    private static ConcurrentHashMap<String, DeviceConfig> deviceConfigs = new ConcurrentHashMap<>();
    /**
     * Raw JSON rule text per config key, written only by putConfigContent.
     */
    private static ConcurrentHashMap<String, String> configValues = new ConcurrentHashMap<>();

    /**
     * With prefix set, "mi 9 se" matches pattern "mi 9"; without it the two must be equal, so "mi
     * 9 se" does not match "mi 9".
     */
    private static boolean compareMatch(String value, String pattern, boolean prefix) {
        boolean matched = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value, pattern, Byte.valueOf(prefix ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "compareMatch(java.lang.String,java.lang.String,boolean)", new Class[]{String.class, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            matched = ((Boolean) proxy.result).booleanValue();

        } else if (prefix) {
            matched = value.startsWith(pattern);

        } else if (value.equals(pattern)) {
            matched = true;
        }
        return matched;
    }

    /**
     * Walks the "|"-split model list and returns true on the first entry that matches. An entry
     * with "#" first checks its first part against the model, then returns true if any part equals
     * the OS release exactly; e.g. "abc x1#10#11" matches model "abc x1" on release "11". An entry
     * without "#" needs only the model match.
     */
    private static boolean parseLevelManuModelVer(String[] models, boolean prefix) {
        boolean matched = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{models, Byte.valueOf(prefix ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "parseLevelManuModelVer(java.lang.String[],boolean)", new Class[]{String[].class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            matched = ((Boolean) proxy.result).booleanValue();

        } else {
            int length = models.length;
            int i = 0;
            while (i < length) {
                String item = models[i];
                if (item.contains("#")) {
                    // "model#version#version..." entry
                    String[] parts = item.split("#");
                    if (parts.length <= 0 || compareMatch(model, parts[0], prefix)) {
                        int partCount = parts.length;
                        int partIndex = 0;
                        while (true) {
                            if (partIndex >= partCount) {
                                break;
                            } else if (version.equals(parts[partIndex])) {
                                return true;
                            } else {
                                partIndex++;
                            }
                        }
                    }
                } else {
                    if (compareMatch(model, item, prefix)) {
                        matched = true;
                        break;
                    }
                }
                i++;
            }
        }
        return matched;
    }

    /**
     * Returns the stored content for key, or defaultValue when key is null, absent or the lookup
     * throws.
     */
    public static String getConfigValue(String key, String defaultValue) {
        String value = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, defaultValue}, null, changeQuickRedirect, true, "getConfigValue(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            value = (String) proxy.result;

        } else {
            try {
                if (key != null) {
                    if (configValues.containsKey(key)) {
                        defaultValue = (String) configValues.get(key);
                    }
                }
                value = defaultValue;
            } catch (Throwable th) {
                value = defaultValue;
            }
        }
        return value;
    }

    /**
     * Returns null for an empty key. A cached config is returned as is unless it reports
     * needUpdate(); otherwise the rules are parsed again and, if a config is built, it replaces
     * the cache entry.
     */
    public static DeviceConfig getDeviceConfig(String configKey) {
        DeviceConfig deviceConfig = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{configKey}, null, changeQuickRedirect, true, "getDeviceConfig(java.lang.String)", new Class[]{String.class}, DeviceConfig.class);
        if (proxy.isSupported) {
            deviceConfig = (DeviceConfig) proxy.result;

        } else if (TextUtils.isEmpty(configKey)) {
            deviceConfig = null;

        } else {
            deviceConfig = (DeviceConfig) deviceConfigs.get(configKey);
            // The inner PatchProxy calls below stand for parsing the rule text and building the
            // DeviceConfig, each replaceable by its own supported result.
            if (deviceConfig == null || deviceConfig.needUpdate()) {
                String configValue = getConfigValue(configKey, "");
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{configKey, configValue}, null, changeQuickRedirect, true, "parseDeviceConfig(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, DeviceConfig.class);
                if (proxy2.isSupported) {
                    deviceConfig = (DeviceConfig) proxy2.result;

                } else if (TextUtils.isEmpty(configValue)) {
                    deviceConfig = null;

                } else {
                    // key of a level-1 entry whose model matched only by prefix
                    String prefixMatchKey = "";
                    HashMap configMap = jsonToHashMap(configValue);
                    if (configMap == null || configMap.isEmpty()) {
                        deviceConfig = null;

                    } else {
                        // Sorting makes the levels run in key order, so every "0" default entry is
                        // read before any break below; a single entry needs no sort.
                        List entries = new ArrayList(configMap.entrySet());
                        if (entries.size() > 1) {
                            Collections.sort(entries, new EntryKeyComparator());
                        }
                        String defaultKey = "";
                        String defaultVal = "";
                        String matchedKey = null;
                        Iterator it = entries.iterator();
                        while (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            if (entry == null) {
                                continue;
                            }
                            String key = (String) entry.getKey();
                            String value = (String) entry.getValue();
                            if (key == null || value == null) {
                                continue;
                            }
                            // keys are "<level>...": 0 default, 1 manufacturer/model, 2 manufacturer/version,
                            // 3 version, 4 uid, 5 manufacturer
                            if (key.startsWith("0")) {
                                // When several keys start with "0", the last in sorted order
                                // supplies both the default key and defaultVal.
                                defaultKey = key;
                                defaultVal = value;
                                continue;
                            }
                            String valFromjson;
                            // A level-1 value is JSON keyed by manufacturer; its entry is the
                            // "|"-separated model list. If this manufacturer has no entry, the key
                            // falls through and is skipped.
                            if (key.startsWith("1") && !TextUtils.isEmpty(valFromjson = getValFromjson(value, manufacturer))) {
                                String[] models = valFromjson.split("\\|");
                                // An exact model match wins at once. A prefix-only match is
                                // remembered, a later level-1 prefix match overwriting it, and the
                                // search goes on in case another level-1 key matches exactly.
                                if (parseLevelManuModelVer(models, false)) {
                                    matchedKey = key;
                                    break;
                                }
                                if (parseLevelManuModelVer(models, true)) {
                                    prefixMatchKey = key;
                                }
                                continue;
                            }
                            if (key.startsWith("1")) {
                                continue;
                            }
                            // Once past the level-1 keys, a remembered prefix match outranks every
                            // level 2–5 rule, so the search stops here.
                            if (!TextUtils.isEmpty(prefixMatchKey)) {
                                break;
                            }
                            boolean matched;
                            if (key.startsWith("2")) {
                                matched = parseLevelManuVer(value);
                            } else if (key.startsWith("3")) {
                                matched = parseLevelVer(value);
                            } else if (key.startsWith("4")) {
                                // parseLevelUid always returns true, so the first level-4 key
                                // reached is always chosen.
                                matched = parseLevelUid();
                            } else if (key.startsWith("5")) {
                                matched = parseLevelManu(value);
                            } else {
                                matched = false;
                            }
                            if (matched) {
                                matchedKey = key;
                                break;
                            }
                        }
                        // Chosen key in order of priority: the first exact match, else the prefix
                        // match, else the default "0" key; if all are empty no config is built.
                        if (matchedKey == null) {
                            matchedKey = prefixMatchKey;
                        }
                        String destKey = !TextUtils.isEmpty(matchedKey) ? matchedKey : defaultKey;
                        Logger.d("DeviceConfigUtils", "getDeviceSubKey destKey=" + destKey + ";defaultVal=" + defaultVal);
                        PatchProxyResult proxy3 = PatchProxy.proxy(new Object[]{destKey, defaultVal, configKey}, null, changeQuickRedirect, true, "generateDeviceConfig(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, DeviceConfig.class);
                        if (proxy3.isSupported) {
                            deviceConfig = (DeviceConfig) proxy3.result;

                        } else if (!TextUtils.isEmpty(destKey)) {
                            // The config stores the chosen rule key itself as content, not its
                            // JSON value, plus the key's first character as its level.
                            DeviceConfig newConfig = new DeviceConfig(configKey);
                            newConfig.content = destKey;
                            if (destKey.length() > 0) {
                                newConfig.level = String.valueOf(destKey.charAt(0));
                            }
                            newConfig.defaultVal = defaultVal;
                            newConfig.updateTime();
                            deviceConfig = newConfig;

                        } else {
                            deviceConfig = null;
                        }
                    }
                }
                if (deviceConfig != null) {
                    deviceConfigs.put(configKey, deviceConfig);
                }
            }
        }
        return deviceConfig;
    }

    /**
     * Returns null when json or name is empty, and "" when no top-level key equals name ignoring
     * case or when parsing fails, including text that is not a JSON object, since the cast then
     * throws into the catch. Otherwise it returns the value of the first such key as a string.
     */
    public static String getValFromjson(String json, String name) {
        String value = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json, name}, null, changeQuickRedirect, true, "getValFromjson(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            value = (String) proxy.result;

        } else if (TextUtils.isEmpty(json) || TextUtils.isEmpty(name)) {
            value = null;

        } else {
            try {
                JSONObject jSONObject = (JSONObject) JSONObject.parse(json);
                if (jSONObject != null) {
                    Iterator it = jSONObject.keySet().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        String key = (String) it.next();
                        if (name.equalsIgnoreCase(key)) {
                            return jSONObject.getString(key);
                        }
                    }
                }
                value = "";
            } catch (Throwable th) {
                Logger.e("DeviceConfigUtils", "getValFromjson exp:" + th);
                value = "";
            }
        }
        return value;
    }

    /**
     * Returns null for empty or unparsable text; otherwise a map of every top-level key whose
     * value is non-null, with nested objects turned into their JSON text by toString, which
     * getValFromjson can parse again.
     */
    public static HashMap<String, String> jsonToHashMap(String json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, "jsonToHashMap(java.lang.String)", new Class[]{String.class}, HashMap.class);
        if (proxy.isSupported) {
            return (HashMap) proxy.result;

        } else if (TextUtils.isEmpty(json)) {
            return null;

        } else {
            HashMap<String, String> hashMap = null;
            try {
                JSONObject jsonObject = (JSONObject) JSONObject.parse(json);
                if (jsonObject != null) {
                    HashMap<String, String> newMap = new HashMap<>();
                    for (String key : jsonObject.keySet()) {
                        if (key != null) {
                            Object value = jsonObject.get(key);
                            if (value != null) {
                                newMap.put(key, value.toString());
                            }
                        }
                    }
                    hashMap = newMap;
                }
            } catch (Throwable th) {
                Logger.e("DeviceConfigUtils", "jsonToHashMap exp:" + th);
            }
            return hashMap;
        }
    }

    /**
     * Matches when any "|"-separated entry equals the manufacturer ignoring case; an empty or null
     * list never matches.
     */
    public static boolean parseLevelManu(String manufacturers) {
        boolean matched = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{manufacturers}, null, changeQuickRedirect, true, "parseLevelManu(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            matched = ((Boolean) proxy.result).booleanValue();

        } else if (!TextUtils.isEmpty(manufacturers)) {
            String[] parts = manufacturers.split("\\|");
            int length = parts.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (manufacturer.equalsIgnoreCase(parts[i])) {
                    matched = true;
                    break;
                } else {
                    i++;
                }
            }
        }
        return matched;
    }

    /**
     * The value is JSON keyed by manufacturer whose entry is a "|"-separated release list. The
     * contains check only skips lists that cannot match; equality decides, so release "1" is
     * contained in "10|11" but matches neither.
     */
    public static boolean parseLevelManuVer(String json) {
        boolean matched = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, "parseLevelManuVer(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            matched = ((Boolean) proxy.result).booleanValue();

        } else {
            String valFromjson = getValFromjson(json, manufacturer);
            if (!TextUtils.isEmpty(valFromjson)) {
                if (valFromjson.contains(version)) {
                    String[] parts = valFromjson.split("\\|");
                    int length = parts.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        } else if (version.equals(parts[i])) {
                            matched = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                }
            }
        }
        return matched;
    }

    public static boolean parseLevelUid() {
        return true;
    }

    /**
     * Same rule as parseLevelManuVer on a plain release list: "9|10" matches release "10" but not
     * "1".
     */
    public static boolean parseLevelVer(String versions) {
        boolean matched = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{versions}, null, changeQuickRedirect, true, "parseLevelVer(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            matched = ((Boolean) proxy.result).booleanValue();

        } else if (!TextUtils.isEmpty(versions)) {
            if (versions.contains(version)) {
                String[] parts = versions.split("\\|");
                int length = parts.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (version.equals(parts[i])) {
                        return true;
                    } else {
                        i++;
                    }
                }
            }
        }
        return matched;
    }

    /**
     * Empty key or content is ignored and an existing entry is overwritten. A config already
     * cached for the key is not rebuilt from the new content until it reports needUpdate().
     */
    public static void putConfigContent(String key, String content) {
        if ((PatchProxy.proxy(new Object[]{key, content}, null, changeQuickRedirect, true, "putConfigContent(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE)).isSupported) {
            return;
        }

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(content)) {
            try {
                if (configValues != null) {
                    configValues.put(key, content);
                }
            } catch (Exception e) {
                Logger.e("DeviceConfigUtils", "putConfigContent exception:" + e);
            }
        }
    }

    /**
     * Does nothing when no config is cached for key; otherwise the next getDeviceConfig call for
     * key parses the stored rules again.
     */
    public static void setDeviceConfigNeedUpdate(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, "setDeviceConfigNeedUpdate(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (!proxy.isSupported) {
            DeviceConfig deviceConfig = (DeviceConfig) deviceConfigs.get(key);
            if (deviceConfig != null) {
                deviceConfig.setNeedUpdate();
            }
        }
    }
}
