/*
 * Keeps FundAppManager instances in a static WeakHashMap keyed by app id. Constructing one
 * registers it, replacing any earlier entry for that id, and release removes it.
 */
package com.alipay.mobile.fund.app;

import java.util.WeakHashMap;

public class FundAppManager {

	private static WeakHashMap<String, FundAppManager> instances = new WeakHashMap();

	public FundAppManager(String appId) {
		instances.put(appId, this);
	}

	public static FundAppManager getOrCreate(String appId) {
		FundAppManager manager = instances.get(appId);
		if (manager == null) {
			manager = new FundAppManager(appId);
		}
		return manager;
	}

	public static void release(String appId) {
		instances.remove(appId);
	}
}
