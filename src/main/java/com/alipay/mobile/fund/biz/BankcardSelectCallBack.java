/*
 * Connects card selection to a FundAutoTransferSelectBankcardBiz: loadCards fetches cards from the
 * biz's listener and caches them on the biz, and onCardSelected finds the cached card with the
 * given number and shows it.
 */
package com.alipay.mobile.fund.biz;

import com.alipay.mobile.fund.biz.impl.FundSelectCardCallBack;
import com.alipay.mobilewealth.core.model.models.bank.BaseBankCard;

import java.util.Iterator;
import java.util.List;

final class BankcardSelectCallBack implements FundSelectCardCallBack{
	
	final FundAutoTransferSelectBankcardBiz biz;
	
	BankcardSelectCallBack(FundAutoTransferSelectBankcardBiz biz){
		this.biz = biz;
	}

	@Override
	public final <T extends BaseBankCard> List<T> loadCards() {
		List cardList = this.biz.listener.loadBankCards();
		if (cardList != null) {
			// A null result is still returned, but the previously cached list is kept.
			this.biz.cardList = cardList;
		}
		return cardList;
	}

	@Override
	public final void onCardSelected(String cardNo) {
		BaseBankCard card = null;
		Iterator localIterator = this.biz.cardList.iterator();
		while (localIterator.hasNext()) {
			BaseBankCard c = (BaseBankCard) localIterator.next();
			// Null entries are skipped and the first card whose number matches wins.
			if ((c == null) || (!c.cardNo.equals(cardNo)))
				continue;
			card = c;
			break;
		}

		// With no match, selectedCard becomes null and showCard clears the row.
		this.biz.selectedCard = card;
		this.biz.showCard(this.biz.selectedCard);
	}
}
