/*
 * Enables the NFC code for a card. If NFC is switched on, it fetches the card's detail and data
 * through OfflineCodeUpdateProvider, clears the user's stored cards, and saves the new card. The
 * result carries SUCCESS, NFC_CLOSED or FAILED.
 */
package com.alipay.android.phone.offlinepay.nfc.api.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.offlinepay.nfc.biz.OfflineCodeUpdateProvider;
import com.alipay.android.phone.offlinepay.nfc.log.LogNfcUtils;
import com.alipay.android.phone.offlinepay.nfc.model.CardData;
import com.alipay.android.phone.offlinepay.nfc.model.CardIdentify;
import com.alipay.android.phone.offlinepay.nfc.storage.CardDataStorage;
import com.alipay.android.phone.offlinepay.util.DeviceUtils;

/**
 * @Title: OpenNfcAPI
 * @Description: 开通Nfc支付码Api
 */

public class OpenNfcAPI extends INfcAPI {

	static final String CODE_SUCCESS = "SUCCESS";
	static final String CODE_NFC_CLOSED = "NFC_CLOSED";
	static final String CODE_FAILED = "FAILED";

	private boolean isNfcEnabled(Context context) {
		return DeviceUtils.isNfcEnabled(context);
	}

	public JSONObject open(Context context, CardIdentify cardIdentify) {

		if (!isNfcEnabled(context)) {
			return buildResult(CODE_NFC_CLOSED);
		}

		// Starts as FAILED, so a null card or any exception from the fetch or from storage returns
		// that code.
		JSONObject result = buildResult(CODE_FAILED);
		try {
			OfflineCodeUpdateProvider updateProvider = new OfflineCodeUpdateProvider();
			CardData cardData = updateProvider.fetchCardData(context, cardIdentify);
			if (cardData != null) {
				// The fetch happens before anything is cleared, so a failed fetch leaves the
				// existing stored cards untouched.
				CardDataStorage.getInstance().clearCardByUser(context);
				CardDataStorage.getInstance().saveCardData(context, cardData);
				result = buildResult(CODE_SUCCESS);
			}
		} catch (Throwable throwable) {
			LogNfcUtils.error("offlinecode.nfc", throwable);
		}
		return result;
	}
}
