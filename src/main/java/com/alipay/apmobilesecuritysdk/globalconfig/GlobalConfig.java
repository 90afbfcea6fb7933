/*
 * Holds named feature switches as strings. The static block puts default values into the "switch"
 * namespace of GlobalCache when the class loads, then looks up the config service. getSwitchValue
 * asks the service first and falls back to that cache, so a default applies only while the service
 * has no value for the key. After registerListener, values the service pushes for the subscribed
 * keys are written into the same namespace and replace the defaults. isRandomHit makes percentage
 * sampling decisions.
 */
package com.alipay.apmobilesecuritysdk.globalconfig;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.config.ConfigService.SyncReceiverListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.security.cache.GlobalCache;
import com.alipay.security.mobile.module.commonutils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GlobalConfig {
    /**
     * Set once in the static block. If the lookup finds no service it stays null, and
     * getSwitchValue then answers from the cache alone.
     */
    private static ConfigService configService;

    static {
        /* 以下开关采取默认值 */
        // 本地缓存的涉及加解密的容灾开关
        GlobalCache.put("switch", "secStoreDegradeSwitch", "1");
        // 本地缓存的召回开关，默认关闭
        GlobalCache.put("switch", "secStoreRecallSwitch", "0");
        // 首次拉起配置开关
        GlobalCache.put("switch", "secStoreLocalInfoSwitch", "1");
        // Edge回滚开关，默认关闭
        GlobalCache.put("switch", "edgeRollbackSwitch", "0");
        // Edge登录状态接收开关
        GlobalCache.put("switch", "edgeLoginReceiverSwitch", "1");
        // Edge卡片新功能开关
        GlobalCache.put("switch", "edgeKcartNewFunc", "1");
        //插件检测开关 默认不开
        GlobalCache.put("switch", "PlugScanSwitchConfig", "0");
        // Edge拉取包回传md5开关，默认关闭
        GlobalCache.put("switch", "edge_save_full_pack_switch", "0");
        // Edge微博开关，默认关闭
        GlobalCache.put("switch", "edge_alipay_wb_switch", "0");
        // 启动小程序从门户迁移到收银台开关，默认关闭
        GlobalCache.put("switch", "edgeStartOnCashier", "0");
        // Edge rpc同步开关，默认关闭
        GlobalCache.put("switch", "edge_rpc_sync_switch", "0");
        // Edge platform拉取开关，默认关闭
        GlobalCache.put("switch", "edge_platform_sync_switch", "0");
        // securityStore，默认关闭
        GlobalCache.put("switch", "secStoreKeyStoreSwitch", "0");
        // This default is a JSON text with every field at 0 rather than a single flag, so a pushed
        // value for this key replaces the whole object.
        GlobalCache.put("switch", "edge_platform_config_switch", "{\"switch\":0,\"create\":0,\"add\":0,\"once\":0}");
        //静默模式开关，默认关闭
        GlobalCache.put("switch", "sec_cp30_switch", "0");
        // 暂停并注销异步设备开关
        GlobalCache.put("switch", "rds_asg_switch", "1");
        GlobalCache.put("switch", "edge_text_detect_config_switch", "{\"in\":0,\"kw\":0,\"wm\":0,\"sample\":0,\"upload\":0}");
        GlobalCache.put("switch", "edge_picture_detect_config_switch", "{\"in\":0,\"ocr\":0,\"sample\":0,\"upload\":0}");
        // 配置下发文件拉取开关，默认关闭
        GlobalCache.put("switch", "edge_resource_pull_switch", "0");
        // 文件回传开关，默认关闭
        GlobalCache.put("switch", "edge_resource_push_switch", "0");

        // Runs after all defaults are in place, so the cache already holds a fallback for every
        // subscribed key before any lookup or push.
        configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
    }

    /**
     * A blank key returns "" without asking either source. A blank answer from the service, or no
     * service at all, falls through to the cache, which holds the default or the latest pushed
     * value.
     */
    public static String getSwitchValue(String key) {
        String value = "";
        if (CommonUtils.isNotBlank(key)) {
            value = configService != null ? configService.getConfig(key) : "";
            if(CommonUtils.isBlank(value)){
                value = GlobalCache.get("switch", key);
            }
        }
        return value;
    }

    /**
     * Must be called before pushed values can reach the cache. It uses configService directly, so
     * it expects the lookup in the static block to have found a service.
     */
    public synchronized static void registerListener() {
        configService.registerSyncReceiverListener(syncReceiverListener);
        LoggerFactory.getTraceLogger().info("GlobalConfig", "register GlobalConfig");
    }

    private static SyncReceiverListener syncReceiverListener = new SyncReceiverListener() {

        // Subscribes to the same twenty keys that the static block gives defaults. A new switch
        // needs an entry in both places, or a push can never override its default.
        @Override
        public List<String> getKeys() {
            List<String> list = new ArrayList<String>();
            list.add("secStoreRecallSwitch");  // 本地缓存的涉及加解密的召回开关
            list.add("secStoreDegradeSwitch"); // 本地缓存的容灾开关
            list.add("secStoreLocalInfoSwitch"); // 首次拉起配置开关
            list.add("edgeRollbackSwitch"); // Edge回滚开关
            list.add("edgeLoginReceiverSwitch"); // EdgeH5登录态接收开关
            list.add("edgeKcartNewFunc"); // Edge卡片新功能开关
            list.add("PlugScanSwitchConfig"); // 插件检测开关
            list.add("edge_save_full_pack_switch"); // Edge拉取包回传md5开关
            list.add("edge_alipay_wb_switch"); // Edge微博开关
            list.add("edgeStartOnCashier"); // 收银台迁移开关
            list.add("edge_rpc_sync_switch"); // Edge rpc拉取开关
            list.add("edge_platform_sync_switch"); // Edge platform拉取开关
            list.add("secStoreKeyStoreSwitch"); // securityStore开关
            list.add("edge_platform_config_switch");
            list.add("sec_cp30_switch"); //静默模式开关
            list.add("rds_asg_switch"); // 暂停并注销异步设备开关
            list.add("edge_text_detect_config_switch"); // 共享正则识别文本风险配置
            list.add("edge_picture_detect_config_switch"); // 共享正则识别图片风险配置
            list.add("edge_resource_pull_switch"); // 配置下发文件拉取开关
            list.add("edge_resource_push_switch"); // 文件回传开关
            return list;
        }

        // A blank key or value is logged but not cached, so a push cannot empty a switch and the
        // previous value stays in effect.
        @Override
        public void onSyncReceiver(String key, String value) {
            LoggerFactory.getTraceLogger().info("GlobalConfig", "key: " + key + ", value: " + value);
            if (CommonUtils.isNotBlank(key) && CommonUtils.isNotBlank(value)) {
                GlobalCache.put("switch", key, value);
            }
        }
    };

    private static Random random = new Random();

    /**
     * nextInt(100) yields 0 to 99, so percent 30 hits on 30 of the 100 outcomes. Percent 0 or
     * below never hits, and 100 or above always hits.
     */
    public static boolean isRandomHit(int percent) {
        int currentRandom = random.nextInt(100);
        return currentRandom < percent;
    }
}
