/*
 * Holds a card type and a card number and joins them into one identifier string of the form
 * type_number.
 */
package com.alipay.android.phone.offlinepay.nfc.model;

import android.text.TextUtils;

/**
 * NFC卡唯一标识类
 */
public class CardIdentify {
	public String mCardType;
	public String mCardNo;

	public CardIdentify (String cardType, String cardNo) {
		mCardType = cardType;
		mCardNo = cardNo;
	}

	/**
	 * 标识卡数据
	 * @param cardType
	 * @param cardNo
	 * @return
	 */
	public static String getIdentify (String cardType, String cardNo) {
		// Only the case where both are empty gives ""; if just one is empty they are still joined,
		// so type "A" with a null number gives "A_null".
		if (TextUtils.isEmpty(cardType) && TextUtils.isEmpty(cardNo)) {
			return "";
		}
		return cardType + "_" + cardNo;
	}

	/**
	 * 标识卡数据
	 * @return
	 */
	public String getIdentify () {
		return CardIdentify.getIdentify(mCardType, mCardNo);
	}

	@Override
	public String toString () {
		return getIdentify();
	}
}
