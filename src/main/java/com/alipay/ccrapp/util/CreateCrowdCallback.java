package com.alipay.ccrapp.util;

import android.content.Context;

import com.alipay.mobile.common.helper.ReadSettingServerUrl;

/**
 * Where the card-number lookup service is: the card bin service, which answers a card number with
 * the card's key (as it does for the bank card manager's card check).
 */
public final class CreateCrowdCallback {

	private CreateCrowdCallback() {
	}

	public static String getCardInfoUrl(Context context) {
		return ReadSettingServerUrl.getCcdcURL(context) + "/validateCardBinInfo.json";
	}
}
