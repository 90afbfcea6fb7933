package com.alipay.messagebox.parser;

import android.content.SharedPreferences;

import com.alipay.android.phone.messageboxstatic.biz.dbtransfer.DbTransferHelper;
import com.alipay.android.phone.messageboxstatic.biz.dbtransfer.FieldEncryptHelper;
import com.alipay.mbxsgsg.helper.AccountServices;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * Caches server-side switches in static fields and loads them lazily. Each is* getter calls
 * ensureLoaded, which runs loadConfig on the first access and again after markConfigChanged, then
 * clears the change flag. loadConfig reads five keys from ConfigService; two switches stay on
 * unless the value is "false", and three are on only when the value is "true". When old-data
 * encryption switches from off to on, loadConfig also resets FieldEncryptHelper's per-user
 * encrypted flags, both in preferences and in memory. getConfig bypasses the cache and reads a
 * single key directly.
 */
public final class ServerConfig {

	private static boolean initialized;
	private static boolean configChanged;
	/**
	 * needEncrypt and needClearData start true, and the other switches start false, until a load
	 * replaces them.
	 */
	private static boolean needEncrypt = true;
	private static boolean encryptOldData;
	private static boolean needClearData = true;
	private static boolean openSystemAlert;
	private static boolean canShowScene;

	static {
		initialized = false;
		configChanged = false;
	}

	/**
	 * 通知配置项已修改
	 */
	public static void markConfigChanged() {

		configChanged = true;
	}

	/**
	 * 加载服务器端配置
	 */
	public static void loadConfig(String userId) {

		ConfigService configService = getConfigService();
		// Without a ConfigService every field keeps its previous value, yet ensureLoaded still
		// marks the config as initialized, so no new load happens until markConfigChanged is
		// called.
		if (configService == null) {
			LogCatUtil.info("ServerConfig", "configService == null ");
			return;
		}
		String value = configService.getConfig("MESSAGE_BOX_DATA_ENCRYPT");
		LogCatLog.i("ServerConfig", "config value = " + value);
		// Any value other than "false", in any case, enables encryption, including a null value
		// from a missing key.
		needEncrypt = !"false".equalsIgnoreCase(value);
		value = configService.getConfig("MESSAGE_BOX_ATTEMPT_OLD_DATA");
		LogCatLog.i("ServerConfig", "config value = " + value);
		if ("true".equalsIgnoreCase(value)) {
            // The reset happens only when the switch goes from false to true; for example, on the
            // first load with "true" it runs once, and later loads with "true" skip it.
            if (!encryptOldData) {
                //跳变的时候重设field encrypted param，重新尝试加密
                FieldEncryptHelper fieldEncryptHelper = FieldEncryptHelper.getInstance(userId);
                SharedPreferences sharedPreferences = DbTransferHelper.getInstance().getPreferences(fieldEncryptHelper.userId);
                sharedPreferences.edit().putBoolean("10.1.22-service-encrypted", false).apply();
                sharedPreferences.edit().putBoolean("10.1.22-trade-encrypted", false).apply();
                // The in-memory flags on the helper instance are cleared as well, so that instance
                // sees the change without rereading the preferences.
                fieldEncryptHelper.serviceEncrypted = false;
                fieldEncryptHelper.tradeEncrypted = false;
                LogCatLog.i("FieldEncryptor", "reset field encrypt flag");
            }
            encryptOldData = true;
		} else {
			encryptOldData = false;
		}
		value = configService.getConfig("MESSAGE_BOX_NEED_CLEAR_DATA");
		LogCatLog.i("ServerConfig", "config value = " + value);
		// This switch is on by default, like needEncrypt: only "false" turns it off.
		needClearData = !"false".equalsIgnoreCase(value);
		value = configService.getConfig("MESSAGE_BOX_CAN_SHOW_SCENE");
		// This switch and openSystemAlert are off by default and are on only for "true", ignoring
		// case.
		canShowScene = "true".equalsIgnoreCase(value);
		value = configService.getConfig("MESSAGE_BOX_OPEN_SYSTEM_ALERT");
		openSystemAlert = "true".equalsIgnoreCase(value);
		// The log line covers four of the switches plus initialized; openSystemAlert is not
		// logged.
		LogCatLog.i("ServerConfig", String.format("initialized:%b,needEncrypt:%b," +
                "encryptOldData:%b,needClearData:%b,showMsgHeaderAction:%b" , initialized,
				needEncrypt , encryptOldData , needClearData , canShowScene));
	}

	/**
	 * 获取服务器端配置值
	 */
	public static String getConfig(String key) {

		// The method returns null when ConfigService cannot be found.
		String result = null;
		ConfigService configService = getConfigService();
		if (configService == null) {
			LogCatUtil.info("ServerConfig", "configService == null ");
		} else {
			result = configService.getConfig(key);
		}

		return result;
	}

	public static boolean isEncryptEnabled() {

		ensureLoaded();

		return needEncrypt;
	}

	public static boolean isEncryptOldData() {

		ensureLoaded();

		return encryptOldData;
	}

	public static boolean isNeedClearData() {

		ensureLoaded();

		return needClearData;
	}

	public static boolean isCanShowScene() {

		ensureLoaded();

		return canShowScene;
	}

	public static boolean isOpenSystemAlert() {

		ensureLoaded();

		return openSystemAlert ;
	}

	private static ConfigService getConfigService() {

		return (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext()
				.findServiceByInterface(ConfigService.class.getName());
	}

	private static void ensureLoaded() {

		// initialized is set only after loadConfig returns, so if loadConfig throws, the flags
		// stay unchanged and the next getter call tries again.
		if (!initialized || configChanged) {

            loadConfig(AccountServices.getCurrentUserId());

			initialized = true;
			configChanged = false;
		}
	}

}
