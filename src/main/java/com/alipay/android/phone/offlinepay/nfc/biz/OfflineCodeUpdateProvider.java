/*
 * Fetches a card's latest detail and data from the server and merges them into the cached
 * CardData. fetchCardData makes two RPC calls in order, detail first and then data, and throws if
 * either response code is not SUCCESS. When the response flags it, the stored card is cleared
 * before the throw. updateCardData copies the fetched detail and data into the existing object,
 * resets its Og count, refreshes its update time and saves it.
 */
package com.alipay.android.phone.offlinepay.nfc.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.offlinepay.nfc.log.LogNfcUtils;
import com.alipay.android.phone.offlinepay.nfc.model.CardData;
import com.alipay.android.phone.offlinepay.nfc.model.CardIdentify;
import com.alipay.android.phone.offlinepay.nfc.rpc.ScardCenterRes;
import com.alipay.android.phone.offlinepay.nfc.rpc.ScardCenterRpcProvider;
import com.alipay.android.phone.offlinepay.nfc.storage.CardDataStorage;

/**
 * @Title: OfflineCodeUpdateProvider
 * @Description: 离线码更新
 */

public class OfflineCodeUpdateProvider {

	static final String CODE_SUCESS = "SUCCESS";
	static final String TAG = "offlinecode.nfc";

	private void printError(ScardCenterRes res) {
		String errorInfo = "errorcode: " + res.code;
		// Only logs the code and the indicator; the caller still throws afterward.
		errorInfo = errorInfo + "\n indicator: " + res.getJSONIndicator();
		LogNfcUtils.info(TAG, "OfflineCodeUpdateProvider::printError > " + errorInfo);
	}

	public CardData fetchCardData(Context context, CardIdentify cardIdentify) {
		try {
			CardData cardData = new CardData();

			ScardCenterRpcProvider provider = new ScardCenterRpcProvider();
			ScardCenterRes res = provider.queryCardDetail(context, cardIdentify.mCardType, cardIdentify.mCardNo);

			if (!TextUtils.equals(res.code, CODE_SUCESS)) {
				if (res.isCleanCard()) {
					LogNfcUtils.info(TAG, "OfflineCodeUpdateProvider::fetchCardData > clean card(by detail):" + cardIdentify);
					CardDataStorage.getInstance().clearCardDataByCard(context, cardIdentify);
				}
				printError(res);
				throw new Exception("fetch card detail, failed!");
			}

			cardData.cardDetail = res.getResult();

			// Card type and number come from the new CardData, which holds only the just-fetched
			// detail at this point, not from the CardIdentify passed in.
			res = provider.queryCardData(context, cardData.getCardType(), cardData.getCardNo());

			if (!TextUtils.equals(res.code, CODE_SUCESS)) {
				if (res.isCleanCard()) {
					LogNfcUtils.info(TAG, "OfflineCodeUpdateProvider::fetchCardData > clean card(by data):" + cardIdentify);
					CardDataStorage.getInstance().clearCardDataByCard(context, cardIdentify);
				}
				printError(res);
				throw new Exception("fetch card data, failed!");
			}

			// A successful response with a null result leaves the data field unset.
			if (res.result != null) {
				cardData.cardData = res.getJSONResult().optString("data");
			}
			return cardData;
		} catch (Throwable throwable) {
			// Rethrows the original throwable unwrapped, checked ones included. As a result the
			// method returns a non-null object or throws, never null.
			throw sneakyThrow(throwable);
		}
	}

	public boolean updateCardData(Context context, CardData cardData) {

		boolean result = false;

		CardIdentify cardIdentify = new CardIdentify(cardData.getCardType(), cardData.getCardNo());

		CardData newCardData = fetchCardData(context, cardIdentify);

		// fetchCardData either returns an object or throws, so failures reach the caller as
		// exceptions rather than a false result.
		if (newCardData != null) {

			cardData.resetOgTimes();
			cardData.refreshUpdateTime();

			cardData.setCardDetail(newCardData.getCardDetail());
			cardData.setCardData(newCardData.getCardData());

			CardDataStorage.getInstance().saveCardData(context, cardData);
			result = true;
		}

		return result;
	}

	// 重新抛出异常而不声明受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
