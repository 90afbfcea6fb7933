package com.alipay.ccrapp.data;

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

	public static void saveCardList(GetCreditCardListRespVO respVO) {
		if (respVO != null) {
			RpcCache.put(respVO, CARD_LIST_KEY);
		}
	}
}
