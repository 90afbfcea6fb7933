package com.alipay.mobile.fund.biz;

import android.view.View;

/**
 * The card row's click: opens the card picker with the row's cards, the selected card marked; the
 * choice comes back through the biz's callback.
 */
final class ScanResultsClosure implements View.OnClickListener {
	final FundAutoTransferSelectBankcardBiz biz;

	ScanResultsClosure(FundAutoTransferSelectBankcardBiz biz) {
		this.biz = biz;
	}

	@Override
	public final void onClick(View view) {
		biz.cardManager.selectCard(biz.cardList, biz.selectedCard, biz.callBack);
	}
}
