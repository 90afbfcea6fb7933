/*
 * Builds a settings object from an optional JSON string. parse starts from the field defaults and
 * overwrites only the keys that are present. A null string, or JSON that fails to parse, yields
 * the defaults, and a failure partway keeps every key read before the bad one.
 */
package com.alipay.android.phone.emotionsearch.model;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.json.JSONObject;

public final class EmotionConfig {
	
	/**
	 * Each key is read with getInt or getString, so a key holding the wrong type throws and the
	 * remaining keys keep their defaults.
	 */
	public static EmotionConfig parse(String json) {
		EmotionConfig config = new EmotionConfig();
		if (json != null) {
			try {
				JSONObject o = new JSONObject(json);
				if (o.has("isMoreInvisible")) {
					config.moreInvisible = o.getInt("isMoreInvisible");
				}
				if (o.has("iconTxt")) {
					config.iconTxt = o.getString("iconTxt");
				}
				if (o.has("iconUrl")) {
					config.iconUrl = o.getString("iconUrl");
				}
				if (o.has("moreId")) {
					config.moreId = o.getString("moreId");
				}
				if (o.has("trendingUrl")) {
					config.trendingUrl = o.getString("trendingUrl");
				}
				if (o.has("searchUrl")) {
					config.searchUrl = o.getString("searchUrl");
				}
				if (o.has("appId")) {
					config.appId = o.getString("appId");
				}
				if (o.has("enableRpc")) {
					config.enableRpc = o.getInt("enableRpc");
				}
				if (o.has("activeSchema")) {
					config.activeSchema = o.getString("activeSchema");
				}
			} catch (Exception e) {
				// The config built so far is still returned, so callers never receive null from
				// parse.
				LoggerFactory.getTraceLogger().error("Configuration", e.toString());
			}
		}
		return config;
	}

	/**
	 * URL of the icon
	 */
	private String iconUrl = null; 
	private int moreInvisible = 1;
	private String moreId = "60000059";
	
	private String iconTxt = null;
	
	private String appId = "YOUR_APP_ID";
	
	/**
	 * URL to the trending emotions in Open API format
	 */
	private String trendingUrl = "https://open-api.biaoqingmm.com/open-api/trending";
	
	/**
	 * URL to the search emotions in Open API format
	 */
	private String searchUrl = "https://open-api.biaoqingmm.com/open-api/emojis/net/search";
	
	/**
	 * The RPC calls are only made when this is 1
	 */
	public int enableRpc = 0;
	
	private String activeSchema = "alipays://platformapi/startapp?appId=60000065";
	
}
