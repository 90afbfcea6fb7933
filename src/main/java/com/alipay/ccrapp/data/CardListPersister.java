package com.alipay.ccrapp.data;

import com.alipay.ccrapp.util.ConfigStore;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardListRespVO;
import com.alipay.mobile.beehive.rpc.RpcCache;

/**
 * Writes the card list back to the cache that the index screen's list request reads first
 * (cache key "ccr:card_list"), so a changed list shows at once on the next visit.
 */
public final class CardListPersister {
	public static final String CARD_LIST_KEY = "ccr:card_list";

	private CardListPersister() {
	}

	/** The last deduct notice shown (the same notice is shown once). */
	public static String getAlertRecord() {
		return ConfigStore.getValue("ccr:deduct_alert");
	}

	public static void recordAlert(String msg) {
		ConfigStore.putValue("ccr:deduct_alert", msg);
	}

	/** The deduct remind text last shown for the user's own cards, or for others' cards. */
	public static String keyOf(boolean selfCard) {
		return ConfigStore.getValue("ccr:remind_desc_" + selfCard);
	}

	public static void saveRemindDesc(String desc, boolean selfCard) {
		ConfigStore.putValue("ccr:remind_desc_" + selfCard, desc);
	}

	public static void saveCardList(GetCreditCardListRespVO respVO) {
		if (respVO != null) {
			RpcCache.put(respVO, CARD_LIST_KEY);
		}
	}
}
