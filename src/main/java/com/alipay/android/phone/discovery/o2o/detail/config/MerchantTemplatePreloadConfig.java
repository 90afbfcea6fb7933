/*
 * Returns the template names to preload: a JSON string array from the
 * "o2o_detail_template_preload_conf" config key when present and parseable, otherwise the built-in
 * default list.
 */
package com.alipay.android.phone.discovery.o2o.detail.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.List;

public class MerchantTemplatePreloadConfig extends MerchantConfig {
    /**
     * When the config gives no list, this same array is returned, not a copy.
     */
    private static final String[] defaultTemplates = new String[]{
            "LORREZO@detail_anchor",
            "LORREZO@detail_shop_info_popeye",
            "LORREZO@detail_shop_info_marriage",
            "LORREZO@detail_shop_info_marriage_vip",
            "LORREZO@detail_map_taxi_tel",
            "LORREZO@detail_business_info",
            "LORREZO@detail_marketing_zhe",
            "LORREZO@detail_pay_dock",
            "LORREZO@detail_marriage_vip_dock",
            "LORREZO@detail_pay_info"
    };

    private String configKey = "o2o_detail_template_preload_conf";

    public MerchantTemplatePreloadConfig() {
    }

    public String[] getPreloadTemplateList() {
        String configTemplListStr = getConfigByKey(configKey);
        String[] preloadTemplatesList = defaultTemplates;
        if (!TextUtils.isEmpty(configTemplListStr)) {
            try {
                List<String> templlist = JSON.parseArray(configTemplListStr, String.class);
                // An empty JSON array is accepted and yields an empty result instead of the
                // defaults.
                if (templlist != null) {
                    preloadTemplatesList = templlist.toArray(new String[]{});
                }
            } catch (Exception e) {
                // On bad JSON the error is logged and the defaults are returned.
                O2OLog.getInstance().error(TAG, "protocol error：" + e.getMessage());
            }
        }
        return preloadTemplatesList;
    }
}
