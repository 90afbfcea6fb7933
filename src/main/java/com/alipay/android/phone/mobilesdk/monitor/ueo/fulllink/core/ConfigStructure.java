/*
 * Builds a three-level tree of ConfigNode objects, root then business then app, from the full-link
 * JSON config, and can strip the EachApp business nodes that ConfigManager plants into it. The
 * JSON maps each business id to an object whose app field lists comma-separated app ids and whose
 * optional per-app objects carry an integer env. Parsing never throws: a failing business entry is
 * logged while the others still load, and empty or unparseable text yields a root with no
 * children.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class ConfigStructure {
    /**
     * Set by ConfigManager after planting EachApp nodes and cleared by pruneEachAppNodes; every
     * new structure starts unplanted.
     */
    boolean eachAppPlanted = false;
    public ConfigNode root;

    /**
     * Produces a root with no children, for when there is no config text to parse.
     */
    public ConfigStructure() {
        this(null);
    }

    public ConfigStructure(String fullLinkContent){
        root = parseRootNode(fullLinkContent);
    }

    private static ConfigNode parseRootNode(String configValue) {

        ConfigNode fullLinkRoot = new ConfigNode();
        fullLinkRoot.level = ConfigNode.NodeLevel.ROOT;

        if (!TextUtils.isEmpty(configValue)) {
            try {
                JSONObject rootObj = JSON.parseObject(configValue);

                for (String businessId : rootObj.keySet()) {
                    try {
                        ConfigNode businessNode = new ConfigNode();
                        businessNode.level = ConfigNode.NodeLevel.BIZ;
                        businessNode.id = businessId;
                        businessNode.parent = fullLinkRoot;
                        // The business node is attached before its apps are read, so if its entry
                        // fails partway it stays in the tree holding only the apps parsed so far.
                        fullLinkRoot.children.add(businessNode);

                        JSONObject businessObj = rootObj.getJSONObject(businessId);
                        // Example: {"b":{"app":"a1,a2","a1":{"env":"3"}}} gives business b with
                        // app a1 at env 3 and app a2 with env left at its default; a missing app
                        // field makes getString return null, the split throws, and the catch below
                        // logs it.
                        String[] appIds = businessObj.getString("app").split(",");

                        for (int i = 0; i < appIds.length; ++i) {
                            ConfigNode appNode = new ConfigNode();
                            appNode.level = ConfigNode.NodeLevel.APP;
                            appNode.id = appIds[i];
                            appNode.parent = businessNode;

                            if (businessObj.containsKey(appIds[i])) {
                                JSONObject appCfg = businessObj.getJSONObject(appIds[i]);

                                if (appCfg.containsKey("env")) {
                                    // A non-integer env throws inside the business try, so this
                                    // app and the remaining apps of the same business are dropped.
                                    int val = Integer.parseInt(appCfg.getString("env"));

                                    appNode.env = val;

                                }
                            }

                            businessNode.children.add(appNode);
                        }

                    } catch (Throwable tr) {
                        LoggerFactory.getTraceLogger().error("UeoFullLink", tr);
                    }
                }
            } catch (Throwable tr) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", tr);
            }
        }

        return fullLinkRoot;
    }

    public final void pruneEachAppNodes() {

        // Acts once per planting; clearing the flag first lets ConfigManager plant again on a
        // later refresh.
        if (eachAppPlanted) {

            eachAppPlanted = false;

            // 清理原来的
            if (root != null && !root.children.isEmpty()) {
                int count = 0;

                // Counting first avoids building a new list when no EachApp node is present.
                for (ConfigNode node : root.children) {
                    if (node.isEachApp) {
                        ++count;
                    }
                }

                if (count != 0) {
                    // Survivors are copied into a new list that then replaces the root's children,
                    // e.g. 3 children with 1 EachApp node leave 2.
                    List<ConfigNode> newBizNodes = new ArrayList<>(root.children.size() - count + 1);

                    for (ConfigNode node : root.children) {

                        if (!node.isEachApp) {
                            newBizNodes.add(node);
                        }
                    }

                    root.children = newBizNodes;
                }
            }

        }
    }
}
