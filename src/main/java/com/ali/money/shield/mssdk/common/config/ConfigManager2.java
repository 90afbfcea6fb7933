/*
 * Pulls a remote configuration at most once per interval and stores it in local KGB settings.
 * shouldSyncConfig throttles the pull by comparing the current time with a stored last-sync time,
 * and saves the new time as soon as it answers true. updateConfig then fetches a KgbConfiguration
 * through MTopRequestSender and writes the phishing targets and URL whitelist as JSON strings
 * through the Enc setter, along with the full-scan interval and the feature value.
 */
package com.ali.money.shield.mssdk.common.config;

import android.content.Context;

import com.ali.money.shield.mssdk.common.mtop.MTopRequestSender;
import com.ali.money.shield.mssdk.common.util.KGB;
import com.ali.money.shield.mssdk.common.util.LogUtil;
import com.ali.money.shield.mssdk.common.util.SecurityGuard;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wlc.service.kgb.bean.KgbConfiguration;

import mtopsdk.mtop.domain.EnvModeEnum;

public class ConfigManager2 {

    private Context context;

    public static final String PHISHING_TARGETS_KEY = "phishing.targets";

    public static final String URL_WHITELIST_KEY = "url.whitelist";

    public static final String FULL_SCAN_INTERVAL_KEY = "fsi";

    public static final String FEATURE_KEY = "feature";

    public ConfigManager2(Context context) {
        this.context = context;
    }

    public static boolean shouldSyncConfig(Context context) {

        // The default 0 applies when no sync has been recorded, so the first call passes either
        // interval check.
        long lastSyncTime = KGB.getKGBConfigLong(context, "cfgsynctime", 0L);
        long currentTime = System.currentTimeMillis();
        // Non-online environments sync at most every 480000 ms (8 minutes) and online at most
        // every 86400000 ms (24 hours). For example, online with the last sync at T, a call at
        // T+3600000 returns false, and a call at T+86400001 returns true and stores the new time.
        if (KGB.envMode != EnvModeEnum.ONLINE) {
            if (currentTime - lastSyncTime > 480000L) {
                // The timestamp is stored before any fetch happens, so a fetch that fails or
                // returns null still waits a full interval before the next attempt.
                KGB.setKGBConfigLong(context, "cfgsynctime", currentTime);
                return true;
            }
            return false;
        }
        if (currentTime - lastSyncTime > 86400000L) {
            KGB.setKGBConfigLong(context, "cfgsynctime", currentTime);
            return true;
        }
        return false;
    }

    public void updateConfig() {
        // check time interval
        try {
            LogUtil.info("MSSDK", "enter UpdateConfig");
            if (shouldSyncConfig(context)) {
                LogUtil.info("MSSDK", "need update config");
                // time to obtain new config
                MTopRequestSender ts = new MTopRequestSender(context);
                // A null configuration leaves every stored value as it was.
                KgbConfiguration newCfg = ts.synchronizeConfig();
                if (newCfg != null) {
                    // The app key from SecurityGuard is passed as the last argument to each string
                    // write.
                    String upload = SecurityGuard.getAppkey(context);

                    // save configuration
                    String phishingTargets = JSONObject.toJSONString(newCfg.phishingTargets);
                    KGB.setKGBConfigStringEnc(context, PHISHING_TARGETS_KEY, phishingTargets,
                            upload);

                    String urlWhiteList = JSONObject.toJSONString(newCfg.urlWhiteList);
                    KGB.setKGBConfigStringEnc(context, URL_WHITELIST_KEY, urlWhiteList, upload);
                    KGB.setKGBConfigLong(context, FULL_SCAN_INTERVAL_KEY, newCfg.fullScanInterval);
                    KGB.setKGBConfigInt(context, FEATURE_KEY, newCfg.feature);

                    LogUtil.info("MSSDK", "leave update config");
                }
            } else {
                LogUtil.info("MSSDK", "no need update config, then check sms local rule is empty:");
            }
        } catch (Throwable t) {
        }
    }
}
