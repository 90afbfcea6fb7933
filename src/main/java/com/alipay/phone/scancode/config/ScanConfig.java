/*
 * Supplies the wallet's settings to the scan page by overriding BaseScanConfig's getters. The
 * defaultConfig flag is fixed at construction and picks one of two setups. The plain setup gives
 * no tab config, no report scheme and no showMore key in the UI JSON; the full setup gives all
 * three. Values come from bundle resources for text, from remote config read through
 * LowBlockingConfigService or ConfigService in ServicePool, and from hard-coded strings when those
 * are missing. Each method other than the constructor first asks PatchProxy and returns the
 * proxied result when it is supported.
 */
package com.alipay.phone.scancode.config;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.phone.config.LowBlockingConfigService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.scan.config.BaseScanConfig;
import com.alipay.phone.scancode.support.ServicePool;
import com.alipay.phone.scancode.config2.ScanConfigParser;

import java.util.HashMap;
import java.util.Map;

public final class ScanConfig extends BaseScanConfig {
	public static ChangeQuickRedirect redirectTarget;
    /**
     * Set only by the constructor. True selects the reduced default setup in getOtherConfigs,
     * getReportScheme and getUiConfigJson.
     */
    private boolean defaultConfig = false;
    
    public ScanConfig(boolean defaultConfig){
		this.defaultConfig = defaultConfig;
	}

	@Override
	public final String getBirdNestEngineVersion() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getBirdNestEngineVersion()", new Class[0], String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		} else {
			// Returns null when the template service is absent or returns an empty value.
			return getWalletBirdNestEngineVersion();
		}
	}

	@Override
	public final Map<String, String> getExtentionConfigs() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getExtentionConfigs()", new Class[0], Map.class);
		if (proxyResult.isSupported) {
			return (Map) proxyResult.result;
		}

		// If the scan bundle supplies no resources, the whole map is null rather than partly
		// filled.
		Resources resources = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-scan");
		if (resources == null){
			return null;
		}
		Map<String,String> extentionConfigs = new HashMap<String,String>();
		extentionConfigs.put("ext_help_message", resources.getString(ScanStringIds.EXT_HELP_MESSAGE));
		extentionConfigs.put("ext_help_scheme", "https://support.wallet.example/detailSolution.htm?knowledgeType=1&scene=app_saoyisao_yichang&questionId=201602068978");
		return extentionConfigs;
	}

	@Override
	public final String getOtherConfigs() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getOtherConfigs()", new Class[0], String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}

		// The default setup returns null at once. Otherwise the code reads one of two remote keys,
		// depending on whether the year-skin window is active.
		String tabConfig = null;
		if (defaultConfig) {
			return tabConfig;
		}
		
		// isYearSkinEnabled reads a further remote key itself, so this path makes two config
		// reads.
		if (isYearSkinEnabled()) {
			String arSwitchConfig = getConfigValue("lmacArTabConfig19");//AR开关配置
			tabConfig = arSwitchConfig;
		} else {
			String saoYiSaoConfig = getConfigValue("saoYiSaoConfig");
			tabConfig = saoYiSaoConfig;
		}

		// Only null triggers the fallback; an empty string from the config service is returned as
		// it is.
		if(tabConfig == null){  //配置为空时使用默认开关配置
			// The fallback JSON names an AR tab with tabSwitch 1, version 1 and empty icon fields.
			tabConfig = "{\"notSelectTabIcon\":\"\",\"selectedTabIcon\":\"\",\"tabName\":\"AR\",\"tabSwitch\":1,\"ver\":1}";
		}

		return tabConfig;	
	}

	@Override
	public final String getReportScheme() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getReportScheme()", new Class[0], String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}

		Logger.d("ScanConfig", "defaultConfig is " + defaultConfig);
		// The default setup has no report scheme, so null is returned.
		if(defaultConfig){
			return null;
		} else {
			return "wallets://platformapi/startapp?appId=20000049&sceneId=FROM_SCAN_REPORT&feedBackTag=%23扫码反馈%23";
		}
	}

	@Override
	public final String getUiConfigJson() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getUiConfigJson()", new Class[0], String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}

		if(defaultConfig) {
            // A second patch point lets only the default UI JSON be replaced, while the
            // non-default branch still runs as written.
            PatchProxyResult defaultUiResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getDefaultScanUiValue()", new Class[0], String.class);
            if (defaultUiResult.isSupported) {
                return (String) defaultUiResult.result;
            }

			Resources resources = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-scan");
			// Without resources the codeTips text is left out, leaving just the picture and torch
			// flags.
			if (resources == null) {
				return "{\"showPicture\":\"YES\",\"showTorch\":\"YES\"}";
			}
			return "{\"showPicture\":\"YES\",\"showTorch\":\"YES\", \"codeTips\":\""+resources.getString(ScanStringIds.CODE_TIPS)+"\"}";

		} else {
			Resources resources = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-scan");
			if (resources == null) {
				return "{\"showMore\":\"NO\",\"showPicture\":\"YES\",\"showTorch\":\"YES\"}";
			}
			// Same keys as the default JSON, plus showMore set to NO.
			return "{\"showMore\":\"NO\",\"showPicture\":\"YES\",\"showTorch\":\"YES\", \"codeTips\":\""+resources.getString(ScanStringIds.CODE_TIPS)+"\"}";
		}
	}

	private static boolean isYearSkinEnabled() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "isYearSkinEnabled()", new Class[0], Boolean.TYPE);
		if (proxyResult.isSupported) {
			return ((Boolean) proxyResult.result).booleanValue();
		}
		
        // Stays false when the config is missing, empty or fails to parse. Any exception, such as
        // a missing yearSkin object or time field, is logged and swallowed.
        boolean inCompetition = false;
        String arConfig = getConfigValue("lmacArActivityConfig19");
        if (!TextUtils.isEmpty(arConfig)) {
            try{
                JSONObject enableObj = JSON.parseObject(arConfig);
                JSONObject arActivity = enableObj.getJSONObject("yearSkin");
                // The result of ScanConfigParser.matchTimestamp on the yearSkin startTime and
                // stopTime becomes the return value.
                inCompetition = ScanConfigParser.matchTimestamp(arActivity.getLong("startTime").longValue(), arActivity.getLong("stopTime").longValue());
            }catch (Exception e){
                Logger.e("ScanConfig", "Failed to parse config", e);
            }
        }
        return inCompetition;
	}
	
	private static String getConfigValue(String key) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, null, redirectTarget, true, "getConfigValue(java.lang.String)", new Class[]{String.class}, String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}

		String config = null;
		// If the service is not found in ServicePool, config stays null.
		LowBlockingConfigService lowBlockingConfigService = (LowBlockingConfigService) ServicePool.getInstance().findService(LowBlockingConfigService.class.getName());
		if (lowBlockingConfigService != null) {
			config = lowBlockingConfigService.getConfig(key);
			Logger.d("ScanConfig", "getOtherConfigs(), config " + config);
		}
		return config;
	}

	/**
	 * 获取羽量级引擎版本号
	 */
	public static String getWalletBirdNestEngineVersion() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "getWalletBirdNestEngineVersion()", new Class[0], String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}

		String bnEnvParam = null; //模版引擎信息
		try {
			// A missing class makes Class.forName throw ClassNotFoundException. The catch below
			// handles it and leaves the result null.
			Class tsVS = Class.forName("com.alipay.android.app.template.service.DynamicTemplateService");
			if(tsVS == null) {
				Logger.e("ScanConfig","Found the template service class, but got none");
				Logger.d("ScanConfig", "Start of getBirdNestEngineVersion : null");
				return bnEnvParam;
			}

			Object tsVSRef = ServicePool.getInstance().findService(DynamicTemplateService.class.getName());
			if (tsVSRef != null) {
				DynamicTemplateService tsvS = (DynamicTemplateService)tsVSRef;
				// An empty result is turned into null below, so callers need only a null check.
				bnEnvParam = tsvS.birdParams(null);
				if (TextUtils.isEmpty(bnEnvParam)) {
					bnEnvParam = null;
					Logger.e("ScanConfig","The engine env parameter is null");
					Logger.d("ScanConfig", "Start of getBirdNestEngineVersion : null");
				}
			} else {
				bnEnvParam = null;
				Logger.e("ScanConfig","Cannot find the template service in the wallet");
				Logger.d("ScanConfig", "Start of getBirdNestEngineVersion : null");
			}
		} catch (Exception e) {
			Logger.e("ScanConfig","Cannot find the template service: " + e.getMessage());
		}
		
		return bnEnvParam;
	}
	
	/**
	 * 获取钱包配置
	 * 
	 * @param key 配置项名称
	 */
	public static String getWalletConfig(String key) {
	    // Reads through ConfigService, unlike getConfigValue, which uses LowBlockingConfigService.
	    // Returns null when the service is not found.
	    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, null, redirectTarget, true, "getWalletConfig(java.lang.String)", new Class[]{String.class}, String.class);
	    if (proxyResult.isSupported) {
	        return (String) proxyResult.result;
	    }

	    String version = null;
	    ConfigService versionService = (ConfigService) ServicePool.getInstance().findService(ConfigService.class.getName());
	    if (versionService != null) {
	        version = versionService.getConfig(key);
	    }
	    return version;
	}
}
