/*
 * Helpers shared by the legacy bridge extensions. initPlugin loads and creates an H5Plugin from a
 * bundle by class name, and makeEvent wraps a bridge request as an H5Event aimed at the current
 * node. Both report failure by returning null, so callers must check for null.
 */
package com.alipay.mobile.nebulax.integration.base.legacy.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.wallet.H5WalletWrapper;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.kernel.node.Node;

public class LegacyBasePlugin {

    /**
     * Looks the class up by bundle and class name. It returns null when the class is missing, does
     * not implement H5Plugin, or its no-argument constructor throws. A throwable from creating the
     * instance is logged and sent to tech logging, not rethrown.
     */
    public H5Plugin initPlugin(H5PluginConfig plugin) {
        H5Plugin delegate = null;
        Class<?> pluginClass = null;
        long startTime = System.currentTimeMillis();
        String pluginBundleName = plugin.bundleName;
        String className = plugin.className;
        pluginClass = H5WalletWrapper.getClass(plugin.bundleName, plugin.className, true);
        if (pluginClass == null) {
            H5Log.e("NebulaXInt.LegacyBasePlugin", "could not find plugin class " + pluginBundleName + ":" + className);
            return delegate;
        }

        try {
            // A class that does not implement H5Plugin is turned down with null and no log entry,
            // unlike a missing class, which is logged as an error.
            if (H5Plugin.class.isAssignableFrom(pluginClass)) {

                delegate = (H5Plugin) pluginClass.newInstance();

                if (delegate == null) {
                    return delegate;
                }

            } else {
                return delegate;
            }

            // The elapsed time, in milliseconds, covers both the class lookup and the creation of
            // the instance.
            H5Log.d("NebulaXInt.LegacyBasePlugin", "register ext plugin " + className + " elapse " + (System.currentTimeMillis() - startTime));
            return delegate;
        } catch (Throwable t) {
            H5Log.e("NebulaXInt.LegacyBasePlugin", "failed to initialize plugin " + className, t);
            H5LogUtil.logNebulaTech(H5LogData.seedId("NebulaXInt.LegacyBasePlugin").param1().add("load plugin fail", null).param4().add("className", className).add("exception", t));
        }

        return delegate;
    }

    /**
     * A null node also fails the instanceof test, so only an H5CoreNode target gets an event; the
     * bridge id is carried as the event id.
     */
    public H5Event makeEvent(Node currentNode, String action, JSONObject param, String bridgeId) {
        H5CoreNode h5CoreNode;
        if (!(currentNode instanceof H5CoreNode)) {
            NXLogger.d("NebulaXInt.LegacyBasePlugin", "currentNode is not H5CoreNode,dot not intercept. ");
            return null;
        } else {
            h5CoreNode = (H5CoreNode) currentNode;
        }
        if (h5CoreNode == null) {
            NXLogger.d("NebulaXInt.LegacyBasePlugin", "h5CoreNode is null");
            return null;
        }
        return new H5Event.Builder()
                .action(action)
                .param(param).target(h5CoreNode).id(bridgeId).build();
    }
}
