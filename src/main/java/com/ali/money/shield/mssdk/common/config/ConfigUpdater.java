/*
 * Pulls configuration from the server at a throttled rate and stores it locally. isUpdateDue
 * compares the current time with the time stored under cfgsynctime, allowing a sync every 8
 * minutes outside the ONLINE environment and every 24 hours in it. updateConfig calls it and, only
 * when a sync is due, fetches a KgbConfiguration through MTopRequestSender.synchronizeConfig. It
 * then saves the phishing targets and URL whitelist as JSON strings with the app key, plus the
 * full-scan interval and feature switch, under the KEY_ constants.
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

public class ConfigUpdater {

    //Config values
    public static final String KEY_PHISHING_TARGETS = "phishing.targets";
    public static final String KEY_URL_WHITELIST = "url.whitelist";
    public static final String KEY_FULL_SCAN_INTERVAL = "fsi";
    public static final String KEY_FEATURE = "feature";

    private Context context;

    public ConfigUpdater(Context context) {
        this.context = context;
    }

    public static boolean isUpdateDue(Context context) {
        boolean isDue = false;
        long last_sync = KGB.getKGBConfigLong(context, "cfgsynctime", 0L);
        long currentTime = System.currentTimeMillis();
        if (KGB.envMode != EnvModeEnum.ONLINE) {
            // Example: a last sync 500,000 ms ago exceeds 480,000 ms (8 minutes), so it is due,
            // while one 300,000 ms ago is not. A stored value of 0 makes the first check due.
            if (currentTime - last_sync > 8L * 60L * 1000L) {
                isDue = true;
                // The time is recorded as soon as the check passes, before any sync runs, so a
                // failed or null sync is not retried until the next interval has elapsed.
                KGB.setKGBConfigLong(context, "cfgsynctime", currentTime);
            }
        } else {
            // 1440 minutes is 86,400,000 ms, one day.
            if (currentTime - last_sync > 1440L * 60L * 1000L) {
                isDue = true;
                KGB.setKGBConfigLong(context, "cfgsynctime", currentTime);
            }
        }
        return isDue;
    }

    public void updateConfig() {
        try {
            // 1.决定是否需要更新
            LogUtil.info("MSSDK", "enter UpdateConfig");
            boolean isDue = isUpdateDue(context);
            if (isDue) {
                LogUtil.info("MSSDK", "need update config");
                MTopRequestSender sender = new MTopRequestSender(context);
                KgbConfiguration kgbConfig = sender.synchronizeConfig();
                if (kgbConfig != null) {
                    // This app key is passed with each string value written below.
                    String appkey = SecurityGuard.getAppkey(this.context);

                    // 2.获取Target App的包名
                    String phishingTargets = JSONObject.toJSONString(kgbConfig.phishingTargets);
                    KGB.setKGBConfigStringEnc(context, KEY_PHISHING_TARGETS, phishingTargets, appkey);
                    // 3.获取url白名单
                    String urlWhiteList = JSONObject.toJSONString(kgbConfig.urlWhiteList);
                    KGB.setKGBConfigStringEnc(context, KEY_URL_WHITELIST, urlWhiteList, appkey);
                    // 4.获取全量扫描时间间隔
                    KGB.setKGBConfigLong(context, KEY_FULL_SCAN_INTERVAL, kgbConfig.fullScanInterval);
                    // 5.获取服务端接口功能开关
                    KGB.setKGBConfigInt(context, KEY_FEATURE, kgbConfig.feature);

                    LogUtil.info("MSSDK", "leave update config");
                }
            }
            else {
                LogUtil.info("MSSDK", "no need update config, then check sms local rule is empty:");
            }
        } catch (Throwable e) {
        }
    }
}
