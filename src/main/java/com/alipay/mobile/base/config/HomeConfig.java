/*
 * Reads home-screen flags from ConfigService through a synchronized, lazily created singleton. The
 * search-button style is read once and cached in a static field. The preview-picture and
 * menu-stage flags are read from config on every call. The service is looked up in the
 * constructor, and isShowPreviewPic retries the lookup if it was null.
 */
package com.alipay.mobile.base.config;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.performance.PerformanceRecorder;
import com.alipay.mobile.quinox.utils.StringUtils;

public class HomeConfig {

	private ConfigService mConfigService = null;

	private static HomeConfig sInstance = null;
	private static String TAG = "HomeConfig";
	private static String PREVIEW_PIC_KEY = "IS_SHOW_PREVIEW_PIC";
	private static String SEARCH_WHITE_KEY = "AP_MAIN_SEARCH_IS_WHITE";

	/**
	 * Null means not yet read; once set it is returned for the rest of the process.
	 */
	private static Boolean sSearchWhiteStyle = null;

	public HomeConfig() {
		mConfigService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
	}

	public static synchronized HomeConfig getInstance() {
		if (sInstance == null) {
			sInstance = new HomeConfig();
		}
		return sInstance;
	}

	public boolean isSearchButtonWhiteStyle() {
		// With no service, false is returned but not cached, so a later call can still read the
		// config if the service has since been set.
		if (sSearchWhiteStyle != null) {
			return sSearchWhiteStyle;
		} else if (mConfigService == null) {
			LogCatUtil.error("homeconfig", "configservice null");
		} else {
			try {
				String configValue = mConfigService.getConfigForAB(
						SEARCH_WHITE_KEY, null);

				// Only the first character counts: "Yes", "1" or "true" give true, while "no",
				// "0", an empty value or null give false.
				if (!StringUtils.isEmpty(configValue)
						&& (configValue.startsWith("Y")
								|| configValue.startsWith("y")
								|| configValue.startsWith("1")
								|| configValue.startsWith("t") || configValue
									.startsWith("T"))) {
					sSearchWhiteStyle = true;
					LogCatUtil.debug("homeconfig",
							"g_isSearchWhiteStyle init true, value:"
									+ configValue);
				} else {
					sSearchWhiteStyle = false;
					LogCatUtil.debug("homeconfig",
							"g_isSearchWhiteStyle init false, value:"
									+ configValue);
				}
				return sSearchWhiteStyle;
			} catch (Exception e) {
				LogCatUtil.error("homeconfig", "get config value got exception",e);
			}
			// An exception caches false, so the config is not read again.
			sSearchWhiteStyle = false;
			return sSearchWhiteStyle;
		}
		return false;
	}

    /**
     * 是否显示预览图。
     */
    public boolean isShowPreviewPic() {
        if (mConfigService == null) {
            mConfigService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        }
        if (mConfigService != null) {
            String previewPic = mConfigService.getConfig(PREVIEW_PIC_KEY);
            LoggerFactory.getTraceLogger().info(TAG, "isShowPreviewPic=" + previewPic);
            if ("yes".equals(previewPic)) {
                return true;
            }
            if ("no".equals(previewPic)) {
                return false;
            }
            // Anything other than "yes" or "no" is treated as a numeric threshold; an empty value,
            // non-number or negative number shows no preview.
            if (TextUtils.isEmpty(previewPic)) {
                return false;
            }
            int ramInMb;
            try {
                ramInMb = Integer.parseInt(previewPic);
            } catch (Throwable e) {
                return false;
            }
            if (ramInMb < 0) {
                return false;
            }
            // Example: a value of "512" shows the preview only when the performance value is
            // greater than 512; "0" shows it for any positive value.
            return PerformanceRecorder.getPerformanceValue(LoggerFactory.getLogContext().getApplicationContext()) > ramInMb;
        }

        return false;
    }

	/**
	 * Defaults to using the stage and turns it off only when HOME_PLUS_ROLLBACK is "true" or "yes"
	 * in any case; with no service it returns false.
	 */
	public boolean useStageForMenu(){
		boolean useStage = true;
		if (mConfigService == null) return false;
		String rollbackStr = mConfigService.getConfig("HOME_PLUS_ROLLBACK");
		if ("true".equalsIgnoreCase(rollbackStr) || "yes".equalsIgnoreCase(rollbackStr)){
			useStage = false;
		}
		return useStage;
	}

}
