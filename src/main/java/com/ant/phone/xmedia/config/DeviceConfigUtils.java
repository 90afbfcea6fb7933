package com.ant.phone.xmedia.config;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ant.phone.xmedia.log.MLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The xmedia module's device config store, as its siblings in the AR and falcon modules keep one:
 * ConfigManager hands each config key's raw value in (b(key, value)) and marks the parsed entry
 * stale (b(key)); a(key, default) gives the raw value back, a(key) the DeviceConfig chosen for this
 * device. A config value is a JSON object whose keys are "level|flag" strings and whose values say
 * which devices the level covers: "0..." holds the default, "1..." a JSON of manufacturer to
 * models ("model" or "model#release#release", split by "|"), "2..." a JSON of manufacturer to OS
 * releases, "3..." a list of releases, "4..." every device, "5..." a list of manufacturers.
 */
public final class DeviceConfigUtils {
    private static final String TAG = "XMediaDeviceConfigUtils";
    private static final String MANUFACTURER = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
    private static final String MODEL = Build.MODEL == null ? "" : Build.MODEL.toLowerCase();
    private static final String VERSION = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;

    /** Raw config values by key. */
    private static final ConcurrentHashMap<String, String> sConfigs = new ConcurrentHashMap<>();
    /** Parsed configs by key, kept until the key is marked stale. */
    private static final ConcurrentHashMap<String, DeviceConfig> sDeviceConfigs = new ConcurrentHashMap<>();

    private DeviceConfigUtils() {
    }

    /** Stores a key's raw value; empty keys or values are ignored. */
    public static void b(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            sConfigs.put(key, value);
        }
    }

    /** Marks the key's parsed config stale, so the next a(key) parses the raw value again. */
    public static void b(String key) {
        if (key != null) {
            sDeviceConfigs.remove(key);
        }
    }

    /** The key's raw value, or the default when none was stored. */
    public static String a(String key, String defaultValue) {
        if (key != null) {
            String value = sConfigs.get(key);
            if (value != null) {
                return value;
            }
        }
        return defaultValue;
    }

    /** The config chosen for this device from the key's value, or null when none applies. */
    public static DeviceConfig a(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        DeviceConfig config = sDeviceConfigs.get(key);
        if (config == null) {
            config = parse(a(key, ""));
            if (config != null) {
                sDeviceConfigs.put(key, config);
            }
        }
        return config;
    }

    private static DeviceConfig parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        Map<String, String> entries = new HashMap<>();
        try {
            JSONObject json = JSONObject.parseObject(value);
            if (json != null) {
                for (String k : json.keySet()) {
                    Object v = json.get(k);
                    if (k != null && v != null) {
                        entries.put(k, v.toString());
                    }
                }
            }
        } catch (Throwable t) {
            MLog.e(TAG, "parse config exp:", t);
            return null;
        }
        if (entries.isEmpty()) {
            return null;
        }
        List<Map.Entry<String, String>> list = new ArrayList<>(entries.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        String level = "";
        String prefixLevel = "";
        String defaultLevel = "";
        String defaultValue = "";
        for (Map.Entry<String, String> entry : list) {
            String current = entry.getKey();
            String spec = entry.getValue();
            if (current.startsWith("0")) {
                defaultLevel = current;
                defaultValue = spec;
                continue;
            }
            if (current.startsWith("1")) {
                String models = valueOf(spec, MANUFACTURER);
                if (!TextUtils.isEmpty(models)) {
                    String[] devices = models.split("\\|");
                    if (matchModel(devices, false)) {
                        level = current;
                        break;
                    }
                    if (matchModel(devices, true)) {
                        prefixLevel = current;
                    }
                    continue;
                }
            }
            if (!TextUtils.isEmpty(prefixLevel)) {
                break;
            }
            boolean matched = false;
            if (current.startsWith("2")) {
                matched = inList(valueOf(spec, MANUFACTURER), VERSION);
            } else if (current.startsWith("3")) {
                matched = inList(spec, VERSION);
            } else if (current.startsWith("4")) {
                matched = true;
            } else if (current.startsWith("5")) {
                matched = inList(spec == null ? null : spec.toLowerCase(), MANUFACTURER);
            }
            if (matched) {
                level = current;
                break;
            }
        }
        if (TextUtils.isEmpty(level)) {
            level = prefixLevel;
        }
        if (TextUtils.isEmpty(level)) {
            level = defaultLevel;
        }
        if (TextUtils.isEmpty(level)) {
            return null;
        }
        DeviceConfig config = new DeviceConfig();
        config.e = level;
        config.d = defaultValue;
        return config;
    }

    /** The value under a key of a JSON object, the key matched ignoring case; null if none. */
    private static String valueOf(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = JSONObject.parseObject(json);
            if (object != null) {
                for (String k : object.keySet()) {
                    if (key.equalsIgnoreCase(k)) {
                        return object.getString(k);
                    }
                }
            }
        } catch (Throwable t) {
            MLog.e(TAG, "valueOf exp:", t);
        }
        return null;
    }

    private static boolean inList(String list, String item) {
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        for (String s : list.split("\\|")) {
            if (item.equals(s)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchModel(String[] devices, boolean prefix) {
        for (String device : devices) {
            String[] parts = device.split("#");
            String target = parts[0].toLowerCase();
            boolean modelMatch = prefix ? MODEL.startsWith(target) : MODEL.equals(target);
            if (!modelMatch) {
                continue;
            }
            if (parts.length == 1) {
                return true;
            }
            for (int i = 1; i < parts.length; i++) {
                if (VERSION.equals(parts[i])) {
                    return true;
                }
            }
        }
        return false;
    }
}
