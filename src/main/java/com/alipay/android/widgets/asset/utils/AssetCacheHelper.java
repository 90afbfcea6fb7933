/*
 * Holds the widget's cached switches behind one lazily created singleton, plus static readers for
 * single config and stored values. The instance methods isHardWareClosed, isEncryptClosed and
 * isNewCertifyStyle each read a remote switch on first use, keep the string in a field and answer
 * from that field afterwards, so a changed switch is not seen again by this instance.
 * loadHomeCache and getRedPointPreference read from secure storage, keyed by user. DataHelper
 * calls isNewCertifyStyle while building sections, so every caller shares that one cached answer.
 */
package com.alipay.android.widgets.asset.utils;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.widgets.asset.model.HardWareModel;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.config.SwitchConfigUtils;
import com.alipay.mobile.common.androidannotations.UserCacheUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobilewealth.biz.service.gw.result.home.WealthHomeDynamicV99ResultPB;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: AssetCacheHelper
 * @Description: 存储工具类
 */
public final class AssetCacheHelper {
    /**
     * Created on the first getInstance call; the synchronized accessor keeps two threads from each
     * building an instance.
     */
    private static AssetCacheHelper instance = null;
    /**
     * Cached answer of isHardWareClosed; it only holds a computed value once hardWareConfig has
     * been filled, which is what marks the check as done.
     */
    private boolean hardWareClosed = false;
    /**
     * These three strings cache raw switch values; while null or empty the owning method reads the
     * switch again, and once set it does not re-read.
     */
    private String hardWareConfig = null;
    private String encryptConfig = null;
    private String newCertifyStyleConfig = null;
    public String closeBnViewConfig = null;
    public Map<String, String> stringCache = new HashMap<String, String>();
    public Map<String, String> stringCacheBackup = new HashMap<String, String>();
    public String extraInfo;

    private AssetCacheHelper() {
    }

    public static synchronized AssetCacheHelper getInstance() {
        if (instance == null) {
            instance = new AssetCacheHelper();
        }
        return instance;
    }

    /**
     * The key joins the prefix, userId and appId with no separator, so userId "u1" and appId "a2"
     * give a key ending in "u1a2"; "" is passed as the default value.
     */
    public static String getRedPointPreference(String userId, String appId) {
        SecurityStorageUtils.getInstance();
        return SecurityStorageUtils.getString("widget_advert_redPoint_preference" + userId + appId, "");
    }

    public static String getClassName() {
        return AssetCacheHelper.class.getName();
    }

    /**
     * Returns null when the read or conversion throws; the anonymous TypeReference carries the
     * generic target type to the JSON conversion.
     */
    public final WealthHomeDynamicV99ResultPB loadHomeCache(String userId) {
        WealthHomeDynamicV99ResultPB wealthHomeResult = null;
        try {
            wealthHomeResult = SecurityStorageUtils.getInstance().getObject(userId, "_wealthWidgetHomeData_9_0",
                    new TypeReference<WealthHomeDynamicV99ResultPB>() {
                    });
            AssetLogger.logDebug("AssetCacheHelper", "获取缓存，wealthHomeResult=" + wealthHomeResult);
        } catch (Exception e) {
            AssetLogger.logError(getClassName(), e);
        }
        return wealthHomeResult;
    }

    public static String getBackgroundClearMemoryConfig() {
        return SwitchConfigUtils.getConfigValue("WEALTHHOME_BACKGROUND_CLEAR_MEMORY");
    }

    /**
     * Only the stored text "true", in any letter case, enables it; anything else, including a
     * missing value, gives false.
     */
    public static boolean isFundHideCacheEnabled() {
        return "true".equalsIgnoreCase(UserCacheUtil.getSharedPrefString("20000032_fund_hide_cache_key"));
    }

    /**
     * Only the exact switch value "true" disables font scaling.
     */
    public static boolean isScaleFontDisabled() {
        boolean isClose = TextUtils.equals(SwitchConfigUtils.getConfigValue("WEALTH_HOME_SCALE_FONT_SWITCH_DISABLE"), "true");
        AssetLogger.logDebug("isCloseSizeChange", "isClose = " + isClose);
        return isClose;
    }

    /**
     * Decides whether the current device is on the closed list: the switch value, or a built-in
     * list when the switch is empty, is parsed as entries of device name and maxVersion.
     */
    public final boolean isHardWareClosed() {
        // Runs only on the first call; because hardWareConfig is assigned before any branch, later
        // calls return the stored result even when this call took a fallback branch or threw.
        if (TextUtils.isEmpty(hardWareConfig)) {
            String value = SwitchConfigUtils.getConfigValue("WEALTHHOME_HARDWARE_CLOSE_CONFIG_10_1_10");
            try {
                hardWareConfig = TextUtils.isEmpty(value)
                        ? "[{\"device\":\"oppo\",\"maxVersion\":23},{\"device\":\"vivo\",\"maxVersion\":0},{\"device\":\"Redmi\",\"maxVersion\":0},{\"device\":\"Lenovo K920\",\"maxVersion\":0}]"
                        : value;
                String m = Build.MODEL;
                int v = Build.VERSION.SDK_INT;
                // Below API 21, or with no model name, the answer is false.
                if (v >= 21 && !TextUtils.isEmpty(m)) {
                    AssetLogger.logInfo("BaseWealthWidgetView", "hardWareValue:" + hardWareConfig + " value:" + value + " Build.MODEL:" + m);
                    List<HardWareModel> hardWareModels = JSON.parseArray(hardWareConfig, HardWareModel.class);
                    if (hardWareModels != null && hardWareModels.size() != 0) {
                        boolean matchDevice = false;
                        m = m.toLowerCase();
                        for (HardWareModel hardWareModel : hardWareModels) {
                            // Matching is a case-insensitive substring test on the model name, and
                            // the first matching entry in list order decides; later entries are
                            // not looked at.
                            if (hardWareModel != null && !TextUtils.isEmpty(hardWareModel.device) && m.contains(hardWareModel.device.toLowerCase())) {
                                matchDevice = true;
                                // maxVersion 0 closes the device on every API level; otherwise it
                                // closes only below maxVersion. With the built-in list, a model
                                // "OPPO R9" on API 22 matches "oppo" with maxVersion 23 and gets
                                // true, while the same model on API 23 gets false.
                                if (0 != hardWareModel.maxVersion && Build.VERSION.SDK_INT >= hardWareModel.maxVersion) {
                                    hardWareClosed = false;
                                    AssetLogger.logInfo("BaseWealthWidgetView", "maxVersion OUT, return isHardWareClosed : false");
                                    break;
                                }
                                hardWareClosed = true;
                                AssetLogger.logInfo("BaseWealthWidgetView", "maxVersion IN, return isHardWareClosed : true");
                                break;
                            }
                        }

                        if (!matchDevice) {
                            hardWareClosed = false;
                            AssetLogger.logInfo("BaseWealthWidgetView", "not match device, return isHardWareClosed : false");
                        }
                    } else {
                        hardWareClosed = false;
                        AssetLogger.logInfo("BaseWealthWidgetView", "Size 0, return isHardWareClosed : false");
                    }
                } else {
                    hardWareClosed = false;
                }
            } catch (Exception e) {
                hardWareClosed = false;
                AssetLogger.reportMonitor("BIZ_WEALTHHOME", "WEALTHHOME_HARDWARE_CLOSE_CONFIG_10_1_10");
                AssetLogger.logErrorMessage("AssetCacheHelper", "exception :" + e);
            }
        }
        return hardWareClosed;
    }

    /**
     * 是否关闭加密功能
     */
    public final boolean isEncryptClosed() {
        // An empty switch is stored as "false", so the switch is read only once; only the exact
        // value "true" closes encryption.
        if (TextUtils.isEmpty(encryptConfig)) {
            String value = SwitchConfigUtils.getConfigValue("WEALTH_HOME_CLOSE_ENCRYPT");
            encryptConfig = TextUtils.isEmpty(value) ? "false" : value;
        }
        return TextUtils.equals(encryptConfig, "true");
    }

    /**
     * 是否使用新认证样式
     */
    public final boolean isNewCertifyStyle() {
        // Reads the A/B config for this key and spm through the framework's ConfigService; same
        // caching and "true" rule as isEncryptClosed.
        if (TextUtils.isEmpty(newCertifyStyleConfig)) {
            String value = ((ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName())).getConfigForAB("WEALTH_HOME_NEW_CERTIFY_STYLE",
                    "a18.b64.c22064");
            newCertifyStyleConfig = TextUtils.isEmpty(value) ? "false" : value;
        }
        return TextUtils.equals(newCertifyStyleConfig, "true");
    }
}
