/*
 * Supplies the full-link SDK's config in the main process from the framework ConfigService: a link
 * definition JSON, a per-page sampling JSON, a diagnosis map of longs and a close switch for
 * each-node reporting. isConfigUpdated answers true at most once per ten minutes, and
 * onConfigChange resets that timer so the next call answers true. The change listener is added on
 * the first fetchFLConfig that finds the service. The fetch methods return null outside the main
 * process, when the service is missing, or on an uncaught error, while bad JSON inside the two
 * parse helpers yields empty configs instead.
 */
package com.alipay.android.phone.mobilesdk.apm.fulllink;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.api.data.FLDiagnosisConfig;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.config.ConfigService.ConfigChangeListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FLMainProcessConfigProvider implements IFLConfigProvider, ConfigService.ConfigChangeListener {

    /**
     * Elapsed time of the last true answer from isConfigUpdated; -1 makes the next call answer
     * true.
     */
    private long lastConfigUpdateCheck = -1L;

    /**
     * Elapsed time of the last successful switch read; early returns and errors leave it
     * unchanged, so the next call reads again.
     */
    private long lastEachNodeCheck = -1L;

    /**
     * Starts true, so reporting stays on until a read of the switch says otherwise, unlike the
     * lite provider's false start.
     */
    private boolean eachNodeReportCached = true;

    /**
     * Guards the one-time addConfigChangeListener call in fetchFLConfig.
     */
    private boolean configListenerRegistered = false;

    private List<String> configKeys = Arrays.asList(
        "ig_fullLinkConfig", "ig_eachPageConfig", "ig_flEnvConfig");

    public FLMainProcessConfigProvider() {
    }

    @Override
    public final boolean isEachNodeReportEnabled() {
        try {
            long curTime = SystemClock.elapsedRealtime();
            // Same 600000 ms window as isConfigUpdated but timed separately; e.g. a read at 2000
            // ms holds until 602000 ms.
            if (lastEachNodeCheck < 0 || curTime - lastEachNodeCheck >= 10 * 60 * 1000) {
                // check if main process.
                if (!LoggerFactory.getProcessInfo().isMainProcess()) {
                    LoggerFactory.getTraceLogger().warn("FLink.FLMainCfgProvider", "fetchFLConfig, not in main-process");
                    // Outside the main process it always answers false and never stores a
                    // timestamp, so every call there repeats this check.
                    return false;
                }
                // find the config-service.
                ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                    findServiceByInterface(ConfigService.class.getName());
                if (configService == null) {
                    LoggerFactory.getTraceLogger().warn("FLink.FLMainCfgProvider", "Can't find config service.");
                    return eachNodeReportCached; // return cached data.
                }
                // get the config-value.
                String closeEachPage = configService.getConfig("ig_closeEachPage");
                // enabled when the close-switch is missing or "false".
                eachNodeReportCached = closeEachPage == null || "false".equals(closeEachPage);
                // save time.
                lastEachNodeCheck = curTime;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "Unhandled error.", t);
            // ignore.
        }
        return eachNodeReportCached;
    }

    /**
     * Any change, whatever its key or value, clears the timer so the next isConfigUpdated call
     * answers true.
     */
    @Override
    public final void onConfigChange(String key, String value) {
        // set reload flag.
        lastConfigUpdateCheck = -1L;
        // debugging.
        LoggerFactory.getTraceLogger().debug("FLink.FLMainCfgProvider", "Found cfg has been changed, reset check time.");
    }

    @Override
    public final List<String> getKeys() {
        return configKeys;
    }

    /**
     * Because the listener is only added here, changes are not heard before the first fetch that
     * finds the service.
     */
    @Override
    public final FLConfig fetchFLConfig() {
        try {
            // check if main process.
            if (!LoggerFactory.getProcessInfo().isMainProcess()) {
                LoggerFactory.getTraceLogger().warn("FLink.FLMainCfgProvider", "fetchFLConfig, not in main-process");
                return null;
            }
            // find the config-service.
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                findServiceByInterface(ConfigService.class.getName());
            if (configService == null) {
                LoggerFactory.getTraceLogger().warn("FLink.FLMainCfgProvider", "fetchFLConfig, can't find config service.");
                return null; // return null, do not update configs.
            }
            // ensure the config-change listener is registered.
            if (!configListenerRegistered) {
                // register ourselves.
                configService.addConfigChangeListener(this);
                // status changed.
                configListenerRegistered = true;
            }
            // get the configs-value.
            String fullLinkCfg = configService.getConfig("ig_fullLinkConfig");
            // Because of the fallback below, the null result only happens when the link config is
            // missing or empty and the each-page config is set to an empty string.
            String eachPageCfg = configService.getConfig("ig_eachPageConfig");
            if (eachPageCfg == null) {
                // Parsed by parseSingleConfig as default mapped to 0 and the single listed page
                // mapped to 100.
                eachPageCfg = "{\"default\":\"0\",\"100\":[\"a14.b62\"]}";
            }
            // parse as FLConfig
            return TextUtils.isEmpty(fullLinkCfg) && TextUtils.isEmpty(eachPageCfg) ? null : new FLConfig(
                parseLinkConfig(fullLinkCfg), parseSingleConfig(eachPageCfg));
        } catch (Throwable t) {
            // Errors from the service calls or the FLConfig constructor end here; parse errors are
            // handled inside the two helpers.
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "fetchFLConfig, unhandled error.", t);
        }
        return null;
    }


    /**
     * Converts each key of the ig_flEnvConfig JSON object through getLong, e.g. {"a":5,"b":null}
     * gives a to 5 and b to a null Long; any error in parsing or conversion ends in the catch and
     * returns null.
     */
    @Override
    public final FLDiagnosisConfig fetchFLDiagnosisConfig() {
        try {
            // check if main process.
            if (!LoggerFactory.getProcessInfo().isMainProcess()) {
                LoggerFactory.getTraceLogger().warn("FLink.FLMainCfgProvider", "fetchFLDiagnosisConfig, not in main-process");
                return null;
            }
            // find the config-service.
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                findServiceByInterface(ConfigService.class.getName());
            if (configService == null) {
                LoggerFactory.getTraceLogger().warn("FLink.FLMainCfgProvider", "fetchFLDiagnosisConfig, can't find config service.");
                return null; // return null, do not update configs.
            }
            // get config from service.
            String configText = configService.getConfig("ig_flEnvConfig");
            // A missing key means no diagnosis config at all.
            if (configText == null) {
                return null;
            }
            // parsing the json text.
            JSONObject configJson = JSON.parseObject(configText);
            // convert.
            Map<String, Long> configMap = new HashMap<String, Long>();
            Set<String> keys = configJson.keySet();
            for (String key : keys) {
                configMap.put(key, configJson.getLong(key));
            }
            // create the config.
            return new FLDiagnosisConfig(configMap);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "Unhandled error.", t);
            // ignore.
        }
        return null;
    }

    /**
     * Answers true on the first call, after onConfigChange, or once 600000 ms have passed since
     * the last true answer, and each true answer restarts the window; e.g. true at 1000 ms gives
     * false until 601000 ms. It makes no process check.
     */
    @Override
    public final boolean isConfigUpdated() {
        long curTime = SystemClock.elapsedRealtime();
        if (lastConfigUpdateCheck < 0 || curTime - lastConfigUpdateCheck >= 10 * 60 * 1000) {
            // save time.
            lastConfigUpdateCheck = curTime;
            return true;
        }
        // checked recently.
        return false;
    }

    /**
     * Expects an object of link id to link object, where each link has a comma-separated "page"
     * list, a "v" version string, and any other keys as node objects with long "com" and "biz"
     * values; e.g. {"L1":{"page":"p1,p2","v":"3","n1":{"com":1,"biz":2}}} gives one Link L1 with
     * version 3, entry pages p1 and p2, and node n1 with 1 and 2.
     */
    private static FLConfig.Link[] parseLinkConfig(String configJsonString) {
        FLConfig.Link[] result;
        if (configJsonString == null || TextUtils.isEmpty(configJsonString)) {
            result = new FLConfig.Link[0];
        } else {
            try {
                // parse json.
                JSONObject configJson = JSON.parseObject(configJsonString);
                // One malformed link, such as one without a page key, throws and discards every
                // link, not just that one.
                List<FLConfig.Link> linkList = new ArrayList<FLConfig.Link>(configJson.size());
                // loop all keys.
                for (String linkKey : configJson.keySet()) {
                    // get the link item.
                    JSONObject linkJson = configJson.getJSONObject(linkKey);
                    // parse entry pages.
                    String[] entryPages = linkJson.getString("page").split(",");
                    // parse version.
                    String linkVersion = linkJson.getString("v");
                    // create node map.
                    HashMap<String, FLConfig.Node> nodeMap = new HashMap<String, FLConfig.Node>(linkJson.size());
                    // get node json object.
                    for (String nodeKey : linkJson.keySet()) {
                        // page and v are link attributes, so only the other keys become nodes.
                        if (!"v".equals(nodeKey)) {
                            if (!"page".equals(nodeKey)) {
                                // build node info.
                                JSONObject nodeJson = linkJson.getJSONObject(nodeKey);
                                // create link node.
                                nodeMap.put(nodeKey, new FLConfig.Node(nodeKey, nodeJson.getLong("com"), nodeJson.getLong("biz")));
                            } // else ignore it.
                        } // else ignore it.
                    }
                    // create link and save.
                    linkList.add(new FLConfig.Link(linkKey, nodeMap, entryPages, linkVersion));
                }
                // to array.
                result = linkList.toArray(new FLConfig.Link[0]);
            } catch (Throwable t) {
                // ignore.
                LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "parseLinkConfig, unhandled error.", t);
                // return default value.
                result = new FLConfig.Link[0];
            }
        }
        return result;
    }

    /**
     * Flattens a rate-to-page-list layout into a page-to-rate map: the "default" key keeps its
     * integer value, and every other key must parse as an int that all of its array entries map
     * to; e.g. {"default":5,"30":["p1","p2"]} gives default 5, p1 30 and p2 30.
     */
    private static FLConfig.Single parseSingleConfig(String configJsonString) {
        FLConfig.Single single;
        if (configJsonString == null || TextUtils.isEmpty(configJsonString)) {
            single = new FLConfig.Single(Collections.<String, Integer>emptyMap());
        } else {
            try {
                // make map.
                Map<String, Integer> singleMap = new HashMap<String, Integer>();
                // parse json.
                JSONObject configJson = JSON.parseObject(configJsonString);
                // parse map.
                for (String key : configJson.keySet()) {
                    if ("default".equals(key)) {
                        singleMap.put(key, configJson.getInteger(key));
                    } else {
                        // A non-numeric key other than default throws NumberFormatException, which
                        // empties the whole map instead of skipping that key.
                        Integer sample = Integer.parseInt(key);
                        // get array.
                        JSONArray array = configJson.getJSONArray(key);
                        for (int idx = 0; idx < array.size(); idx++) {
                            // A page listed under two rates keeps the rate of whichever key the
                            // loop reaches last.
                            singleMap.put(array.getString(idx), sample);
                        }
                    }
                }
                single = new FLConfig.Single(singleMap);
            } catch (Throwable t) {
                // ignore.
                LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "parseSingleConfig, unhandled error.", t);
                // return default value.
                single = new FLConfig.Single(Collections.<String, Integer>emptyMap());
            }
        }
        return single;
    }
}
