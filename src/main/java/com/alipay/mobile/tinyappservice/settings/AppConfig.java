package com.alipay.mobile.tinyappservice.settings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The switches and lists of the tiny app services, read once from the config service under the
 * key "tinyAppServiceConfig" (a JSON object with a member for each field); a missing member keeps
 * its default.
 */
public class AppConfig {

    private static final String TAG = "TinyAppConfig";
    private static final String CONFIG_KEY = "tinyAppServiceConfig";

    private static AppConfig instance;

    /** Apps that the request limit control watches. */
    public Set<String> openedAppIds = new HashSet<>();
    public boolean riskEnabled = false;
    public JSONArray sharePadBlacklist = new JSONArray();
    public JSONArray normalTemplateList = new JSONArray();
    /** Apps whose add-to-favorites is done without asking. */
    public List<String> favoriteConfirmWhiteList = new ArrayList<>();
    public boolean allowNonSubject = false;
    /** Third-party apps that tiny apps may not jump back to. */
    public List<String> blockedAppIds = new ArrayList<>();
    public JSONObject exitAppPairConfig = new JSONObject();
    public JSONObject navigateToAlipayPageConfig = new JSONObject();
    public boolean interceptBackEvent = false;
    public boolean assistantPanelSwitch = false;
    public boolean useRpc = true;
    public int topLimit = 10;
    public long updateIntervalSeconds = 3600;
    public long cacheExpireSeconds = 24 * 3600;
    /** The operation types that tiny apps' RPC api types are rewritten to, by api type. */
    public JSONObject operationConfig = new JSONObject();
    private JSONObject sampleRates = new JSONObject();

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
            instance.load();
        }
        return instance;
    }

    /** The share of the app's events that the risk check samples (0 to 1). */
    public double getSampleRate(String appId) {
        if (appId == null || sampleRates == null) {
            return 0;
        }
        Double rate = sampleRates.getDouble(appId);
        return rate == null ? 0 : rate;
    }

    private void load() {
        ConfigService configService = H5Utils.findServiceByInterface(ConfigService.class.getName());
        String text = configService == null ? null : configService.getConfig(CONFIG_KEY);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            JSONObject config = JSON.parseObject(text);
            if (config.containsKey("openedAppIds")) {
                openedAppIds = new HashSet<>(config.getJSONArray("openedAppIds").toJavaList(String.class));
            }
            riskEnabled = config.getBooleanValue("riskEnabled");
            if (config.containsKey("sharePadBlacklist")) {
                sharePadBlacklist = config.getJSONArray("sharePadBlacklist");
            }
            if (config.containsKey("normalTemplateList")) {
                normalTemplateList = config.getJSONArray("normalTemplateList");
            }
            if (config.containsKey("favoriteConfirmWhiteList")) {
                favoriteConfirmWhiteList = config.getJSONArray("favoriteConfirmWhiteList").toJavaList(String.class);
            }
            allowNonSubject = config.getBooleanValue("allowNonSubject");
            if (config.containsKey("blockedAppIds")) {
                blockedAppIds = config.getJSONArray("blockedAppIds").toJavaList(String.class);
            }
            if (config.containsKey("exitAppPairConfig")) {
                exitAppPairConfig = config.getJSONObject("exitAppPairConfig");
            }
            if (config.containsKey("navigateToAlipayPageConfig")) {
                navigateToAlipayPageConfig = config.getJSONObject("navigateToAlipayPageConfig");
            }
            interceptBackEvent = config.getBooleanValue("interceptBackEvent");
            assistantPanelSwitch = config.getBooleanValue("assistantPanelSwitch");
            if (config.containsKey("useRpc")) {
                useRpc = config.getBooleanValue("useRpc");
            }
            if (config.containsKey("topLimit")) {
                topLimit = config.getIntValue("topLimit");
            }
            if (config.containsKey("updateIntervalSeconds")) {
                updateIntervalSeconds = config.getLongValue("updateIntervalSeconds");
            }
            if (config.containsKey("cacheExpireSeconds")) {
                cacheExpireSeconds = config.getLongValue("cacheExpireSeconds");
            }
            if (config.containsKey("operationConfig")) {
                operationConfig = config.getJSONObject("operationConfig");
            }
            if (config.containsKey("sampleRates")) {
                sampleRates = config.getJSONObject("sampleRates");
            }
        } catch (Throwable t) {
            H5Log.e(TAG, "bad " + CONFIG_KEY, t);
        }
    }
}
