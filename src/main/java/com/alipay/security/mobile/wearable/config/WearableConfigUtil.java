package com.alipay.security.mobile.wearable.config;

import java.util.ArrayList;
import java.util.List;

/** The wearable kinds known to the client; none is configured until one is added. */
public class WearableConfigUtil {

	private static final WearableConfigUtil config = new WearableConfigUtil();

	public final List<WearableConfigModel> models = new ArrayList<WearableConfigModel>();

	public static WearableConfigUtil getConfig() {
		return config;
	}

	public synchronized WearableConfigModel getModelByMacAddress(String deviceType) {
		for (WearableConfigModel model : models) {
			if (model.deviceType != null && model.deviceType.equals(deviceType)) {
				return model;
			}
		}
		return null;
	}
}
