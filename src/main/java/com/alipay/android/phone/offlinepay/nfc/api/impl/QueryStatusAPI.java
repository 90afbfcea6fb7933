/*
 * Reports whether a card has been enabled on this device. queryStatus checks the device in a fixed
 * order: NFC support, then HCE support, then the NfcPhoneConfig whitelist. It returns the code for
 * the first check that fails. Otherwise it loads the stored cards from CardDataStorage and looks
 * for one whose identify matches the request. A match yields APPLY and starts a background refresh
 * of that card; no match yields UNAPPLY, and otherCardExist tells whether some other card is
 * stored.
 */
package com.alipay.android.phone.offlinepay.nfc.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.offlinepay.nfc.biz.OfflineCodeGenerateProvider;
import com.alipay.android.phone.offlinepay.nfc.config.NfcPhoneConfig;
import com.alipay.android.phone.offlinepay.nfc.log.LogNfcUtils;
import com.alipay.android.phone.offlinepay.nfc.model.CardData;
import com.alipay.android.phone.offlinepay.nfc.model.CardIdentify;
import com.alipay.android.phone.offlinepay.nfc.storage.CardDataStorage;
import com.alipay.android.phone.offlinepay.util.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: QueryStatusAPI
 * @Description: 查询Nfc支付码开启状态Api
 */

public class QueryStatusAPI extends INfcAPI {

	public static final String TAG = "offlinecode.nfc";

	/**
	 * The first five are alternative values of "resultcode"; RESULT_OTHER_CARD_EXIST is an extra
	 * key in the status map.
	 */
	static final String CODE_APPLY = "APPLY";
	static final String CODE_UNAPPLY = "UNAPPLY";
	static final String CODE_NFC_UNSUPPORT = "NFC_UNSUPPORT";
	static final String CODE_HCE_UNSUPPORT = "HCE_UNSUPPORT";
	static final String CODE_WHITELIST_UNSUPPORT = "WHITELIST_UNSUPPORT";
	static final String RESULT_OTHER_CARD_EXIST = "otherCardExist";

	/**
	 * 判断卡是否已开通, 已开通则异步更新卡数据
	 */
	private boolean isCardExist(Context context, List<CardData> cardList, CardIdentify cardIdentify) {

		boolean result = false;
		CardData targetCard = null;

		if (cardList != null && cardList.size() > 0) {

			// Linear scan that stops at the first card whose identify equals the requested one;
			// null entries are skipped. TextUtils.equals treats two nulls as equal, so a card with
			// a null identify matches a request whose identify is also null.
			for (int i = 0; i < cardList.size(); i++) {
				if (cardList.get(i) != null
						&& TextUtils.equals(cardList.get(i).getIdentify(), cardIdentify.getIdentify())) {
					targetCard = cardList.get(i);
					break;
				}
			}

			if (targetCard != null) {
				result = true;
			}

			if (targetCard != null) {
				// The refresh is fire-and-forget: the result does not wait for it, and
				// updateCardDataAsync drops it if another refresh is already running.
				new OfflineCodeGenerateProvider().updateCardDataAsync(context, targetCard);
			}
		}

		return result;
	}

	public JSONObject queryStatus(Context context, CardIdentify cardIdentify) {

		JSONObject result;
		if (!DeviceUtils.isNfcSupport(context)) {
			LogNfcUtils.info(TAG, "QueryStatusAPI::queryStatus > DeviceUtils.isNfcSupport()=false");
			result = buildResult(CODE_NFC_UNSUPPORT);
		} else if (!DeviceUtils.isHceSupport(context)) {
			LogNfcUtils.info(TAG, "QueryStatusAPI::queryStatus > DeviceUtils.isHceSupport()=false");
			result = buildResult(CODE_HCE_UNSUPPORT);
		} else if (!new NfcPhoneConfig().isSupport(context)) {
			LogNfcUtils.info(TAG, "QueryStatusAPI::queryStatus > config.isSupport()=false");
			result = buildResult(CODE_WHITELIST_UNSUPPORT);
		} else {

			List<CardData> cardList = null;
			// A storage exception is logged and treated like an empty list, which gives UNAPPLY
			// with otherCardExist false.
			try {
				CardDataStorage cardDataStorage = CardDataStorage.getInstance();
				cardList = cardDataStorage.getCardDataList(context);
			} catch (Exception e) {
				LogNfcUtils.error(TAG, e);
			}

			boolean isCardExist = isCardExist(context, cardList, cardIdentify);
			// Example: two stored cards, neither matching, gives UNAPPLY with otherCardExist
			// "true". An empty or null list gives "false".
			boolean otherCardExist = !isCardExist && cardList != null && cardList.size() > 0;

			String code = (isCardExist) ? CODE_APPLY : CODE_UNAPPLY;
			Map<String, String> resultData = new HashMap<String, String>();
			resultData.put("resultcode", code);
			// The flag goes in as the string "true" or "false" because the map holds only strings.
			resultData.put(RESULT_OTHER_CARD_EXIST, String.valueOf(otherCardExist));
			result = buildResult(resultData);
		}
		return result;
	}
}
