/*
 * Holds the full-link configuration, re-reading it from remote config keys at most once every ten
 * minutes and rebuilding the ConfigStructure tree only when the JSON text changes. updateConfig
 * sets disabled and structure, then plants or removes a default EachApp business node under the
 * tree's root depending on a second switch. disabled starts true and structure null, so both
 * reflect the configuration only after updateConfig has run once.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.concurrent.TimeUnit;

/**
 * Full link config manager
 */
public class ConfigManager {
    /**
     * Ten minutes, 600000 ms, the minimum gap between two config reads.
     */
    private static final long refreshIntervalMs = TimeUnit.MINUTES.toMillis(10);
    public boolean disabled = true;
    public ConfigStructure structure;
    /**
     * Starts at 0, so the first updateConfig call always refreshes.
     */
    private long lastRefreshTime;
    private String lastConfigValue;

    public final void updateConfig() {
        long currTimeMs = System.currentTimeMillis();
        // 10min自动刷新一次配置
        if (Math.abs(currTimeMs - lastRefreshTime) >= refreshIntervalMs) {
            // Stamped before reading; with Math.abs a wall clock set back far enough also triggers
            // a refresh, e.g. last 1000000 and now 300000 give a gap of 700000, which is at least
            // 600000.
            lastRefreshTime = currTimeMs;

            // Full link stays enabled only when ig_closeFullLink is exactly "false", the default
            // when the key is missing; any other value disables it and drops the tree.
            disabled = !"false".equals(TianyanLoggingStatus.getConfigValueByKey("ig_closeFullLink", "false"));

            if (disabled) {
                structure = null;
            } else {
                String configValue = TianyanLoggingStatus.getConfigValueByKey("ig_ueoFullLinkInfo",
                        "{\"homePage\":{\"app\":\"20000001\",\"20000001\":{\"env\":\"79\"}}}");

                // Skipped only when both the new and previous text are empty; identical text keeps
                // the existing structure and any nodes already planted into it.
                if (!(TextUtils.isEmpty(configValue) && TextUtils.isEmpty(lastConfigValue))) {

                    if (!TextUtils.equals(configValue, lastConfigValue)) {
                        lastConfigValue = configValue;
                        // A fresh structure starts with eachAppPlanted false, so the EachApp node
                        // is planted again below if that switch is on.
                        structure = new ConfigStructure(configValue);

                        LoggerFactory.getTraceLogger().info("UeoFullLink", "updateConfig, fullLinkContent: " + configValue);
                    }
                }

                ConfigStructure localStructure = structure;

                // Planting needs ig_closeEachApp to be exactly "false"; a missing key defaults to
                // empty and so takes the prune branch instead.
                if ("false".equals(TianyanLoggingStatus.getConfigValueByKey("ig_closeEachApp", ""))) {

                    // Structure is null when no tree has been built yet, so an empty tree is made
                    // to host the planted node.
                    if (localStructure == null) {
                        localStructure = new ConfigStructure();
                        structure = localStructure;
                    }

                    // The flag keeps repeated refreshes from adding a second EachApp node to the
                    // same tree.
                    if (!localStructure.eachAppPlanted) {
                        localStructure.eachAppPlanted = true;

                        // 埋入为每个应用 默认配置
                        ConfigNode eachAppNode = new ConfigNode();
                        eachAppNode.level = ConfigNode.NodeLevel.BIZ;
                        eachAppNode.parent = localStructure.root;
                        eachAppNode.id = "__EachApp__";
                        eachAppNode.isEachApp = true;
                        eachAppNode.isDefault = true;

                        ConfigNode defaultEachAppNode = new ConfigNode();
                        defaultEachAppNode.level = ConfigNode.NodeLevel.APP;
                        defaultEachAppNode.parent = eachAppNode;
                        defaultEachAppNode.id = "20000001";
                        defaultEachAppNode.isEachApp = true;
                        defaultEachAppNode.isDefault = true;

                        eachAppNode.children.add(defaultEachAppNode);
                        localStructure.root.children.add(eachAppNode);
                    }

                    LoggerFactory.getTraceLogger().info("UeoFullLink", "Plant EachApp node");

                } else if (localStructure != null) {
                    // Removes earlier planted EachApp nodes from the current tree; it does nothing
                    // if none were planted.
                    localStructure.pruneEachAppNodes();

                    LoggerFactory.getTraceLogger().info("UeoFullLink", "Uproot EachApp node");
                }
            }
        }

    }
}
