/*
 * Drives the bank-card row of an auto-transfer page: it holds the card list and the selected card,
 * renders the selection into an APMultiTextTableView and reports each shown card, or null, to the
 * page's SelectBankcardListener. updateCards replaces the list and picks a card by index, while
 * the BankcardSelectCallBack in callBack loads cards through the listener and selects one by
 * number; both selection paths end in showCard. The fields are package-private so that callback
 * can read and write them.
 */
package com.alipay.mobile.fund.biz;

import android.graphics.Bitmap;
import android.view.View;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.fund.biz.impl.FundSelectCardCallBack;
import com.alipay.mobile.fund.manager.FundSelectBankCardManager;
import com.alipay.mobile.fund.util.BankCardUtil;
import com.alipay.mobile.fund.util.ImageLoadWrapper;
import com.alipay.mobile.fund.util.ResourcesUtil;
import com.alipay.mobilewealth.core.model.models.bank.BaseBankCard;

import java.util.List;

public class FundAutoTransferSelectBankcardBiz {

	final FundSelectBankCardManager cardManager;

	final SelectBankcardListener<? extends BaseBankCard> listener;

	/**
	 * Holds the last list given to updateCards or loaded by the callback; null until then.
	 */
	List<? extends BaseBankCard> cardList = null;
	BaseBankCard selectedCard;
	String selectedCardNo;

	private final APMultiTextTableView tableView;

	final FundSelectCardCallBack callBack = new BankcardSelectCallBack(this);

	public FundAutoTransferSelectBankcardBiz(APMultiTextTableView mutiText,
			FundSelectBankCardManager cardManager,
			SelectBankcardListener<? extends BaseBankCard> listener) {
		this.listener = listener;
		this.tableView = mutiText;
		this.cardManager = cardManager;
		// The whole row is clickable; its handler is a ScanResultsClosure bound to this biz.
		this.tableView.setOnClickListener(new ScanResultsClosure(this));
	}

	public final void showCard(BaseBankCard card) {
		if (card != null) {
			String logo = card.instLogUrl;

			tableView.setArrowImageVisibility(View.VISIBLE);
			tableView.setLeftText(card.instName);
			String lastButton = ResourcesUtil.getString(R.string.fund_bank_card_last);
			// The row's measured height is passed as both image sizes; it is 0 if the row has not
			// been laid out yet.
			ImageLoadWrapper.loadImage(card.instLogUrl, tableView,
					com.alipay.mobile.ui.R.drawable.bank_default, tableView.getMeasuredHeight(),
					tableView.getMeasuredHeight());
			if (BankCardUtil.isQuickChannel(card.sourceChannel)) {
				tableView.setLeftText2(lastButton + card.cardNoLast4 + "    "
						+ ResourcesUtil.getString(R.string.fund_transfer_out_card_type_quick));
			} else {
				tableView.setLeftText2(lastButton + card.cardNoLast4);
			}
		} else {
			tableView.setLeftImage((Bitmap) null);
			tableView.setRightImage((Bitmap) null);

			tableView.setArrowImageVisibility(View.GONE);
			tableView.setLeftText("");
			tableView.setLeftText2("");
		}
		// The listener is told on every call, null included, so the page also learns when no card
		// is shown.
		this.listener.onCardSelected(card);
	}

	/**
	 * 刷新银行卡显示信息
	 */
	public final void updateCards(List<? extends BaseBankCard> cardList,
			String selectedCardNo, int selectedIndex) {
		this.cardList = cardList;
		this.selectedCardNo = selectedCardNo;
		this.selectedCard = null; // 初始为未选中状态

		// 下标越界时，默认选择第一张卡
		if ((selectedIndex < 0)
				|| ((cardList != null) && (selectedIndex >= cardList.size()))) {
			// E.g. index 5 with 3 cards becomes 0, and any negative index becomes 0 even for a
			// null list.
			selectedIndex = 0;
		}

		// A null or empty list leaves selectedCard null, so showCard clears the row.
		if ((this.selectedCard == null) && (cardList != null)
				&& (!cardList.isEmpty())) {
			this.selectedCard = ((BaseBankCard) cardList.get(selectedIndex));
		}

		showCard(this.selectedCard);
	}

	/**
	 * What a page gives the card row: its cards (loaded off the main thread), what it does with
	 * the chosen card, and the business name and configuration key of adding a card for it.
	 */
	public abstract static class SelectBankcardListener<T extends BaseBankCard> {
		public abstract List<T> loadBankCards();

		/**
		 * Receives null when showCard clears the row.
		 */
		public abstract void onCardSelected(BaseBankCard card);

		public abstract String getBizName();

		public abstract String getConfigKey();
	}
}
