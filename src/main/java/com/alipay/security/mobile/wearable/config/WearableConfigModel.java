package com.alipay.security.mobile.wearable.config;

/** One kind of wearable: the device type it is known by and whether it shows a pay code. */
public class WearableConfigModel {

	public String deviceType;

	public boolean supportQRCode;

	public boolean isSupportQRCode() {
		return supportQRCode;
	}
}
