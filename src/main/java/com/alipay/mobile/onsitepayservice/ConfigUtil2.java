/*
 * Looks up the app's ConfigService when the class loads, and again on any read while it is still
 * null, then returns the named config value. If the lookup throws, the result is null, so callers
 * must handle a missing value.
 */
package com.alipay.mobile.onsitepayservice;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public final class ConfigUtil2 {
	private static ConfigService configService = null;

	static {
		configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
	}

	public static String getConfig(String configName) {
		if (configService == null) {
			configService = (ConfigService) LauncherApplicationAgent
					.getInstance().getMicroApplicationContext()
					.findServiceByInterface(ConfigService.class.getName());
		}

		String conf = null;
		try {
			conf = configService
					.getConfig(configName);
		} catch (Exception e){
		}
		return conf;
	}

}
