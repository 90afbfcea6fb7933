/*
 * Picks a per-device configuration level from raw JSON strings stored under string keys.
 * putConfigContent stores the raw text in mConfigMap. getDeviceConfig returns the cached
 * DeviceConfig from mDeviceMap unless it is missing or needs an update; otherwise it re-reads the
 * raw text, and parseDeviceConfig matches this device's manufacturer, model and OS release against
 * the numbered levels. generateDeviceConfig then wraps the chosen level key. Both maps are static
 * and shared by every caller, so raw content must be stored before the first lookup of a key, or
 * that lookup returns null. setDeviceConfigNeedUpdate marks a cached entry stale so the next
 * lookup parses again.
 */
package com.alipay.android.phone.falcon.ar.render.cloudconfig;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceConfigUtils {
    private static final String TAG = "falconDeviceConfigUtils";
    /**
     * Manufacturer and model are lower-cased once at class load, so model names in the config must
     * be lower case to match; the release string is kept as the platform reports it.
     */
    public static final String manufacturer = Build.MANUFACTURER.toLowerCase();
    public static final String model = Build.MODEL.toLowerCase();
    public static final String version = Build.VERSION.RELEASE;
    /**
     * Cache of parsed DeviceConfig objects per key; an entry is replaced only when a fresh parse
     * gives a non-null result.
     */
    private static ConcurrentHashMap mDeviceMap = new ConcurrentHashMap();
    /**
     * Raw JSON text per key, as given to putConfigContent.
     */
    private static ConcurrentHashMap mConfigMap = new ConcurrentHashMap();

    /**
     * Yields null for an empty level key; otherwise content keeps the whole key and level only its
     * first character, so a key "1a" gives level "1".
     */
    private static DeviceConfig generateDeviceConfig(String outerContent, String defaultVal, String key) {
        DeviceConfig deviceConfig = null;
        if (!TextUtils.isEmpty(outerContent)) {
            deviceConfig = new DeviceConfig(key);
            deviceConfig.content = outerContent;
            if (outerContent.length() > 0) {
                deviceConfig.level = String.valueOf(outerContent.charAt(0));
            }

            deviceConfig.defaultVal = defaultVal;
            deviceConfig.updateTime();
        }

        return deviceConfig;
    }

    /**
     * Returns the stored raw text, or the given default when the key is null or absent; any
     * failure also falls back to the default.
     */
    private static String getConfigValue(String key, String defaultVale) {
        try {
            if (key != null && mConfigMap.containsKey(key)) {
                defaultVale = (String)mConfigMap.get(key);
            }
        } catch (Throwable e) {
        }

        return defaultVale;
    }

    /**
     * An empty key gives null. If a stale entry cannot be parsed again, null is returned but the
     * stale entry stays cached.
     */
    public static DeviceConfig getDeviceConfig(String key) {
        DeviceConfig deviceConfig = null;
        if (!TextUtils.isEmpty(key)) {
            deviceConfig = (DeviceConfig)mDeviceMap.get(key);
            if (deviceConfig != null && !deviceConfig.needUpdate()) {
                LogUtil.logInfo(TAG, "getDeviceConfig from memory");
            } else {
                String outerConfig = getConfigValue(key, "");
                LogUtil.logInfo(TAG, "get config from remote, json:" + outerConfig);
                deviceConfig = parseDeviceConfig(key, outerConfig);
                if (deviceConfig != null) {
                    mDeviceMap.put(key, deviceConfig);
                }
            }
        }

        return deviceConfig;
    }

    /**
     * Returns null for empty input, "" when the text is not a JSON object or has no matching key,
     * and otherwise the value of the first key that equals keypar ignoring case.
     */
    public static String getValFromjson(String content, String keypar) {
        String keyVal = "";
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(keypar)) {
            return null;
        } else {
            keyVal = "";

            try {
                JSONObject jsonObject = (JSONObject) JSONObject.parse(content);
                if (jsonObject != null) {
                    Iterator iterator = jsonObject.keySet().iterator();

                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        if (keypar.equalsIgnoreCase(key)) {
                            return jsonObject.getString(key);
                        }
                    }
                }
            } catch (Throwable e) {
            }

            return keyVal;
        }
    }

    /**
     * Flattens the top-level JSON entries to strings, dropping null values; a nested object
     * becomes its toString text, which getValFromjson can parse again. The result is null for
     * empty or unparsable text and an empty map for "{}".
     */
    public static HashMap jsonToHashMap(String jsonStr) {
        HashMap map = null;

        Set keys;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = (JSONObject) JSONObject.parse(jsonStr);
                if (jsonObject != null) {
                    map = new HashMap();
                    keys = jsonObject.keySet();
                    Iterator iterator = keys.iterator();

                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        if (key != null) {
                            Object value = jsonObject.get(key);
                            if (value != null) {
                                map.put(key, value.toString());
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }

        return map;
    }

    private static DeviceConfig parseDeviceConfig(String key, String outerConfig) {
        DeviceConfig result = null;
        if (!TextUtils.isEmpty(outerConfig)) {
            String level = "";
            String manuLevel = "";
            String defaultLevel = "";
            String defaultVal = "";
            HashMap cloudsMap = jsonToHashMap(outerConfig);
            if (cloudsMap != null && !cloudsMap.isEmpty()) {
                ArrayList list = new ArrayList(cloudsMap.entrySet());
                if (list.size() > 1) {
                    // String order, not numeric: "10" sorts before "2", and every key starting
                    // with "0" sorts before the others, so the default value is read before any
                    // break.
                    Collections.sort(list, new Comparator<Map.Entry>() {
                            public final int compare(Map.Entry o1, Map.Entry o2) {
                                return ((String)o1.getKey()).compareTo((String)o2.getKey());
                            }
                        });
                }

                // Levels are tried in key order: "0" holds the fallback level and default value,
                // "1" matches manufacturer/model/version, "2".."5" are broader matches.
                for (int i = 0; i < list.size(); ++i) {
                    Map.Entry item = (Map.Entry)list.get(i);
                    if (item == null) {
                        continue;
                    }

                    String currentLevel = (String)item.getKey();
                    String comp = (String)item.getValue();
                    if (currentLevel == null || comp == null) {
                        continue;
                    }

                    // If several keys start with "0", the last one in sorted order supplies both
                    // the default value and the fallback level.
                    if (currentLevel.startsWith("0")) {
                        defaultVal = comp;
                        defaultLevel = currentLevel;
                        continue;
                    }

                    if (currentLevel.startsWith("1")) {
                        String outterCompConfig = getValFromjson(comp, manufacturer);
                        if (!TextUtils.isEmpty(outterCompConfig)) {
                            // The value for this manufacturer is a "|" list of model tokens, such
                            // as "mi 9#9|mi 8". An exact model match stops the search at once,
                            // while a prefix match only records manuLevel, and a later prefix
                            // match replaces an earlier one.
                            String[] devices = outterCompConfig.split("\\|");
                            if (parseLevelManuModelVer(devices, false)) {
                                level = currentLevel;
                                break;
                            }

                            if (parseLevelManuModelVer(devices, true)) {
                                manuLevel = currentLevel;
                            }
                        }
                        // A level 1 entry without this manufacturer is passed over too, so a
                        // later exact match still beats an earlier prefix match.
                        continue;
                    }

                    // a prefix match on the model wins over the broader levels
                    if (!TextUtils.isEmpty(manuLevel)) {
                        break;
                    }

                    boolean parsed = false;
                    if (currentLevel.startsWith("2")) {
                        parsed = parseLevelManuVer(comp);
                    } else if (currentLevel.startsWith("3")) {
                        parsed = parseLevelVer(comp);
                    } else if (currentLevel.startsWith("4")) {
                        // Level 4 matches every device, so a "5" entry is only reached when no key
                        // starts with "4". Keys starting with any other character never match and
                        // are skipped.
                        parsed = parseLevelUid();
                    } else if (currentLevel.startsWith("5")) {
                        parsed = parseLevelManu(comp);
                    }

                    if (parsed) {
                        level = currentLevel;
                        break;
                    }
                }

                // The fallback order is an exact or broad match, then a model prefix match, then
                // the last level 0 key. If none of them applies, generateDeviceConfig returns
                // null. defaultVal is passed on whichever level wins.
                if (TextUtils.isEmpty(level)) {
                    level = manuLevel;
                }

                if (TextUtils.isEmpty(level) && !TextUtils.isEmpty(defaultLevel)) {
                    level = defaultLevel;
                }

                result = generateDeviceConfig(level, defaultVal, key);
            } else {
                return null;
            }
        }

        return result;
    }

    /**
     * Compares against a "|" list ignoring case, so "xiaomi|OPPO" matches the manufacturer "oppo".
     */
    public static boolean parseLevelManu(String compConfig) {
        boolean match = false;
        if (!TextUtils.isEmpty(compConfig)) {
            String[] manus = compConfig.split("\\|");
            int count = manus.length;

            for (int index = 0; index < count; ++index) {
                String s = manus[index];
                if (manufacturer.equalsIgnoreCase(s)) {
                    return true;
                }
            }
        }

        return match;
    }

    /**
     * A token is either a bare model or "model#release#release". With "#", the model must match
     * and the release must equal one of the parts: "pixel 3#10#11" matches model "pixel 3" on
     * release "11". In prefix mode, "pixel" also matches "pixel 3".
     */
    private static boolean parseLevelManuModelVer(String[] device, boolean isStartPattern) {
        int deviceCount = device.length;

        for (int deviceIndex = 0; deviceIndex < deviceCount; ++deviceIndex) {
            String m = device[deviceIndex];
            if (m.contains("#")) {
                String[] parts = m.split("#");
                String target = parts[0];
                if (compareMatch(model, target, isStartPattern)) {
                    int partCount = parts.length;

                    for (int partIndex = 0; partIndex < partCount; ++partIndex) {
                        String part = parts[partIndex];
                        if (version.equals(part)) {
                            return true;
                        }
                    }
                }
            } else if (compareMatch(model, m, isStartPattern)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The config is a JSON object keyed by manufacturer whose values are "|" lists of releases.
     * The contains check only screens; exact equality decides, so "8.1" does not match release
     * "8".
     */
    public static boolean parseLevelManuVer(String compConfig) {
        boolean match = false;
        String levelLatest = getValFromjson(compConfig, manufacturer);
        if (!TextUtils.isEmpty(levelLatest) && levelLatest.contains(version)) {
            String[] os = levelLatest.split("\\|");
            int count = os.length;

            for (int index = 0; index < count; ++index) {
                String s = os[index];
                if (version.equals(s)) {
                    return true;
                }
            }
        }

        return match;
    }

    public static boolean parseLevelUid() {
        return true;
    }

    /**
     * The config is a plain "|" list of releases: "9|10" passes the contains check for release
     * "1", but no token equals "1", so it does not match.
     */
    public static boolean parseLevelVer(String compConfig) {
        boolean match = false;
        if (!TextUtils.isEmpty(compConfig) && compConfig.contains(version)) {
            String[] os = compConfig.split("\\|");
            int count = os.length;

            for (int index = 0; index < count; ++index) {
                String s = os[index];
                if (version.equals(s)) {
                    match = true;
                    return true;
                }
            }
        }

        return match;
    }

    /**
     * Empty keys or content are ignored, so stored text cannot be cleared here. Storing new text
     * does not touch a cached DeviceConfig until that entry is marked for update.
     */
    public static void putConfigContent(String key, String config) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(config)) {
            try {
                if (mConfigMap != null) {
                    mConfigMap.put(key, config);
                }
            } catch (Exception e) {
            }
        }

    }

    public static void setDeviceConfigNeedUpdate(String key) {
        DeviceConfig config = (DeviceConfig)mDeviceMap.get(key);
        if (null != config) {
            config.setNeedUpdate();
        }
    }

    /**
     * Comparison is case-sensitive against the lower-cased model.
     */
    private static boolean compareMatch(String model, String filter, boolean isStartPattern) {
        return isStartPattern?model.startsWith(filter):model.equals(filter);
    }
}
