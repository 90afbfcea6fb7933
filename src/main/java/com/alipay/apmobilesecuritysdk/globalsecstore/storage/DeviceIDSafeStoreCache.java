/*
 * Keeps every stored value in GlobalCache, keyed by app name and key, in front of the encrypted
 * document handled by DeviceIDSafeStore2. loadAllStores copies the persisted document into the
 * cache. getStore reads only the cache, so loadAllStores must run first for values saved earlier
 * to be visible. setStore and saveResponse update both the persisted document and the cache. Keys
 * AC4, umidToken and apse_degrade are routed to the COMMON_APPNAME section, and an "act" value is
 * also handed to SecStoreNativeBridge.
 */
package com.alipay.apmobilesecuritysdk.globalsecstore.storage;

import com.alipay.apmobilesecuritysdk.commonbiz.config.Constants;
import com.alipay.apmobilesecuritysdk.secstore.bridge.SecStoreNativeBridge;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.security.cache.GlobalCache;
import com.alipay.security.mobile.module.commonutils.CommonUtils;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装类，提供存储接口的二次封装
 */
public class DeviceIDSafeStoreCache {
	/**
	 * Becomes true only after a complete load. An empty store or a parse failure leaves it false,
	 * so a later call tries again.
	 */
	private static AtomicBoolean initialized = new AtomicBoolean(false);

	/**
	 * read from cache
	 */
	public static String getStore(String appName, String key) {
		String value = "";
		// A blank key is only logged, and the lookup still goes ahead.
		if (CommonUtils.isBlank(key)) {
			LoggerFactory.getTraceLogger().error("globalsecstore",
					"appName " + appName + " key " + key
							+ " is null");
		}
		String appName2 = resolveAppName(appName);
		// Common keys are shared across apps, so the caller's app name is ignored for them; for
		// example, getStore(null, "umidToken") reads from COMMON_APPNAME.
		if(isCommonKey(key)){
			appName2 = "COMMON_APPNAME";
		}
		value = GlobalCache.get(appName2, key);
		// Blank results from the cache become "", so the returned value is never null.
		if (CommonUtils.isBlank(value)) {
			value = "";
			LoggerFactory.getTraceLogger().error("globalsecstore",
					"appName " + appName2 + " key " + key
							+ " cache and store not found");
		}
		return value;
	}

	/**
	 * 从本地存储设备指纹json中取值并放到缓存中
	 */
	public static void loadAllStores() {
		if(initialized.get()){
			return;
		}
		String allStore = DeviceIDSafeStore2.getDeviceId();
		LoggerFactory.getTraceLogger().info("globalsecstore", "allStore length:"
				+ (allStore == null ? 0 : allStore.length()) + " allStore end");
		JSONObject appNameJson = null;
		try {
			if (CommonUtils.isNotBlank(allStore)) {
				appNameJson = new JSONObject(allStore);
			} else {
				return;
			}
			// Each top-level entry, COMMON_APPNAME included, is loaded under its own name. That
			// matches where getStore and setStore look for common keys.
			for (Iterator appNameIterator = appNameJson.keys(); appNameIterator.hasNext();) {
				String appName = (String) appNameIterator.next();
				// An entry that is not an object throws here. Entries already copied stay cached,
				// but initialized stays false.
				JSONObject keyValueJson = appNameJson.getJSONObject(appName);
				for (Iterator keyIterator = keyValueJson.keys(); keyIterator.hasNext();) {
					String key = (String) keyIterator.next();
					String value = keyValueJson.getString(key);
					
					GlobalCache.put(appName, key, value);
					// The bridge receives the key itself, which isActKey limits to "act".
					if(isActKey(key)){
						SecStoreNativeBridge.setCache(key, value);
					}
				}
			}
			initialized.set(true);
		} catch (Throwable exception) {
			LoggerFactory.getTraceLogger().error("globalsecstore",exception.toString());
		}
	}
	
	private static boolean isCommonKey(String key){
		return CommonUtils.isNotBlank(key) && (key.equals("AC4") || key.equals("umidToken") || key.equals("apse_degrade"));
	}

	/**
	 * write to cache and store
	 */
	public static boolean setStore(String appName, String key, String value) {
		boolean success = true;
		if (CommonUtils.isBlank(key)) {
			LoggerFactory.getTraceLogger().error("globalsecstore",
					"appName " + appName + " key " + key
							+ " is null");
		}
		String appName2 = resolveAppName(appName);
		if(isCommonKey(key)){
			appName2 = "COMMON_APPNAME";
		}
		// The document is rewritten only when the value differs from the cached one. An equal
		// value returns true without any write.
		String cacheValue = GlobalCache.get(appName2, key);
		if (!cacheValue.equals(value)) {
			// Persisting comes first, so the cache changes only when putStore reports success. The
			// value returned is then the result of GlobalCache.put.
			success = DeviceIDSafeStore2.putStore(appName2, key,
					value);
			if (success) {
				success = GlobalCache.put(appName2, key, value);
			} else {
				LoggerFactory
						.getTraceLogger()
						.error("globalsecstore",
								"appName " + appName2 + " key "
										+ key
										+ " value " + value
										+ "set store failed");

			}
		}
		return success;
	}

	/**
	 * 把从rpc服务拿到的response数据进行解析并存储与缓存中
	 */
	public static boolean saveResponse(String appName, JSONObject responseModel) {
		// With the switch off this reports success and changes neither the cache nor the document.
		if (Constants.getDeviceidLocalStoreSwitch() == 0) {
			return true;
		}
		boolean success = false;

		try {
			if (responseModel == null) {
				LoggerFactory.getTraceLogger().error("globalsecstore",
						"responseModel is NULL");

				return false;
			}
			// Unlike setStore, the nine base fields always go under the resolved app name. Only
			// extension keys are also copied into COMMON_APPNAME.
			String appName2 = resolveAppName(appName);
			String allStore = DeviceIDSafeStore2.getDeviceId();
			JSONObject allStoreJson = null;
			JSONObject appStoreJson = null;
			JSONObject commonStoreJson = null;
			if (CommonUtils.isNotBlank(allStore)) {
				allStoreJson = new JSONObject(allStore);
			} else {
				allStoreJson = new JSONObject();
			}

			if (allStoreJson.has(appName2)) {
				appStoreJson = allStoreJson.getJSONObject(appName2);
			} else {
				appStoreJson = new JSONObject();
			}
			
			if (allStoreJson.has("COMMON_APPNAME")) {
				commonStoreJson = allStoreJson.getJSONObject("COMMON_APPNAME");
			} else {
				commonStoreJson = new JSONObject();
			}

			/** 存缓存 */
			// 存apdid apdidToken dynamickey
			String apdid = "" + responseModel.getString("apdid");
			// All nine fields are read before anything is written. getString throws JSONException
			// when one is missing, which ends the call with false and leaves the cache and the
			// store unchanged.
			String apdidToken = "" + responseModel.getString("apdidToken");
			String dynamickey = "" + responseModel.getString("dynamickey");
			String timeInterval = "" + responseModel.getString("timeInterval");
			String url = "" + responseModel.getString("url");
			String currentTime = "" + responseModel.getString("currentTime");
			String extRespData = "" + responseModel.getString("extRespData");
			String edgeSwitch = "" + responseModel.getString("edgeSwitch");
			String agentSwitch = "" + responseModel.getString("agentSwitch");

			appStoreJson.put("apdid", apdid);
			appStoreJson.put("apdidToken", apdidToken);
			appStoreJson.put("dynamickey", dynamickey);
			appStoreJson.put("timeInterval", timeInterval);
			appStoreJson.put("url", url);
			appStoreJson.put("currentTime", currentTime);
			appStoreJson.put("extRespData", extRespData);
			appStoreJson.put("edgeSwitch", edgeSwitch);
			appStoreJson.put("agentSwitch", agentSwitch);
			
			// The cache is updated here, before the document is encrypted and saved below.
			GlobalCache.put(appName2, "apdid", apdid);
			GlobalCache.put(appName2, "apdidToken", apdidToken);
			GlobalCache.put(appName2, "dynamickey", dynamickey);
			GlobalCache.put(appName2, "timeInterval", timeInterval);
			GlobalCache.put(appName2, "url", url);
			GlobalCache.put(appName2, "currentTime", currentTime);
			GlobalCache.put(appName2, "extRespData", extRespData);
			GlobalCache.put(appName2, "edgeSwitch", edgeSwitch);
			GlobalCache.put(appName2, "agentSwitch", agentSwitch);

			// 存扩展数据
			try {
				// extRespData must be JSON object text. Each entry is added to the app's section
				// and to the cache, and common keys are also copied to COMMON_APPNAME. A parse
				// failure is ignored, so the base fields are still saved. Example:
				// {"umidToken":"t","x":"1"} puts both keys under the app and umidToken also under
				// COMMON_APPNAME.
				if (responseModel.getString("extRespData") != null && !"".equals(responseModel.getString("extRespData"))) {
					JSONObject keyValueJson = new JSONObject(
							responseModel.getString("extRespData"));

					for (Iterator keyIterator = keyValueJson.keys(); keyIterator
							.hasNext();) {
						String key = (String) keyIterator.next();
						String value = keyValueJson.getString(key);
						CommonUtils.isNotBlank(key);

						appStoreJson.put(key, value);
						
						GlobalCache.put(appName2, key, value);
						if(isCommonKey(key)){
							GlobalCache.put("COMMON_APPNAME", key, value);
							commonStoreJson.put(key, value);
						}
						if(isActKey(key)){
							// Here the bridge is given the literal key "act" with the entry's
							// value.
							SecStoreNativeBridge.setCache("act", value);
						}
					}
				}
			} catch (Throwable exception) {
				// 扩展数据解析失败时忽略
			}
			
			// Both sections are written back even when unchanged, so the whole document is
			// encrypted and saved again on every call.
			allStoreJson.put(appName2, appStoreJson);
			allStoreJson.put("COMMON_APPNAME", commonStoreJson);
			String alldeviceidjson = allStoreJson.toString();

			DeviceIDSafeStore2.saveDeviceId(alldeviceidjson);
			success = true;

		} catch (JSONException exception) {

			LoggerFactory.getTraceLogger().error("globalsecstore",
					exception.toString());
			return false;

		}
		return success;
	}

	/**
	 * 清空存储和缓存
	 */
	public static void clear() {
		DeviceIDSafeStore2.clear();
		// Only apdid and apdidToken of the default app name are dropped from the cache, and other
		// cached keys remain. initialized stays true, so loadAllStores does not reload after a
		// clear.
		GlobalCache.removeUnscoped(resolveAppName(""), "apdid");
		GlobalCache.removeUnscoped(resolveAppName(""), "apdidToken");
	}
	
	private static boolean isActKey(String key){
		return CommonUtils.isNotBlank(key) && key.equals("act");
	}

	/**
	 * 如果传进来是null返回默认appName
	 */
	private static String resolveAppName(String appName) {
		// Blank covers null and empty. A non-blank name is returned as it is.
		if (CommonUtils.isBlank(appName)) {
			return "alipayMaster";
		} else {
			return appName;
		}
	}

}
