/*
 * Holds process-wide switches and model settings for the edge features as mutable static fields,
 * filled by parsing JSON or plain strings that come from config services. Model settings arrive as
 * JSON objects keyed by model name or by version. parseNnConfig and parseDetailConfig merge them
 * into nnConfigMap and nnDetailMap and raise a loaded flag; until that flag is set, the getters
 * return 0, an empty string, false or an empty map. Each numeric or boolean switch has a default
 * in its field, a setter that overwrites it, and a getter that first fetches the current value
 * from a config service while its loaded flag is false. Several lookups call EdgeConfigService to
 * re-read the stored config before they read the maps.
 */
package com.alipay.apmobilesecuritysdk.commonbiz.config;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.security.mobile.module.commonutils.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class Constants {
    public static final Integer SWITCH_OFF = 0;

    public static final Integer SWITCH_ON = 1;

    /**
     * Raised by parseDetailConfig only after a payload parses completely, and never reset, so once
     * it is true the detail getters consult nnDetailMap for the rest of the process.
     */
    private static AtomicBoolean detailConfigLoaded = new AtomicBoolean(false);

    /**
     * Fixed set of 17 keys that getEdgeNNDetailSwitch2 reports on: every key here appears in that
     * method's result, as ON or OFF, even when the config omits it. Vector's methods are
     * synchronized.
     */
    public static final Vector<String> detailSwitchKeys = new Vector<>();
    static {
        detailSwitchKeys.add("sw.dl.1");
        detailSwitchKeys.add("sw.dl.cjson");
        detailSwitchKeys.add("sw.dl.save.file");
        detailSwitchKeys.add("sw.dlm.up");
        detailSwitchKeys.add("sw.dlm.load");
        detailSwitchKeys.add("sw.dlm.feature");
        detailSwitchKeys.add("sw.dlm.sensor");
        detailSwitchKeys.add("sw.dlm.cp");
        detailSwitchKeys.add("sw.dlm.sensor.accscore");
        detailSwitchKeys.add("sw.dlm.serverfeature");
        detailSwitchKeys.add("sw.dlm.eigen");
        detailSwitchKeys.add("sw.dlm.store.mem");
        detailSwitchKeys.add("sw.dlm.behavior.up");
        detailSwitchKeys.add("sw.dlm.behavior.load");
        detailSwitchKeys.add("sw.dlm.behavior.feature");
        detailSwitchKeys.add("sw.dlm.behavior.data");
        detailSwitchKeys.add("sw.dlm.behavior.cp");
    }

    /**
     * Defaults to true and changes only when a parsed JSON payload contains rdslbs_switch.
     */
    public static boolean rdslbsSwitch = true;
    public static void parseRdslbsSwitch(String value) {
        if (!TextUtils.isEmpty(value)) {
            // Empty input, malformed JSON and a non-string value all leave the previous value in
            // place, because the exception is swallowed.
            try {
                final JSONObject expConfig = new JSONObject(value);
                final boolean hasSwitch = expConfig.has("rdslbs_switch");
                if (hasSwitch) {
                    // Only the exact string "true" turns the switch on, so "TRUE" or "1" turn it
                    // off.
                    rdslbsSwitch = TextUtils.equals("true", expConfig.getString("rdslbs_switch"));
                }
            } catch (Throwable e) {
            }
        }
    }

    public static boolean isNotSupported() {
        return false;
    }

    /**
     * Maps a model name to its JSON object, from which getModelVersion, getGit and getType read
     * version, git and type. Entries are added or replaced by parses and never removed, and the
     * map is a plain HashMap used without locking.
     */
    public static Map<String, JSONObject> nnConfigMap = new HashMap<String, JSONObject>();
    private static AtomicBoolean nnConfigLoaded = new AtomicBoolean(false);
    public static Map<String, JSONObject> nnDetailMap = new HashMap<String, JSONObject>();


    /**
     * Each top-level key must map to a JSON object, and it replaces any earlier entry of the same
     * name; keys absent from a new payload keep their old entries. If a value is not an object,
     * getJSONObject throws, the loop stops with the earlier keys already stored, and the loaded
     * flag is left as it was.
     */
    public static void parseNnConfig(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                final JSONObject expConfig = new JSONObject(value);
                Iterator<String> keys = expConfig.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    JSONObject c = expConfig.getJSONObject(k);
                    nnConfigMap.put(k, c);
                }
                // Reached only when every key parsed, so a first payload that fails part way
                // leaves the getters returning defaults even though some entries were stored.
                nnConfigLoaded.set(true);
            } catch (Throwable e) {
            }
        }
    }

    //get modelVersion, default == 0
    public static int getModelVersion(String modelName) {
        // Re-fetches and re-parses EdgeNNConfig on every call, so the version follows the latest
        // stored config. getGit and getType skip this step and use whatever was last parsed.
        EdgeConfigService.refreshNnConfig();
        if (!nnConfigLoaded.get()) {
            return 0;
        }
        try {
            JSONObject modelInfo = nnConfigMap.get(modelName);
            // An unknown model name makes get return null, and the exception that follows is
            // caught, giving 0. For example, {"m":{"version":3}} gives 3 for "m" and 0 for any
            // other name; a missing version field also gives 0.
            return Integer.valueOf(modelInfo.getInt("version"));
        } catch (Throwable e) {
        }
        return 0;
    }

    public static String getGit(String modelName) {
        if (!nnConfigLoaded.get()) {
            return "";
        }
        try {
            JSONObject modelInfo = nnConfigMap.get(modelName);
            // A missing model and a missing git field both end in the catch and yield the empty
            // string.
            return modelInfo.getString("git");
        } catch (Throwable e) {
        }
        return "";
    }

    public static String getType(String modelName) {
        if (!nnConfigLoaded.get()) {
            return "";
        }
        try {
            JSONObject modelInfo = nnConfigMap.get(modelName);
            return modelInfo.getString("type");
        } catch (Throwable e) {
        }
        return "";
    }

    private static boolean localSwitch = false;
    public static boolean isLocalSwitch() {
        return localSwitch;
    }
    public static void parseLocalSwitch(String value) {
        localSwitch = CommonUtils.b("true", value);
    }

    /**
     * Keeps its default of true until setScanAttackSwitch runs.
     */
    private static boolean scanAttackSwitch = true;
    private static AtomicBoolean scanAttackSwitchLoaded = new AtomicBoolean(false);
    private static String scanAttackConfig = "";
    private static AtomicBoolean scanAttackConfigLoaded = new AtomicBoolean(false);

    public static void setScanAttackSwitch(String value) {
        LoggerFactory.getTraceLogger().info("CommonbizConstants", "setScanAttackSwitch value " + value);
        scanAttackSwitch = CommonUtils.b("true", value);
    }

    public static boolean getScanAttackSwitch() {
        // While the loaded flag is false, each call queries SCAN_ATTACK_SWITCH again and hands the
        // value to the setter only if it passes CommonUtils.c; otherwise the previous value is
        // returned.
        if (!scanAttackSwitchLoaded.get()) {
            String value = ApseConfigService.a("SCAN_ATTACK_SWITCH");
            LoggerFactory.getTraceLogger().info("CommonbizConstants", "getScanAttackSwitch value " + value);
            if (CommonUtils.c(value)) {
                setScanAttackSwitch(value);
            }
        }
        LoggerFactory.getTraceLogger().info("CommonbizConstants", "getScanAttackSwitch return " + scanAttackSwitch);
        return scanAttackSwitch;
    }

    public static void setScanAttackConfig(String value) {
        LoggerFactory.getTraceLogger().info("CommonbizConstants", "setScanAttackConfig value " + value);
        if (CommonUtils.a(value)) {
            scanAttackConfig = "";
        }
        scanAttackConfig = value;
    }

    public static String getScanAttackConfig() {
        // Same pattern as getScanAttackSwitch: SCAN_ATTACK_CONFIG is queried while the flag is
        // false, and a rejected value keeps the last stored config.
        if (!scanAttackConfigLoaded.get()) {
            String value = ApseConfigService.a("SCAN_ATTACK_CONFIG");
            LoggerFactory.getTraceLogger().info("CommonbizConstants", "getScanAttackConfig value " + value);
            if (CommonUtils.c(value)) {
                setScanAttackConfig(value);
            }
        }
        LoggerFactory.getTraceLogger().info("CommonbizConstants", "getScanAttackConfig return " + scanAttackConfig);
        return scanAttackConfig;
    }

    /**
     * Integer switch defaults: 5 for the KV store, 1 for FG/BG, edge local store and device-id
     * local store, and 0 for the rest. Each keeps its default until its setter parses a value.
     */
    private static int edgeKVStoreSwitch = 5;
    private static AtomicBoolean edgeKVStoreLoaded = new AtomicBoolean(false);
    private static int edgeFGBGSwitch = 1;
    private static AtomicBoolean edgeFGBGLoaded = new AtomicBoolean(false);
    private static int edgeNearSwitch = 0;
    private static AtomicBoolean edgeNearLoaded = new AtomicBoolean(false);
    private static int edgeLightSwitch = 0;
    private static AtomicBoolean edgeLightLoaded = new AtomicBoolean(false);
    private static int edgeCashierSwitch = 0;
    private static AtomicBoolean edgeCashierLoaded = new AtomicBoolean(false);
    private static int edgeArBlessScanGreySwitch = 0;
    private static AtomicBoolean edgeArBlessScanGreyLoaded = new AtomicBoolean(false);
    private static int edgeLocalStoreSwitch = 1;
    private static AtomicBoolean edgeLocalStoreLoaded = new AtomicBoolean(false);
    private static int deviceidLocalStoreSwitch = 1;
    private static AtomicBoolean deviceidLocalStoreLoaded = new AtomicBoolean(false);

    /**
     * False until parseEdgeConfig finds risk_result_cache.
     */
    private static boolean riskCacheOn;

    public static boolean isRiskCacheOn() {
        return riskCacheOn;
    }

    /**
     * There is no empty check here, unlike the other parsers: null or malformed JSON throws inside
     * the try and is logged, leaving riskCacheOn unchanged, and a payload without the key also
     * leaves it unchanged.
     */
    public static void parseEdgeConfig(String value) {
        LoggerFactory.getTraceLogger().info("CommonbizConstants", "setEdgeConfig value " + value);
        try {
            JSONObject edgeConfig = new JSONObject(value);
            if (edgeConfig.has("risk_result_cache")) {
                riskCacheOn = edgeConfig.getBoolean("risk_result_cache");
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().info("CommonbizConstants", "setEdgeConfig err");
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException on text such as "on" or "5.0", leaving the
     * field unchanged, so callers must handle it.
     */
    public static void setEdgeKVStoreSwitch(String value) {
        LoggerFactory.getTraceLogger().info("CommonbizConstants", "setEdgeKVStoreSwitch value " + value);
        edgeKVStoreSwitch = Integer.parseInt(value);
    }

    /**
     * While the loaded flag is false, this fetches EdgeKVStoreSwitch on each call; a non-numeric
     * value is logged and the previous value, 5 by default, is returned.
     */
    public static int getEdgeKVStoreSwitch() {
        if (!edgeKVStoreLoaded.get()) {
            String value = EdgeConfigService.getConfigValue("EdgeKVStoreSwitch");
            LoggerFactory.getTraceLogger().info("CommonbizConstants", "getEdgeKVStoreSwitch value " + value);
            if (CommonUtils.c(value)) {
                try {
                    setEdgeKVStoreSwitch(value);
                } catch (NumberFormatException e) {
                    LoggerFactory.getTraceLogger().info("CommonbizConstants", "getEdgeKVStoreSwitch err");
                }
            }
        }
        return edgeKVStoreSwitch;
    }
    public static void setDeviceidLocalStoreSwitch(String value) {
        LoggerFactory.getTraceLogger().info("CommonbizConstants", "setDeviceidLocalStoreSwitch value " + value);
        deviceidLocalStoreSwitch = Integer.parseInt(value);
    }

    public static void setDeviceidLocalStoreSdSwitch(String value) {
        LoggerFactory.getTraceLogger().info("CommonbizConstants", "setDeviceidLocalStoreSDSwitch value " + value);
    }

    public static int getDeviceidLocalStoreSwitch() {
        if (!deviceidLocalStoreLoaded.get()) {
            // The value comes from ApseConfigService under deviceidSafeStoreSwitch, not from
            // EdgeConfigService, so the EdgeConfigService sync listener never updates this switch.
            String value = ApseConfigService.a("deviceidSafeStoreSwitch");
            LoggerFactory.getTraceLogger().info("CommonbizConstants", "getDeviceidLocalStoreSwitch value " + value);
            if (CommonUtils.c(value)) {
                try {
                    setDeviceidLocalStoreSwitch(value);
                } catch (NumberFormatException e) {
                    LoggerFactory.getTraceLogger().info("CommonbizConstants", "getDeviceidLocalStoreSwitch err");
                }
            }
        }
        return deviceidLocalStoreSwitch;
    }

    public static void setEdgeLocalStoreSwitch(String value) {
        LoggerFactory.getTraceLogger().info("CommonbizConstants", "setEdgeLocalStoreSwitch value " + value);
        edgeLocalStoreSwitch = Integer.parseInt(value);
    }

    public static int getEdgeLocalStoreSwitch() {
        // Fetches EdgeLocalStoreSwitch while the flag is false; a parse failure keeps the previous
        // value, 1 by default.
        if (!edgeLocalStoreLoaded.get()) {
            String value = EdgeConfigService.getConfigValue("EdgeLocalStoreSwitch");
            LoggerFactory.getTraceLogger().info("CommonbizConstants", "getEdgeLocalStoreSwitch value " + value);
            if (CommonUtils.c(value)) {
                try {
                    setEdgeLocalStoreSwitch(value);
                } catch (NumberFormatException e) {
                    LoggerFactory.getTraceLogger().info("CommonbizConstants", "getEdgeLocalStoreSwitch err");
                }
            }
        }
        return edgeLocalStoreSwitch;
    }

    public static void setEdgeFGBGSwitch(String value) {
        LoggerFactory.getTraceLogger().info("CommonbizConstants", "setEdgeFGBGSwitch value " + value);
        edgeFGBGSwitch = Integer.parseInt(value);
    }

    public static int getEdgeFGBGSwitch() {
        // Fetches EdgeFGBGSwitch while the flag is false; a parse failure keeps the previous
        // value, 1 by default.
        if (!edgeFGBGLoaded.get()) {
            String value = EdgeConfigService.getConfigValue("EdgeFGBGSwitch");
            LoggerFactory.getTraceLogger().info("CommonbizConstants", "getNearSwitch value " + value);
            if (CommonUtils.c(value)) {
                try {
                    setEdgeFGBGSwitch(value);
                } catch (NumberFormatException e) {
                    LoggerFactory.getTraceLogger().info("CommonbizConstants", "getEdgeFGBGSwitch err");
                }
            }
        }
        return edgeFGBGSwitch;
    }

    public static void setEdgeNearSwitch(String value) {
        LoggerFactory.getTraceLogger().info("CommonbizConstants", "setEdgeNearSwitch value " + value);
        edgeNearSwitch = Integer.parseInt(value);
    }

    public static void setEdgeLightSwitch(String value) {
        LoggerFactory.getTraceLogger().info("CommonbizConstants", "setEdgeLightSwitch value " + value);
        edgeLightSwitch = Integer.parseInt(value);
    }

    public static void setEdgeCashierSwitch(String value) {
        LoggerFactory.getTraceLogger().info("CommonbizConstants", "setEdgeCashierSwitch value " + value);
        edgeCashierSwitch = Integer.parseInt(value);
    }

    public static int getEdgeCashierSwitch() {
        // Fetches EdgeCashierSwitch while the flag is false; a parse failure keeps the previous
        // value, 0 by default.
        if (!edgeCashierLoaded.get()) {
            String value = EdgeConfigService.getConfigValue("EdgeCashierSwitch");
            LoggerFactory.getTraceLogger().info("CommonbizConstants", "getEdgeCashierSwitch value " + value);
            if (CommonUtils.c(value)) {
                try {
                    setEdgeCashierSwitch(value);
                } catch (NumberFormatException e) {
                    LoggerFactory.getTraceLogger().info("CommonbizConstants", "getEdgeCashierSwitch err");
                }
            }
        }
        return edgeCashierSwitch;
    }


    /**
     * Keeps its default of true until setStunSwitch runs.
     */
    private static boolean stunSwitch = true;
    private static AtomicBoolean stunSwitchLoaded = new AtomicBoolean(false);

    public static void setStunSwitch(String value) {
        LoggerFactory.getTraceLogger().info("CommonbizConstants", "setStunSwitch value " + value);
        stunSwitch = CommonUtils.b("true", value);
    }

    public static boolean getStunSwitch() {
        if (!stunSwitchLoaded.get()) {
            String value = ApseConfigService.a("STUN_SWITCH");
            LoggerFactory.getTraceLogger().info("CommonbizConstants", "getStunSwitch value " + value);
            if (CommonUtils.c(value)) {
                setStunSwitch(value);
            }
        }
        LoggerFactory.getTraceLogger().info("CommonbizConstants", "getStunSwitch return " + stunSwitch);
        return stunSwitch;
    }

    /**
     * Builds a new map each call with one entry per key in detailSwitchKeys for the given version.
     * A key is ON only when that version's JSON holds it with int value 1, and OFF otherwise. For
     * example, {"v1":{"sw.dl.1":1,"sw.dlm.up":0}} queried with "v1" gives sw.dl.1=1 and the other
     * 16 keys 0.
     */
    public static Map<String, Integer> getEdgeNNDetailSwitch2(String version) {
        EdgeConfigService.refreshNnDetailConfig();
        LoggerFactory.getTraceLogger().info("CommonbizConstants", "getEdgeNNDetailSwitch() done!");
        Map<String, Integer> allDetailSwitchMap = new HashMap<String, Integer>();
        if (!detailConfigLoaded.get()) {
            // nothing loaded yet: empty map
            return allDetailSwitchMap;
        }
        try {
            // An unknown version yields null, so the first has() throws and the map comes back
            // empty. A non-numeric value at some key throws after the earlier keys are filled, so
            // the result is partial.
            JSONObject modelInfo = nnDetailMap.get(version);
            for(String switchKey : detailSwitchKeys) {
                LoggerFactory.getTraceLogger().info("CommonbizConstants", "getEdgeNNDetailSwitch() " + switchKey);
                if (modelInfo.has(switchKey)) {
                    int switchClose = modelInfo.getInt(switchKey);
                    // SWITCH_ON is unboxed, so this is an int comparison, and any other number,
                    // such as 2, counts as OFF.
                    if (switchClose == SWITCH_ON) {
                        allDetailSwitchMap.put(switchKey, SWITCH_ON);
                        continue;
                    }
                }
                allDetailSwitchMap.put(switchKey, SWITCH_OFF);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().info("CommonbizConstants", "getEdgeNNDetailSwitch()  exception");
        }
        return allDetailSwitchMap;
    }

    /**
     * Refreshes both configs although it reads only nnDetailMap. It returns true only for an int 1
     * under sw.dl.1, and false for an unknown version, a missing key or a non-numeric value.
     */
    public static Boolean isDl1Enabled(String version) {
        EdgeConfigService.refreshNnConfig();
        EdgeConfigService.refreshNnDetailConfig();
        if (!detailConfigLoaded.get()) {
            return false;
        }
        try {
            JSONObject modelInfo = nnDetailMap.get(version);
            if (modelInfo.has("sw.dl.1")) {
                int switchClose = modelInfo.getInt("sw.dl.1");
                if (switchClose == SWITCH_ON) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Reads the key "sensor", which is separate from sw.dlm.sensor in detailSwitchKeys, so the two
     * can disagree for the same version.
     */
    public static boolean isSensorEnabled(String version) {
        EdgeConfigService.refreshNnDetailConfig();
        if (!detailConfigLoaded.get()) {
            return false;
        }
        try {
            JSONObject modelInfo = nnDetailMap.get(version);
            if (modelInfo.has("sensor")) {
                int switchClose = modelInfo.getInt("sensor");
                if (switchClose == SWITCH_ON) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Reads the key "behavior", separate from the sw.dlm.behavior.* keys, with the same false
     * fallbacks as isSensorEnabled.
     */
    public static boolean isBehaviorEnabled(String version) {
        EdgeConfigService.refreshNnDetailConfig();
        if (!detailConfigLoaded.get()) {
            return false;
        }
        try {
            JSONObject modelInfo = nnDetailMap.get(version);
             if (modelInfo.has("behavior")) {
                int switchClose = modelInfo.getInt("behavior");
                if (switchClose == SWITCH_ON) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Applies the same merge rules as parseNnConfig to nnDetailMap, keyed by version: entries are
     * added or replaced, never removed, and detailConfigLoaded is set only after every key parses.
     */
    public static void parseDetailConfig(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                final JSONObject expConfig = new JSONObject(value);
                Iterator<String> keys = expConfig.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    JSONObject c = expConfig.getJSONObject(k);
                    nnDetailMap.put(k, c);
                }
                detailConfigLoaded.set(true);
            } catch (Throwable e) {
            }
        }
    }
}
