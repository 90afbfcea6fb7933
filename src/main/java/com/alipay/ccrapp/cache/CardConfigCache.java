package com.alipay.ccrapp.cache;

import com.alipay.ccrprod.biz.shared.vo.ConfigInfo;
import com.alipay.mobile.beehive.rpc.RpcCache;

/**
 * The server's credit card config (menu, links, descriptions) as last received, kept in the RPC
 * cache under CONFIG_KEY so that screens opened later can use it without asking again.
 */
public class CardConfigCache {
	public static final String CONFIG_KEY = "ccr:config";

	private static CardConfigCache instance;

	public static synchronized CardConfigCache getInstance() {
		if (instance == null) {
			instance = new CardConfigCache();
		}
		return instance;
	}

	/** A null config leaves the kept one in place. */
	public static void save(ConfigInfo configInfo) {
		if (configInfo != null) {
			RpcCache.put(configInfo, CONFIG_KEY);
		}
	}

	public static void saveConfig(ConfigInfo configInfo) {
		save(configInfo);
	}
}
