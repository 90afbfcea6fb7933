/*
 * Collects exposure records in a static map and sends them as behaviour events when flushExposures
 * is called, after which the map is cleared. recordSection stores one entry per stage code
 * describing the section's apps in order, and recordSpm stores a template spm under a "BN_SPM_"
 * prefixed key. A later record with the same key replaces the earlier one, so each stage or seed
 * is sent at most once per flush.
 */
package com.alipay.android.widgets.asset.utils;

import android.text.TextUtils;

import com.alipay.android.widgets.asset.model.WealthHomeModule;
import com.alipay.android.widgets.asset.model.WealthHomeSection;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ExposureLogger
 * @Description: 曝光记录
 */
public class ExposureLogger {
    /**
     * Shared by all callers with no locking; keys are stage codes or "BN_SPM_" plus a seed id.
     */
    private static Map<String, String> exposureMap;

    static {
        // 以曝光seed为key，曝光的相关信息为value
        exposureMap = new HashMap<String, String>();
    }

    public static void flushExposures() {
        Iterator<String> iterator = exposureMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            boolean isSpm = false;
            if (!TextUtils.isEmpty(key)) {
                isSpm = key.startsWith("BN_SPM_");
            }
            // Prefixed keys send the stored spm as the seed id; other keys are stage codes, sent
            // with seed "a18.b64.c1092_" plus the key and the app list as content id.
            if (isSpm) {
                Behavor behavor = new Behavor();
                behavor.setSeedID(exposureMap.get(key));
                behavor.setLoggerLevel(1);
                behavor.setBehaviourPro("common");
                LoggerFactory.getBehavorLogger().event("exposure", behavor);
            } else {
                Behavor behavor = new Behavor();
                behavor.setSeedID(String.format("a18.b64.c1092_%s", key));
                behavor.setLoggerLevel(1);
                behavor.setEntityContentId(exposureMap.get(key));
                behavor.setBehaviourPro("common");
                LoggerFactory.getBehavorLogger().event("exposure", behavor);
            }
        }
        exposureMap.clear();
    }

    /**
     * 记录曝光
     */
    public static void recordSection(WealthHomeSection wealthHomeSection) {
        // The entry is keyed by the first module's stage code; if that module is null the key
        // stays null and is flushed with the text "null" in its seed.
        String stageCode = null;
        StringBuilder appIdsExposureInfoBuilder = new StringBuilder();

        List<WealthHomeModule> appList = wealthHomeSection.getModules();
        int appsCount = appList.size();

        // Positions are 1-based and counted over the whole list, null modules included, so modules
        // a, null, b give "1:eapp.appId=a|3:eapp.appId=b".
        for (int appIndex = 1; appIndex <= appsCount; appIndex++) {
            WealthHomeModule wealthHomeModule = appList.get(appIndex - 1);
            if (wealthHomeModule != null) {
                if (appIndex == 1) {
                    stageCode = wealthHomeModule.getStageCode();
                }

                String appId = wealthHomeModule.getAppId();
                String appInfo = String.format("eapp.appId=%s", appId);

                if (appIdsExposureInfoBuilder.length() > 0) {
                    appIdsExposureInfoBuilder.append("|");
                }
                appIdsExposureInfoBuilder.append(String.valueOf(appIndex)).append(":").append(appInfo);
            }
        }
        exposureMap.put(stageCode, appIdsExposureInfoBuilder.toString());
    }

    /**
     * An empty seedId records nothing.
     */
    public static void recordSpm(String seedId, String spm) {
        String str;
        if (TextUtils.isEmpty(seedId)) {
            str = "";
        } else {
            str = "BN_SPM_" + seedId;
        }
        if (!TextUtils.isEmpty(str)) {
            exposureMap.put(str, spm);
        }
    }

}
