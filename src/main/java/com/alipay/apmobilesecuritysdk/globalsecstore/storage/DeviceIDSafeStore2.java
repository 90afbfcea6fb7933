/*
 * Persists one JSON document that maps app names to key/value objects, encrypted through SecStore
 * and kept under key deviceId in the deviceLocal preferences. saveDeviceId encrypts and writes the
 * whole text, and getDeviceId reads and decrypts it. putStore changes a single key by reading the
 * document through getDeviceId, merging the change and saving the full text back. Reads and merges
 * are skipped when the local store switch from Constants is 0.
 */
package com.alipay.apmobilesecuritysdk.globalsecstore.storage;

import com.alipay.apmobilesecuritysdk.commonbiz.config.Constants;
import com.alipay.apmobilesecuritysdk.commonbiz.monitor.LogAgent;
import com.alipay.apmobilesecuritysdk.secstore.face.SecEncryptResult;
import com.alipay.apmobilesecuritysdk.secstore.face.SecStore;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.security.cache.GlobalCache;
import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.alipay.security.mobile.module.localstorage.SharePreferenceStorage;

import org.json.JSONObject;

public class DeviceIDSafeStore2 {

	/**
	 * 保存deivceid
	 */
	public static int saveDeviceId(String deviceid) {
		LoggerFactory.getTraceLogger().info("globalsecstore", "setStoreAll");

		if (CommonUtils.isNotBlank(deviceid)) {
			String encriptdeviceid = "";
			SecEncryptResult result = SecStore.safeEncryptLocal(deviceid,
					"deviceId");

			// A nonzero detail code is reported through LogAgent together with errCode, even when
			// errCode is 0.
			if (result.errCodeDetail != 0) {
				LogAgent.logMessage("setCpCheck2.0_" + result.errCode + "_"
						+ result.errCodeDetail);
			}

			// Only errCode 0 fills encriptdeviceid. Any other code leaves it empty, and the
			// write below is skipped so whatever was stored before is kept.
			switch (result.errCode) {
			case 0: {
				encriptdeviceid = result.value;

				break;
			}
			case 10002: {
				LoggerFactory.getTraceLogger().error("globalsecstore",
						"设备指纹安全存储 被拷贝");

				break;
			}
			case 10003: {
				LoggerFactory.getTraceLogger().error("globalsecstore",
						"设备指纹安全存储 读取异常");

				break;
			}
			case 10005: {
				LoggerFactory.getTraceLogger().error("globalsecstore",
						"设备指纹安全存储 降级");

				break;
			}
			default: {
				LoggerFactory.getTraceLogger().error("globalsecstore",
						"设备指纹安全存储 未知异常");

				break;
			}
			}

			if (CommonUtils.isNotBlank(encriptdeviceid)) {
				SharePreferenceStorage.writeString(LauncherApplicationAgent.getInstance()
						.getMicroApplicationContext().getApplicationContext(),
						"deviceLocal", "deviceId", encriptdeviceid);
			}
		}

		// Returns 0 whether or not the text was encrypted and written, so callers cannot learn the
		// outcome from it.
		return 0;
	}

	/**
	 * 获取deviceid
	 */
	public static String getDeviceId() {
		String deviceId = "";
		// With the switch off nothing is read and the result is "", which callers treat as an
		// empty document.
		if (Constants.getDeviceidLocalStoreSwitch() == 0) {
			LoggerFactory.getTraceLogger().info("globalsecstore", 
					"getDeviceidLocalStoreSwitch if off");
			return deviceId;
		}
		LoggerFactory.getTraceLogger().info("globalsecstore", "getStoreAllBase");

		String encriptdeviceid = SharePreferenceStorage.readString(
				LauncherApplicationAgent.getInstance()
						.getMicroApplicationContext().getApplicationContext(),
				"deviceLocal", "deviceId", "");

		if (CommonUtils.isNotBlank(encriptdeviceid)) {
			SecEncryptResult result = SecStore.safeDecryptLocal(
					encriptdeviceid, "deviceId");

			// cpflag is written only while it is blank, so the first status recorded is kept and
			// later reads do not overwrite it.
			if (CommonUtils
					.isBlank(GlobalCache.get("COMMON_APPNAME", "cpflag"))) {
				GlobalCache.put("COMMON_APPNAME", "cpflag",
						result.errCodeDetail + "");

			}

			if (result.errCodeDetail != 0) {
				LogAgent.logMessage("getCpCheck2.0_" + result.errCode + "_"
						+ result.errCodeDetail);

			}

			switch (result.errCode) {
			case 0:
				// Only a successful decryption returns content. Every other code is logged and
				// leaves the result "".
				deviceId = result.value;
				break;
			case 10002:
				LoggerFactory.getTraceLogger().error("globalsecstore",
						"设备指纹安全存储 被拷贝");

				break;
			case 10003:
				LoggerFactory.getTraceLogger().error("globalsecstore",
						"设备指纹安全存储 读取异常");

				break;
			case 10005:
				LoggerFactory.getTraceLogger().error("globalsecstore",
						"设备指纹安全存储 降级");

				break;
			default:
				LoggerFactory.getTraceLogger().error("globalsecstore",
						"设备指纹安全存储 未知异常");

				break;
			}
		} else {
			if (CommonUtils
					.isBlank(GlobalCache.get("COMMON_APPNAME", "cpflag"))) {
				// 存储值为空时则present为-15023（invalid null or empty对应的errorcode）
				GlobalCache.put("COMMON_APPNAME", "cpflag", "-15023");
			}

		}

		return deviceId;
	}

	/**
	 * 在deviceid中加入一条数据，并向本地存储存
	 * "{\"appname1\":{\"key1\":\"xxxx\",\"key2\":\"xxxx\",\"key3\":\"xxxx\"}}"
	 * 
	 */
	public static boolean putStore(String appName, String key, String value) {
		// With the switch off this reports success without storing anything.
		if (Constants.getDeviceidLocalStoreSwitch() == 0) {
			return true;
		}
		if (CommonUtils.isBlank(appName)) {
			appName = "alipayMaster";
		}

		try {
			// The whole document is read and rewritten for one key. If it is absent or fails to
			// decrypt, the merge starts from an empty object and the save replaces what was
			// stored.
			String allStore = getDeviceId();

			JSONObject allStoreJson = null;
			JSONObject appStoreJson = null;
			if (CommonUtils.isNotBlank(allStore)) {
				allStoreJson = new JSONObject(allStore);
			} else {
				allStoreJson = new JSONObject();
			}

			if (allStoreJson.has(appName)) {
				appStoreJson = allStoreJson.getJSONObject(appName);
			} else {
				appStoreJson = new JSONObject();
			}

			// Example: with {"a":{"k1":"v1"}} stored, putStore("a","k2","v2") saves
			// {"a":{"k1":"v1","k2":"v2"}}. An existing k2 would be overwritten.
			appStoreJson.put(key, value);
			allStoreJson.put(appName, appStoreJson);

			String alldeviceidjson = allStoreJson.toString();
			// The result of saveDeviceId is not checked, so true here means no exception was
			// thrown rather than that the write happened.
			saveDeviceId(alldeviceidjson);

		} catch (Throwable exception) {
			// Stored text that is not a JSON object, or an app entry that is not an object, throws
			// above and ends in false.
			LoggerFactory.getTraceLogger().error("globalsecstore",
					"setStore exception " + exception.toString());

			return false;
		}
		return true;
	}

	/**
	 * 清除存储
	 */
	public static void clear() {
		// Removes only the persisted entry. Values already in GlobalCache are left as they are.
		SharePreferenceStorage.removeKey(LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext().getApplicationContext(),
				"deviceLocal", "deviceId");
	}

}
