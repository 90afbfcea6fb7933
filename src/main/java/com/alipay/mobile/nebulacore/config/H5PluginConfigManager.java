package com.alipay.mobile.nebulacore.config;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plugins that bundles declare by configuration (H5Service.addPluginConfig). For each node of a
 * scope the container registers one proxy plugin that answers all the configured events of that
 * scope and creates each real plugin the first time one of its events reaches the node.
 */
public class H5PluginConfigManager {

    private static final String TAG = "H5PluginConfigManager";
    private static final H5PluginConfigManager INSTANCE = new H5PluginConfigManager();

    private final List<H5PluginConfig> configs = new ArrayList<>();

    private H5PluginConfigManager() {
        addDefaultConfigs();
    }

    public static H5PluginConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The plugins of the container's own bundles (nebulabiz, tinyappcommon ...), each created on a
     * page when the first of its events reaches it. A plugin class comes into this list once it is
     * in the build.
     */
    private void addDefaultConfigs() {
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5PreRpcPlugin", H5Plugin.SCOPE_PAGE, "queryPreRpcRequest"));
        addConfig(new H5PluginConfig("android-phone-wallet-tinyappcommon",
                "com.alipay.mobile.tinyappcommon.h5plugin.TinyMakePhoneCallPlugin", H5Plugin.SCOPE_PAGE, "makePhoneCall"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5AllContactsPlugin", H5Plugin.SCOPE_PAGE, "getAllContacts"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5DTSchemePlugin", H5Plugin.SCOPE_PAGE, "setDTSchemeValue|getDTSchemeValue"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.afw.AFWLaunchHelperPlugin", H5Plugin.SCOPE_PAGE,
                "afw.checkDownload|afw.saveConfig|afw.stopSilentTask|afw.installApp"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5NetworkRepairPlugin", H5Plugin.SCOPE_PAGE, "startRepair|h5PageReload"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5OpenBizPlugin", H5Plugin.SCOPE_PAGE, "saveBizResult"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5QRCodePlugin", H5Plugin.SCOPE_PAGE, "getQRCodeImage"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5ReportPlugin", H5Plugin.SCOPE_PAGE, "h5ToolbarMenuBt"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5AlertPlugin", H5Plugin.SCOPE_PAGE, "limitAlert"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5PkgInfoPlugin", H5Plugin.SCOPE_PAGE,
                "getPackageInfo|isInstalledPkg|installPP|installPkg|isDownloadedPkg|downloadApp|isDownloadingPkg"));
        addConfig(new H5PluginConfig("android-phone-wallet-tinyappservice",
                "com.alipay.mobile.tinyappservice.h5plugin.H5MySecurityPlugin", H5Plugin.SCOPE_PAGE, "textRiskIdentification"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5UserInfoPlugin", H5Plugin.SCOPE_PAGE, "getUserInfo|getLdcUserInfo"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5WalletToastPlugin", H5Plugin.SCOPE_PAGE, "toast|hideToast"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5AppInfoPlugin", H5Plugin.SCOPE_PAGE, "getAppInfo"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5AppPackagePlugin", H5Plugin.SCOPE_PAGE, "installApp"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5ClientInfoPlugin", H5Plugin.SCOPE_PAGE, "getClientInfo"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5ServicePlugin", H5Plugin.SCOPE_PAGE,
                "login|getThirdPartyAuthcode|getSMSCode|thirdPartyAuth|keyboardBecomeVisible|getConfig"
                        + "|h5PageShouldLoadUrl|h5PageLoadUrl"));
        addConfig(new H5PluginConfig("android-phone-wallet-tinyappservice",
                "com.alipay.mobile.tinyappservice.h5plugin.TinyOpenUserDataPlugin", H5Plugin.SCOPE_PAGE, "getOpenUserData"));
        addConfig(new H5PluginConfig("android-phone-wallet-h5plugin",
                "com.alipay.mobile.h5plugin.ABTestPlugin", H5Plugin.SCOPE_PAGE, "ABTestExperimentParam|ABTestExperimentList"));
        addConfig(new H5PluginConfig("android-phone-wallet-h5plugin",
                "com.alipay.mobile.h5plugin.H5VoicePlugin", H5Plugin.SCOPE_PAGE, "startRealtimeASR|stopRealtimeASR|startTTS"));
        addConfig(new H5PluginConfig("android-phone-wallet-tinyappservice",
                "com.alipay.mobile.tinyappservice.h5plugin.TinyNavigatorToAlipayPagePlugin", H5Plugin.SCOPE_PAGE,
                "navigateToAlipayPage"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5APDataStoragePlugin", H5Plugin.SCOPE_PAGE,
                "setAPDataStorage|getAPDataStorage|removeAPDataStorage|clearAPDataStorage"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5RpcPlugin", H5Plugin.SCOPE_PAGE, "rpc"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5OpenRpcPlugin", H5Plugin.SCOPE_PAGE, "openRpc"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5DownloadPlugin", H5Plugin.SCOPE_PAGE, "h5PageDownload|downloadApp|h5PageClose"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5SyncPlugin", H5Plugin.SCOPE_PAGE,
                "refreshSyncSkey|registerSync|unregisterSync|responseSyncNotify"));
        addConfig(new H5PluginConfig("android-phone-wallet-tinyappservice",
                "com.alipay.mobile.tinyappservice.h5plugin.H5TinyRpcPlugin", H5Plugin.SCOPE_PAGE, "tinyRpc"));
        addConfig(new H5PluginConfig("android-phone-wallet-tinyappservice",
                "com.alipay.mobile.tinyappservice.h5plugin.TinyAppHistoryInfoPlugin", H5Plugin.SCOPE_PAGE, "removeHistoryInfo"));
        addConfig(new H5PluginConfig("android-phone-wallet-tinyappservice",
                "com.alipay.mobile.tinyappservice.h5plugin.H5TinyPagePlugin", H5Plugin.SCOPE_PAGE, "getStartupParams"));
        addConfig(new H5PluginConfig("android-phone-wallet-tinyappservice",
                "com.alipay.mobile.tinyappservice.h5plugin.TinyOpenThirdPartApp", H5Plugin.SCOPE_PAGE, "launchApp"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5PayPlugin", H5Plugin.SCOPE_PAGE, "h5PageShouldLoadUrl|specialCashPay"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5LongClickOptionPlugin", H5Plugin.SCOPE_PAGE, "h5PageLongClick"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.auth.H5AuthPlugin", H5Plugin.SCOPE_PAGE,
                "h5PageShouldLoadUrl|syncH5GlobalBlackList|h5PageLoadResource"));
        addConfig(new H5PluginConfig("android-phone-mobilesdk-mtop",
                "com.alipay.android.phone.mobilesdk.mtop.H5OpenMtopPlugin", H5Plugin.SCOPE_PAGE, "openMtop"));
        addConfig(new H5PluginConfig("android-phone-mobilesdk-monitor",
                "com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.H5AdvicePlugin", H5Plugin.SCOPE_PAGE,
                "monitorH5Performance|page.bizReady"));
        addConfig(new H5PluginConfig("android-phone-wallet-tinyappservice",
                "com.alipay.mobile.tinyappservice.h5plugin.TinyAppTypePlugin", H5Plugin.SCOPE_PAGE, "getTinyAppType"));
        addConfig(new H5PluginConfig("android-phone-wallet-tinyappservice",
                "com.alipay.mobile.tinyappservice.h5plugin.H5IotCheckServicePlugin", H5Plugin.SCOPE_PAGE, "iotCheckService"));
        addConfig(new H5PluginConfig("android-phone-wallet-tinyappservice",
                "com.alipay.mobile.tinyappservice.h5plugin.H5IotCreateServicePlugin", H5Plugin.SCOPE_PAGE, "iotCreateService"));
        addConfig(new H5PluginConfig("android-phone-wallet-tinyappservice",
                "com.alipay.mobile.tinyappservice.h5plugin.H5ShareImageUrlPlugin", H5Plugin.SCOPE_PAGE, "getShareImageUrl"));
        addConfig(new H5PluginConfig("android-phone-wallet-tinyappservice",
                "com.alipay.mobile.tinyappservice.h5plugin.H5FavoritePlugin", H5Plugin.SCOPE_PAGE,
                "add2Favorite|addFavorite|cancelKeepFavorite|cancelFavorite|queryIsFavorite|queryAllFavorite"
                        + "|add2Top|cancelTop|favoriteNotify|postFavoriteNotification"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5DeviceTokenPlugin", H5Plugin.SCOPE_PAGE, "getAppToken"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5RiskPlugin", H5Plugin.SCOPE_PAGE, "riskAnalyze"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5BindTbPlugin", H5Plugin.SCOPE_PAGE, "bindTB"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5MainLinkPlugin", H5Plugin.SCOPE_PAGE, "h5MainLink"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5SpeechPlugin", H5Plugin.SCOPE_PAGE,
                "startSpeech|stopSpeech|isSpeechAvailable|cancelSpeech|h5PageResume"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5TinyAppPlugin", H5Plugin.SCOPE_PAGE, "restartTinyApp"));
        addConfig(new H5PluginConfig("android-phone-o2o-purchase",
                "com.alipay.android.phone.o2o.purchase.orderH5Plugin.H5RiskDataPlugin", H5Plugin.SCOPE_PAGE,
                "orderDetailRiskReport"));
        addConfig(new H5PluginConfig("android-phone-wallet-o2ocommon",
                "com.alipay.android.phone.o2o.o2ocommon.h5bridge.KBLowDevicePlugin", H5Plugin.SCOPE_PAGE,
                "isLowEndDevice"));
        addConfig(new H5PluginConfig("android-phone-wallet-o2ocommon",
                "com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.h5plugin.H5SemLoggerPlugin",
                H5Plugin.SCOPE_PAGE, "semLog"));
        addConfig(new H5PluginConfig("android-phone-wallet-o2ocommon",
                "com.alipay.android.phone.o2o.o2ocommon.h5bridge.H5PluginRoute", H5Plugin.SCOPE_PAGE,
                "rewardComment|uploadToDjango|getTitleAndStatusbarHeight|getKBLocation|controlKBLocationBar"
                        + "|openKBLocationSetting|openCitySelectPage|getKBCityInfo|registerSyncData|getRedDotSyncData"
                        + "|getO2ODeviceToken"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5SharePlugin", H5Plugin.SCOPE_PAGE,
                "share|wechatShare|startShare|shareToChannel|shareToChannelForSearchCode|shareToChannelForSearchCodeSafety|systemShare"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5FavoritesPlugin", H5Plugin.SCOPE_PAGE, "h5ToolbarMenuBt"));
        addConfig(new H5PluginConfig("android-phone-wallet-tinyappservice",
                "com.alipay.mobile.tinyappservice.h5plugin.H5LifestylePlugin", H5Plugin.SCOPE_PAGE, "getLifestyleInfo"));
        addConfig(new H5PluginConfig("android-phone-wallet-tinyappservice",
                "com.alipay.mobile.tinyappservice.h5plugin.TinyTlsWhiteListPlugin", H5Plugin.SCOPE_PAGE,
                "downloadFile|uploadFile|httpRequest|connectSocket|h5PageShouldLoadUrl|request"));
        addConfig(new H5PluginConfig("android-phone-wallet-tinyappservice",
                "com.alipay.mobile.tinyappservice.h5plugin.TinyShareAlipayContactPlugin", H5Plugin.SCOPE_PAGE, "shareToAlipayContact"));
        addConfig(new H5PluginConfig("android-phone-wallet-nebulabiz",
                "com.alipay.mobile.nebulabiz.H5ContactPlugin", H5Plugin.SCOPE_PAGE,
                "contact|contactSync|alipayContact|chooseContact"));
    }

    public synchronized boolean addConfig(H5PluginConfig config) {
        if (config == null || config.configInvalid()) {
            H5Log.w(TAG, "invalid plugin config " + config);
            return false;
        }
        for (H5PluginConfig known : configs) {
            if (known.className.equals(config.className) && known.scope.equals(config.scope)) {
                for (String event : config.eventList) {
                    if (!known.eventList.contains(event)) {
                        known.eventList.add(event);
                    }
                }
                return true;
            }
        }
        configs.add(config);
        return true;
    }

    public synchronized List<H5PluginConfig> getConfigs(String scope) {
        List<H5PluginConfig> result = new ArrayList<>();
        for (H5PluginConfig config : configs) {
            if (config.scope.equals(scope)) {
                result.add(config);
            }
        }
        return result;
    }

    /** The proxy plugin of one configuration (one added after its scope's nodes were made). */
    public H5Plugin createPlugin(H5PluginConfig config) {
        if (config == null || config.configInvalid()) {
            return null;
        }
        List<H5PluginConfig> single = new ArrayList<>();
        single.add(config);
        return new ConfigPluginProxy(single);
    }

    /** The proxy plugin of a scope's configured plugins, or null when none is configured. */
    public H5Plugin createPlugin(String scope, H5PluginManager pluginManager) {
        List<H5PluginConfig> scoped = getConfigs(scope);
        if (scoped.isEmpty()) {
            return null;
        }
        return new ConfigPluginProxy(scoped);
    }

    /** Answers the configured events of one node; creates each real plugin on its first event. */
    static final class ConfigPluginProxy extends H5SimplePlugin {

        private final List<H5PluginConfig> configs;
        private final Map<String, H5Plugin> created = new HashMap<>();
        private final Map<H5Plugin, H5EventFilter> filters = new HashMap<>();
        private H5CoreNode node;

        ConfigPluginProxy(List<H5PluginConfig> configs) {
            this.configs = configs;
        }

        @Override
        public void onPrepare(H5EventFilter filter) {
            for (H5PluginConfig config : configs) {
                for (String event : config.eventList) {
                    filter.addAction(event);
                }
            }
        }

        @Override
        public void onInitialize(H5CoreNode coreNode) {
            this.node = coreNode;
        }

        private synchronized List<H5Plugin> pluginsFor(String action) {
            List<H5Plugin> result = new ArrayList<>();
            for (H5PluginConfig config : configs) {
                if (!config.eventList.contains(action)) {
                    continue;
                }
                H5Plugin plugin = created.get(config.className);
                if (plugin == null) {
                    try {
                        plugin = (H5Plugin) Class.forName(config.className).getDeclaredConstructor().newInstance();
                    } catch (Throwable t) {
                        H5Log.e(TAG, "cannot create plugin " + config.className, t);
                        continue;
                    }
                    H5EventFilter filter = new H5EventFilter();
                    plugin.onPrepare(filter);
                    plugin.onInitialize(node);
                    created.put(config.className, plugin);
                    filters.put(plugin, filter);
                }
                result.add(plugin);
            }
            return result;
        }

        @Override
        public boolean interceptEvent(H5Event event, H5BridgeContext context) {
            for (H5Plugin plugin : pluginsFor(event.getAction())) {
                if (plugin.interceptEvent(event, context)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean handleEvent(H5Event event, H5BridgeContext context) {
            for (H5Plugin plugin : pluginsFor(event.getAction())) {
                if (plugin.handleEvent(event, context)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public synchronized void onRelease() {
            for (H5Plugin plugin : created.values()) {
                try {
                    plugin.onRelease();
                } catch (Throwable t) {
                    H5Log.e(TAG, "onRelease of " + plugin.getClass().getName(), t);
                }
            }
            created.clear();
            filters.clear();
        }
    }
}
