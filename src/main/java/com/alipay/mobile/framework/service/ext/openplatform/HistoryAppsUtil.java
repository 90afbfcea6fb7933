/*
 * Reads the upload interval for history-apps records from the config service and falls back to one
 * day when the setting is missing or unreadable.
 */
package com.alipay.mobile.framework.service.ext.openplatform;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * 缓存操作记录工具类.
 */
public class HistoryAppsUtil {
    private static final String TAG = "HistoryAppsUtil";
    /**
     * One day is 86,400,000 ms, since getUploadFrequency returns milliseconds.
     */
    private static final long defaultUploadFrequency = 24 * 60 * 60 * 1000; // 默认间隔为一天
    /**
     * 操作频率开关,用于控制是否上传和上传频率
     */
    private static final String UPLOAD_HISTORY_APPS_SWITCH = "upload_history_apps_switch";
    /**
     * The service is looked up once when the class loads; the result may be null, so
     * getUploadFrequency repeats the lookup.
     */
    private static ConfigService configService = (ConfigService) 
            AlipayApplication.getInstance().getMicroApplicationContext()
            .findServiceByInterface(ConfigService.class.getName());;

    public HistoryAppsUtil() {
        // Boolean.FALSE unboxes to false, so this body never runs.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
    
    public static long getUploadFrequency() {
        if(configService == null) {
            configService = (ConfigService)
                    AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
        }
        try {
            // 获取配置中心配置的时间
            String switchString = configService.getConfig(UPLOAD_HISTORY_APPS_SWITCH);
            LoggerFactory.getTraceLogger().info(TAG,"switchString:"+switchString);
            // A null or empty config value falls through to the default.
            if (!TextUtils.isEmpty(switchString)) {
                // The config value is in seconds, so "3600" gives 3,600,000 ms; zero and negative
                // values pass through unchanged.
                long freq = Long.parseLong(switchString);
                // 配置时间单位为秒
                return freq * 1000; 
            }
        } catch (Exception e) {
            // A non-numeric value, or a configService that is still null, ends here and returns
            // the default.
            LoggerFactory.getTraceLogger().error(TAG, e.toString());
        }
        return defaultUploadFrequency;
    }
}
