/*
 * Combines seven rule checks from one business rule with logical AND. The constructor puts one
 * plugin per rule field into an insertion-ordered map, and checkRule walks that map in the same
 * order, stopping at the first check that fails. A check with an empty rule string still fails
 * when its device or user property is missing, so every property involved must be present for the
 * whole rule to pass.
 */
package com.alipay.android.phone.easyab.core.plugins;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.easyab.core.AbTestService;
import com.alipay.android.phone.easyab.core.config.BizConfig;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class PluginFactory {
    /**
     * LinkedHashMap keeps insertion order, so the order of the puts below is the order checks run
     * and short-circuit.
     */
    private LinkedHashMap<PluginType, BasePlugin> plugins = new LinkedHashMap<>();

    public PluginFactory(BizConfig.BizRule bizRule) {
        plugins.put(PluginType.WALLET_VERSION, new WalletRulePlugin(bizRule.walletRule));
        plugins.put(PluginType.INTERVAL, new TimeIntervalRulePlugin(bizRule.intervalRule));
        plugins.put(PluginType.OS_VERSION, new OsRulePlugin(bizRule.osRule));
        plugins.put(PluginType.MODEL, new ModelRulePlugin(bizRule.modelRule));
        plugins.put(PluginType.MANUFACTURER, new ManufacturerRulePlugin(bizRule.manufacturerRule));
        plugins.put(PluginType.WHITE_LIST, new WhiteListRulePlugin(bizRule.whiteListRule));
        plugins.put(PluginType.USER, new UserRulePlugin(bizRule.userRule));
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public boolean checkRule(AbTestService.InherentProperties inherentProperties) {
        // Starts true so an empty map would pass; with the map filled, the result is the value of
        // the last check run.
        boolean matched = true;
        Iterator<PluginType> iterator = plugins.keySet().iterator();
        while (iterator.hasNext()) {
            PluginType type = iterator.next();
            matched = plugins.get(type).checkRule(inherentProperties);
            if (!matched) {
                break;
            }
        }
        return matched;
    }

    /**
     * Map keys; each constant is put once, so no plugin replaces another.
     */
    enum PluginType {
        WALLET_VERSION,
        INTERVAL,
        OS_VERSION,
        MODEL,
        MANUFACTURER,
        WHITE_LIST,
        USER;

        PluginType() {
            if (Boolean.FALSE) {
                ClassVerifier.class.toString();
            }
        }
    }
}
