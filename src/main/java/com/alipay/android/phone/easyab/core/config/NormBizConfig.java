/*
 * Resolves a Norm test entry to a config map at runtime. getConfigs runs the BizRule through
 * PluginFactory, takes the A branch on a pass and the B branch on a fail, and records the chosen
 * strategy with BehaviorBury. A branch's comma-separated key list is looked up in ConfigService,
 * each value is parsed as a JSON object, and ConfigUtils merges them into one map. mergeConfig
 * lets a Patch entry overwrite only the fields it sets and a Rollback entry replace every field,
 * so merges must happen before getConfigs for the result to reflect them.
 */
package com.alipay.android.phone.easyab.core.config;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.easyab.core.AbTestService.InherentProperties;
import com.alipay.android.phone.easyab.core.Logger;
import com.alipay.android.phone.easyab.core.bury.BehaviorBury;
import com.alipay.android.phone.easyab.core.plugins.PluginFactory;
import com.alipay.android.phone.easyab.core.utils.ConfigUtils;
import com.alipay.android.phone.easyab.core.xml.XmlNode;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NormBizConfig extends BizConfig {
    public static final String TAG = "NormBizConfig";

    public NormBizConfig(XmlNode xmlNode) {
        super(xmlNode, BizConfig.ConfigType.Norm);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * The service is looked up through the app context on every call; an absent service and a null
     * or empty value both give null, which callers read as no config.
     */
    private String getConfigValue(String key) {
        ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName());
        if (configService == null) {
            return null;
        }
        String config = configService.getConfig(key);
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        return config;
    }

    /**
     * Only top-level keys are copied, so nested objects and arrays stay org.json values; a parse
     * failure is logged and an empty object also gives null, so callers see either null or a
     * non-empty map.
     */
    private Map jsonString2Map(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HashMap hashMap = new HashMap();
            JSONObject jSONObject = new JSONObject(json);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                Object opt = jSONObject.opt(next);
                if (opt != null) {
                    hashMap.put(next, opt);
                }
            }
            if (hashMap.isEmpty()) {
                return null;
            }
            return hashMap;
        } catch (Exception e) {
            Logger.e(TAG, "parse json Error : " + json, e);
            return null;
        }
    }

    /**
     * Bundle is always copied, even when null; aConfigs, bConfigs and each rule field change only
     * when the patch sets them, and role never changes. Example: a patch with only an os-level
     * child changes osRule alone. Rule fields are skipped when the patch has no rule or no role.
     */
    private void patchConfigs(BizConfig bizConfig) {
        this.bundle = bizConfig.bundle;
        if (bizConfig.aConfigs != null) {
            this.aConfigs = bizConfig.aConfigs;
        }
        if (bizConfig.bConfigs != null) {
            this.bConfigs = bizConfig.bConfigs;
        }
        if (bizConfig.bizRule == null || bizConfig.role == null) {
            return;
        }
        if (this.bizRule == null) {
            // Created when this entry had no rule, so a patch can still supply one.
            this.bizRule = new BizConfig.BizRule();
        }
        if (bizConfig.bizRule.walletRule != null) {
            this.bizRule.walletRule = bizConfig.bizRule.walletRule;
        }
        if (bizConfig.bizRule.intervalRule != null) {
            this.bizRule.intervalRule = bizConfig.bizRule.intervalRule;
        }
        if (bizConfig.bizRule.osRule != null) {
            this.bizRule.osRule = bizConfig.bizRule.osRule;
        }
        if (bizConfig.bizRule.modelRule != null) {
            this.bizRule.modelRule = bizConfig.bizRule.modelRule;
        }
        if (bizConfig.bizRule.manufacturerRule != null) {
            this.bizRule.manufacturerRule = bizConfig.bizRule.manufacturerRule;
        }
        if (bizConfig.bizRule.whiteListRule != null) {
            this.bizRule.whiteListRule = bizConfig.bizRule.whiteListRule;
        }
        if (bizConfig.bizRule.userRule != null) {
            this.bizRule.userRule = bizConfig.bizRule.userRule;
        }
    }

    /**
     * Copies every field including nulls, and shares the other entry's BizRule object instead of
     * copying it.
     */
    private void rollbackConfigs(BizConfig bizConfig) {
        this.bundle = bizConfig.bundle;
        this.bizRule = bizConfig.bizRule;
        this.role = bizConfig.role;
        this.aConfigs = bizConfig.aConfigs;
        this.bConfigs = bizConfig.bConfigs;
    }

    @Override
    protected boolean checkRule(InherentProperties inherentProperties) {
        // A new PluginFactory is built from the current rule on each call, so rules changed by a
        // merge apply at once.
        return new PluginFactory(this.bizRule).checkRule(inherentProperties);
    }

    @Override
    protected Map composeAConfigs() {
        if (TextUtils.isEmpty(this.aConfigs)) {
            return null;
        }
        // Each element is used as a ConfigService key.
        List string2List = ConfigUtils.string2List(this.aConfigs, ",");
        if (string2List == null) {
            return null;
        }
        Map hashMap = new HashMap();
        Iterator it = string2List.iterator();
        while (it.hasNext()) {
            // The running map is reassigned because mergeMapsToOne returns the map to use next.
            hashMap = ConfigUtils.mergeMapsToOne(hashMap, jsonString2Map(getConfigValue((String) it.next())));
        }
        // An empty result becomes null, which getConfigs treats as Default.
        return hashMap.isEmpty() ? null : hashMap;
    }

    @Override
    protected Map composeBConfigs() {
        // Same steps as composeAConfigs, over the b-configs keys.
        if (TextUtils.isEmpty(this.bConfigs)) {
            return null;
        }
        List string2List = ConfigUtils.string2List(this.bConfigs, ",");
        if (string2List == null) {
            return null;
        }
        Map hashMap = new HashMap();
        Iterator it = string2List.iterator();
        while (it.hasNext()) {
            hashMap = ConfigUtils.mergeMapsToOne(hashMap, jsonString2Map(getConfigValue((String) it.next())));
        }
        return hashMap.isEmpty() ? null : hashMap;
    }

    @Override
    public Map getConfigs(InherentProperties inherentProperties) {
        Map composeAConfigs;
        // No rule skips both branches and falls through to Default.
        if (this.bizRule == null) {
            composeAConfigs = null;
        } else if (checkRule(inherentProperties)) {
            Map composeAConfigs2 = composeAConfigs();
            if (composeAConfigs2 != null) {
                BehaviorBury.recordTestStrategy("A", this.bundle, this.role);
                Logger.p(TAG, "Use Test A : config is " + ConfigUtils.map2String(composeAConfigs2));
                composeAConfigs = composeAConfigs2;
            }
            composeAConfigs = composeAConfigs2;
        } else {
            composeAConfigs = composeBConfigs();
            if (composeAConfigs != null) {
                BehaviorBury.recordTestStrategy("B", this.bundle, this.role);
                Logger.p(TAG, "Use Test B : config is " + ConfigUtils.map2String(composeAConfigs));
            }
        }
        // Default is recorded and null returned whenever no branch produced a map.
        if (composeAConfigs == null) {
            BehaviorBury.recordTestStrategy("Default", this.bundle, this.role);
            Logger.p(TAG, "Use Test Default: with no configs");
            return composeAConfigs;
        }
        return composeAConfigs;
    }

    @Override
    public void mergeConfig(BizConfig bizConfig) {
        // A second Norm entry changes nothing and is only logged; the three types are checked in
        // turn.
        if (bizConfig.configType == BizConfig.ConfigType.Norm) {
            Logger.p(TAG, toString());
        } else if (bizConfig.configType == BizConfig.ConfigType.Rollback) {
            rollbackConfigs(bizConfig);
            Logger.p(TAG, toString());
        } else if (bizConfig.configType == BizConfig.ConfigType.Patch) {
            patchConfigs(bizConfig);
            Logger.p(TAG, toString());
        }
    }
}
