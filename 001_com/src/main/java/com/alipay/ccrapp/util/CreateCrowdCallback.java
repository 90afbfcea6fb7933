package com.alipay.ccrapp.util;

import android.content.Context;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Where the card-number lookup service is: its address comes from the client config (key
 * "ccr_card_info_url"), as the instalment pages' addresses do; without one it is "".
 */
public final class CreateCrowdCallback {
	private static final String CONFIG_KEY = "ccr_card_info_url";

	private CreateCrowdCallback() {
	}

	public static String getCardInfoUrl(Context context) {
		ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.getExtServiceByInterface(ConfigService.class.getName());
		String url = configService == null ? null : configService.getConfig(CONFIG_KEY);
		return url == null ? "" : url;
	}
}
